package com.pelletro.croppingas.Tools;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.R;

import java.util.List;

/**
 * Grid of text cells on the bgDrawable background. The tapped cell is selected: its text takes
 * the selected colour (and selected size), its background the given colour when that is not 0;
 * the other cells keep the normal text colour. Listeners get the tapped position.
 */
public class Recyle_Adapter02 extends RecyclerView.Adapter<Recyle_Adapter02.Holder> {

    public interface onRecyle02Listner { void click(int position); }

    public interface onItemClick { void onclick(int position); }

    private final Context mContext;
    private final int mBg;
    private List<String> mList;
    private int mSelectedColor, mColor, mTextColor = Color.BLACK, mHeightDp, mSelected = -1;
    private float mTextSize = 14, mSelectedTextSize = 14;
    private onRecyle02Listner mListener;
    private onItemClick mItemClick;

    public Recyle_Adapter02(Context context, List<String> list, int selectedColor, int bgDrawable, int color) {
        mContext = context;
        mList = list;
        mSelectedColor = selectedColor;
        mBg = bgDrawable;
        mColor = color;
    }

    public void setClick(onRecyle02Listner listener) { mListener = listener; }

    public void setClick(onItemClick listener) { mItemClick = listener; }

    /** Text size (sp) of the cells and of the selected cell. */
    public void setCustomcolor(float textSize, int selectedTextSize) {
        mTextSize = textSize;
        mSelectedTextSize = selectedTextSize;
        notifyDataSetChanged();
    }

    /** Cell height in dp. */
    public void set_linsize(int dp) {
        mHeightDp = dp;
        notifyDataSetChanged();
    }

    /** Text colour of the cells that are not selected. */
    public void textcolor(int color) {
        mTextColor = color;
        notifyDataSetChanged();
    }

    /** New items and colours; no cell is selected. */
    public void setData(List<String> list, int selectedColor, int color) {
        mList = list;
        mSelectedColor = selectedColor;
        mColor = color;
        mSelected = -1;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.recyle_dailog02, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        boolean sel = position == mSelected;
        h.t1.setText(mList.get(position));
        h.t1.setTextColor(sel ? mSelectedColor : mTextColor);
        h.t1.setTextSize(TypedValue.COMPLEX_UNIT_SP, sel ? mSelectedTextSize : mTextSize);
        if (sel && mColor != 0) h.lin.setBackgroundColor(mColor);
        else if (mBg != 0) h.lin.setBackgroundResource(mBg);
        else h.lin.setBackground(null);
        h.lin.setSelected(sel);
        if (mHeightDp > 0) {
            ViewGroup.LayoutParams lp = h.lin.getLayoutParams();
            lp.height = (int) (mHeightDp * mContext.getResources().getDisplayMetrics().density + 0.5f);
            h.lin.setLayoutParams(lp);
        }
        h.lin.setOnClickListener(v -> {
            int p = h.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            mSelected = p;
            notifyDataSetChanged();
            if (mListener != null) mListener.click(p);
            if (mItemClick != null) mItemClick.onclick(p);
        });
    }

    @Override
    public int getItemCount() { return mList == null ? 0 : mList.size(); }

    static class Holder extends RecyclerView.ViewHolder {
        final LinearLayout lin;
        final TextView t1;

        Holder(View v) {
            super(v);
            lin = v.findViewById(R.id.recyle_dialog02_lin1);
            t1 = v.findViewById(R.id.recyle_dialog02_t1);
        }
    }
}
