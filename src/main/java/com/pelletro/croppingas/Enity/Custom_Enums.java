/*
 * Lists the home page's function tiles and the settings rows, each pairing a label with an icon
 * resource. Pages use the declaration order as the display order and handle clicks by position, so
 * reordering constants changes which action a position runs.
 */
package com.pelletro.croppingas.Enity;

import com.pelletro.croppingas.R;

/**
 * desc   : 首页功能和设置行（声明顺序即显示顺序，Home/Set 按位置处理点击）
 */
public class Custom_Enums {

    /**
     * Home function tiles, one drawable per tile.
     */
    public enum Function_en {
        CROP_GRAPHIC("裁剪图形", R.drawable.fund01),
        FREE_CROP("自由裁剪", R.drawable.fund02),
        FORMAT("格式转换", R.drawable.fund03),
        DIMENSIONS("指定尺寸", R.drawable.fund04),
        COMPRESSION("图片压缩", R.drawable.fund05),
        ID_PHOTO("证件照", R.drawable.fund06),
        SCALING("等比例缩放", R.drawable.fund07),
        BATCH("批量压缩", R.drawable.fund08),
        HISTORY("历史记录", R.drawable.fund09);

        private final String t1;
        private final int imgs;

        Function_en(String t1, int imgs) { this.t1 = t1; this.imgs = imgs; }

        public String getT1() { return t1; }

        public int getImgs() { return imgs; }
    }

    /**
     * Settings rows; every row uses the same fund10 icon.
     */
    public enum Set_Enity {
        FEEDBACK("意见反馈", R.drawable.fund10),
        UPDATE("检查更新", R.drawable.fund10),
        PRIVACY("《隐私政策》", R.drawable.fund10),
        AGREEMENT("《服务协议》", R.drawable.fund10),
        SETTINGS("设置", R.drawable.fund10);

        private final String t1;
        private final int imgs;

        Set_Enity(String t1, int imgs) { this.t1 = t1; this.imgs = imgs; }

        public String getT1() { return t1; }

        public int getImgs() { return imgs; }
    }
}
