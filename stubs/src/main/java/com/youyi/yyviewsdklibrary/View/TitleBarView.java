// Stand-in for the yyviewsdklibrary TitleBarView, written for this project: back, title and menu built in code.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final TextView mBack, mTitle, mMenu;
    private onItemClickListener mListener;

    public interface onItemClickListener {
        void onBackClick(View v);
        void onTitleClick(View v);
        void onMenuClick(View v);
    }

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(48));
        mBack = child("<", "back", 0);
        mTitle = child(titleFrom(attrs), "title", 1);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTypeface(Typeface.DEFAULT_BOLD);
        // In this stub the menu is a text label tagged "menu", found by that tag rather than by an
        // id.
        mMenu = child("菜单", "menu", 0);
        mBack.setOnClickListener(v -> { if (mListener != null) mListener.onBackClick(v); });
        mTitle.setOnClickListener(v -> { if (mListener != null) mListener.onTitleClick(v); });
        mMenu.setOnClickListener(v -> { if (mListener != null) mListener.onMenuClick(v); });
    }

    /**
     * In this stub, only android:text, as a resource or a literal, sets the title; no other
     * attribute is read.
     */
    private String titleFrom(AttributeSet attrs) {
        if (attrs == null) return "";
        int res = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
        if (res != 0) return getContext().getString(res);
        String s = attrs.getAttributeValue(ANDROID_NS, "text");
        return s == null ? "" : s;
    }

    private TextView child(String text, String tag, float weight) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTag(tag);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, weight > 0 ? 18 : 16);
        v.setGravity(Gravity.CENTER);
        v.setPadding(dp(16), dp(12), dp(16), dp(12));
        v.setSingleLine(true);
        addView(v, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return v;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showIvMenu(boolean show) {
        mMenu.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
