/*
 * Lets the user shrink one image by the same factor on both axes and keep the result. The first
 * path from the intent, or a gallery pick, becomes imgpath. Each slider move turns progress into a
 * scale, scales a freshly decoded copy and hands it to computerpx. computerpx writes it to a fixed
 * preview file on a background thread, then shows both sizes and the preview on the UI thread.
 * Saving re-scales imgpath at the current scale into a numbered file and records it with
 * insertData, while sharing sends the latest preview file.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.CustomView.MySeekView;
import com.pelletro.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

public class Isometric_Scaling extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mScaleingTitlebar;
    private ImageView mScaleingContent;
    private TextView mScaleingSize;
    private MySeekView mScaleingSacle;
    private Button mScaleingReChoose;
    private Button mScaleingSave;
    private Button mScaleingShare;
    private String imgpath;
    /**
     * Starts at 0.5 to match slider progress 5. The background task in computerpx reads it, so it
     * must be set before computerpx is called.
     */
    private float scale = 0.5f;
    /**
     * Absolute path of the latest preview written by computerpx, or "" if writing failed. It stays
     * null until the first background run assigns it.
     */
    private String fixedpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_isometric_scaling);
        init();
    }

    public void init() {
        mScaleingTitlebar = findViewById(R.id.scaleing_titlebar);
        mScaleingContent = findViewById(R.id.scaleing_content);
        mScaleingSize = findViewById(R.id.scaleing_size);
        mScaleingSacle = findViewById(R.id.scaleing_sacle);
        mScaleingReChoose = findViewById(R.id.scaleing_re_choose);
        mScaleingSave = findViewById(R.id.scaleing_save);
        mScaleingShare = findViewById(R.id.scaleing_share);

        mScaleingReChoose.setOnClickListener(this);
        mScaleingSave.setOnClickListener(this);
        mScaleingShare.setOnClickListener(this);
        mScaleingTitlebar.setOnItemClickListener(this);

        // Runs before the slider is set and its listener attached, so the first preview uses the
        // default scale of 0.5.
        init_data();
        mScaleingSacle.setProgress(5);
        mScaleingSacle.setOnItemChangeListener(new MySeekView.onItemChangListener() {
            @Override
            public void result(int progress) {
                // Progress maps to tenths; for example, progress 3 gives 0.3, so a 4000×3000 image
                // becomes 1200×900.
                scale = progress / 10.0f;
                Log.d("测试", "测试在此" + scale);
                // The file is decoded again on every change because scaleBitmap recycles its
                // input, and scaling from the original keeps earlier reductions from compounding.
                Bitmap sourceBitmap = BitmapFactory.decodeFile(imgpath);
                Bitmap bitmap = scaleBitmap(sourceBitmap, scale);
                computerpx(bitmap, imgpath);
                mScaleingContent.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Returns a copy scaled by the same factor on both axes, or null for null input. When a new
     * bitmap is produced, the input is recycled, so callers must not touch the bitmap they passed
     * in.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap newbit = null;
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        try {
            newbit = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If scaling threw, the slider moves to 10, the position for scale 1.0, and the unscaled
        // input is returned as is.
        if (newbit == null) {
            mScaleingSacle.setProgress(10);
            return bitmap;
        }
        // createBitmap may return the source object itself; recycling it here would destroy the
        // result.
        if (newbit.equals(bitmap)) {
            return newbit;
        }
        bitmap.recycle();
        return newbit;
    }

    private void init_data() {
        try {
            // A missing extra throws here and the catch swallows it, leaving imgpath null, so a
            // later save only shows a warning.
            String[] strings = getIntent().getStringArrayExtra("imgpaths");
            if (strings.length != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(strings[0]);
                imgpath = strings[0];
                computerpx(scaleBitmap(bitmap, scale), strings[0]);
                // Shows the full original at once; the UI step in computerpx later replaces it
                // with the decoded preview file.
                mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sourceBitmap is the already-scaled image to write. path is the original, used for its pixel
     * size, its file format and its file size.
     */
    private void computerpx(final Bitmap sourceBitmap, final String path) {
        SVProgressHUD.showWithStatus(this, "正在压缩中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();
                    // The fixed title makes every preview overwrite the same file in the app's
                    // files directory instead of adding new ones.
                    fixedpath = saveBitmpToAPPFile(sourceBitmap, "裁剪助手0001", HandleData.Path_FileFormat(path));
                    final String yuanlai = HandleData.FlieSize(Isometric_Scaling.this, path);
                    final String last = HandleData.FlieSize(Isometric_Scaling.this, fixedpath);
                    // The dimensions shown after compression come from scaling imgpath again at
                    // the current scale, not from sourceBitmap.
                    final Bitmap scalebitmap = scaleBitmap(BitmapFactory.decodeFile(imgpath), scale);
                    Isometric_Scaling.this.runOnUiThread(new Runnable() {
                        public void run() {
                            mScaleingSize.setText("原图：" + width + "*" + height + " " + yuanlai + "  压缩后：" + scalebitmap.getWidth() + "*" + scalebitmap.getHeight() + " " + last);
                            mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(fixedpath));
                            SVProgressHUD.dismiss();
                        }
                    });
                } else {
                    // If the original cannot be decoded, only the progress HUD is dismissed; the
                    // label and fixedpath keep their previous values.
                    SVProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Encodes at quality 100: PNG when format contains "png", WEBP when it contains "webp", JPEG
     * otherwise. Writes to filesDir/title.format and returns its absolute path, or "" when any
     * exception occurs.
     */
    private String saveBitmpToAPPFile(Bitmap bitmap, String title, String format) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            Log.d("测试", "测试在此" + format);
            if (format.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            } else if (format.contains("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            InputStream inputStream = new ByteArrayInputStream(bos.toByteArray());
            File file = new File(CroppingasApplication.getContext().getFilesDir(), title + "." + format);
            // Parent folders and the file are created only when missing. FileOutputStream replaces
            // any existing content.
            if (!file.exists()) {
                File parent = new File(file.getParent());
                parent.mkdirs();
                file.createNewFile();
            }
            int count;
            // The encoded bytes pass through a 10-byte buffer into a second in-memory stream, and
            // the file receives that copy in one write.
            byte[] buffer = new byte[10];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(outputStream.toByteArray());
                fileOutputStream.flush();
            }
            outputStream.close();
            inputStream.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {

        // The callback stores svipdata as true whatever value isFinished has.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isFinished) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setBooleanData("svipdata",true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scaleing_re_choose:
                choose_grallery(1);
                break;
            case R.id.scaleing_save:
                //显示
                Chu_Loading.setBaccolor(true, "0");
                Chu_Loading.set(-1, 0, "正在保存...");
                Chu_Loading.getInstance(this).show();
                // On failure save_op has already dismissed the loading view. On success the view
                // stays up for 1000 ms before the success toast.
                if (save_op()) {
                    //1秒后关闭
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Chu_Loading.getInstance(Isometric_Scaling.this).dismiss();
                            ToastUtil.success("保存成功！");
                        }
                    }, 1000);
                }
                break;
            case R.id.scaleing_share:
                // Shares the preview from the most recent computerpx run, not the numbered file
                // made by Save; it is null before the first background run finishes.
                CroppingasApplication.getInstance().Share_img(this,fixedpath);
                break;
        }
    }

    private boolean save_op() {
        if (imgpath != null) {
            Imgs imgs = new Imgs();

            // The title is the prefix plus whatever HandleData.count returns for the "isometric"
            // key.
            String title = "等比例压缩" + HandleData.count("isometric");
            // Re-decodes and rescales at the current scale, so the saved file follows the slider
            // independently of the preview file.
            String savepath = saveBitmpToAPPFile(scaleBitmap(BitmapFactory.decodeFile(imgpath), scale), title, HandleData.Path_FileFormat(imgpath));
            // An empty path means the file could not be decoded or written: nothing is recorded.
            if (savepath.isEmpty()) {
                ToastUtil.warning("出错了，请重新选择图片");
                Chu_Loading.getInstance(this).dismiss();
                return false;
            }
            imgs.setTitle(title);
            imgs.setPath(savepath);
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            CroppingasApplication.getInstance().insertData(imgs);
            return true;
        } else {
            ToastUtil.warning("出错了，请重新选择图片");
            Chu_Loading.getInstance(this).dismiss();
        }
        return false;
    }

    private void choose_grallery(final int count) {
        // Requests at most one photo, and only the first result is used.
        YYChoseSDK.getInstance(this).chosePic(false, count, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean original) {
                if (photos.size() != 0) {
                    // Scale and slider are reset before computerpx, because its background task
                    // reads the scale field.
                    scale = 0.5f;
                    mScaleingSacle.setProgress(5);
                    imgpath = photos.get(0).path;
                    Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
                    computerpx(scaleBitmap(bitmap, scale), photos.get(0).path);
                    mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                } else {
                    ToastUtil.warning("没有选择图片！");
                }
            }

            @Override
            public void onCancel() {
                ToastUtil.warning("没有选择图片！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu icon is hidden when mIsGDT is set or the version starts with "HW", and shown
        // otherwise. Running this in onResume re-applies it each time the activity returns to the
        // foreground.
        if (ADSDK.mIsGDT) {
            mScaleingTitlebar.showIvMenu(false);
        } else {
            //华为版
            if (ADSDK.nowCheckVersion.startsWith("HW")){
                mScaleingTitlebar.showIvMenu(false);
            }else {
                mScaleingTitlebar.showIvMenu(true);
            }
        }
    }
}
