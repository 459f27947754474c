/*
 * Keeps the app's shared services in one place and holds them for the whole process: int and
 * boolean settings in SharedPreferences, a SQLite history of saved pictures (the imgs table),
 * saving a bitmap as a PNG, sharing image files, and copying pictures into the public Pictures
 * folder. onCreate must run before any other member is used, because it sets the static instance,
 * the preferences, the database helper and the toast and permission libraries. A lifecycle
 * callback tracks every created activity so that exit can finish them all.
 */
package com.pelletro.croppingas;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.pelletro.croppingas.Enity.Imgs;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * desc   : 应用入口：设置(SharedPreferences)、历史记录(SQLite)、保存/分享图片、退出
 */
public class CroppingasApplication extends Application {
    /**
     * Name of the single history table used by DbHelper and by every query and delete below.
     */
    private static final String TABLE = "imgs";
    /**
     * Set only in onCreate, so getInstance and getContext return null before the application has
     * been created.
     */
    private static CroppingasApplication instance;
    //当前打开的页面
    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences sp;
    private DbHelper db;

    public static CroppingasApplication getInstance() { return instance; }

    public static Context getContext() { return instance; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that code reached from the library init calls below can already use
        // getInstance.
        instance = this;
        sp = getSharedPreferences("croppingas_settings", MODE_PRIVATE);
        db = new DbHelper(this);
        ToastUtil.init(this);
        YYPerUtils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { activities.add(a); }
            @Override public void onActivityDestroyed(Activity a) { activities.remove(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    // ---------- 设置 ----------
    public void setIntData(String key, int value) { sp.edit().putInt(key, value).apply(); }

    /**
     * A key that was never written reads as 0, which HandleData.count relies on to start its count
     * at 1.
     */
    public int getIntData(String key) { return sp.getInt(key, 0); }

    public void setBooleanData(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }

    /**
     * A key that was never written reads as false.
     */
    public boolean getBooleanData(String key) { return sp.getBoolean(key, false); }

    /** 关闭所有打开的页面 */
    public void exit() {
        // Iterates a copy because finishing an activity later triggers onActivityDestroyed, which
        // removes it from the live list; activities that are already finishing are skipped.
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) a.finish();
        }
    }

    // ---------- 历史记录 ----------
    private static class DbHelper extends SQLiteOpenHelper {
        /**
         * Version 1 of croppingas.db; onCreate runs only when the file does not exist yet.
         */
        DbHelper(Context c) { super(c, "croppingas.db", null, 1); }

        @Override
        public void onCreate(SQLiteDatabase d) {
            // AUTOINCREMENT ids only grow, so ordering by id gives insertion order and a deleted
            // id is never handed out again.
            d.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase d, int o, int n) { }
    }

    /** 只保存 Imgs，按插入顺序返回 */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryAll(Class<T> cls) {
        List<Imgs> list = new ArrayList<>();
        // Only Imgs rows are stored, so any other class gets an empty list instead of an error.
        if (cls != Imgs.class) return (List<T>) list;
        // try-with-resources closes the cursor even when reading a row throws; the column order
        // here matches the getLong and getString indexes 0 to 3 below.
        try (Cursor c = db.getReadableDatabase().query(TABLE, new String[]{"id", "title", "path", "time"},
                null, null, null, null, "id ASC")) {
            while (c.moveToNext()) {
                Imgs i = new Imgs();
                i.setId(c.getLong(0));
                i.setTitle(c.getString(1));
                i.setPath(c.getString(2));
                i.setTime(c.getString(3));
                list.add(i);
            }
        }
        return (List<T>) list;
    }

    public void insertData(Imgs imgs) {
        ContentValues v = new ContentValues();
        v.put("title", imgs.getTitle());
        v.put("path", imgs.getPath());
        v.put("time", imgs.getTime());
        long id = db.getWritableDatabase().insert(TABLE, null, v);
        // insert returns -1 on failure; in that case the object keeps whatever id it had before,
        // so callers can check for a null id.
        if (id != -1) imgs.setId(id);
    }

    public void deleteData(Imgs imgs) {
        // An Imgs that was never inserted has a null id and is ignored.
        if (imgs == null || imgs.getId() == null) return;
        db.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(imgs.getId())});
    }

    public void deleteById(Set<Long> ids) {
        SQLiteDatabase d = db.getWritableDatabase();
        // All deletes run in one transaction: if any of them throws, setTransactionSuccessful is
        // never reached and endTransaction rolls them all back; null ids are skipped and unknown
        // ids simply delete nothing.
        d.beginTransaction();
        try {
            for (Long id : ids) {
                if (id != null) d.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
            }
            d.setTransactionSuccessful();
        } finally {
            d.endTransaction();
        }
    }

    // ---------- 文件 ----------
    /** PNG 保存到 files 目录，返回绝对路径；失败返回 "" */
    public String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        if (bitmap == null) return "";
        // For example, the name "abc" becomes files/abc.png; a file with the same name is
        // overwritten.
        File f = new File(getFilesDir(), name + ".png");
        try (OutputStream out = new FileOutputStream(f)) {
            // compress returning false and any I/O exception both produce "", so callers must
            // treat an empty path as failure.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) ? f.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** 文件对应的 FileProvider uri；没有文件或不在共享目录时为 null */
    private Uri shareUri(String path) {
        if (path == null || path.isEmpty() || !new File(path).isFile()) return null;
        try {
            // The authority must match the provider declared for this package; getUriForFile
            // throws IllegalArgumentException for a file outside its configured paths, which is
            // turned into null.
            return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void Share_img(Activity act, String path) {
        Uri uri = shareUri(path);
        if (uri == null) {
            ToastUtil.warning("没有可分享的图片");
            return;
        }
        Intent it = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(Intent.createChooser(it, "分享图片"));
    }

    public void Share_imgs(Activity act, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (paths != null) {
            for (String p : paths) {
                Uri u = shareUri(p);
                // Paths that are missing or cannot be shared are skipped; the warning appears only
                // when none of them is left.
                if (u != null) uris.add(u);
            }
        }
        if (uris.isEmpty()) {
            ToastUtil.warning("没有可分享的图片");
            return;
        }
        Intent it = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(Intent.createChooser(it, "分享图片"));
    }

    /** 复制到系统相册 Pictures/Croppingas 并通知媒体库 */
    public void noticSystem(String path) {
        if (path == null || !new File(path).isFile()) return;
        File src = new File(path);
        // The copy keeps the source file name, so saving a file with the same name again
        // overwrites the earlier copy.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Croppingas");
        dir.mkdirs();
        File dst = new File(dir, src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of file, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            // Any failure while copying leaves the media library untouched.
            return;
        }
        // Scanning the new file makes it visible in gallery apps without waiting for a full media
        // scan.
        MediaScannerConnection.scanFile(this, new String[]{dst.getAbsolutePath()}, null, null);
    }
}
