// Stand-in for the ad network, which is not rebuilt here: showAD shows no ad and at once reports
// the ad as finished (result(true)). The channel is a plain value (no server decides it).
package com.pelletro.croppingas.AD;

import android.app.Activity;

/**
 * desc   : 广告（替身，不展示广告）
 */
public class ADSDK {
    //是否广告渠道（为 true 时隐藏菜单）
    public static boolean mIsGDT = false;
    //渠道，HW/HO 开头走各自的权限流程；测试可改
    public static String nowCheckVersion = "default";
    //隐私政策/服务协议页面所在目录
    public static String appFlag = "croppingas";

    private static final ADSDK INSTANCE = new ADSDK();

    public static ADSDK getInstance() { return INSTANCE; }

    /** 不展示广告，直接回调“已看完” */
    public void showAD(Activity activity, boolean b, OnADFinishListener listener) {
        if (listener != null) listener.result(true);
    }

    public interface OnADFinishListener {
        void result(boolean b);
    }
}
