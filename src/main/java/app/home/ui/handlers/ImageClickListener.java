package app.home.ui.handlers;

import android.view.View;

import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Click listener for individual image thumbnails in the gallery grid; opens
 * the crop picker for the tapped image.
 */
public class ImageClickListener implements View.OnClickListener {

    /**
     * Selects image source = 0 and the clicked {@code imageIndex},
     * then opens the crop picker.
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        // Source 0 and the index are set before the picker opens, because the compress task later
        // reads both to decide which grid slot to fill.
        target.activity.imageSource = 0;
        target.activity.imageIndex = index;
        System.out.println("===img_click " + target.activity.imageIndex);
        target.activity.checkPermissionAndCrop();
    }

    /**
     * The index is fixed when the listener is built.
     */
    public final ActivityHomeServiceAdd.ImageAdapter target;
    public final int index;

    /**
     * Creates a click listener that routes to the crop picker for a given index.
     *
     * @param target adapter that owns the image list
     * @param index  position of the cell in the gallery
     */
    public ImageClickListener(ActivityHomeServiceAdd.ImageAdapter target, int index) {
        this.target = target;
        this.index = index;
    }
}
