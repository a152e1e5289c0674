/*
 * Handles a tap on one row of the category list. With no network it shows a fixed toast and stops;
 * otherwise it opens ActivityImageList1, passing the tapped row's name, id and icon. The adapter
 * supplies both the launching activity and the categories list, and both are read at tap time, so
 * the position must still index that list when the tap arrives.
 */
package app.gallery.category;

import android.content.Intent;
import android.view.View;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList1;

/**
 * Click listener for category items in the image/video fragment.
 */
public class CategoryClickListener implements View.OnClickListener {

    /**
     * Adapter whose activity and categories fields are read on each tap, not copied here.
     */
    public final CategoryFragment.CategoryAdapter holder;
    public final int position;

    public CategoryClickListener(CategoryFragment.CategoryAdapter holder, int position) {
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

        Intent intent = new Intent(holder.activity, ActivityImageList1.class);
        // setFlags replaces any flags already on the intent, so this is the only flag it carries.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These three keys are the ones CategoryLoadTask puts into every map it adds. A map
        // lacking one of them would fail on toString().
        intent.putExtra("title", holder.categories.get(position).get("category_name").toString());
        intent.putExtra("category_id", holder.categories.get(position).get("category_id").toString());
        intent.putExtra("category_icon", holder.categories.get(position).get("category_icon").toString());
        holder.activity.startActivity(intent);
    }
}
