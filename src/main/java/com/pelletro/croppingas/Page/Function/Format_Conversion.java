/*
 * Converts one chosen image into JPEG, PNG or WEBP, then either saves it as a new record or shares
 * it. init fills a three-entry format grid whose clicks set type, and shows the image path passed
 * in the intent with Glide; choose_grallery can later replace that path with a newly picked photo.
 * imgpath and type are the state shared by the two writers: Handle_Format and Handlepath both
 * decode imgpath, recompress it according to type and write it into the app's files directory.
 * Handle_Format writes under fixedname and records fixedpath, while Handlepath writes under a
 * numbered title. The handle button runs Handle_Format and then save_op on a background thread;
 * the share button runs Handle_Format on the UI thread and then shares fixedpath.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Tools.Recyle_Adapter02;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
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
import java.util.List;

public class Format_Conversion extends BaseActivity implements View.OnClickListener,
        TitleBarView.onItemClickListener{

    private TitleBarView mFormatconversionTitlebar;
    private ImageView mFormatconversionImg;
    private RecyclerView mFormatconversionCustom;
    private Button mFormatconversionReChoose;
    private Button mFormatconversionHandle;
    private Button mFormatconversionShare;

    /**
     * The value follows the order of funlist in init, which is also the switch order in
     * Handle_Format and Handlepath: 0 is JPEG, 1 is PNG and 2 is WEBP. It starts at 0, so JPEG is
     * used until a grid item is clicked.
     */
    private int type = 0;  //当前选择的格式
    /**
     * Path of the image to convert. It is set from the intent or the picker and cleared when Glide
     * fails to load it, so null means no usable image is selected.
     */
    private String imgpath = null;

    /**
     * Handle_Format always writes to this base name plus the extension, so repeated shares
     * overwrite one file per format instead of adding new files.
     */
    private String fixedname = "裁剪助手0001";
    /**
     * Absolute path of the last file Handle_Format finished writing; the share button reads it
     * right after a successful call.
     */
    private String fixedpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_format_conversion);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout.
     */
    public void init() {
        mFormatconversionTitlebar = findViewById(R.id.formatconversion_titlebar);
        mFormatconversionImg = findViewById(R.id.formatconversion_img);
        mFormatconversionCustom = findViewById(R.id.formatconversion_custom);
        mFormatconversionReChoose = findViewById(R.id.formatconversion_re_choose);
        mFormatconversionHandle = findViewById(R.id.formatconversion_handle);
        mFormatconversionShare = findViewById(R.id.formatconversion_share);

        // Three columns, so the three format entries sit in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        mFormatconversionCustom.setLayoutManager(gridLayoutManager);

        //recyclerview的切割线，有间隔次和首尾
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.white_line01),5,5,
                99);
        mFormatconversionCustom.addItemDecoration(itemDecoration);

        // The index of each entry becomes the value of type, so reordering this list changes which
        // format each switch case produces.
        List<String> funlist = new ArrayList<String>();
        funlist.add("JPG/JPEG");
        funlist.add("PNG");
        funlist.add("WEBP");
        Recyle_Adapter02 recyle_adapter02 = new Recyle_Adapter02(
                Format_Conversion.this,funlist, Color.RED,
                R.drawable.bianhua01,0);
        //修改recycleview的高度
        recyle_adapter02.set_linsize(32);
        mFormatconversionCustom.setAdapter(recyle_adapter02);
        recyle_adapter02.setCustomcolor(15,17);
        recyle_adapter02.setClick(new Recyle_Adapter02.onItemClick() {
            @Override
            public void onclick(int position) {
                // The adapter position is stored as is, with no range check, so it relies on this
                // list and the switch cases staying aligned.
                type = position;
            }
        });
        recyle_adapter02.textcolor(Color.WHITE);

        // The loader is shown before the load starts, and every path below closes it: the Glide
        // callbacks, the empty-array branch and the catch block.
        Chu_Loading.setBaccolor(true,"0");
        Chu_Loading.set(Color.WHITE,0,"正在处理...");
        Chu_Loading.getInstance(Format_Conversion.this).show();
        try {
            //取出图片
            String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
            if (imgpaths.length != 0) {
                // Only the first path is used, even when more were passed.
                imgpath = imgpaths[0];
                Glide.with(this).load(imgpaths[0]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        target.onLoadFailed(ContextCompat.getDrawable(Format_Conversion.this,R.drawable.error));
                        // Clearing imgpath makes Handle_Format refuse to run on an image that
                        // could not be shown. Returning true keeps Glide from replacing the error
                        // drawable.
                        imgpath = null;
                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                        // Returning false lets Glide put the loaded drawable into the ImageView
                        // itself.
                        return false;
                    }
                }).into(mFormatconversionImg);
                // Glide loads asynchronously; its listener callbacks dismiss the loader.
            } else {
                // With an empty array, imgpath stays null, so a later handle or share press only
                // warns.
                Chu_Loading.getInstance(Format_Conversion.this).dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            Chu_Loading.getInstance(Format_Conversion.this).dismiss();
            ToastUtil.warning("出错了，请重新选择图片");
        }
        //onclick
        mFormatconversionReChoose.setOnClickListener(this);
        mFormatconversionHandle.setOnClickListener(this);
        mFormatconversionShare.setOnClickListener(this);

        //titlebar
        mFormatconversionTitlebar.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formatconversion_re_choose:
                // A maximum of 1 limits the picker to a single photo, matching the single imgpath.
                choose_grallery(1);
                break;
            case R.id.formatconversion_handle:
                // The loader is shown on the UI thread before the decode and write work moves off
                // it.
                Chu_Loading.setBaccolor(true,"0");
                Chu_Loading.set(Color.WHITE,0,"正在处理...");
                Chu_Loading.getInstance(Format_Conversion.this).show();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Handle_Format writes the fixed-name file, and save_op then encodes the
                        // same imgpath and type a second time into a numbered file that gets
                        // recorded. Both steps must succeed for the success toast.
                        if (Handle_Format()) {
                            if (save_op()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success, the loader stays up for an extra 1000 ms
                                        // before it closes and the toast appears. The Handler is
                                        // created inside runOnUiThread, so it posts to the main
                                        // thread.
                                        new Handler().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                                        ToastUtil.success("保存成功！");
                                                    }
                                                },1000);
                                    }
                                });
                            }else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                    }
                                });
                            }
                        }else {
                            // Handle_Format failed, either with no image or with an exception, and
                            // has already shown its own warning, so only the loader is closed
                            // here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.formatconversion_share:
                // This runs on the UI thread so fixedpath points at a file in the currently
                // selected format before sharing. If this call fails, nothing is shared.
                if (Handle_Format()) {
                    CroppingasApplication.getInstance().Share_img(this,fixedpath);
                }
                break;
        }
    }

    /**
     * Builds a title from a fixed prefix plus HandleData.count("conversion") and writes the file
     * through Handlepath. It then stores an Imgs record with that title, the path and the current
     * time. For example, if count returned 3 and type were 1, the file would be the prefix plus 3
     * with .png in the files directory. The method returns false after a warning when Handlepath
     * returns null.
     */
    private boolean save_op() {
        String title = "格式转换" + HandleData.count("conversion");
        String path = Handlepath(title);
        if (path != null) {
            Imgs imgs = new Imgs();
            imgs.setTitle(title);
            imgs.setPath(path);
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            CroppingasApplication.getInstance().insertData(imgs);
            return true;
        }else {
            Chu_Loading.getInstance(Format_Conversion.this).dismiss();
            ToastUtil.warning("出错了");
            return false;
        }
    }

    /**
     * Returns true only after the converted bytes are fully written and fixedpath is updated. A
     * null imgpath or any exception gives false with a warning toast.
     */
    private boolean Handle_Format() {
        try {
            if (imgpath != null) {
                // decodeFile returns null when the file cannot be decoded; compress then throws,
                // and the catch below reports the failure.
                Bitmap bitmap0 = BitmapFactory.decodeFile(imgpath);
                ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
                String end = "";
                switch (type) {
                    case 0: //jpg
                        end = ".jpg";
                        // Quality 100 is the maximum for JPEG; PNG is lossless, so the quality
                        // argument does not change its output.
                        bitmap0.compress(Bitmap.CompressFormat.JPEG, 100, baos0);
                        break;
                    case 1: //png
                        end = ".png";
                        bitmap0.compress(Bitmap.CompressFormat.PNG, 100, baos0);
                        break;
                    case 2: //webp
                        end = ".webp";
                        bitmap0.compress(Bitmap.CompressFormat.WEBP, 100, baos0);
                        break;
                }
                // The compressed bytes are copied through a 10-byte buffer into a second stream.
                // The result is the same byte array, and it is written to the file in one call
                // below.
                InputStream inputs = new ByteArrayInputStream(baos0.toByteArray());
                File file = new File(CroppingasApplication.getContext().getFilesDir(),
                        fixedname + end);
                // A new file is created only if it is missing; otherwise FileOutputStream
                // truncates the existing one, so each run replaces the previous output for that
                // extension.
                if (!file.exists()) {
                    File parent = new File(file.getParent());
                    parent.mkdirs();
                    file.createNewFile();
                }
                byte[] byt = new byte[10];
                int len;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                while ((len = inputs.read(byt)) != -1) {
                    baos.write(byt, 0, len);
                }
                // try-with-resources closes the stream even if the write throws.
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(baos.toByteArray());
                    fos.flush();
                }
                baos.close();
                inputs.close();
                // Set only after a complete write, so a failed run leaves fixedpath pointing at
                // the previous file.
                fixedpath = file.getAbsolutePath();
                return true;
            } else {
                ToastUtil.warning("出错了，请重新选择");
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.warning("处理错误，请重新处理或者重新导入图片！");
            return false;
        }
    }

    //改变图片格式并返回路径
    private String Handlepath(String displayName) {
        // Follows the same encode and write steps as Handle_Format, but names the file after
        // displayName and returns its absolute path, or null after a toast on any exception. It
        // has no null check of its own; in the shown flow, save_op reaches it only after
        // Handle_Format has accepted imgpath.
        try {
        Bitmap bitmap0 = BitmapFactory.decodeFile(imgpath);
        ByteArrayOutputStream baos0 = new ByteArrayOutputStream();
        String end = "";
        switch (type) {
        case 0: //jpg
            end = ".jpg";
            bitmap0.compress(Bitmap.CompressFormat.JPEG, 100, baos0);
            break;
        case 1: //png
            end = ".png";
            bitmap0.compress(Bitmap.CompressFormat.PNG, 100, baos0);
            break;
        case 2: //webp
            end = ".webp";
            bitmap0.compress(Bitmap.CompressFormat.WEBP, 100, baos0);
            break;
        }
        InputStream inputs = new ByteArrayInputStream(baos0.toByteArray());
        File file = new File(CroppingasApplication.getContext().getFilesDir(),
                displayName + end);
        // An existing file with the same title is truncated and overwritten rather than given a
        // new name.
        if (!file.exists()) {
            File parent = new File(file.getParent());
            parent.mkdirs();
            file.createNewFile();
        }
        byte[] byt = new byte[10];
        int len;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((len = inputs.read(byt)) != -1) {
            baos.write(byt, 0, len);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(baos.toByteArray());
            fos.flush();
        }
        baos.close();
        inputs.close();
        return file.getAbsolutePath();
    }catch (Exception e){
        e.printStackTrace();
        ToastUtil.warning("处理错误，请重新处理或者重新导入图片！");
        return null;
        }
    }

    //图片选择
    private void choose_grallery(int max){
        // The picker result shows the loader, switches imgpath to the new photo and reloads the
        // preview; as in init, a failed load clears imgpath.
        YYChoseSDK.getInstance(this).chosePic(false,"裁剪助手",
                String.valueOf(CroppingasApplication.getContext().getFilesDir()),max
                , new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean isOriginalImg) {
                        // An empty result leaves the previous imgpath and preview in place.
                        if(photos.size() != 0){
                            Chu_Loading.setBaccolor(true,"0");
                            Chu_Loading.set(Color.WHITE,0,"正在处理...");
                            Chu_Loading.getInstance(Format_Conversion.this).show();
                            // imgpath changes before Glide finishes, so a handle press during the
                            // load already works on the new photo.
                            imgpath = photos.get(0).path;

                            //展示图片
                            Glide.with(Format_Conversion.this).load(photos.get(0).
                                    path).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model
                                        , Target<Drawable> target, boolean isFirstResource) {
                                    target.onLoadFailed(ContextCompat.getDrawable(Format_Conversion.this
                                            ,R.drawable.error));
                                    // Clearing the path keeps Handle_Format from converting a
                                    // photo that could not be displayed.
                                    imgpath = null;
                                    Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                    return true;
                                }
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                                               Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                    return false;
                                }
                            }).into(mFormatconversionImg);
                        }else {
                            ToastUtil.warning("没有选择图片！");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling also keeps the previously selected image.
                        ToastUtil.warning("没有选择图片！");
                    }
                });
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        // The back button only closes the activity; no converted state is kept.
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        // The callback sets the svipdata flag to true and shows the thanks toast whatever
        // isSuccess is.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setBooleanData("svipdata",true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the menu icon follows the current static values: it is
        // hidden when mIsGDT is true or nowCheckVersion starts with "HW", and shown otherwise.
        if (ADSDK.mIsGDT){
            mFormatconversionTitlebar.showIvMenu(false);
        }else {
            Log.d("测试", "测试aaa在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mFormatconversionTitlebar.showIvMenu(false);
            } else {
                mFormatconversionTitlebar.showIvMenu(true);
            }
        }
    }
}
