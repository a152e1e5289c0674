/*
 * Opens ActivityImageList for one category row of a SubCategoryFragment adapter, or shows a
 * centered toast with the offline text when there is no network. The adapter and position are
 * fixed when the listener is built. onClick reads that row's name and id from the adapter's list
 * only when tapped.
 */
package app.gallery.category;

import android.content.Intent;
import android.view.View;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.images_video.ActivityImageList;

public class ImageItemClickListener implements View.OnClickListener {

        public final SubCategoryFragment.SubCategoryAdapter adapter;
        public final int position;

        public ImageItemClickListener(SubCategoryFragment.SubCategoryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!ShareUtils.isNetworkAvailable(adapter.activity)) {
                ShareUtils.showCenteredToast(adapter.activity, "இணையதள சேவையை சரிபார்க்கவும்");
            } else {
                Intent intent = new Intent(adapter.activity, ActivityImageList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", adapter.categories.get(position).get("category_name").toString());
                intent.putExtra("category_id", adapter.categories.get(position).get("category_id").toString());
                // This listener passes the media id as an empty string.
                intent.putExtra("media_id", "");
                adapter.activity.startActivity(intent);
            }
        }
    }
