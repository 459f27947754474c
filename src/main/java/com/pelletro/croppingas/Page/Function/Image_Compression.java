/*
 * Lets the user re-encode one picture at a chosen quality, preview the result, then save or share
 * it. The picture path comes first from the "imgpaths" intent extra and later from the gallery
 * picker. computerpx decodes it on a background thread and writes it through saveBitmpToAPPFile
 * into a fixed-name file in the app's files directory. It then shows the sizes and the re-encoded
 * preview on the UI thread. The fields value, imgpath and fixedpath are shared by the quality
 * grid, the worker thread and the save and share buttons.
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
import android.widget.TextView;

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
import com.pelletro.mylibrary.CustomView.svprogresshud.SVProgressHUD;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Image_Compression extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mImgcompressTitlebar;
    private ImageView mImgcompressImg;
    private TextView mImgcompressMsg;
    private RecyclerView mImgcompressCustom;
    private Button mImgcompressReChoose,mImgcompressHandle,mImgcompressShare;
    /**
     * Parallel arrays: the label at index i in qualitys matches the encoder quality at index i in
     * quality_value, so index 1 selects quality 80.
     */
    private String[] qualitys = {"极好","好","一般","差"};
    private List<String> list;
    /**
     * Current encoder quality (0 to 100), read by the worker thread only when its run starts, not
     * when the task is posted.
     */
    private int value = 0;
    private int[] quality_value = {100,80,60,40};
    /**
     * Every preview is written under this one name, so each recompression overwrites the previous
     * preview file of the same format.
     */
    private String fixedname = "裁剪助手0001";
    /**
     * fixedpath is the latest preview file, set on the worker thread and read by share; imgpath is
     * the original picture, and null means there is nothing valid to compress or save.
     */
    private String fixedpath,imgpath =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_image_compression);
        init();
    }

    /**
     * Wires the views, builds a four-column quality grid, and starts compression of the passed-in
     * picture if there is one.
     */
    public void init()
    {
        mImgcompressTitlebar=(TitleBarView)findViewById(R.id.imgcompress_titlebar);
        mImgcompressImg=(ImageView)findViewById(R.id.imgcompress_img);
        mImgcompressMsg=(TextView)findViewById(R.id.imgcompress_msg);
        mImgcompressCustom =(RecyclerView)findViewById(R.id.imgcompress_custom);
        mImgcompressReChoose =(Button)findViewById(R.id.imgcompress_re_choose);
        mImgcompressHandle=(Button)findViewById(R.id.imgcompress_handle);
        mImgcompressShare=(Button)findViewById(R.id.imgcompress_share);
        GridLayoutManager gl= new GridLayoutManager(this,4);
        mImgcompressCustom.setLayoutManager(gl);
        DefaultItemDecoration decoration=new DefaultItemDecoration(getResources().getColor(R.color.grey), 15,  5, 99);
        mImgcompressCustom.addItemDecoration(decoration);
        list = Arrays.asList(qualitys);
        Recyle_Adapter02 recyle_adapter=new Recyle_Adapter02(Image_Compression.this,list,Color.BLUE, R.drawable.border03,0);
        mImgcompressCustom.setAdapter(recyle_adapter);
        recyle_adapter.set_linsize(32);
        // Starts at quality 100, matching the first grid entry.
        value = quality_value[0];
        recyle_adapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int i) {
                // A grid tap stores the new quality and reruns compression on the original at
                // once; for example, tapping index 3 re-encodes imgpath at quality 40.
                value = quality_value[i];
                if (imgpath != null)
                {
                    computerpx(imgpath);
                }
                else {
                    ToastUtil.warning("出错了！请重新选择图片");
                    try { SVProgressHUD.dismiss(); }catch (Exception E){ E.printStackTrace(); }
                }
            }
        });
        // If the "imgpaths" extra is missing, the exception is caught and imgpath stays null, so
        // later quality taps and saves only show the warning.
        try{
            String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
            if(imgpaths.length!=0) {
                // computerpx gets the path as an argument, so it does not depend on imgpath being
                // assigned on the next line.
                computerpx(imgpaths[0]);
                imgpath = imgpaths[0];
                Glide.with(Image_Compression.this).load(imgpaths[0]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true tells Glide the failure is handled, so the error drawable
                        // is set here by hand; clearing imgpath blocks later recompress and save
                        // calls.
                        target.onLoadFailed(ContextCompat.getDrawable(Image_Compression.this,R.drawable.error));
                        mImgcompressMsg.setText("");
                        imgpath = null;
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(mImgcompressImg);
            }

        }catch (Exception e){ e.printStackTrace(); }
        mImgcompressReChoose.setOnClickListener(this);
        mImgcompressHandle.setOnClickListener(this);
        mImgcompressShare.setOnClickListener(this);
        mImgcompressTitlebar.setOnItemClickListener(this);
    }

    /**
     * Shows a progress HUD, then decodes, re-encodes and measures on a background thread; the HUD
     * is dismissed on both the success path and the failed-decode path.
     */
    private void computerpx(String imgpath)
    {
        SVProgressHUD.showWithStatus(Image_Compression.this, "正在压缩中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null bitmap means the file could not be decoded; only the HUD is closed and
                // the text and preview keep their old state.
                Bitmap bitmap= BitmapFactory.decodeFile(imgpath);
                if (bitmap != null)
                {
                    int width=bitmap.getWidth();
                    int height=bitmap.getHeight();
                    fixedpath = saveBitmpToAPPFile(bitmap,fixedname,value, HandleData.Path_FileFormat(imgpath));
                    // Sizes of the original and the re-encoded file come from HandleData.FlieSize
                    // and are formatted by it.
                    String yuanlai = HandleData.FlieSize(Image_Compression.this,imgpath);
                    String last = HandleData.FlieSize(Image_Compression.this,fixedpath);
                    // View updates must run on the UI thread, so the text and preview are posted
                    // back after the file work is done.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The same width and height appear on both sides, since the bitmap is
                            // only re-encoded and never scaled.
                            mImgcompressMsg.setText("原图："+ width+"*"+height+" " +yuanlai+"  压缩后："+ width+"*"+height+" "+ last);
                            mImgcompressImg.setImageBitmap(BitmapFactory.decodeFile(fixedpath));
                            SVProgressHUD.dismiss();
                        }
                    });
                }
                else
                {
                    SVProgressHUD.dismiss(); }

            }
        });
    }

    /**
     * Encodes bm into memory in a format chosen by a substring check on flieformat, then writes it
     * to name.flieformat in the files directory. It returns the absolute path, or "" if any step
     * throws.
     */
    private String saveBitmpToAPPFile(Bitmap bm, String name, int quality, String flieformat) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (flieformat.contains("png"))
            {
                // Bitmap.compress ignores the quality hint for PNG, so PNG output size does not
                // change between quality choices.
                bm.compress(Bitmap.CompressFormat.PNG,quality,baos);
            }
            else if (flieformat.contains("webp"))
            {
                bm.compress(Bitmap.CompressFormat.WEBP,quality,baos);
            }
            else
            {
                // Any format string that contains neither "png" nor "webp" is encoded as JPEG, but
                // the file still keeps the original extension.
                bm.compress(Bitmap.CompressFormat.JPEG,quality,baos);
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            File cacheFile = new File(CroppingasApplication.getContext().getFilesDir(),name+"."+flieformat);
            // Parent directories and the file are created only when the file is missing; an
            // existing file is truncated by the FileOutputStream below.
            if (!cacheFile.exists()) {
                File parentFile = new File(cacheFile.getParent());
                parentFile.mkdirs();
                cacheFile.createNewFile();
            }
            byte[] buf = new byte[10];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = bais.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            byte[] bytes = bos.toByteArray();
            try (FileOutputStream fos = new FileOutputStream(cacheFile)) {
                fos.write(bytes);
                fos.flush();
            }
            bos.close();
            bais.close();
            return cacheFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three buttons by view id.
        switch (v.getId())
        {
            case R.id.imgcompress_re_choose:
                choose_grallery(1);
                break;
            case R.id.imgcompress_handle:
                Chu_Loading.setBaccolor(true,"0");
                Chu_Loading.set(-1,0,"正在处理...");
                Chu_Loading.getInstance(this).show();
                // On success the loading dialog stays up for 1000 ms before the success toast; on
                // failure save_op has already dismissed it.
                if(save_op()){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() { Chu_Loading.getInstance(Image_Compression.this).dismiss();
                            ToastUtil.success("保存成功！"); } },1000);
                }
                break;
            case R.id.imgcompress_share:
                // Shares the latest preview file, not a saved copy, so it reflects the quality
                // last applied by computerpx.
                CroppingasApplication.getInstance().Share_img(Image_Compression.this,fixedpath );
                break;
        }
    }

    /**
     * Re-encodes the original on the calling UI thread at the current quality under a new title
     * and records it as an Imgs entry; it returns false and closes the loading dialog when there
     * is no valid picture.
     */
    private boolean save_op()
    {
        if(imgpath != null){
            Imgs bean=new Imgs();
            // The title is a fixed prefix joined with the value HandleData.count returns for the
            // key "compression", so each save writes to its own file instead of the preview file.
            String filename = "图片压缩"+HandleData.count("compression");
            String path = saveBitmpToAPPFile(BitmapFactory.decodeFile(imgpath),filename,value, HandleData.Path_FileFormat(imgpath));
            // An empty path means the original could not be decoded or written: nothing is recorded.
            if (path.isEmpty()) {
                ToastUtil.warning("出错了，请重新选择图片");
                Chu_Loading.getInstance(this).dismiss();
                return false;
            }
            bean.setTitle(filename);
            bean.setPath(path);
            bean.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            CroppingasApplication.getInstance().insertData(bean);
            return true;
        }
        else {
            ToastUtil.warning("出错了，请重新选择图片");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
    }

    /**
     * Opens the picker for up to count pictures; only the first result is used, and it follows the
     * same compress-then-display path as init.
     */
    private void choose_grallery(int count)
    {
        YYChoseSDK.getInstance(this).chosePic(false, "裁剪助手", String.valueOf(CroppingasApplication.getContext().getFilesDir()), count, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photoslist, boolean isOriginalImage) {
                if (photoslist.size() != 0)
                {
                    computerpx(photoslist.get(0).path);
                    // Setting imgpath after computerpx is harmless here for the same reason as in
                    // init, since the worker uses its own argument.
                    imgpath = photoslist.get(0).path;
                    Glide.with(Image_Compression.this).load(photoslist.get(0).path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            target.onLoadFailed(ContextCompat.getDrawable(Image_Compression.this,R.drawable.error));
                            mImgcompressMsg.setText("");
                            imgpath = null;
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mImgcompressImg);//显示图片
                }
                else
                {
                    ToastUtil.warning("没有选择图片！");
                }
            }
            @Override
            public void onCancel() { ToastUtil.warning("没有选择图片！"); }
        });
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
        // The result flag is ignored: after the ad callback, the "svipdata" flag is stored as true
        // whether or not the ad finished.
        ADSDK.getInstance().showAD(Image_Compression.this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isfinished) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setBooleanData("svipdata",true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ADSDK.mIsGDT)
        {
            mImgcompressTitlebar.showIvMenu(false);
        }
        else
        {
            Log.d( "测试", "测试aaa在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW"))
            {
                mImgcompressTitlebar.showIvMenu(false);
            }
            else {
                mImgcompressTitlebar.showIvMenu(true);
            }
        }
    }
}
