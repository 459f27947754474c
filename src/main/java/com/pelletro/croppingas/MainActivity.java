package com.pelletro.croppingas;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelletro.croppingas.Page.Home;
import com.pelletro.croppingas.Page.Set;

/**
 * The launcher: Home and Set share id_main_framelayout. Each fragment is added once (so its view
 * is attached before its onActivityCreated looks views up through the activity), then the bar's
 * two buttons hide one and show the other.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.id_menu_home).setOnClickListener(this);
        findViewById(R.id.id_menu_mine).setOnClickListener(this);
        if (savedInstanceState == null) show("home");
    }

    @Override
    public void onClick(View v) {
        show(v.getId() == R.id.id_menu_mine ? "set" : "home");
    }

    private void show(String want) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        for (String tag : new String[]{"home", "set"}) {
            Fragment f = fm.findFragmentByTag(tag);
            if (f == null) {
                if (tag.equals(want)) t.add(R.id.id_main_framelayout, tag.equals("home") ? new Home() : new Set(), tag);
            } else if (tag.equals(want)) {
                t.show(f);
            } else {
                t.hide(f);
            }
        }
        t.commitNow();
    }
}
