package com.pelletro.croppingas.Tools;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

/** A popup menu of plain text items anchored at a view. */
public class Pop_tools {

    public interface Onpoptener { void result(boolean b, MenuItem item); }

    /** Shows items (in order) under anchor; a tap calls result(true, item). */
    public static void showPopupMenu(Activity activity, View anchor, List<String> items, Onpoptener listener) {
        PopupMenu menu = new PopupMenu(activity, anchor);
        for (int i = 0; i < items.size(); i++) menu.getMenu().add(0, i, i, items.get(i));
        menu.setOnMenuItemClickListener(item -> {
            if (listener != null) listener.result(true, item);
            return true;
        });
        menu.show();
    }
}
