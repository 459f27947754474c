package com.pelletro.mylibrary.Enity;

/**
 * desc   : 宫格项（Recyle_Adapter01）：标题、图标资源（编号不用）
 */
public class Recyle01 {
    private final String t1;
    private final int img;

    public Recyle01(String t1, int img, long id) {
        this.t1 = t1;
        this.img = img;
    }

    public String getT1() { return t1; }

    public int getImg() { return img; }
}
