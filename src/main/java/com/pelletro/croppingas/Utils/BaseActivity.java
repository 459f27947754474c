package com.pelletro.croppingas.Utils;

import androidx.appcompat.app.AppCompatActivity;

/**
 * desc   : 工具页面和历史记录的基类
 */
public class BaseActivity extends AppCompatActivity {
}
