/*
 * Part of the PictureSelector replacement (see PictureSelector).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
