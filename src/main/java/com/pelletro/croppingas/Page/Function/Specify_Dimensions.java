/*
 * Activity that crops a picked photo to an exact pixel size, taken either from a grid of eight
 * presets or from typed width and height, and saves the result. The image path arrives in the
 * "imgpaths" intent extra or from the picker and is stored in imgpath and temp. The scale bar
 * writes a shrunken copy and points temp and fixedpath at it. A preset tap crops temp, while the
 * process button crops imgpath. Handleimg does the centre crop, upscaling through die_size when
 * needed, and stores the output path in fixedpath, which save_op records as history and the share
 * button sends. grade decides whether the crop size comes from the preset or from the edit fields.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Tools.MaxNumberInputFilter;
import com.pelletro.croppingas.Tools.Recyle_Adapter02;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.CustomView.MySeekView;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
import com.pelletro.mylibrary.Utils01.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Specify_Dimensions extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mSpecifydTitlebar;
    private TextView mSpecifydImgsize;
    private ImageView mSpecifydImg;
    private EditText mSpecifydWidth;
    private EditText mSpecifydHeight;
    private RecyclerView mSpecifydCustom;
    private Button mSpecifydReChoose;
    private Button mSpecifydHandle;
    private Button mSpecifydShare;
    //固定预设尺寸
    private int[][] size = new int[][]{{295, 413}, {413, 579}, {649, 991}, {390, 567}, {260, 378}, {413, 531}, {413, 626}, {898, 1205}};
    /**
     * Set only from the intent extra or the picker, so each move of the scale bar starts again
     * from the unscaled file instead of shrinking an already shrunken copy.
     */
    private String imgpath = null;
    /**
     * Holds whichever file was written last: the scaled copy from the scale bar or the cropped
     * output from Handleimg. save_op and the share button both read it.
     */
    private String fixedpath;
    /**
     * Every crop is saved under this one name through saveBitmpToAPPFile.
     */
    private String fixedname = "裁剪助手0001";
    private int cropWidth;
    private int cropHeight;
    private MySeekView mSpecifydSacle;
    /**
     * Focusing either edit field sets 1, and tapping a preset sets it back to 0, so the most
     * recent of these actions decides which size Handleimg uses.
     */
    private int grade = 0;//0=预设尺寸选择的，1=自定义图片尺寸的
    /**
     * Image that preset taps crop: the chosen original until the scale bar moves, then the scaled
     * copy.
     */
    private String temp;
    private float scale = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_specify_dimensions);
        init();
    }

    /**
     * 初始化数据
     */
    public void init() {
        //控件实例化
        mSpecifydTitlebar = (TitleBarView) findViewById(R.id.specifyd_titlebar);
        mSpecifydImgsize = (TextView) findViewById(R.id.specifyd_imgsize);
        mSpecifydImg = (ImageView) findViewById(R.id.specifyd_img);
        mSpecifydWidth = (EditText) findViewById(R.id.specifyd_width);
        mSpecifydHeight = (EditText) findViewById(R.id.specifyd_height);
        mSpecifydCustom = (RecyclerView) findViewById(R.id.specifyd_custom);
        mSpecifydReChoose = (Button) findViewById(R.id.specifyd_re_choose);
        mSpecifydHandle = (Button) findViewById(R.id.specifyd_handle);
        mSpecifydShare = (Button) findViewById(R.id.specifyd_share);
        mSpecifydSacle = (MySeekView) findViewById(R.id.specifyd_sacle);
        mSpecifydImg.setAdjustViewBounds(true);
        // Four columns for the eight preset labels, which gives two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mSpecifydCustom.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent_line), 15, 15, 99);
        mSpecifydCustom.addItemDecoration(itemDecoration);
        //数据填充
        List<String> mList = new ArrayList<>();
        mList.add("一寸295*413像素");
        mList.add("二寸413*579像素");
        mList.add("三寸649*991像素");
        mList.add("大一寸390*567像素");
        mList.add("小一寸260*378像素");
        mList.add("小二寸413*531像素");
        mList.add("大二寸413*626像素");
        mList.add("四寸898*1205像素");
        final Recyle_Adapter02 mRecyle02Adapter = new Recyle_Adapter02(this, mList, Color.WHITE, R.drawable.border04, 0);
        // Starts on the first preset, 295*413, so the process button has a crop size before any
        // preset is tapped.
        cropWidth = size[0][0];
        cropHeight = size[0][1];
        mSpecifydCustom.setAdapter(mRecyle02Adapter);
        mRecyle02Adapter.textcolor(Color.GRAY);
        mRecyle02Adapter.set_linsize(35);//设置每个item高度
        mRecyle02Adapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int position) {
                // A preset tap switches back to preset mode even after the fields were used, then
                // crops temp, so it works on the scaled copy when one exists.
                grade = 0;
                cropWidth = size[position][0];
                cropHeight = size[position][1];
                Chu_Loading.setBaccolor(true, "0");
                Chu_Loading.getInstance(Specify_Dimensions.this).show();
                if (Handleimg(temp)) {
                    save_op();
                    // On success the loading view stays up for one more second, then the success
                    // toast is shown.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                            ToastUtil.success("保存成功！");
                        }
                    }, 1000);
                } else {
                    // Handleimg already dismisses the loading view on every failure path, so this
                    // second dismiss only repeats it.
                    Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                }
            }
        });
        //获取传入的图片路径
        try {
            // getStringArrayExtra returns null when the extra is absent; paths.length then throws,
            // the catch below swallows it, and imgpath stays null, which Handleimg later reports
            // with a warning.
            String[] paths = getIntent().getStringArrayExtra("imgpaths");
            if (paths.length != 0) {
                computerpx(BitmapFactory.decodeFile(paths[0]), paths[0]);
                imgpath = paths[0];
                temp = paths[0];
                mSpecifydImg.setImageBitmap(BitmapFactory.decodeFile(paths[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置监听
        mSpecifydReChoose.setOnClickListener(this);
        mSpecifydHandle.setOnClickListener(this);
        mSpecifydShare.setOnClickListener(this);
        //限制输入的最大值
        mSpecifydWidth.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new MaxNumberInputFilter(10000)});
        mSpecifydHeight.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new MaxNumberInputFilter(10000)});
        //设置edittext焦点方便计算
        mSpecifydWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    grade = 1;
                }
            }
        });
        mSpecifydHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    grade = 1;
                }
            }
        });
        mSpecifydTitlebar.setOnItemClickListener(this);
        mSpecifydSacle.setProgress(5);
        mSpecifydSacle.setOnItemChangeListener(new MySeekView.onItemChangListener() {
            @Override
            public void result(int x) {
                // Maps seek position x to a ratio of (x + 1) / 10, so x = 0 gives 0.1, x = 5 gives
                // 0.6 and x = 9 gives 1.0.
                scale = (x + 1) / 10.0f;
                Log.d("测试", "测试x在此" + scale);
                Bitmap scaledBitmap = scaleBitmap(BitmapFactory.decodeFile(imgpath), scale);
                // The scaled copy is saved as "ww", and both temp and fixedpath point at it, so
                // share sends this copy until a crop replaces fixedpath.
                temp = CroppingasApplication.getInstance().saveBitmpToAPPFile(scaledBitmap, "ww");
                fixedpath = temp;
                computerpx(scaledBitmap, temp);
                mSpecifydImg.setImageBitmap(scaledBitmap);
            }
        });
    }

    /**
     * Returns null for a null source; otherwise it scales both sides by the same factor through a
     * Matrix and recycles the source unless it was returned unchanged, so callers must not draw
     * srcBitmap afterwards.
     */
    public Bitmap scaleBitmap(Bitmap srcBitmap, float scale) {
        Bitmap curBitmap = null;
        if (srcBitmap == null) {
            return null;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        try {
            curBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createBitmap may hand back the source instance itself when the matrix changes nothing,
        // for example at scale 1.0, and recycling it then would destroy the result being returned.
        if (curBitmap.equals(srcBitmap)) {
            return curBitmap;
        }
        srcBitmap.recycle();
        return curBitmap;
    }


    //计算图片当前分辨率和大小
    private void computerpx(Bitmap bitmap, String path) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            mSpecifydImgsize.setText("尺寸" + width + "*" + height + "像素   大小" + HandleData.FlieSize(this, path));
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.specifyd_re_choose:
                choose_grallery(1);
                break;
            // Unlike a preset tap, this button crops imgpath, the unscaled original, using
            // whichever size grade selects.
            case R.id.specifyd_handle:
                Chu_Loading.setBaccolor(true, "0");
                Chu_Loading.getInstance(this).show();
                if (Handleimg(imgpath)) {
                    save_op();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                            ToastUtil.success("保存成功！");
                        }
                    }, 1000);
                } else {
                    Chu_Loading.getInstance(this).dismiss();
                }
                break;
            // The background task only hops back to the UI thread, where a one-second delay runs
            // before the loading view is dismissed and fixedpath is shared.
            case R.id.specifyd_share:
                Chu_Loading.getInstance(this).show();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                                        CroppingasApplication.getInstance().Share_img(Specify_Dimensions.this, fixedpath);
                                    }
                                }, 1000);
                            }
                        });
                    }
                });
                break;
        }
    }

    //保存图片、历史记录
    private void save_op() {
        //1、保存
        Imgs imgs_save = new Imgs();
        Date date = new Date();
        imgs_save.setTime(TimeUtils.getCurrentTimeByDate(date));
        String name = "指定尺寸" + HandleData.count("specifydp");
        String fixdpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(BitmapFactory.decodeFile(fixedpath), name);
        imgs_save.setPath(fixdpath);
        imgs_save.setTitle(name);
        //2.存
        CroppingasApplication.getInstance().insertData(imgs_save);
    }

    //选择图片
    private void choose_grallery(int itemcount) {
        YYChoseSDK.getInstance(this).chosePic(false, "裁剪助手", String.valueOf(CroppingasApplication.getContext().getFilesDir()), itemcount, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> list, boolean isOriginal) {
                if (list.size() != 0) {
                    imgpath = list.get(0).path;
                    temp = imgpath;
                    computerpx(BitmapFactory.decodeFile(imgpath), imgpath);
                    mSpecifydImg.setImageBitmap(BitmapFactory.decodeFile(imgpath));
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

    //处理图片
    private boolean Handleimg(String path) {
        if (path == null) {
            ToastUtil.warning("出现错误，请重新选择图片！");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
        // Custom sizes are read only in custom mode; in preset mode cropWidth and cropHeight keep
        // the values from the last preset tap, or the default set in init.
        if (grade == 1) {
            mSpecifydWidth.clearFocus();
            mSpecifydHeight.clearFocus();
            try {
                // Spaces are stripped before parsing. Empty, zero or non-numeric text turns the
                // hint red, refocuses the field and returns false without cropping.
                cropWidth = Integer.parseInt(mSpecifydWidth.getText().toString().replace(" ", ""));
                if (cropWidth < 1) throw new NumberFormatException("0");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mSpecifydWidth.setHintTextColor(Color.RED);//输入框文本提示内容为红色
                mSpecifydWidth.setHint("输入宽");
                mSpecifydWidth.requestFocus();
                Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                return false;
            }
            try {
                cropHeight = Integer.parseInt(mSpecifydHeight.getText().toString().replace(" ", ""));
                if (cropHeight < 1) throw new NumberFormatException("0");
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mSpecifydHeight.setHintTextColor(Color.RED);//输入框文本提示内容为红色
                mSpecifydHeight.setHint("输入高");
                mSpecifydHeight.requestFocus();
                Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                return false;
            }
        }
        //处理图片
        //1.加载要裁剪的图片
        Bitmap original = BitmapFactory.decodeFile(path);
        if (original == null) {
            ToastUtil.warning("出现错误，请重新选择图片！");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
        //若裁剪的图片比裁剪的尺寸还小则先扩大
        Bitmap newbm = null;
        // Upscale only when the source is smaller than the crop box in either dimension. The
        // original is recycled here because die_size decodes the file again from path, and it gets
        // the crop box, which the upscaled picture covers.
        if (original.getWidth() < cropWidth || original.getHeight() < cropHeight) {
            original.recycle();
            newbm = die_size(path, cropWidth, cropHeight);
        } else {
            newbm = original;
        }
        //按裁剪尺寸创建画布
        Bitmap output = Bitmap.createBitmap(cropWidth, cropHeight, newbm.getConfig());
        Canvas canvas = new Canvas(output);
        int centerX = newbm.getWidth() / 2; //中心点X轴坐标
        int centerY = newbm.getHeight() / 2; //中心点Y轴坐标
        //保证裁剪后的图片中间都是选择要裁剪的图像的中心点。同时不能越界
        int l = Math.max(centerX - cropWidth / 2, 0);
        int t = Math.max(centerY - cropHeight / 2, 0);
        // Because newbm is at least as large as the crop box, these upper limits are never
        // negative, and src always lies inside the bitmap.
        l = Math.min(l, newbm.getWidth() - cropWidth);
        t = Math.min(t, newbm.getHeight() - cropHeight);
        Rect src = new Rect(l, t, l + cropWidth, t + cropHeight);
        Rect dst = new Rect(0, 0, cropWidth, cropHeight);//画布的大小
        canvas.drawBitmap(newbm, src, dst, null);
        //计算图片大小
        int widthf = output.getWidth();
        int heightf = output.getHeight();
        //本地存储
        fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(output, fixedname);
        mSpecifydImgsize.setText("尺寸：" + widthf + "*" + heightf + "像素   大小：" + HandleData.FlieSize(this, fixedpath));
        //显示图片
        mSpecifydImg.setImageBitmap(output);
        return true;
    }

    //扩大分辨率
    private Bitmap die_size(String path, int width, int height) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(path);
        if (srcBitmap == null) {
            return null;
        }
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        // The larger of the two side factors, so both sides reach the crop box. For example, a
        // 200*300 image with 295*413 gets a factor of 1.475 and becomes 295*443.
        float factor = Math.max((float) width / srcWidth, (float) height / srcHeight);
        Matrix matrix = new Matrix();
        matrix.preScale(factor, factor);
        Bitmap curBitmap = null;
        try {
            curBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same rule as in scaleBitmap: the source is recycled only when createBitmap produced a
        // separate bitmap.
        if (curBitmap.equals(srcBitmap)) {
            return curBitmap;
        }
        srcBitmap.recycle();
        return curBitmap;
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
        // Whatever value jiaru carries, the callback shows the thank-you toast and stores true
        // under "svipdata".
        ADSDK.getInstance().showAD(Specify_Dimensions.this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean jiaru) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setBooleanData("svipdata", true);
            }
        });
    }

    /**
     * 是否显示VIP
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluated on every resume: the menu icon is hidden when ADSDK.mIsGDT is set or the
        // check-version string starts with "HW", and shown otherwise.
        if (ADSDK.mIsGDT) {
            mSpecifydTitlebar.showIvMenu(false);
        } else {
            Log.d("测试", "测试aaa在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mSpecifydTitlebar.showIvMenu(false);
            } else
                mSpecifydTitlebar.showIvMenu(true);
        }
    }
}
