package com.pelletro.mylibrary.ToolsView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

/**
 * desc   : 加载弹窗。先用静态方法设置背景、文字颜色与提示语，再 getInstance(context).show()；
 * 同一个 context 得到同一个实例。show/dismiss 可在任意线程调用（切回主线程执行）。
 */
public class Chu_Loading {
    private static final int DEFAULT_BG = 0xB3000000;
    private static int bgColor = DEFAULT_BG, textColor = Color.WHITE, textSize;
    private static String message = "";
    private static Chu_Loading instance;

    private final Context context;
    private Dialog dialog;

    private Chu_Loading(Context context) {
        this.context = context;
    }

    /** Background colour of the box; with use == false the default box colour. */
    public static void setBaccolor(boolean use, int color) {
        bgColor = use ? color : DEFAULT_BG;
    }

    /** Background colour as "#RRGGBB"/"#AARRGGBB"; "0" or an unparsable string means the default. */
    public static void setBaccolor(boolean use, String color) {
        int c = DEFAULT_BG;
        try {
            if (use) c = Color.parseColor(color);
        } catch (RuntimeException ignored) {
        }
        bgColor = c;
    }

    /** Text colour, text size in sp (0 = default 14) and message of the next show(). */
    public static void set(int color, int size, String msg) {
        textColor = color;
        textSize = size;
        message = msg;
    }

    public static synchronized Chu_Loading getInstance(Context context) {
        if (instance == null || instance.context != context) {
            if (instance != null) instance.dismiss();
            instance = new Chu_Loading(context);
        }
        return instance;
    }

    public void show() {
        int bg = bgColor, fg = textColor, size = textSize > 0 ? textSize : 14;
        String msg = message;
        LoadingBox.ui(() -> {
            LoadingBox.close(dialog);
            dialog = null;
            if (LoadingBox.dead(context)) return;
            dialog = LoadingBox.create(context, bg, fg, size, msg);
            dialog.show();
        });
    }

    public void dismiss() {
        LoadingBox.ui(() -> {
            LoadingBox.close(dialog);
            dialog = null;
        });
    }
}
