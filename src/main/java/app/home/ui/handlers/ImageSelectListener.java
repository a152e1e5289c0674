package app.home.ui.handlers;

import android.view.View;

import brinoria.home.services.lib.home_service.ActivityHomeServiceAdd;

/**
 * Gallery tile click listener: selects the given image cell and opens the
 * confirm-remove dialog.
 */
public class ImageSelectListener implements View.OnClickListener {
    public final ActivityHomeServiceAdd.ImageAdapter target;
    public final int index;

    /**
     * Selects image source = 0 and marks the clicked {@code index} as the
     * selected image, then opens the confirm-remove dialog.
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        // This sets the same shared state as a thumbnail click, so a later compress result would
        // also target this index with source 0.
        target.activity.imageSource = 0;
        target.activity.imageIndex = index;
        // The index is passed explicitly and is also left in imageIndex.
        target.activity.confirmRemoveImage(target.activity.imageIndex);
    }

    /**
     * Creates a select listener that opens the remove confirmation for a specific index.
     *
     * @param target adapter that owns the image list
     * @param index  position of the cell in the gallery
     */
    public ImageSelectListener(ActivityHomeServiceAdd.ImageAdapter target, int index) {
        this.target = target;
        this.index = index;
    }
}
