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
import java.util.List;

/**
 * desc   : 列表适配器：左图（资源或图片文件）、标题、副标题、勾选框（仅勾选模式）、右侧图标。
 * 点击、长按、勾选见 CheckAdapter；右侧图标点击回调 setImgClick。
 */
public class Chu_Recyle_Adapter01 extends CheckAdapter<Chu_Recyle01, Chu_Recyle_Adapter01.Holder> {
    private int linsize, color1 = 0xFF000000, color2 = 0xFF888888;
    private OnChu_Recyle01ImgListner02 imgListener;

    public Chu_Recyle_Adapter01(Context context, List<Chu_Recyle01> list, boolean canLong, int bg) {
        super(context, list, canLong, bg);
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

    /** New rows, keeping the mode. */
    public void setData(List<Chu_Recyle01> list, String s) {
        keepMode(list);
    }

    public void setClick(onChu_Recyle01Listner listener) {
        this.listener = listener;
    }

    public void setImgClick(OnChu_Recyle01ImgListner02 imgListener) {
        this.imgListener = imgListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder h = wire(new Holder(LayoutInflater.from(context).inflate(R.layout.chu_recyle01, parent, false)));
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
        bindCheck(h.check, h, position);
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

    public interface onChu_Recyle01Listner extends Listener {
    }

    public interface OnChu_Recyle01ImgListner02 {
        void click(int position, View view);
    }
}
