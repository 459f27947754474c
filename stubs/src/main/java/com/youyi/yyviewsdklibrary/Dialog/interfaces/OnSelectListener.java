// Stand-in for the yyviewsdklibrary dialog SDK, written for this project: list choice callback.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
