package com.pelletro.mylibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.mylibrary.Enity.Recyle01;
import com.pelletro.mylibrary.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   : 宫格适配器：图标 + 标题 + 勾选框（仅勾选模式显示）。
 * 点击回调 click(position)；长按（canLong 为 true 时）进入勾选模式后回调 longclick()；
 * 用户勾选回调 checkclick(isChecked, position)，setData 的程序勾选不回调。
 */
public class Recyle_Adapter01 extends RecyclerView.Adapter<Recyle_Adapter01.Holder> {
    private final Context context;
    private List<Recyle01> list;
    private final boolean canLong;
    private final int bg;
    private int color = 0xFF000000;
    private boolean showChecks;
    private final Set<Integer> checked = new HashSet<>();
    private onRecyle01Listner listener;

    public Recyle_Adapter01(Context context, List<Recyle01> list, boolean canLong, int bg) {
        this.context = context;
        this.list = list;
        this.canLong = canLong;
        this.bg = bg;
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    /** New rows; showChecks shows the check boxes, checked sets all of them. */
    public void setData(List<Recyle01> list, boolean showChecks, boolean checked) {
        this.list = list;
        this.showChecks = showChecks;
        this.checked.clear();
        if (checked) for (int i = 0; i < list.size(); i++) this.checked.add(i);
        notifyDataSetChanged();
    }

    public void setClick(onRecyle01Listner listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder h = new Holder(LayoutInflater.from(context).inflate(R.layout.recyle_dialog01, parent, false));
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
        return h;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Recyle01 item = list.get(position);
        h.lin.setBackgroundResource(bg);
        h.avatar.setImageResource(item.getImg());
        h.name.setText(item.getT1());
        h.name.setTextColor(color);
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
        final LinearLayout lin;
        final ImageView avatar;
        final TextView name;
        final CheckBox check;

        Holder(View v) {
            super(v);
            lin = v.findViewById(R.id.recyle_dialog01_lin1);
            avatar = v.findViewById(R.id.recyle_dialog01_avatar);
            name = v.findViewById(R.id.recyle_dialog01_name);
            check = v.findViewById(R.id.recyle_dialog01_check01);
        }
    }

    public interface onRecyle01Listner {
        void checkclick(boolean b, int i);

        void click(int i);

        void longclick();
    }
}
