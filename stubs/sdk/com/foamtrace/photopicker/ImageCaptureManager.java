/*
 * Stands in for the photo picker library (com.foamtrace.photopicker), which no registry serves:
 * the helper that takes a photo with the camera. The stand-in picker takes no photos, so there is
 * never a current photo: the path stays null and there is nothing to add to the gallery.
 */
package com.foamtrace.photopicker;

public class ImageCaptureManager {

    private String currentPhotoPath;

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void galleryAddPic() {
    }
}
