/*
 * Lists the stored image records from the application's data store in a single-column list, with a
 * per-item popup menu and a long-press selection mode for batch delete, share and save-to-album.
 * State lives in three fields: imgsList holds the records, list holds the display rows built from
 * it, and idlists holds the selected record ids. Positions from the adapter index both imgsList
 * and list, so whenever imgsList changes, init_set must run and the adapter must get the new list.
 * Batch deletes and saves read idlists on a background thread, then reset the selection on the UI
 * thread after a short delay.
 */
package com.pelletro.croppingas.Page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Tools.Pop_tools;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.ToolsView.Chu_Loading;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
import com.pelletro.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.pelletro.mylibrary.tools.FileUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Listens for its own buttons and for the title bar; only the title bar's back action does
 * anything.
 */
public class HisLook extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {


    private TitleBarView mHislookTitlebar;
    private Button mHislookDelete;
    private Button mHislookCancle;
    private LinearLayout mHislookLin01;
    private RecyclerView mHislookCustom;
    private CheckBox mHislookAll;
    private Button mHislookShare;
    private Button mHislookSend;
    private ImageView mHislookImg;
    private LinearLayout mHislookLin02;

    /**
     * Rebuilt from imgsList by init_set, which replaces the object, so it must be passed to the
     * adapter again after each rebuild.
     */
    private List<Chu_Recyle01> list = new ArrayList<>();
    private Chu_Recyle_Adapter01 mAdapter;
    /**
     * Row order matches list, so an adapter position indexes both.
     */
    private List<Imgs> imgsList;

