package com.pelletro.mylibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   : 列表适配器：左图（资源或图片文件）、标题、副标题、勾选框（仅勾选模式）、右侧图标。
 * 点击回调 click(position)；长按（canLong 为 true 时）进入勾选模式后回调 longclick()；
 * 用户勾选回调 checkclick(isChecked, position)，setData 的程序勾选不回调；右侧图标点击回调 setImgClick。
 */
public class Chu_Recyle_Adapter01 extends RecyclerView.Adapter<Chu_Recyle_Adapter01.Holder> {
    private final Context context;
    private List<Chu_Recyle01> list;
    private final boolean canLong;
    private final int bg;
    private int linsize, color1 = 0xFF000000, color2 = 0xFF888888;
    private boolean showChecks;
    private final Set<Integer> checked = new HashSet<>();
    private onChu_Recyle01Listner listener;
    private OnChu_Recyle01ImgListner02 imgListener;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean canLong, int bg) {
        this.context = context;
        this.list = list;
        this.canLong = canLong;
        this.bg = bg;
    }

    /** Row height in dp. */
    public void set_linsize(int dp) {
        linsize = dp;
        notifyDataSetChanged();
    }

    public void textcolor(int color1, int color2) {
        this.color1 = color1;
        this.color2 = color2;
        notifyDataSetChanged();
    }

    /** New rows; showChecks shows the check boxes, checked sets all of them. */
    public void setData(List<Chu_Recyle01> list, boolean showChecks, boolean checked) {
        this.showChecks = showChecks;
        this.checked.clear();
        if (checked) for (int i = 0; i < list.size(); i++) this.checked.add(i);
        setData(list, "");
    }

    /** New rows, keeping the mode. */
    public void setData(List<Chu_Recyle01> list, String s) {
        this.list = list;
        checked.removeIf(i -> i >= list.size());
        notifyDataSetChanged();
    }

    public void setClick(onChu_Recyle01Listner listener) {
        this.listener = listener;
    }

    public void setImgClick(OnChu_Recyle01ImgListner02 imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder h = new Holder(LayoutInflater.from(context).inflate(R.layout.chu_recyle01, parent, false));
        h.itemView.setOnClickListener(v -> {
            int p = h.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION && listener != null) listener.click(p);
        });
        h.itemView.setOnLongClickListener(v -> {
            if (!canLong) return false;
            if (!showChecks) {
                showChecks = true;
                checked.clear();
                notifyDataSetChanged();
            }
            if (listener != null) listener.longclick();
            return true;
        });
        h.right.setOnClickListener(v -> {
            int p = h.getAdapterPosition();
            if (p != RecyclerView.NO_POSITION && imgListener != null) imgListener.click(p, v);
        });
        return h;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Chu_Recyle01 item = list.get(position);
        float d = context.getResources().getDisplayMetrics().density;
        h.itemView.setBackgroundResource(bg);
        if (linsize > 0) {
            h.itemView.getLayoutParams().height = (int) (linsize * d);
            h.img.getLayoutParams().width = h.img.getLayoutParams().height = (int) (linsize * d * 0.7f);
        }
        if (item.getImgPath() != null) {
            Glide.with(context).load(new File(item.getImgPath())).centerCrop().into(h.img);
            h.glide = true;
        } else {
            if (h.glide) Glide.with(context).clear(h.img);
            h.glide = false;
            h.img.setImageResource(item.getImg());
        }
        h.t1.setText(item.getT1());
        h.t1.setTextColor(color1);
        h.t2.setText(item.getT2());
        h.t2.setTextColor(color2);
        h.t2.setVisibility(TextUtils.isEmpty(item.getT2()) ? View.GONE : View.VISIBLE);
        h.right.setImageResource(item.getRightImg());
        h.check.setOnCheckedChangeListener(null);
        h.check.setVisibility(showChecks ? View.VISIBLE : View.GONE);
        h.check.setChecked(checked.contains(position));
        h.check.setOnCheckedChangeListener((b, isChecked) -> {
            int p = h.getAdapterPosition();
            if (p == RecyclerView.NO_POSITION) return;
            if (isChecked) checked.add(p); else checked.remove(p);
            if (listener != null) listener.checkclick(isChecked, p);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView img, right;
        final TextView t1, t2;
        final CheckBox check;
        boolean glide;

        Holder(View v) {
            super(v);
            img = v.findViewById(R.id.chu_recyle01_img);
            right = v.findViewById(R.id.chu_recyle01_right);
            t1 = v.findViewById(R.id.chu_recyle01_t1);
            t2 = v.findViewById(R.id.chu_recyle01_t2);
            check = v.findViewById(R.id.chu_recyle01_check);
        }
    }

    public interface onChu_Recyle01Listner {
        void click(int i);

        void checkclick(boolean b, int i);

        void longclick();
    }

    public interface OnChu_Recyle01ImgListner02 {
        void click(int position, View view);
    }
}
