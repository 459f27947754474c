// Stand-in for the yychosesdk image picker, written for this project: it opens the system's image picker
// (ACTION_GET_CONTENT, image/*) through a headless Fragment and copies the picked images into files.
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {
    public static final String FRAGMENT_TAG = "YYChoseSDK";
    public static final int REQUEST_CODE = 0x5C;
    private final Activity mActivity;

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean b);
        void onCancel();
    }

    private YYChoseSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    /**
     * In this stub, b, title and dir are ignored; only max and the listener are used.
     */
    public void chosePic(boolean b, String title, String dir, int max, OnSelectListener listener) {
        chosePic(b, max, listener);
    }

    public void chosePic(boolean b, int max, OnSelectListener listener) {
        if (!(mActivity instanceof FragmentActivity) || mActivity.isFinishing()) { listener.onCancel(); return; }
        PickFragment f = new PickFragment();
        f.max = Math.max(1, max);
        f.listener = listener;
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(f, FRAGMENT_TAG).commitNowAllowingStateLoss();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (f.max > 1) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            f.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            f.answer(null);
        }
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickFragment extends Fragment {
        int max = 1;
        OnSelectListener listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) return;
            List<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                // Clip items beyond max are dropped.
                if (clip != null) for (int i = 0; i < clip.getItemCount() && uris.size() < max; i++) {
                    if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
                }
                if (uris.isEmpty() && data.getData() != null) uris.add(data.getData());
            }
            // A cancelled pick gives onCancel, but an OK result with no Uri gives onResult with an
            // empty list.
            answer(resultCode == Activity.RESULT_OK ? uris : null);
        }

        void answer(List<Uri> uris) {
            OnSelectListener l = listener;
            listener = null;
            Context context = getContext();
            if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (l == null) return;
            if (uris == null || context == null) { l.onCancel(); return; }
            ArrayList<Photo> photos = new ArrayList<>();
            long time = System.currentTimeMillis();
            for (int i = 0; i < uris.size(); i++) {
                Photo p = copy(context, uris.get(i), time + "_" + i);
                if (p != null) photos.add(p);
            }
            // In this stub the second argument is always false.
            l.onResult(photos, false);
        }

        private static Photo copy(Context context, Uri uri, String base) {
            ContentResolver resolver = context.getContentResolver();
            String name = "file".equals(uri.getScheme()) ? uri.getLastPathSegment() : null;
            if (name == null) {
                try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (c != null && c.moveToFirst()) name = c.getString(0);
                } catch (RuntimeException ignored) { }
            }
            String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.') + 1) : null;
            if (ext == null) {
                String type = resolver.getType(uri);
                ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            }
            // With no file name and no known MIME type, the copy gets a .jpg extension whatever
            // its content.
            if (ext == null || ext.isEmpty()) ext = "jpg";
            File dir = new File(context.getFilesDir(), "chose");
            File out = new File(dir, base + "." + ext.toLowerCase());
            dir.mkdirs();
            try (InputStream in = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : resolver.openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) return null;
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            } catch (Exception e) {
                out.delete();
                return null;
            }
            return new Photo(name != null ? name : out.getName(), uri, out.getAbsolutePath());
        }
    }
}
