// Stand-in for the yyviewsdklibrary dialog SDK, written for this project: cancel callback.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnCancelListener {
    void onCancel();
}
