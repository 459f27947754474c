package com.pelletro.mylibrary.CustomView.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.pelletro.mylibrary.ToolsView.LoadingBox;

/**
 * desc   : 转圈 + 文字的进度弹窗，同一时间只有一个；dismiss 可在任意线程调用，没有弹窗时无操作
 */
public class SVProgressHUD {
    private static Dialog dialog;

    public static void showWithStatus(Context context, String status) {
        LoadingBox.ui(() -> {
            LoadingBox.close(dialog);
            dialog = null;
            if (LoadingBox.dead(context)) return;
            dialog = LoadingBox.create(context, 0xCC000000, Color.WHITE, 14, status);
            dialog.show();
        });
    }

    public static void dismiss() {
        LoadingBox.ui(() -> {
            LoadingBox.close(dialog);
            dialog = null;
        });
    }
}
