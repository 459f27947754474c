/*
 * Shows a one-column settings list built from Custom_Enums.Set_Enity, plus a button that exits the
 * app. Each row carries the constant's icon, a shared arrow drawable and its title. A row tap is
 * dispatched by position to feedback, go_new, one of two web pages, or the Set_main screen. The
 * web pages open in WebViewActivity through Jump_web with a URL that includes ADSDK.appFlag. init
 * is run from onActivityCreated, because it finds views through the activity.
 */
package com.pelletro.croppingas.Page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelletro.croppingas.AD.ADSDK;
import com.pelletro.croppingas.CroppingasApplication;
import com.pelletro.croppingas.Enity.Custom_Enums;
import com.pelletro.croppingas.Handle.HandleFunction01;
import com.pelletro.croppingas.Page.Set_Page.Set_main;
import com.pelletro.croppingas.R;
import com.pelletro.croppingas.WebViewActivity;
import com.pelletro.mylibrary.Enity.Chu_Recyle01;
import com.pelletro.mylibrary.Utils01.DefaultItemDecoration;
import com.pelletro.mylibrary.adapter.Chu_Recyle_Adapter01;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * desc   : 设置
 */
public class Set extends Fragment implements View.OnClickListener {

    //声明按钮
    private Button mSetB1;
    //声明recyclerview组件
    private RecyclerView mSetItems;
    //数据源
    private List<Chu_Recyle01> list;
    //设置布局
    private GridLayoutManager mLayoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root is not attached here; the framework adds it after this
        // returns.
        return inflater.inflate(R.layout.set,null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the inflated view is part of the activity's hierarchy, which the
        // activity-level findViewById calls in init depend on.
        init();
    }

    /**
     * desc   : 初始化适配器、recyclerview布局、数据和事件处理
     */
    private void init(){
        //获取id
        mSetItems = getActivity().findViewById(R.id.set_items);
        //退出按钮
        mSetB1 = getActivity().findViewById(R.id.set_b1);
        //设置点击
        mSetB1.setOnClickListener(this);

        //设置布局管理器
        mLayoutManager = new GridLayoutManager(getContext(), 1);
        //设置布局
        mSetItems.setLayoutManager(mLayoutManager);
        //获取分割线样式
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent_line), 5, 20,99);
        //设置分割线
        mSetItems.addItemDecoration(mItemDecoration);

        // One row per Set_Enity constant in declaration order, so the click position equals the
        // ordinal. Reordering the enum changes which action each row runs, and positions above 4
        // are ignored.
        list = Arrays.asList(Custom_Enums.Set_Enity.values()).stream().map(iter -> new Chu_Recyle01(iter.getImgs(),com.pelletro.mylibrary.R.drawable.set_go,iter.getT1(), "")).collect(Collectors.toList());
        Chu_Recyle_Adapter01 mAdapter = new Chu_Recyle_Adapter01(getContext(), list, true, R.drawable.bianhua01);
        //设置Item的高度
        mAdapter.set_linsize(45);
        //设置字体颜色
        mAdapter.textcolor(Color.WHITE,Color.WHITE);
        //适配
        mSetItems.setAdapter(mAdapter);
        //适配器点击事件
        mAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int i) {
                // Positions 0 to 4 map in order to feedback, go_new, the privacy page, the service
                // page and Set_main.
                switch (i){
                    case 0:
                        HandleFunction01.feedback(getActivity());
                        break;
                    case 1:
                        HandleFunction01.go_new(getActivity());
                        break;
                    case 2:
                        // The page URL embeds ADSDK.appFlag, so it depends on that value at tap
                        // time.
                        Jump_web(getActivity(),"《隐私政策》","https://www.app-docs.example/download/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        Jump_web(getActivity(),"《服务协议》","https://www.app-docs.example/download/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        HandleFunction01.Jump_Common(getActivity(),Set_main.class);
                        break;
                }
            }

            @Override
            public void checkclick(boolean b, int i) {

            }

            @Override
            public void longclick() {
                // A long press resets the adapter to the same list with both flags false.
                mAdapter.setData(list, false, false);
            }
        });
    }

    /**
     * desc   :按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Only set_b1 is handled; clicks from any other view are ignored.
        switch (view.getId()){
            case R.id.set_b1:
                // Leaves through the application object's exit instead of finishing only this
                // activity.
                CroppingasApplication.getInstance().exit();
                break;
        }
    }

    /**
     * mact is used only to build the Intent; the launch itself goes through this fragment's
     * startActivity. The title and URL travel as the extras "title" and "url".
     */
    private void Jump_web(Context mact,String title,String url) {
        Intent it = new Intent(mact, WebViewActivity.class);
        it.putExtra("title", title);
        it.putExtra("url", url);
        startActivity(it);
    }
}
