// Stand-in for the image picker library, which the registry does not serve: written from the
// app's one caller (WebActivity.onOpenFileChooser), with only the members it calls. It starts the
// system's image picking instead of the library's own gallery screen.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Starts picking images for a request code; the result reaches the activity's onActivityResult.
 */
public final class ImagePicker {

    private final Activity activity;
    private boolean showCamera;
    private boolean multi;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public ImagePicker multi() {
        this.multi = true;
        return this;
    }

    public void start(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        Intent chooser = Intent.createChooser(pick, null);
        // The camera comes as an extra entry in the system chooser here, not as a camera tile
        // inside the library's own gallery.
        if (showCamera) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        activity.startActivityForResult(chooser, requestCode);
    }
}
