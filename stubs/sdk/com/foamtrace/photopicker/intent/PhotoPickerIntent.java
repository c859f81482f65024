/*
 * Stands in for the photo picker library (com.foamtrace.photopicker), which no registry serves:
 * the Intent that opens its picker (PhotoPickerActivity) with the largest number of pictures to
 * check and the paths checked already.
 */
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    // Only MULTI exists: the picker always lets several be checked.
    public void setSelectModel(SelectModel model) {
    }

    // The stand-in picker has no camera.
    public void setShowCarema(boolean show) {
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
    }
}
