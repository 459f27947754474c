/*
 * Holds one row of the history table that CroppingasApplication reads and writes, with the saved
 * picture's title, file path and time text.
 */
package com.pelletro.croppingas.Enity;

/**
 * desc   : 历史记录（保存的图片）
 */
public class Imgs {
    /**
     * Null until insertData stores the row; deleteData ignores objects whose id is still null.
     */
    private Long id;
    private String title;
    private String path;
    private String time;

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }
}
