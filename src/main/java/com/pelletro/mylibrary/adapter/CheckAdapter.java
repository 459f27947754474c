package com.pelletro.mylibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * desc   : 两个适配器共用的勾选模式。点击回调 click(position)；长按（canLong 为 true 时）进入勾选模式后回调
 * longclick()；用户勾选回调 checkclick(isChecked, position)，setData 的程序勾选不回调。
 */
public abstract class CheckAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    final Context context;
    List<T> list;
    final int bg;
    private final boolean canLong;
    private boolean showChecks;
    private final Set<Integer> checked = new HashSet<>();

    CheckAdapter(Context context, List<T> list, boolean canLong, int bg) {
        this.context = context;
        this.list = list;
        this.canLong = canLong;
        this.bg = bg;
    }

    Listener listener;

    /** What the screens hear; each adapter's own listener type extends it. */
    public interface Listener {
        void click(int i);

        void checkclick(boolean b, int i);

        void longclick();
    }

    /** New rows; showChecks shows the check boxes, checked sets all of them. */
    public void setData(List<T> list, boolean showChecks, boolean checked) {
        this.showChecks = showChecks;
        this.checked.clear();
        if (checked) for (int i = 0; i < list.size(); i++) this.checked.add(i);
        this.list = list;
        notifyDataSetChanged();
    }

    /** New rows, keeping the mode. */
    void keepMode(List<T> list) {
        this.list = list;
        checked.removeIf(i -> i >= list.size());
        notifyDataSetChanged();
    }

    /** Tap and long press of a new row. */
    H wire(H h) {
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

    /** The row's check box: shown in check mode, user changes reported. */
    void bindCheck(CheckBox check, H h, int position) {
        check.setOnCheckedChangeListener(null);
        check.setVisibility(showChecks ? View.VISIBLE : View.GONE);
        check.setChecked(checked.contains(position));
        check.setOnCheckedChangeListener((b, isChecked) -> {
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
}
