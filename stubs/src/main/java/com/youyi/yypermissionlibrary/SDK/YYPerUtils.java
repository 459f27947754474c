// Stand-in for the yypermissionlibrary SDK, written for this project: checks permissions and asks the
// system for storage access through a headless Fragment.
package com.youyi.yypermissionlibrary.SDK;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class YYPerUtils {
    public static final String FRAGMENT_TAG = "YYPerUtils";
    public static final int REQUEST_CODE = 0x5D;
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean checkHasPermission(String permission) {
        return sContext != null && ContextCompat.checkSelfPermission(sContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permission that reads the user's images on this system version. */
    public static String storagePermission() {
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    public static boolean hasSD() {
        return checkHasPermission(storagePermission());
    }

    /**
     * In this stub, only the permission from storagePermission() is requested; reason is handed
     * back to the listener and is not shown.
     */
    public static void sdMI(Activity activity, String reason, OnPerListener listener) {
        if (sContext == null && activity != null) init(activity);
        if (hasSD()) { listener.result(true, reason); return; }
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) { listener.result(false, reason); return; }
        PermissionFragment f = new PermissionFragment();
        f.reason = reason;
        f.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(f, FRAGMENT_TAG).commitNowAllowingStateLoss();
        f.requestPermissions(new String[]{storagePermission()}, REQUEST_CODE);
    }

    /** Headless fragment that receives the system's permission answer. */
    public static class PermissionFragment extends Fragment {
        String reason;
        OnPerListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            if (requestCode != REQUEST_CODE) return;
            boolean granted = results.length > 0;
            for (int r : results) granted &= r == PackageManager.PERMISSION_GRANTED;
            OnPerListener l = listener;
            listener = null;
            if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A denied request still answers true if the permission is held by the time the answer
            // arrives.
            if (l != null) l.result(granted || hasSD(), reason);
        }
    }
}
