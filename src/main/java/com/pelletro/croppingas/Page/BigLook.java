/*
 * Reads the whole history list once in onCreate, in id order, and pages through it with a
 * ViewPager. Pages are built on demand: instantiateItem decodes a downscaled bitmap into a new
 * ImageView, and destroyItem removes it again. The title bar follows the selected page through
 * onPageSelected, and onCreate also sets the title for the start page directly.
 */
package com.pelletro.croppingas.Page;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Imgs;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

/**
 * Pages through the saved images in the order HisLook lists them, starting at the int extra
 * "index"; the title bar shows the title of the image on screen.
 */
public class BigLook extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mBiglookTitlebar;
    /**
     * Loaded once, so rows added or deleted while this page is open are not shown until it is
     * opened again.
     */
    private List<Imgs> imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_look);
        mBiglookTitlebar = findViewById(R.id.biglook_titlebar);
        mBiglookTitlebar.setOnItemClickListener(this);
        mBiglookTitlebar.showIvMenu(false);
        ViewPager pager = findViewById(R.id.big_view_pager);
        imgs = CroppingasApplication.getInstance().queryAll(Imgs.class);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(BigLook.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Bitmap bitmap = decode(imgs.get(position).getPath());
                // Unreadable or missing files show the error drawable instead of an empty page.
                if (bitmap != null) image.setImageBitmap(bitmap); else image.setImageResource(R.drawable.error);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // Clamps the extra into the list, for example 7 with 3 images gives 2; an empty list gives
        // min(x, -1) = -1 and then 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), imgs.size() - 1));
        pager.setCurrentItem(index, false);
        // Called directly because ViewPager dispatches onPageSelected only when the item changes,
        // so a start index of 0 would leave the title unset.
        showTitle(index);
    }

    private void showTitle(int position) {
        // A null title keeps the title already shown.
        if (position < imgs.size() && imgs.get(position).getTitle() != null) mBiglookTitlebar.setTitle(imgs.get(position).getTitle());
    }

    /** Decodes the file at most about 2048 px on its longer side; null when it cannot be read. */
    private static Bitmap decode(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // First pass reads only the size into outWidth and outHeight; for an unreadable file these
        // stay negative, so the loop below does nothing and the second decode returns null.
        BitmapFactory.decodeFile(path, o);
        o.inJustDecodeBounds = false;
        // Sample doubles until the longer side divided by it is at most 2048, for example 5000 px
        // gives 5000, 2500 and then 1250, so sample 4.
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > 2048) sample *= 2;
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onMenuClick(View view) {
    }
}
