package com.pelletro.croppingas.Customview.crop;

/** Kinds of transformation that CropImageView applies to its picture. */
public class CropImageType {
    /** Flip direction: UP_DOWN mirrors top and bottom, LEFT_RIGHT mirrors left and right. */
    public enum REVERSE_TYPE { UP_DOWN, LEFT_RIGHT }
}
