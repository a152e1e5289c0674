/*
 * Handles a tap on a row of ActivityImageList1's category list. With no network it shows a fixed
 * toast and returns; otherwise it opens ActivityImageList, passing the row's name and id plus the
 * categoryId of the hosting ActivityImageList1.
 */
package app.gallery.category;

import android.content.Intent;
import android.view.View;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList1;

/**
 * Click listener for image list category items.
 */
public class ImageListClickListener implements View.OnClickListener {
    /**
     * Supplies the activity and the categories list, both read when the tap happens.
     */
    public final ActivityImageList1.CategoryAdapter holder;
    public final int position;

    public ImageListClickListener(ActivityImageList1.CategoryAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!ShareUtils.isNetworkAvailable(holder.activity)) {
            ShareUtils.showCenteredToast(holder.activity,
                    "\u0b87\u0ba3\u0bc8\u0baf\u0ba4\u0bb3 \u0b9a\u0bc7\u0bb5\u0bc8\u0baf\u0bc8 \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd");
            return;
        }

        Intent intent = new Intent(holder.activity, ActivityImageList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Reads category_name and category_id from the row map at the tapped position. A map
        // missing either key would fail on toString().
        intent.putExtra("title", holder.categories.get(position).get("category_name").toString());
        intent.putExtra("category_id", holder.categories.get(position).get("category_id").toString());
        // The adapter's activity is cast to ActivityImageList1, so any other host throws
        // ClassCastException here. Its categoryId is turned into a String by joining it to an
        // empty string.
        intent.putExtra("media_id", "" + ((ActivityImageList1) holder.activity).categoryId);
        holder.activity.startActivity(intent);
    }
}