    /**
     * A set, so checking the same row twice keeps one id; select-all replaces the whole object
     * rather than filling it.
     */
    private Set<Long> idlists = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.his_look);
        init();
    }

    public void init() {
        mHislookTitlebar = (TitleBarView) findViewById(R.id.hislook_titlebar);
        mHislookDelete = findViewById(R.id.hislook_delete);
        mHislookCancle = findViewById(R.id.hislook_cancle);
        mHislookLin01 = findViewById(R.id.hislook_lin01);
        mHislookCustom = findViewById(R.id.hislook_custom);
        mHislookAll = findViewById(R.id.hislook_all);
        mHislookShare = findViewById(R.id.hislook_share);
        mHislookSend = findViewById(R.id.hislook_send);
        mHislookLin02 = findViewById(R.id.hislook_lin02);
        mHislookImg = findViewById(R.id.hislook_img);

        // A span count of 1 makes the grid a plain vertical list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mHislookCustom.setLayoutManager(mLayoutManager);

        DefaultItemDecoration decoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent_line), dp(8), dp(8), 99);
        mHislookCustom.addItemDecoration(decoration);


        imgsList = CroppingasApplication.getInstance().queryAll(Imgs.class);
        init_set();
        // The adapter keeps this list object, so later rebuilds of list must be handed over
        // through setData.
        mAdapter = new Chu_Recyle_Adapter01(this, list, true, R.drawable.bianhua04);
        mHislookCustom.setAdapter(mAdapter);
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // The tapped position goes to BigLook as "index", so BigLook is expected to read
                // the same record order.
                Intent intent = new Intent(HisLook.this, BigLook.class);
                if (!(HisLook.this instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("index", position);
                startActivity(intent);
            }

            @Override
            public void checkclick(boolean isChecked, int position) {
                if (isChecked) {
                    idlists.add(imgsList.get(position).getId());
                } else {
                    idlists.remove(imgsList.get(position).getId());
                }
            }

            @Override
            public void longclick() {
                // islong stops repeated long presses from clearing the selection and replaying the
                // animation while selection mode is already on.
                if (islong) return;
                islong = true;
                idlists.clear();
                // Slides from one full own-height below the view up to its resting place, over 400
                // ms; both panels share this animation object.
                TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                ctrlAnimation.setDuration(400);
                // The panels appear 500 ms after the long press, and the select-all box is reset
                // to unchecked at that point.
                mHislookLin02.postDelayed(new Runnable() {
                    @Override

                    public void run() {
                        mHislookLin02.setVisibility(View.VISIBLE);
                        mHislookLin02.startAnimation(ctrlAnimation);

                        mHislookLin01.setVisibility(View.VISIBLE);
                        mHislookLin01.startAnimation(ctrlAnimation);
                        mHislookAll.setChecked(false);
                    }
                }, 500);
            }
        });

        String[] op = new String[]{"删除", "分享", "保存到相册"};
        mAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner02() {
            @Override
            public void click(int position, View view) {

                Pop_tools.showPopupMenu(HisLook.this, view, Arrays.asList(op), new Pop_tools.Onpoptener() {
                    @Override
                    public void result(boolean isPortrait, MenuItem item) {
                        // Chooses the action by the menu item's title, so these case labels must
                        // match the strings in op exactly.
                        switch (item.getTitle().toString()) {
                            case "删除":
                                // Removes the record from the store, then from imgsList by
                                // position, then rebuilds list, which keeps the two
                                // position-aligned; idlists is not touched.
                                CroppingasApplication.getInstance().deleteData(imgsList.get(position));
                                imgsList.remove(position);
                                init_set();
                                mAdapter.setData(list, "");
                                ToastUtil.success("删除成功！");

                                break;
                            case "分享":
                                CroppingasApplication.getInstance().Share_img(HisLook.this, imgsList.get(position).getPath());
                                break;
                            case "保存到相册":
                                // Hands the image path to noticSystem, which this menu treats as
                                // saving to the album.
                                CroppingasApplication.getInstance().noticSystem(imgsList.get(position).getPath());
                                ToastUtil.success("保存成功！");
                                break;
                        }
                    }
                });
            }
        });
        mAdapter.set_linsize(55);

        mHislookShare.setOnClickListener(this);
        mHislookSend.setOnClickListener(this);
        mHislookDelete.setOnClickListener(this);
        mHislookCancle.setOnClickListener(this);

        mHislookAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mHislookAll.setText("取消全选");
                    // Collects the ids of every loaded record into a new set; unchecking later
                    // clears whichever set is current.
                    idlists = imgsList.stream().map(imgs -> imgs.getId()).collect(Collectors.toSet());
                    mAdapter.setData(list, true, true);
                } else {
                    mHislookAll.setText("全选");
                    idlists.clear();
                    mAdapter.setData(list, true, false);
                }
            }
        });

        mHislookTitlebar.setOnItemClickListener(this);

    }

    private int dp(int padding) {
        // Converts dp to pixels and truncates; for example, 8 dp at a density of 2.75 gives 22 px.
        return (int) (padding * getResources().getDisplayMetrics().density);
    }

    private void init_set() {
        // Builds one display row per record, in the same order, with a fixed overflow icon.
        list = imgsList.stream().map(item -> new Chu_Recyle01(item.getPath(), com.pelletro.mylibrary.R.drawable.chu_more_three, item.getTitle(), item.getTime())).collect(Collectors.toList());
    }

    private boolean islong;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Leaves selection mode; notice_op, delete_op and onBackPressed repeat this same
            // reset.
            case R.id.hislook_cancle:
                idlists.clear();
                mHislookAll.setChecked(false);
                mHislookLin01.setVisibility(View.GONE);
                mHislookLin02.setVisibility(View.GONE);
                mAdapter.setData(list, false, false);
                islong = false;
                break;
            case R.id.hislook_delete:
                // Checks that something is selected before showing the confirmation dialog;
                // delete_op runs only on confirm.
                if (idlists.size() == 0) {
                    ToastUtil.warning("还没有选择要删除的图片");
                    return;
                }
                YYSDK.getInstance().showSure(this, "温馨提示", "图片删除后，无法再恢复，请谨慎删除！", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        delete_op();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });

                break;
            case R.id.hislook_share:
                share_op();
                break;
            case R.id.hislook_send:
                if (idlists.size() == 0) {
                    ToastUtil.warning("还没有选择要删除的图片");
                    return;
                }
                // When ADSDK.mIsGDT is set, the save runs at once with true, whatever the
                // selection size.
                if (ADSDK.mIsGDT) {
                    notice_op(true);
                    return;
                }

                // A single image saves at once; two or more need the stored "svipdata" flag, or
                // one watched ad.
                if (idlists.size() > 1) {
                    boolean isvip = CroppingasApplication.getInstance().getBooleanData("svipdata");
                    Log.d("测试","测qq试在此"+isvip+idlists.size());
                    if (isvip) {
                        notice_op(false);
                        return;
                    } else {
                        YYSDK.getInstance().showSure(this, "温馨提示", "多个保存相册操作需要观看一次广告！", "取消", "好的", true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // After the ad callback, the flag is set to true and the save runs
                                // with false.
                                ADSDK.getInstance().showAD(HisLook.this, false, new ADSDK.OnADFinishListener() {
                                    @Override
                                    public void result(boolean isfinish) {
                                        ToastUtil.info("感谢支持！");
                                        CroppingasApplication.getInstance().setBooleanData("svipdata", true);
                                        notice_op(false);

                                    }
                                });
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Declining the ad stores false, so the next multi-image save
                                // prompts again.
                                CroppingasApplication.getInstance().setBooleanData("svipdata", false);
                            }
                        });
                        return;
                    }

                } else {
                    notice_op(true);

                }


                break;
        }
    }

    /**
     * Saves every selected image and then writes isvip into "svipdata". For example, a multi-image
     * save after an ad passes false, so the flag set just before it ends up false again.
     */
    private void notice_op(boolean isvip) {
        Chu_Loading.setBaccolor(true, "0");
        Chu_Loading.set(-1, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Walks imgsList rather than idlists, so paths come in list order and ids with no
                // loaded record are skipped.
                imgsList
                        .stream()
                        .filter(imgs -> idlists.contains(imgs.getId()))
                        .map(Imgs::getPath)
                        .collect(Collectors.toList())
                        .forEach(item -> {
                            CroppingasApplication.getInstance().noticSystem(item);

                        });
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The Handler is created inside runOnUiThread, so it binds to the main
                        // looper; the UI reset runs 888 ms after the work finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                idlists.clear();
                                mHislookAll.setChecked(false);
                                mHislookLin01.setVisibility(View.GONE);
                                mHislookLin02.setVisibility(View.GONE);
                                mAdapter.setData(list, false, false);
                                islong = false;
                                ToastUtil.success("通知成功！");
                                Chu_Loading.getInstance(HisLook.this).dismiss();
                                // Runs after the reset, so the stored flag reflects this save and
                                // not anything written while it was running.
                                CroppingasApplication.getInstance().setBooleanData("svipdata",isvip);
                            }
                        }, 888);
                    }
                });
            }
        });
    }

    /**
     * Deletes the selected files and their store rows on a background thread, then reloads from
     * the store instead of editing imgsList in place.
     */
    private void delete_op() {
        Chu_Loading.setBaccolor(true, "0");
        Chu_Loading.set(-1, 0, "正在删除...");
        Chu_Loading.getInstance(this).show();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                imgsList
                        .stream()
                        .filter(imgs -> idlists.contains(imgs.getId()))
                        .map(Imgs::getPath)
                        .collect(Collectors.toList())
                        .forEach(item -> {
                            FileUtils.delete_File(item);
                        });
                // Runs before idlists is cleared on the UI thread, so the store delete still sees
                // the full selection.
                CroppingasApplication.getInstance().deleteById(idlists);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Chu_Loading.getInstance(HisLook.this).dismiss();
                                ToastUtil.success("删除成功！");
                                idlists.clear();
                                mHislookAll.setChecked(false);
                                mHislookLin01.setVisibility(View.GONE);
                                mHislookLin02.setVisibility(View.GONE);
                                // Re-queries so imgsList matches the store after the delete;
                                // init_set and setData must follow in this order.
                                imgsList = CroppingasApplication.getInstance().queryAll(Imgs.class);
                                init_set();
                                mAdapter.setData(list, false, false);
                                islong = false;
                            }
                        }, 1000);
                    }
                });
            }
        });
    }

    private void share_op() {
        // Sharing allows one to nine images; for example, ten selected gives the warning, and
        // nothing is shared.
        if (idlists.size() == 0) {
            ToastUtil.warning("还没有选择要分享的图片");
            return;
        }
        if (idlists.size() > 9) {
            ToastUtil.warning("图片一次性分享不能超过9张！");
            return;
        }
        // Paths come in imgsList order, not in the order the rows were checked.
        List<String> lists = imgsList.stream().filter(item -> idlists.contains(item.getId())).map(item -> item.getPath()).collect(Collectors.toList());
        CroppingasApplication.getInstance().Share_imgs(this, lists);
    }


    /**
     * Time of the last back press that was handled as a first press, in milliseconds since the
     * epoch.
     */
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms always closes the screen. For example, a press at t=0 in
        // selection mode only leaves the mode, and a press at t=1500 finishes the activity.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            // leave selection mode first if it is active
            if (mHislookLin01.getVisibility() == View.VISIBLE) {
                idlists.clear();
                mHislookAll.setChecked(false);
                mHislookLin01.setVisibility(View.GONE);
                mHislookLin02.setVisibility(View.GONE);
                mAdapter.setData(list, false, false);
                islong = false;
            } else {
                super.onBackPressed();

            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }
}
