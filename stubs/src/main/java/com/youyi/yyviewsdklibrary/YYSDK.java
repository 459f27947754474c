// Stand-in for the yyviewsdklibrary YYSDK dialogs, written for this project: plain system AlertDialogs.
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();
    private static final String[] COLOR_NAMES = {"白", "红", "蓝", "浅蓝", "灰", "黑"};
    private static final String[] COLOR_VALUES = {"#FFFFFF", "#D9001B", "#438EDB", "#00BFF3", "#9E9E9E", "#000000"};

    public interface OnColorListener {
        void result(boolean chosen, String colour);
    }

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    /** A list dialog at the bottom of the screen; a tap answers its position and text. */
    public void showBottomListMenu(Activity activity, String title, String[] items, OnSelectListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title)
                .setItems(items, (d, which) -> { if (listener != null) listener.onSelect(which, items[which]); })
                .create();
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /** A confirm dialog; cancelable lets back/outside cancel it, showCancel adds the cancel button. */
    public void showSure(Activity activity, String title, String msg, String cancel, String ok, boolean cancelable,
                         boolean showCancel, OnConfirmListener confirm, OnCancelListener onCancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setPositiveButton(ok, (d, w) -> { if (confirm != null) confirm.onConfirm(); })
                .setOnCancelListener(d -> { if (onCancel != null) onCancel.onCancel(); });
        if (showCancel) b.setNegativeButton(cancel, (d, w) -> { if (onCancel != null) onCancel.onCancel(); });
        b.show();
    }

    /** A list of named colours; answers "#RRGGBB", or (false, null) when cancelled. */
    public void choseColor(Activity activity, String title, String msg, OnColorListener listener) {
        new AlertDialog.Builder(activity).setTitle(title != null ? title : "选择背景颜色")
                .setItems(COLOR_NAMES, (d, which) -> listener.result(true, COLOR_VALUES[which]))
                .setNegativeButton("取消", (d, w) -> listener.result(false, null))
                .setOnCancelListener(d -> listener.result(false, null))
                .show();
    }
}
