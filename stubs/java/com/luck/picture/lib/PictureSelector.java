/*
 * Small working replacement of PictureSelector 2.x (its build for the support library is not
 * served): picks one image with the system's image picker or camera, through
 * PictureSelectorActivity, and hands back its file's path.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * The mimeType argument is ignored here, while in the library it chooses which kinds of media
     * are listed.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, true);
    }

    /** The picked image of a result that came back RESULT_OK. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        result.add(new LocalMedia(data.getStringExtra(PictureSelectorActivity.EXTRA_PATH)));
        return result;
    }
}
