/*
 * Shows a web page inside the app, taking the page title and URL from the launching intent's
 * "title" and "url" extras. onCreate sets the layout, binds the title bar and WebView, and makes
 * the back button close the activity. It then shows a loading dialog, enables JavaScript and
 * starts the load. The WebViewClient keeps link navigation inside this view and hides the dialog
 * when a page finishes.
 */
package com.pelletro.croppingas;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity  {
    TitleBarView mIdTitleBar;
    WebView mWebView;


    private String mUrl; // 目标网页URL


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // 通过intent获取传入的网页URL
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        // The views are looked up in the layout set above, so this call must come after
        // setContentView and before either view is used.
        initView();
        // 显示返回按钮，并添加点击事件
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {

            }
            @Override
            public void onTitleClick(View view) {

            }
            @Override
            public void onBackClick(View view) {
                finish(); // 关闭当前Activity
            }
        });
        // The dialog stays up until onPageFinished hides it.
        LoadingDialog.show(WebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "加载中");


        // 设置WebView属性
        mWebView.getSettings().setJavaScriptEnabled(true); // 启用JavaScript支持
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 防止点击链接跳转到默认浏览器
                view.loadUrl(url);
                // Returning true tells the WebView the link was handled here, because loadUrl
                // above already reloads it in this same view.
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 页面加载完毕后关闭dailog弹窗
                LoadingDialog.hidden();
            }
        });
        // 加载目标网页
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar=findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);

    }
}
