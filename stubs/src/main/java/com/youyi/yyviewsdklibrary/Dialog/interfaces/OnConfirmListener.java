// Stand-in for the yyviewsdklibrary dialog SDK, written for this project: confirm callback.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
