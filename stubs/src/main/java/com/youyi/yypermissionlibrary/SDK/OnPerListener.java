// Stand-in for the yypermissionlibrary SDK, written for this project: the permission answer.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean b, String s);
}
