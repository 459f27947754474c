/*
 * Starts other activities from a given Activity: a plain page jump, an email compose screen for
 * feedback, and the app store page for this package. The last two go through start, which turns a
 * missing handler app into a warning toast instead of a crash.
 */
package com.pelletro.croppingas.Handle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.pelletro.croppingas.R;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * desc   : 页面跳转、意见反馈（邮件）、检查更新（应用商店）
 */
public class HandleFunction01 {

    /**
     * Passes no extras, so target pages that need data, such as BigLook's "index", fall back to
     * their defaults.
     */
    public static void Jump_Common(Activity act, Class<?> cls) {
        act.startActivity(new Intent(act, cls));
    }

    /** 打开系统邮件 */
    public static void feedback(Activity act) {
        // The mailto uri has no address, so the mail app opens with only the subject filled in
        // (app name + 意见反馈).
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, act.getString(R.string.app_name) + "意见反馈");
        start(act, it, "没有可用的邮件应用");
    }

    /** 打开应用商店里本应用的页面 */
    public static void go_new(Activity act) {
        // The market uri carries this app's package name, so the store opens this app's own page.
        start(act, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())), "没有可用的应用商店");
    }

    private static void start(Activity act, Intent it, String warn) {
        try {
            act.startActivity(it);
        } catch (ActivityNotFoundException e) {
            ToastUtil.warning(warn);
        }
    }
}
