// Stand-in for the yyviewsdklibrary ToastUtil, written for this project: plain Toasts, safe from any thread.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static Context sContext;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * In this stub all four levels show the same short plain Toast; before init, nothing is shown.
     */
    public static void info(String msg) { show(msg); }

    public static void warning(String msg) { show(msg); }

    public static void success(String msg) { show(msg); }

    public static void err(String msg) { show(msg); }

    private static void show(String msg) {
        if (sContext == null) return;
        Runnable r = () -> Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else MAIN.post(r);
    }
}
