/*
 * Offers static helpers: a counter stored in the application's settings, a readable file size and
 * a lowercase file extension.
 */
package com.pelletro.croppingas.Handle;

import android.content.Context;
import android.text.format.Formatter;

import com.pelletro.croppingas.CroppingasApplication;

import java.io.File;

/**
 * desc   : 数据处理：计数、文件大小、文件格式
 */
public class HandleData {

    /** 每个 key 一个持久计数：第一次 1，然后 2、3 ... */
    public static int count(String key) {
        // Each key is stored as "count_" + key; an unset key reads as 0, so the first call stores
        // and returns 1.
        CroppingasApplication app = CroppingasApplication.getInstance();
        int n = app.getIntData("count_" + key) + 1;
        app.setIntData("count_" + key, n);
        return n;
    }

    /** 文件大小（可读形式），文件不存在为 0 */
    public static String FlieSize(Context context, String path) {
        // File.length returns 0 for a missing file, so a missing path formats the same as an empty
        // file.
        long len = path == null ? 0 : new File(path).length();
        return Formatter.formatFileSize(context, len);
    }

    /** 最后一个 '.' 之后的扩展名，小写；没有则 "" */
    public static String Path_FileFormat(String path) {
        if (path == null) return "";
        // Only the file name is searched, so a dot in a folder name is ignored, for example
        // "/a.b/c" gives "" and "/x/y.PNG" gives "png".
        String name = new File(path).getName();
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i + 1).toLowerCase();
    }
}
