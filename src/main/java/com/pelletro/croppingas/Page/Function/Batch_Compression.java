/*
 * Compresses a batch of images named in the intent, shows the results in a swipeable pager, and on
 * request moves them into a batch folder and records each one in the app's data store. The
 * compression runs on a background thread and fills itemList and sizeList in step; the UI thread
 * then binds the pager to them. The path field tracks the page on screen so the share menu acts on
 * it. Saving is meant to follow compression, because it reads itemList and rewrites each entry to
 * the file's moved location.
 */
package com.pelletro.croppingas.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Customview.YStickIndicator;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.Handle.HandleData;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.pelletro.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.pelletro.mylibrary.Utils01.TimeUtils;
import com.pelletro.mylibrary.tools.FileUtils;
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

public class Batch_Compression extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mBatchTitlebar;
    private ViewPager mBatchViewPager;
    private YStickIndicator mIndicator;
    private TextView mBatchMsg;
    private Button mBatchHandle;
    private MyPageAdapter pageAdapter;
    /**
     * Path of the compressed file on the page now shown, for the share menu; it stays null until
     * the compressed pages are bound.
     */
    private String path;
    /**
     * Quality passed to Bitmap.compress, 0 to 100; PNG encoding ignores it because PNG is
     * lossless.
     */
    private int value;
    /**
     * itemList and sizeList are parallel: entry i of sizeList is the size text of the file at
     * entry i of itemList. Both are appended from the background thread and read on the UI thread
     * afterwards.
     */
    private List<String> itemList = new ArrayList<>();
    private List<String> sizeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_batch_compression);
        init();
        // Runs after init, but init only starts the background work, and that work writes to the
        // files directory root rather than this temp folder.
        File file = new File(getFilesDir() + "/temp");
        FileUtils.delete_File(file.getAbsolutePath());
    }

    public void init() {
        mBatchTitlebar = findViewById(R.id.batch_titlebar);
        mBatchViewPager = findViewById(R.id.batch_view_pager);
        mIndicator = findViewById(R.id.indicator);
        mBatchMsg = findViewById(R.id.batch_msg);
        mBatchHandle = findViewById(R.id.batch_handle);
        mBatchHandle.setOnClickListener(this);
        mBatchTitlebar.setOnItemClickListener(this);
        // Stored setting values 0 to 3 map to qualities 100, 80, 50 and 30; any other stored
        // number is used as the quality itself, so 65 stays 65.
        int intData = CroppingasApplication.getInstance().getIntData("uu");
        value = intData;
        if (intData == 0) {
            value = 100;
        }else if (intData == 1) {
            value = 80;
        }else if (intData == 2) {
            value = 50;
        }else if (intData == 3) {
            value = 30;
        }
        String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
        // With an empty array no work starts, and the pager is left without an adapter.
        if (imgpaths.length > 0) {
            SVProgressHUD.showWithStatus(this, "正在压缩中");
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    for (String imgpath : imgpaths) {
                        Bitmap bitmap1 = BitmapFactory.decodeFile(imgpath);
                        if (bitmap1 != null){
                            int width = bitmap1.getWidth();
                            int height = bitmap1.getHeight();
                            // The current time in milliseconds becomes the file name, and the
                            // format string from the source path picks both the encoder and the
                            // extension.
                            String path = saveBitmpToAPPFile(bitmap1, System.currentTimeMillis() + "",value, HandleData.Path_FileFormat(imgpath));
                            // A copy that could not be written is skipped like an undecodable file.
                            if (path.isEmpty()) continue;
                            itemList.add(path);
                            sizeList.add(HandleData.FlieSize(Batch_Compression.this,path));
                        }else {
                            // A file that fails to decode is skipped and the loop goes on, with the
                            // dialog still up. The list then holds only the images that decoded, so
                            // later positions shift down by one.
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing could be decoded, so there is nothing to show
                            if (itemList.isEmpty()) {
                                SVProgressHUD.dismiss();
                                return;
                            }
                            pageAdapter = new MyPageAdapter(itemList);
                            mBatchViewPager.setAdapter(pageAdapter);
                            mIndicator.setTotalCount(itemList.size());
                            // Index 0 is present here because the empty case returned above.
                            mBatchMsg.setText("当前共" + itemList.size() + "张图片，" + "第1张图片大小为："+ sizeList.get(0));
                            mBatchViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    mIndicator.setCurIndex(position);
                                    // Kept current on every swipe so that the share menu sends the
                                    // image being viewed.
                                    path = itemList.get(position);
                                    mBatchMsg.setText("当前共" + itemList.size() + "张图片，" + "第" + (position+1) + "张图片大小为："+sizeList.get(position));
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                            // The intent index is looked up in itemList, which counts only decoded
                            // images. A skipped file earlier in the input moves every later
                            // position, so the index is kept within the list.
                            int index = Math.min(getIntent().getIntExtra("index", 0), itemList.size() - 1);
                            mBatchViewPager.setCurrentItem(index);
                            mIndicator.setCurIndex(index);
                            path = itemList.get(index);
                            SVProgressHUD.dismiss();
                        }
                    });
                }
            });


        }
    }

    @Override
    public void onClick(View view) {
        // The save button is the only view routed here.
        switch (view.getId()){
            case R.id.batch_handle:
                save_op();
                break;
        }
    }

    private void save_op() {
        SVProgressHUD.showWithStatus(Batch_Compression.this, "正在保存中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // With nothing compressed, the dialog is just dismissed, with no message.
                if (itemList.size() != 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        Imgs imgs = new Imgs();
                        // A new title is built for each image from a counter kept under the
                        // "bcompression" key.
                        String name = "批量压缩" + HandleData.count("bcompression");
                        // This moves the file by rename rather than copying it, and itemList
                        // follows it to the new path. A file that could not be moved is recorded
                        // where it is.
                        String imgpath = moveFile(itemList.get(i), getFilesDir()+ "/batch");
                        if (imgpath == null) imgpath = itemList.get(i);
                        itemList.set(i, imgpath);
                        imgs.setTitle(name);
                        imgs.setPath(imgpath);
                        imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                        CroppingasApplication.getInstance().insertData(imgs);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Entries now hold the moved locations and the old paths are gone
                            // after a successful rename, so path is refreshed to keep the share
                            // menu pointing at an existing file.
                            path = itemList.get(mBatchViewPager.getCurrentItem());
                            // Waits 333 ms before closing the dialog and showing the success
                            // message.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SVProgressHUD.dismiss();
                                    ToastUtil.success("保存成功");
                                }
                            }, 333);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SVProgressHUD.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Moves a file into a folder under its own name and returns the new absolute path, or null if
     * the folder can't be made or the rename fails. For example, files/123.jpg with folder
     * files/batch becomes files/batch/123.jpg. Both locations are under the app's files directory,
     * which suits File.renameTo, since that call does not move files across file systems.
     */
    private String moveFile(String originalImagePath, String folderFlieName){
        File source =new File(originalImagePath);
        File folder =new File(folderFlieName);
        File target =new File(folder,source.getName());

        if(!folder.exists()&&!folder.mkdirs()){
            return null;
        }
        if(source.renameTo(target)){
            return target.getAbsolutePath();

        }else {
            return null;
        }

    }

    /**
     * Encodes the bitmap in memory, then writes it to param plus a dot plus imgtype in the files
     * directory and returns that absolute path. The format is chosen by substring: a type
     * containing "png" gives PNG, one containing "webp" gives WEBP, and anything else gives JPEG.
     * Any exception is printed and turned into an empty string, which the caller treats as a skip.
     */
    private  String saveBitmpToAPPFile(Bitmap bitmap, String param ,int value,String imgtype){
        try {
            ByteArrayOutputStream output= new ByteArrayOutputStream();
            if (imgtype.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, value, output);
            } else if (imgtype.contains("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, value, output);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, value, output);
            }
            InputStream input=new ByteArrayInputStream(output.toByteArray());
            File file=new File(CroppingasApplication.getContext().getFilesDir(),  param + "."+imgtype);
            if(!file.exists()){
                // The parent is created first so that createNewFile does not fail on a missing
                // directory.
                File parentFile = new File(file.getParent());
                parentFile.mkdirs();
                file.createNewFile();
            }
            int read=0;
            //创建读取的数组
            byte [] read_buff=new byte[10];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the encoded bytes 10 at a time into a second buffer; the bytes written out
            // are the same as those the encoder produced.
            while ((read=input.read(read_buff))!=-1){
                baos.write(read_buff, 0, read);
            }
            // try-with-resources closes the stream even when the write throws, and the exception
            // then reaches the outer catch.
            try (FileOutputStream outputStream=new FileOutputStream(file)) {
                outputStream.write(baos.toByteArray());
                outputStream.flush();
            }
            baos.close();
            input.close();
            return file.getAbsolutePath();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // Shares the file on the current page; before the pages are bound, path is still null.
        CroppingasApplication.getInstance().Share_img(this,path);
    }

    /**
     * Builds a fresh ImageView for each page. instantiateItem returns the view itself as the page
     * key, which is why isViewFromObject compares by identity and destroyItem casts the key back
     * to a View to remove it.
     */
    public class MyPageAdapter extends PagerAdapter {

        private List<String> itemList;

        public MyPageAdapter(List<String> itemList) {
            // The adapter shares the activity's itemList, so any change to that list changes
            // getCount.
            this.itemList = itemList;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The file is decoded again each time a page is instantiated, for example when it
            // comes back within the pager's offscreen limit.
            View pageView = generateItem(position, itemList.get(position));
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Decodes the file at full size with no sampling and centres it inside 5 dp of white padding.
     * The position argument is not read, and the click listener does nothing.
     */
    private View generateItem(int position, String path) {
        ImageView image = new ImageView(this);
        image.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(dp(5), dp(5), dp(5), dp(5));
        image.setBackgroundColor(Color.WHITE);
        image.setOnClickListener(v -> {
        });

        return image;
    }

    /**
     * Scales by screen density and truncates, so with a density of 2.75, 5 dp becomes 13 px rather
     * than 13.75.
     */
    private int dp(int value) {
        return (int) (getResources().getDisplayMetrics().density * value);
    }
    @Override
    public void onResume() {
        super.onResume();
        // The share menu is hidden when ADSDK.mIsGDT is set or the version string starts with
        // "HW", and shown otherwise. The check is rerun on every resume.
        if (ADSDK.mIsGDT) {
            mBatchTitlebar.showIvMenu(false);
        } else {
            Log.d("测试","测试aaa在此"+ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")){
                mBatchTitlebar.showIvMenu(false);
            }else {
                mBatchTitlebar.showIvMenu(true);
            }
        }
    }
}
