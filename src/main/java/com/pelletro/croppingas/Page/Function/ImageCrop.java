/*
 * Shows the first image named in the "imgpaths" intent extra in a CropImageView and lets the user
 * crop it, with a radio group that switches between free and fixed aspect ratios or rotates and
 * flips the image. The title-bar menu shows the loader and runs save_op on BackgroundExecutor.
 * save_op takes the cropped bitmap, saves it under a counted title and records it in the database.
 * The outcome goes back to the UI thread, where the loader is closed, after a 668 ms delay on
 * success. The activity stays open after a save.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Customview.crop.CropImageType;
import com.pelletro.croppingas.Customview.crop.CropImageView;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.TimeUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Date;

public class ImageCrop extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mImgcropTitlebar;
    private CropImageView mImgcropCropmageView;
    private RadioButton mImgcrop1;
    private RadioButton mImgcrop2;
    private RadioButton mImgcrop3;
    private RadioButton mImgcrop4;
    private RadioButton mImgcrop5;
    private RadioButton mImgcrop6;
    private RadioButton mImgcrop7;
    private RadioButton mImgcrop8;
    private RadioButton mImgcrop9;
    private RadioGroup mImgcropModes;

    /**
     * Path of the source image, the first entry of the extra.
     */
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_image_crop);
        init();
    }

    public void init() {
        mImgcropTitlebar = (TitleBarView) findViewById(R.id.imgcrop_titlebar);
        mImgcropCropmageView = (CropImageView) findViewById(R.id.imgcrop_cropmageView);
        mImgcrop1 = (RadioButton) findViewById(R.id.imgcrop1);
        mImgcrop2 = (RadioButton) findViewById(R.id.imgcrop2);
        mImgcrop3 = (RadioButton) findViewById(R.id.imgcrop3);
        mImgcrop4 = (RadioButton) findViewById(R.id.imgcrop4);
        mImgcrop5 = (RadioButton) findViewById(R.id.imgcrop5);
        mImgcrop6 = (RadioButton) findViewById(R.id.imgcrop6);
        mImgcrop7 = (RadioButton) findViewById(R.id.imgcrop7);
        mImgcrop8 = (RadioButton) findViewById(R.id.imgcrop8);
        mImgcrop9 = (RadioButton) findViewById(R.id.imgcrop9);
        mImgcropModes = (RadioGroup) findViewById(R.id.imgcrop_modes);

        //获取传过来的图片地址
        String[] allpaths = getIntent().getStringArrayExtra("imgpaths");
        // Only the first path is used; an empty array shows an error toast and asks the activity
        // to close.
        if (allpaths.length != 0) {
            mPath = allpaths[0];
        } else {
            ToastUtil.err("出错了");
            finish();
        }
        Bitmap sourcebitmap = BitmapFactory.decodeFile(mPath);
        // This drawable is drawn at the corners of the crop overlay.
        Bitmap mybitmap = BitmapFactory.decodeResource(ImageCrop.this.getResources(), R.drawable.crop_button);
        mImgcropCropmageView.setCropOverlayCornerBitmap(mybitmap);
        mImgcropCropmageView.setImageBitmap(sourcebitmap);
        mImgcropCropmageView.setGuidelines(1);
        // Free cropping is the starting mode, matching the first radio button.
        mImgcropCropmageView.setFixedAspectRatio(false); // set can crop rect size
        //设置点击
        mImgcropTitlebar.setOnItemClickListener(this);
        // RadioGroup calls this only when the checked button changes, so picking rotate or a flip
        // a second time in a row does nothing until another button is chosen first.
        mImgcropModes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.imgcrop1:
                        mImgcropCropmageView.setFixedAspectRatio(false); // set can crop rect size
                        break;
                    case R.id.imgcrop2:
                        mImgcropCropmageView.setFixedAspectRatio(true); // set can crop rect size
                        // 1:1 must set its ratio too, or it keeps the last one picked (e.g. 16:9).
                        mImgcropCropmageView.setAspectRatio(1,1);
                        break;
                    case R.id.imgcrop3: //3:2
                        mImgcropCropmageView.setFixedAspectRatio(true);//固定比例，若左右封口，切记先开启
                        // 30:20 reduces to 3:2; as with the 4:3 and 16:9 cases below, the fixed
                        // ratio is turned on before the ratio is set.
                        mImgcropCropmageView.setAspectRatio(30,20);
                        break;
                    case R.id.imgcrop4: //4:3
                        mImgcropCropmageView.setFixedAspectRatio(true);//固定比例，若左右封口，切记先开启
                        mImgcropCropmageView.setAspectRatio(40,30);
                        break;
                    case R.id.imgcrop5: //16:9
                        mImgcropCropmageView.setFixedAspectRatio(true);//固定比例，若左右封口，切记先开启
                        mImgcropCropmageView.setAspectRatio(160,90);
                        break;
                    case R.id.imgcrop6: //旋转
                        // Each time this button becomes checked, the image turns a further 90
                        // degrees.
                        mImgcropCropmageView.rotateImage(90);
                        break;
                    case R.id.imgcrop7: //上下翻转
                        mImgcropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.UP_DOWN);
                        break;
                    case R.id.imgcrop8: //左右翻转
                        mImgcropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.LEFT_RIGHT);
                        break;
                    // Any other id, including imgcrop9, changes nothing.
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        // The loader stays up until the background save reports back.
        Chu_Loading.setBaccolor(true,"0");
        Chu_Loading.set(-1,0,"正在处理...");
        Chu_Loading.getInstance(ImageCrop.this).show();
        // Cropping the bitmap, writing the file and inserting the record run off the UI thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (save_op()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This Handler is created on the UI thread, so the delayed dismiss and
                            // toast run there 668 ms after the save.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(ImageCrop.this).dismiss();
                                    ToastUtil.success("保存成功！");
                                }
                            }, 668);
                        }
                    });
                }else {
                    // On failure save_op has already shown its warning; this only makes sure the
                    // loader is closed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(ImageCrop.this).dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * Runs on the BackgroundExecutor thread. Returns true once the crop is saved and a record with
     * title, path and time is inserted, and false when the save returns no path.
     */
    private boolean save_op() {
        //标题 路径 时间
        String title = "自由裁剪"+ HandleData.count("freedom");//标题
        // Holds the part of the image inside the current crop rectangle, with any rotation or flip
        // applied through the view.
        Bitmap cropbitmap = mImgcropCropmageView.getCroppedImage();//裁剪后的图片
        String paths = CroppingasApplication.getInstance().saveBitmpToAPPFile(cropbitmap, title);
        // A null path marks a failed save, and no record is inserted.
        if (paths != null) {
            Imgs imgs = new Imgs();
            imgs.setTitle(title);
            imgs.setPath(paths);
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            CroppingasApplication.getInstance().insertData(imgs);
            return true;
        } else {
            Chu_Loading.getInstance(ImageCrop.this).dismiss();
            ToastUtil.warning("出错了");
            return false;
        }
    }

    @Override
    public void onTitleClick(View view) {

    }
}
