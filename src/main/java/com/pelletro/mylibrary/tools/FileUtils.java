package com.pelletro.mylibrary.tools;

import java.io.File;

/**
 * desc   : 文件工具
 */
public class FileUtils {
    /** Deletes a file, or a folder with everything in it. A missing path is no error. */
    public static void delete_File(String path) {
        if (path != null) delete(new File(path));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
