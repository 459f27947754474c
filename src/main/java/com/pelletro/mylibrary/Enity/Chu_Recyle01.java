package com.pelletro.mylibrary.Enity;

/**
 * desc   : 列表项（Chu_Recyle_Adapter01）：左图（资源或图片路径）、右侧图标、标题、副标题
 */
public class Chu_Recyle01 {
    private final int img;
    private final String imgPath;
    private final int rightImg;
    private final String t1;
    private final String t2;

    public Chu_Recyle01(int img, int rightImg, String t1, String t2) {
        this(img, null, rightImg, t1, t2);
    }

    public Chu_Recyle01(String imgPath, int rightImg, String t1, String t2) {
        this(0, imgPath, rightImg, t1, t2);
    }

    private Chu_Recyle01(int img, String imgPath, int rightImg, String t1, String t2) {
        this.img = img;
        this.imgPath = imgPath;
        this.rightImg = rightImg;
        this.t1 = t1;
        this.t2 = t2;
    }

    public int getImg() { return img; }

    public String getImgPath() { return imgPath; }

    public int getRightImg() { return rightImg; }

    public String getT1() { return t1; }

    public String getT2() { return t2; }
}
