/*
 * Loads a picture, cuts it to one of five shapes (unchanged, circle, rounded rectangle, star,
 * heart), shows the result with its sizes, and saves or shares it. The picture path comes from the
 * "imgpaths" intent extra or the gallery picker and is kept in imgpath. A tap on a shape cell
 * stores the code in type. The circle goes through YYCutSDK's oval cutter and createCircleBitmap;
 * the other shapes go through computerpx, which runs crop_op on a background thread. Both routes
 * pass the result with fixedname to saveBitmpToAPPFile, keep the returned path in fixedpath, then
 * post the size text and preview back to the UI thread. Saving and sharing read that fixedpath.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.youyi.yycutsdklibrary.SDK.YYCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Crop_Graphic extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener{

    private TitleBarView mCropgraphicTitlebar;
    private ImageView mCropgraphicImg;
    private TextView mCropgraphicMsg;
    private RecyclerView mCropgraphicCustom;
    private Button mCropgraphicReChoose;
    private Button mCropgraphicHandle;
    private Button mCropgraphicShare;
    /**
     * Path of the picture being cut; null until one is chosen, and set back to null when a preview
     * fails to load, after which shape taps only show a warning.
     */
    private String imgpath = null;
    /**
     * Path returned by saveBitmpToAPPFile for the latest crop; written on background threads and
     * read by save_op and the share button.
     */
    private String fixedpath;
    /**
     * Every crop is saved with this same name; save_op is where a separately named copy gets made.
     */
    private String fixedname = "裁剪图形0001";
    /**
     * The shape picked last. computerpx hands crop_op the value it has when the task starts; the
     * circle's size text reads it on the UI thread when its task ends.
     */
    private int type;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_crop_graphic);


        // init looks views up with findViewById, so it has to run after setContentView has
        // inflated the layout.
        init();
        Log.d("测试","测试在此ss");

    }


    /**
     * Binds the views, shows the picture passed in the intent, builds the shape picker and wires
     * the buttons.
     */
    public void init() {
        mCropgraphicTitlebar = (TitleBarView) findViewById(R.id.cropgraphic_titlebar);
        mCropgraphicImg = (ImageView) findViewById(R.id.cropgraphic_img);
        mCropgraphicMsg = (TextView) findViewById(R.id.cropgraphic_msg);
        mCropgraphicCustom = (RecyclerView) findViewById(R.id.cropgraphic_custom);
        mCropgraphicReChoose = (Button) findViewById(R.id.cropgraphic_re_choose);
        mCropgraphicHandle = (Button) findViewById(R.id.cropgraphic_handle);
        mCropgraphicShare = (Button) findViewById(R.id.cropgraphic_share);


        // The overlay covers the first load; each branch of the try below takes it down, and
        // computerpx's UI step dismisses it again when its crop ends.
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();


        try{
            // getStringArrayExtra gives null when the extra is absent; reading length then throws,
            // and the catch turns that into the re-choose warning.
            String imgpaths[] = getIntent().getStringArrayExtra("imgpaths");
            Log.d("测试","测试sss在此"+imgpaths.length);
            if(imgpaths.length!=0)
            {
                imgpath = imgpaths[0];
                // type still holds its default 0 here, so the first crop is the unchanged picture.
                // The next line decodes the file a second time on the UI thread for an immediate
                // preview, which show_preview replaces once the background crop finishes.
                computerpx(imgpaths[0]);
                mCropgraphicImg.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
            }else
            {
                ToastUtil.warning("出错了");
                Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
            ToastUtil.warning("出错了，请重新选择图片");
        }






        /**
         * 设置recyle的自定义背景设置
         */
        GridLayoutManager su_layout = new GridLayoutManager(Crop_Graphic.this, 5);
        // The label positions are the shape codes used everywhere else: 0 unchanged, 1 circle, 2
        // rounded rectangle, 3 star, 4 heart. The grid above has five spans, one per label, so
        // they share a row.
        List<String> list = new ArrayList<>();
        list.add("原图");
        list.add("圆形");
        list.add("圆矩形");
        list.add("五角星");
        list.add("爱心");


        mCropgraphicCustom.setLayoutManager(su_layout);

            /**
             * 设置布局
             */
            DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.daxigua), 5, 5, 99);
            mCropgraphicCustom.addItemDecoration(decoration);


        Recyle_Adapter02 adapter = new Recyle_Adapter02(this, list, -1, R.drawable.bianhua01, 0);
        mCropgraphicCustom.setAdapter(adapter);

        adapter.setCustomcolor(15, 17);
        adapter.set_linsize(32);


        // Matches the unchanged-picture cell, which is the crop computerpx made during the load
        // above.
        type = 0;
        // The y the adapter passes is used directly as the shape code, so the label order above
        // must stay in step with crop_op's cases.
        adapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int y) {

                // No crop starts without a picture. This guard also catches a picture whose
                // preview failed, because that failure set imgpath back to null.
                if(imgpath==null)
                {
                    ToastUtil.warning("请先选择图片");
                    return;
                }

                // Stored before the crop starts. A task that is already running keeps its own shape.
                type = y;


                /**
                 * 圆形剪切方式需要特殊处理，其余的常规处理
                 */
                if(y==1)
                {
                    //圆形剪切
                    YYCutSDK.getInstance(Crop_Graphic.this).cut(imgpath, true, YYCutSDK.CutShape.Oval, new YYCutSDK.OnYYCutListener() {


                    // bitmap is the cutter's result. createCircleBitmap masks it to a circle on a
                    // background thread. On failure only a toast appears and fixedpath keeps the
                    // previous crop.
                    @Override
                    public void result(final boolean isSuccess, String path, final Bitmap bitmap) {

                        //裁剪成功的获取到相应的路径即可

                        Log.d("MainActivity", "isSuccess123:" + isSuccess);

                        // The overlay goes up only after a successful cut; the UI-thread step at
                        // the end of the task takes it down.
                        if (isSuccess) {
                            Chu_Loading.setBaccolor(true, Color.WHITE);
                            Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                            Chu_Loading.getInstance(Crop_Graphic.this).show();

                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {

                                    // The source file is decoded again only so its width and
                                    // height can be shown beside the cut size.
                                    final Bitmap orgbitmap = BitmapFactory.decodeFile(imgpath);
                                    final int width = orgbitmap.getWidth(), height = orgbitmap.getHeight();
                                    // The mask is applied to the cutter's bitmap, not the source
                                    // file, so the reported crop size is the shorter edge of the
                                    // cut.
                                    final Bitmap bbb = createCircleBitmap(bitmap);

                                    //保存图片
                                    fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(bbb,fixedname);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // For the unchanged shape the after-crop size repeats
                                            // the source file's size; otherwise it shows the size
                                            // of the file at fixedpath.
                                            if(type==0)
                                            {
                                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath));

                                            }else
                                            {
                                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, fixedpath));

                                            }
                                            // Replaces whatever the preview showed with the masked
                                            // bitmap.
                                            show_preview(bbb);
                                            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();

                                        }
                                    });



                                }
                            });

                        } else {

                            ToastUtil.warning("出错了");

                        }
                    }
                });
                }else
                {

                    // The overlay is raised before computerpx because computerpx dismisses it both
                    // when the decode fails and when its background task ends.
                    Chu_Loading.setBaccolor(true, Color.WHITE);
                    Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                    Chu_Loading.getInstance(Crop_Graphic.this).show();

                    if(imgpath!=null)
                    {
                        //图形剪切
                        computerpx(imgpath);
                    }else
                    {
                        ToastUtil.warning("出错了，请重新选择图片");
                        Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
                    }


                }


            }
        });


        /**
         * 按钮监听
         */
        mCropgraphicReChoose.setOnClickListener(this);
        mCropgraphicHandle.setOnClickListener(this);
        mCropgraphicShare.setOnClickListener(this);
        // The three buttons go to onClick; the title bar's back, title and menu taps go to the
        // onItemClickListener methods at the end.
        mCropgraphicTitlebar.setOnItemClickListener(this);
    }


    /**
     * 显示预览图片
     * @param bitmap
     */
    private void show_preview(Bitmap bitmap) {
        // Glide loads the in-memory bitmap into the preview. The failure callback shows the error
        // drawable, clears the size text and resets imgpath, so the next shape tap asks for a new
        // picture.
        Glide.with(this).load(bitmap).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                target.onLoadFailed(ContextCompat.getDrawable(Crop_Graphic.this, R.drawable.error));
                mCropgraphicMsg.setText("");
                imgpath = null;

                // Returning true keeps Glide from replacing the error drawable.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into the view itself.
                return false;
            }
        }).into(mCropgraphicImg);
    }


    /**
     * 根据路径获取bitmap——文件大小
     */
    private void computerpx(final String path) {
        //输入的图片
        final Bitmap bitmap = BitmapFactory.decodeFile(path);


        // decodeFile runs on the caller's thread, which is the UI thread for every caller here,
        // and yields null for an unreadable file. That null takes the warning branch. This bitmap
        // supplies only the width and height, because crop_op decodes the file again.
        if (bitmap != null) {
            // Copying type into a final local fixes one shape for both the crop and the size text,
            // even if another cell is tapped while the task runs.
            final int shape = type;
            // Decoding, masking and saving happen off the UI thread; only the view updates are
            // posted back.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {


                    //计算图片长宽和内存大小

                    final int width = bitmap.getWidth(), height = bitmap.getHeight();
                    // shape is never 1 here: the circle goes through YYCutSDK instead.
                    final Bitmap bbb = crop_op(path, shape);


                    //保存图片
                    fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(bbb,fixedname);


                    Log.d("测试", "测试在此格式" + HandleData.Path_FileFormat(path));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            /**
                             * 原图时裁剪前后都显示原图的文件大小
                             */
                            if(shape==0)
                            {
                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, path) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, path));

                            }else
                            {
                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, path) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, fixedpath));
                            }
                            // The cropped bitmap replaces the original file that Glide or the
                            // initial decode showed.
                            show_preview(bbb);
                            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();

                        }
                    });
                }
            });

        } else {

            // Reached when the file could not be decoded; the overlay raised by the caller is
            // dismissed here.
            ToastUtil.warning("出错了，请重新选择图片");
            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();

        }



    }


    /**
     * 裁剪
     *
     * @return bitmap
     */
    private Bitmap crop_op(String path, int type) {
        // A one-slot holder; any code other than 0, 2, 3 or 4, including the circle's 1, leaves it
        // null, and null is returned.
        Bitmap[] bbbs = {null};
        switch (type) {
            case 0:
                // Case 0 decodes imgpath, not path. Every caller passes imgpath's current value,
                // so both name the same file.
                bbbs[0] = BitmapFactory.decodeFile(imgpath);
                break;
            case 2:
                bbbs[0] = drawRoundRect(path);
                break;
            case 3:
                bbbs[0] = drawStar(path);
                break;
            case 4:
                bbbs[0] = drawLove(path);
                break;
        }
        return bbbs[0];
    }


    /**
     * 裁剪成圆形图片
     *
     * @param edgePath
     * @return
     */
    private Bitmap createCircleBitmap(String edgePath) {
        Bitmap edgeBitmap = BitmapFactory.decodeFile(edgePath);

        int ww = edgeBitmap.getWidth();
        int hh = edgeBitmap.getHeight();
        int min = Math.min(ww, hh);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap circleBitmap;
        circleBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(edgeBitmap, (float) 0, (float) 0 - hh / 2 + +min / 2, paint);
        return circleBitmap;
    }

    /**
     * 裁剪成圆形图片
     *
     * @param edgeBitmap
     * @return
     */
    private Bitmap createCircleBitmap(Bitmap edgeBitmap) {

        // The result is a square whose side is the shorter edge; for an 800x600 bitmap min is 600.
        int ww = edgeBitmap.getWidth();
        int hh = edgeBitmap.getHeight();
        int min = Math.min(ww, hh);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap circleBitmap;
        circleBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        // The opaque circle is drawn first as the mask. With SRC_IN, the bitmap drawn next keeps
        // only the pixels inside it, and everything outside stays transparent.
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        // x stays 0 and y shifts by min/2 - hh/2 in integer arithmetic. For 600x800 that is 300 -
        // 400 = -100, so the middle 600 rows show. For 800x600 it is 0, so the left 600 columns
        // show.
        canvas.drawBitmap(edgeBitmap, (float) 0, (float) 0 - hh / 2 + +min / 2, paint);
        return circleBitmap;
    }


    /***
     * 绘制圆角矩形图片
     *
     * @param path
     * @return
     */
    private Bitmap drawRoundRect(String path) {


        // The canvas below has the same size as this source, so the picture keeps its dimensions
        // and only the corners are removed.
        Bitmap source0 = BitmapFactory.decodeFile(path);


        final int width = source0.getWidth(), height = source0.getHeight();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Bitmap roundRectBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundRectBitmap);
        RectF rect = new RectF(0, 0, width, height);
        // The corner radius is a fixed 30 pixels on both axes, whatever the picture's size.
        canvas.drawRoundRect(rect, 30.0f, 30.0f, paint);

        // SRC_IN keeps the picture only where the rounded rectangle was filled, leaving the four
        // corner areas transparent.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(source0, (float) 0, (float) 0, paint);

        return roundRectBitmap;


    }

    /**
     * 画五角星，用于蒙版
     *
     * @param path img
     */
    private Bitmap drawStar(String path) {


        Bitmap source0 = BitmapFactory.decodeFile(path);


        // Like the circle, the star sits in a square of the shorter edge, and the picture is
        // shifted vertically by the same minlen/2 - height/2 rule.
        final int width = source0.getWidth(), height = source0.getHeight(), minlen = Math.min(width, height);


        /**
         * 设置画布
         */
        Bitmap starBitmap;
        starBitmap = Bitmap.createBitmap(minlen, minlen, Bitmap.Config.ARGB_8888);

        // Integer half of the square; for minlen 600, radius is 300 and the star's outer points
        // touch the square's edges.
        int radius = minlen / 2;
        float outRadius = radius * 1;
        float outAngle = (float) Math.toRadians(72);
        float innerAngle = (float) Math.toRadians(36);

        // 最上面的顶点
        float topX = radius;
        // topY is radius - radius, so the top point is at (radius, 0).
        float topY = topX - outRadius;
        // 左右两侧的顶点
        float leftTopX = (float) (radius - Math.sin(outAngle) * outRadius);
        // The side points are 72 degrees either side of the top. With radius 300 they land near
        // (14.7, 207.3) and (585.3, 207.3).
        float leftTopY = (float) (radius - Math.cos(outAngle) * outRadius);
        float rightTopX = (float) (radius + Math.sin(outAngle) * outRadius);
        float rightTopY = (float) (radius - Math.cos(outAngle) * outRadius);
        // 底部的两个顶点
        float leftBottomX = (float) (radius - Math.sin(innerAngle) * outRadius);
        // The bottom points are 36 degrees either side of straight down. With radius 300 they land
        // near (123.7, 542.7) and (476.3, 542.7).
        float leftBottomY = (float) (radius + Math.cos(innerAngle) * outRadius);
        float rightBottomX = (float) (radius + Math.sin(innerAngle) * outRadius);
        float rightBottomY = (float) (radius + outRadius * Math.cos(innerAngle));
        // 按五角星的笔顺连接5个顶点
        Path starPath = new Path();
        // Each point is joined to the second-next outer point, drawing a pentagram. Android's
        // default winding fill rule gives the central pentagon a non-zero count, so the whole
        // star, centre included, is filled.
        starPath.moveTo(topX, topY);
        starPath.lineTo(rightBottomX, rightBottomY);
        starPath.lineTo(leftTopX, leftTopY);
        starPath.lineTo(rightTopX, rightTopY);
        starPath.lineTo(leftBottomX, leftBottomY);
        starPath.close();
        Paint starPaint = new Paint();
        starPaint.setAntiAlias(true);

        Canvas canvas = new Canvas(starBitmap);
        canvas.drawPath(starPath, starPaint);
        canvas.drawColor(Color.TRANSPARENT);


        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        starPaint.setXfermode(xfermode);
        canvas.drawBitmap(source0, 0, (float) 0 - height / 2 + minlen / 2, starPaint);


        return starBitmap;


    }

    /**
     * 画爱心，用于蒙版
     *
     * @param path img
     */
    private Bitmap drawLove(String path) {
        Bitmap source0 = BitmapFactory.decodeFile(path);


        final int width = source0.getWidth(), height = source0.getHeight();

        Log.d("测试", "测试qq在此" + mCropgraphicImg.getHeight());

        // 初始化画笔，并设置参数
        Paint paint = new Paint();

        Bitmap loveBitmap;
        // Unlike the circle and the star, the heart's canvas keeps the full source size.
        loveBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(loveBitmap);

        // 绘制右半部分心形
        Path loveRightPath = new Path();
        // Both halves start at (w/2, h/4) and end at (w/2, 7h/12). Each filled curve closes back
        // to its start, making one lobe.
        loveRightPath.moveTo(width / 2, height / 4); // 起始点
        // The control points are computed in integers before becoming floats. For 700x1200 the
        // right half gets (600,133) and (646,480) and ends at (350,700); the left half mirrors
        // these with (100,133) and (53,480).
        loveRightPath.cubicTo(width * 6 / 7, height / 9, width * 12 / 13, height * 2 / 5, width / 2, height * 7 / 12);
        // A new Paint fills with opaque black, so each lobe becomes solid mask area.
        canvas.drawPath(loveRightPath, paint);

        // 绘制左半部分心形
        Path loveLeftPath = new Path();
        loveLeftPath.moveTo(width / 2, height / 4);
        loveLeftPath.cubicTo(width / 7, height / 9, width / 13, height * 2 / 5, width / 2, height * 7 / 12);
        canvas.drawPath(loveLeftPath, paint);


        // Switched only after both lobes are drawn, so the picture survives just inside the heart.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(xfermode);
        // The paint has no anti-aliasing, so the heart edge is not smoothed.
        // The canvas has the source's own size, so the source is drawn in place.
        canvas.drawBitmap(source0, 0, 0, paint);


        return loveBitmap;


    }


    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id: re-choose, save or share.
        switch (v.getId()) {
            case R.id.cropgraphic_re_choose:
                // Lets the user pick one picture; only the first result is used anyway.
                choose_grallery(1);
                break;
            case R.id.cropgraphic_handle:
                Chu_Loading.setBaccolor(true, Color.WHITE);
                Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                // The overlay goes up before save_op. save_op dismisses it itself when there is
                // nothing to save; after a success, the delayed task below dismisses it.
                Chu_Loading.getInstance(Crop_Graphic.this).show();

                boolean issave = save_op();
                if (issave) {
                    // A no-argument Handler posts to the current looper, here the UI thread, so
                    // the toast appears one second after saving.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
                            ToastUtil.success("保存成功！");
                        }
                    }, 1000);
                }

                break;
            case R.id.cropgraphic_share:
                // fixedpath is passed as is, so before any crop has been saved it is still null.
                CroppingasApplication.getInstance().Share_img(this,fixedpath);
                break;
        }
    }



    /**
     * Returns false after a warning when there is no picture or no saved crop; otherwise returns
     * true after handing the crop to noticSystem or after storing a copy and its record.
     */
    private boolean save_op()
    {
        // fixedpath stays null until the first crop of the picture has been saved.
        if (imgpath == null || fixedpath == null) {

            ToastUtil.warning("出错了，请重新选择图片");

            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();

            return  false;

        } else {

            //如果选择了系统链接

            if (CroppingasApplication.getInstance().getBooleanData("issaveb")) {
                //系统链接了
                CroppingasApplication.getInstance().noticSystem(fixedpath);
                return true;
            }

            // The stored "issaveb" flag decides the route: when set, the crop was only passed to
            // noticSystem above and no record is written. Otherwise the crop at fixedpath is
            // decoded again for the copy made below.
            Bitmap fixedForm_bitmap = BitmapFactory.decodeFile(fixedpath);

            Imgs imgs = new Imgs();

            // The copy's name comes from HandleData.count under the key as written, unlike
            // fixedname, which every crop reuses.
            String name = "裁剪图形" + HandleData.count("cropgtaphic");
            String url = CroppingasApplication.getInstance().saveBitmpToAPPFile(fixedForm_bitmap, name);


            // The record keeps the current time, the copy's name and the path returned for it, and
            // is then handed to insertData.
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            imgs.setTitle(name);
            imgs.setPath(url);

            CroppingasApplication.getInstance().insertData(imgs);

            return true;

        }
    }


    /**
     * max is passed through as the picker's selection limit; onResult uses only the first photo.
     */
    private void choose_grallery(int max) {

        YYChoseSDK.getInstance(this).
                chosePic(false, "裁剪图形",  String.valueOf(CroppingasApplication.getContext().getFilesDir()),max,new YYChoseSDK.OnSelectListener() {


                    @Override
                    public void onResult(ArrayList<Photo> photos, boolean Groupby) {



                        //获取选中图片的路径
                        if (photos.size() != 0) {

                            // imgpath is replaced before either branch runs, so the shape taps
                            // that follow act on the new picture.
                            imgpath = photos.get(0).path;

                            // When the circle was the last shape chosen, the cutter opens again
                            // for the new picture; any other code goes through computerpx with the
                            // current type.
                            if(type==1&&imgpath!=null)
                            {

                                //圆形剪切
                                YYCutSDK.getInstance(Crop_Graphic.this).cut(imgpath, true, YYCutSDK.CutShape.Oval, new YYCutSDK.OnYYCutListener() {


                                    @Override
                                    public void result(final boolean isSuccess, String path, final Bitmap bitmap) {

                                        //裁剪成功的获取到相应的路径即可

                                        Log.d("MainActivity", "isSuccess123:" + isSuccess);

                                        if (isSuccess) {
                                            Chu_Loading.setBaccolor(true, Color.WHITE);
                                            Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                                            Chu_Loading.getInstance(Crop_Graphic.this).show();

                                            BackgroundExecutor.execute(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The same steps as the circle branch in init's
                                                    // click handler: source size, circle mask, save to
                                                    // fixedpath, then size text and preview on the UI
                                                    // thread.
                                                    final Bitmap orgbitmap = BitmapFactory.decodeFile(imgpath);
                                                    final int width = orgbitmap.getWidth(), height = orgbitmap.getHeight();
                                                    final Bitmap bbb = createCircleBitmap(bitmap);

                                                    //保存图片
                                                    fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(bbb,fixedname);

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            if(type==0)
                                                            {
                                                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath));

                                                            }else
                                                            {
                                                                mCropgraphicMsg.setText("原图：" + width + "*" + height + " " + HandleData.FlieSize(Crop_Graphic.this, imgpath) + "  裁剪后：" + bbb.getWidth() + "*" + bbb.getHeight() + " " + HandleData.FlieSize(Crop_Graphic.this, fixedpath));

                                                            }
                                                            show_preview(bbb);
                                                            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();

                                                        }
                                                    });



                                                }
                                            });

                                        } else {

                                            ToastUtil.warning("出错了");

                                        }
                                    }
                                });
                            }else
                            {

                                Chu_Loading.setBaccolor(true, Color.WHITE);
                                Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                                Chu_Loading.getInstance(Crop_Graphic.this).show();

                                //计算图片长宽和内存大小
                                computerpx(photos.get(0).path);

                                // Glide shows the chosen file at once while the background crop
                                // runs; computerpx's UI step later replaces it with the cropped
                                // bitmap.
                                Glide.with(Crop_Graphic.this).load(photos.get(0).path).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                        target.onLoadFailed(ContextCompat.getDrawable(Crop_Graphic.this, R.drawable.error));
                                        mCropgraphicMsg.setText("");
                                        imgpath = null;

                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        return false;
                                    }
                                }).into(mCropgraphicImg);

                            }

                        } else {
                            // Both an empty result and a cancelled picker end with the same
                            // warning, and imgpath stays unchanged.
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
    public void onTitleClick(View v) {

    }

    /**
     * Back from the title bar closes the activity.
     */
    @Override
    public void onBackClick(View v) {

        finish();
    }

    @Override
    public void onMenuClick(View v) {
        // The callback ignores isSuccess: it always shows the thanks toast, stores 0 under "vip02"
        // and stores true under "svipdata".
        ADSDK.getInstance().showAD(this, false,new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                ToastUtil.info("感谢支持！");
                CroppingasApplication.getInstance().setIntData("vip02",0);
                CroppingasApplication.getInstance().setBooleanData("svipdata",true);



            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on each resume: the menu icon is hidden when ADSDK.mIsGDT is set or
        // nowCheckVersion starts with "HW", and shown otherwise.
        if(ADSDK.mIsGDT)
        {
            mCropgraphicTitlebar.showIvMenu(false);

        }else
        {
            Log.d("测试","测试aaa在此"+ADSDK.nowCheckVersion);
            if(ADSDK.nowCheckVersion.startsWith("HW"))
            {
                mCropgraphicTitlebar.showIvMenu(false);
            }else
            {
                mCropgraphicTitlebar.showIvMenu(true);
            }
        }

    }
}
