// Stand-in for the yyviewsdklibrary LoadingDialog, written for this project: a spinner and a message.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    public enum DialogType { CENTER }

    private static Dialog sDialog;

    /**
     * In this stub, type is ignored; only one dialog is kept, so each show closes the one before.
     */
    public static void show(Activity activity, DialogType type, boolean cancelable, String msg) {
        hidden();
        if (activity == null || activity.isFinishing()) return;
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(msg);
        text.setPadding(pad, 0, 0, 0);
        box.addView(text);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.setCancelable(cancelable);
        sDialog = dialog;
        dialog.show();
    }

    public static void hidden() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(LoadingDialog::hidden);
            return;
        }
        Dialog d = sDialog;
        sDialog = null;
        if (d != null && d.isShowing()) {
            try { d.dismiss(); } catch (RuntimeException ignored) { }
        }
    }
}
