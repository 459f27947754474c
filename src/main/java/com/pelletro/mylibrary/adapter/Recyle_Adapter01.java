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

import java.util.List;

/**
 * desc   : 宫格适配器：图标 + 标题 + 勾选框（仅勾选模式显示）；点击、长按、勾选见 CheckAdapter。
 */
public class Recyle_Adapter01 extends CheckAdapter<Recyle01, Recyle_Adapter01.Holder> {
    private int color = 0xFF000000;

    public Recyle_Adapter01(Context context, List<Recyle01> list, boolean canLong, int bg) {
        super(context, list, canLong, bg);
    }

    public void setColor(int color) {
        this.color = color;
        notifyDataSetChanged();
    }

    public void setClick(onRecyle01Listner listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wire(new Holder(LayoutInflater.from(context).inflate(R.layout.recyle_dialog01, parent, false)));
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        Recyle01 item = list.get(position);
        h.lin.setBackgroundResource(bg);
        h.avatar.setImageResource(item.getImg());
        h.name.setText(item.getT1());
        h.name.setTextColor(color);
        bindCheck(h.check, h, position);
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

    public interface onRecyle01Listner extends Listener {
    }
}
