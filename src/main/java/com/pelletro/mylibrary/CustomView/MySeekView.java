package com.pelletro.mylibrary.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

/**
 * desc   : 0-10 分档滑动条；用户拖动时回调新的档位，setProgress 不回调
 */
public class MySeekView extends FrameLayout {
    private final SeekBar seekBar;
    private onItemChangListener listener;

    public MySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        seekBar = new SeekBar(context);
        seekBar.setMax(10);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_VERTICAL));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser && listener != null) listener.result(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) { }

            @Override
            public void onStopTrackingTouch(SeekBar s) { }
        });
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setOnItemChangeListener(onItemChangListener listener) {
        this.listener = listener;
    }

    public interface onItemChangListener {
        void result(int x);
    }
}
