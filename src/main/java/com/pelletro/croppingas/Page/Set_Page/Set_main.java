package com.pelletro.croppingas.Page.Set_Page;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Settings page: switches "issaveb" (Crop_Graphic then saves straight to the system album,
 * without a history record) and shows its current value.
 */
public class Set_main extends BaseActivity implements TitleBarView.onItemClickListener, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_main);
        TitleBarView titleBar = findViewById(R.id.set_main_titlebar);
        titleBar.setOnItemClickListener(this);
        titleBar.showIvMenu(false);
        RadioButton on = findViewById(R.id.on);
        RadioButton off = findViewById(R.id.off);
        boolean saveb = CroppingasApplication.getInstance().getBooleanData("issaveb");
        on.setChecked(saveb);
        off.setChecked(!saveb);
        on.setOnClickListener(this);
        off.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        CroppingasApplication.getInstance().setBooleanData("issaveb", view.getId() == R.id.on);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {
    }

    @Override
    public void onMenuClick(View view) {
    }
}
