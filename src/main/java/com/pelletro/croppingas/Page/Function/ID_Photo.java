/*
 * Turns a chosen photo into a matted picture set on either a picture background or a solid colour,
 * then shares or stores the result. The source path comes from the first entry of the "imgpaths"
 * intent extra and is kept in imgpath. Picking one of the two grid items sets type and calls
 * HandleTotarget, which decodes the source, asks for a background picture or a colour, and runs
 * the matting SDK. A successful run sets mattedBitmap, shows it and saves a copy whose path goes
 * to fixedpath. The share button sends fixedpath, the title-bar menu calls save_op, and symbol is
 * cleared on each path that ends a run.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Tools.Recyle_Adapter02;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
import com.pelletro.mylibrary.Utils01.TimeUtils;
import com.youyi.peoplemattinglibrary.YYPeopleMattingSDK;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ID_Photo extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mIdphotoTitlebar;
    private ImageView mIdphotoImg;
    private RecyclerView mIdphotoCustom;
    private Button mIdphotoRechoose;
    private Button mIdphotoShare;

    /**
     * Path of the current source image. It stays null when no path was given and is reset to null
     * when Glide fails to load it, which makes HandleTotarget stop with a warning.
     */
    private String imgpath = null;
    private Recyle_Adapter02 mAdapter;
    private List<String> list;
    /**
     * Holds -1 until a background kind is picked; otherwise it is the grid position, 0 for the
     * picture background and 1 for the solid colour. Share and the menu refuse to act while it is
     * -1.
     */
    private int type;
    /**
     * True while a run started from the grid is under way; each branch of HandleTotarget sets it
     * back to false when it finishes, fails or is cancelled.
     */
    private boolean symbol;
    /**
     * Fixed title for the copy that share sends, so every successful run saves under this one
     * title rather than under the counted title save_op uses.
     */
    private String fixedname = "裁剪助手0001";
    private Bitmap mattedBitmap = null; //保存的bitmap
    private String fixedpath; //保存后的图片地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_id_photo);
        init();
    }

    public void init() {
        mIdphotoTitlebar = (TitleBarView) findViewById(R.id.idphoto_titlebar);
        mIdphotoImg = (ImageView) findViewById(R.id.idphoto_img);
        mIdphotoCustom = (RecyclerView) findViewById(R.id.idphoto_custom);
        mIdphotoRechoose = (Button) findViewById(R.id.idphoto_rechoose);
        mIdphotoShare = (Button) findViewById(R.id.idphoto_share);
        //网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Two columns, so the two background choices sit side by side.
        mIdphotoCustom.setLayoutManager(gridLayoutManager);
        //设置间隔
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent_line), 5, 5, 99);
        mIdphotoCustom.addItemDecoration(itemDecoration);
        // The order of list fixes the meaning of type: position 0 is the picture background and
        // position 1 the solid colour, matching the cases in HandleTotarget.
        list = new ArrayList<>();
        list.add("图片背景");
        list.add("纯色背景");
        mAdapter = new Recyle_Adapter02(this, list, Color.BLUE, R.drawable.border03, Color.WHITE);
        mIdphotoCustom.setAdapter(mAdapter);
        mAdapter.set_linsize(32);
        mAdapter.setCustomcolor(15f, 17);
        mAdapter.textcolor(Color.BLACK);
        // No background kind is chosen yet, so share and save are refused until the grid is used.
        type = -1;
        mAdapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int p) {
                // A click that arrives while a run is under way only clears the flag and starts
                // nothing, so the next click can start a fresh run.
                if (symbol) {
                    symbol = false;
                    return;
                } else {
                    symbol = true;
                }
                // The clicked position becomes the matting mode read by HandleTotarget's switch.
                type = p;
                HandleTotarget();
            }
        });
        Chu_Loading.setBaccolor(true, "0");
        Chu_Loading.set(-1, 0, "正在处理...");
        // The loader covers the image load. Either Glide callback below dismisses it when the load
        // ends, as do the empty and failure branches.
        Chu_Loading.getInstance(this).show();
        try {
            // With no "imgpaths" extra, paths is null and reading its length throws; the catch
            // below then closes the loader and shows a warning.
            String[] paths = getIntent().getStringArrayExtra("imgpaths");
            if (paths.length != 0) {
                // imgpath is set before the load result is known; onLoadFailed sets it back to
                // null if the file cannot be shown.
                imgpath = paths[0];
                Glide.with(this).load(paths[0]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Shows the error drawable and clears imgpath, so HandleTotarget refuses
                        // to run on an image that never loaded. Returning true keeps Glide from
                        // replacing the error drawable.
                        target.onLoadFailed(ContextCompat.getDrawable(ID_Photo.this, R.drawable.error));
                        imgpath = null;
                        Chu_Loading.getInstance(ID_Photo.this).dismiss();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into mIdphotoImg as
                        // usual.
                        Chu_Loading.getInstance(ID_Photo.this).dismiss();
                        return false;
                    }
                }).into(mIdphotoImg);
                // into() only starts the request, so this dismiss runs before the load has
                // finished.
                Chu_Loading.getInstance(this).dismiss();
            } else {
                // An empty array leaves imgpath null, so any later grid click ends in
                // HandleTotarget's warning.
                Chu_Loading.getInstance(this).dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了，请重新选择图片");
        }


        //点击事件
        mIdphotoRechoose.setOnClickListener(this);
        mIdphotoShare.setOnClickListener(this);

        //title监听
        mIdphotoTitlebar.setOnItemClickListener(this);
    }

    /**
     * Runs one matting pass for the current type on the image at imgpath. Both cases hand their
     * work to SDK callbacks, and only those callbacks change mattedBitmap, fixedpath, the loader
     * and symbol, always on the UI thread through runOnUiThread.
     */
    private void HandleTotarget() {
        if (imgpath == null) {
            ToastUtil.warning("出现错误，请重新选择！");
            Chu_Loading.getInstance(this).dismiss();
            symbol = false;
            return;
        }
        // The source is decoded once here and captured by the callbacks of both cases.
        Bitmap src = BitmapFactory.decodeFile(imgpath);
        switch (type) {
            case 0:
                // Asks the picker for a background picture; only the first Photo in the result is
                // used.
                YYChoseSDK.getInstance(this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> arrayList, boolean b) {
                        // An empty selection ends the run at once and clears symbol so the grid
                        // can start another.
                        if (arrayList.size() == 0) {
                            ToastUtil.warning("没有选择图片！");
                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                            symbol = false;
                            return;
                        }
                        Chu_Loading.setBaccolor(true, "0");
                        Chu_Loading.set(-1, 0, "正在处理...");
                        Chu_Loading.getInstance(ID_Photo.this).show();
                        // The chosen picture becomes the background that the matting SDK puts
                        // behind the person cut out of src.
                        Bitmap dest = BitmapFactory.decodeFile(arrayList.get(0).path);
                        YYPeopleMattingSDK.getInstance().startMattingByBg(ID_Photo.this, src, dest, new YYPeopleMattingSDK.OnMattingResult() {
                            @Override
                            public void result(boolean success, float use, final Bitmap resultBitmap, String dest) {
                                // The SDK result may arrive off the UI thread, so the view and the
                                // fields are updated inside runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //此处为UI线程

                                        if (success) {
                                            // mattedBitmap feeds save_op. The copy written under
                                            // fixedname gives fixedpath, which share sends.
                                            mattedBitmap = resultBitmap;
                                            mIdphotoImg.setImageBitmap(resultBitmap);
                                            // Each success saves over fixedpath, so share always
                                            // sends the latest result.
                                            fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(resultBitmap, fixedname);
                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                            symbol = false;
                                        } else {
                                            ToastUtil.warning("抠图失败");
                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                            // A failed run clears mattedBitmap, so save_op refuses
                                            // to store an earlier result.
                                            mattedBitmap = null;
                                            symbol = false;
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Closing the picker ends the run without touching the previous result.
                        Chu_Loading.getInstance(ID_Photo.this).dismiss();
                        symbol = false;
                    }
                });
                break;
            case 1:
                // Asks for a colour as a string; a true flag means one was picked.
                YYSDK.getInstance().choseColor(this, null, null, new YYSDK.OnColorListener() {
                    @Override
                    public void result(boolean b, String s) {
                        if (b) {
                            Chu_Loading.setBaccolor(true, "0");
                            Chu_Loading.set(-1, 0, "正在处理...");
                            Chu_Loading.getInstance(ID_Photo.this).show();
                            YYPeopleMattingSDK.getInstance().startMattingByColor(
                                    ID_Photo.this,
                                    src,
                                    Color.parseColor(s),
                                    new YYPeopleMattingSDK.OnMattingResult() {
                                        @Override
                                        public void result(final boolean success, float use, final Bitmap resultBitmap, String dest) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //此处为UI线程

                                                    if (success) {
                                                        // Same handling as the picture-background case: show
                                                        // the result and keep it for saving and sharing.
                                                        mattedBitmap = resultBitmap;
                                                        mIdphotoImg.setImageBitmap(resultBitmap);
                                                        fixedpath = CroppingasApplication.getInstance().saveBitmpToAPPFile(resultBitmap, fixedname);
                                                        Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                        symbol = false;
                                                    } else {
                                                        ToastUtil.warning("抠图失败");
                                                        Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                        mattedBitmap = null;
                                                        symbol = false;
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // No colour was picked, so the run ends and the grid is free again.
                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                            symbol = false;
                        }

                    }
                });
                break;
            default:
                // Reached with type -1, which choose_grallery sets before calling HandleTotarget;
                // nothing is matted.
                Chu_Loading.getInstance(this).dismiss();
                symbol = false;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idphoto_rechoose:
                // Picks one new source image.
                choose_grallery(1);
                break;
            case R.id.idphoto_share:
                // fixedpath is what the last successful run on this picture saved; mattedBitmap is
                // null when there is none.
                if (type == -1 || mattedBitmap == null) {
                    ToastUtil.warning("请选择抠图类型！");
                    return;
                }
                // Shares the copy saved under fixedname by the last successful run.
                CroppingasApplication.getInstance().Share_img(this, fixedpath);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleClick(View view) {

    }

    //再次选择图片
    private void choose_grallery(final int num) {
        // Lets the user pick num new source images and loads the first one into the preview. The
        // earlier matting result is dropped, so a new background must be chosen before sharing or
        // saving.
        YYChoseSDK.getInstance(this).chosePic(false, "裁剪助手", String.valueOf(CroppingasApplication.getContext().getFilesDir()), num, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> arrayList, boolean b) {
                // An empty pick keeps the current image, type and result unchanged.
                if (arrayList.size() != 0) {
                    Chu_Loading.setBaccolor(true, "0");
                    Chu_Loading.set(-1, 0, "正在处理...");
                    Chu_Loading.getInstance(ID_Photo.this).show();
                    //选择了图片。
                    imgpath = arrayList.get(0).path;
                    Glide.with(ID_Photo.this).load(arrayList.get(0).path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            target.onLoadFailed(ContextCompat.getDrawable(ID_Photo.this, R.drawable.error));
                            imgpath = null;
                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                            return false;
                        }
                    }).into(mIdphotoImg);
                    // A new source voids the earlier choice and its result: type goes back to -1,
                    // mattedBitmap to null, and the adapter is reset. HandleTotarget then takes its
                    // default branch and only closes the loader and clears symbol.
                    type = -1;
                    mattedBitmap = null;
                    // Gives the adapter its list and colours again, so the grid shows no previous
                    // choice.
                    mAdapter.setData(list, Color.BLUE, Color.WHITE);
                    HandleTotarget();
                } else {
                    ToastUtil.warning("没有选择图片！");
                }
            }

            @Override
            public void onCancel() {
                // Cancelling keeps the current image and any result it already has.
                ToastUtil.warning("没有选择图片！");
            }
        });
    }


    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        // Only type is checked here; save_op itself refuses when mattedBitmap is null.
        if (type == -1) {
            ToastUtil.warning("请选择抠图类型！");
            return;
        }

        Chu_Loading.setBaccolor(true, "0");
        Chu_Loading.set(-1, 0, "正在处理...");
        // The loader is closed by save_op, on failure at once or on success after the delay.
        Chu_Loading.getInstance(ID_Photo.this).show();

        save_op(); //保存
    }

    /**
     * Stores mattedBitmap under a counted title, records it in the database, then closes the
     * activity.
     */
    private void save_op() {
        //标题 路径 时间
        Imgs imgs = new Imgs();
        // The time is set before the null check; the Imgs object is simply dropped if the save is
        // refused.
        imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        if (mattedBitmap == null) {
            ToastUtil.warning("抠图失败");
            Chu_Loading.getInstance(ID_Photo.this).dismiss();
            return;
        }
        // The title is the fixed prefix followed by the count HandleData gives for the "idphoto"
        // key, so a count of 3 appends 3.
        String title = "证件照" + HandleData.count("idphoto"); //标题
        String paths = CroppingasApplication.getInstance().saveBitmpToAPPFile(mattedBitmap, title);
        imgs.setTitle(title);
        imgs.setPath(paths);
        // An empty path marks a failed save; nothing is written to the database and the activity
        // stays open.
        if (paths.equals("")) {
            ToastUtil.warning("出错了");
            Chu_Loading.getInstance(ID_Photo.this).dismiss();
            return;
        }
        //保存到数据库
        CroppingasApplication.getInstance().insertData(imgs);
        //等待300ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // save_op runs on the UI thread from onMenuClick, so the no-argument Handler posts
                // back to it; after 300 ms the loader closes, the activity finishes and the
                // success toast appears.
                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                finish();
                ToastUtil.success("保存成功！");
            }
        }, 300);
    }
}
