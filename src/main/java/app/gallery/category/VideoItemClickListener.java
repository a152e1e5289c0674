/*
 * Opens ActivityVideoList for one category row of a CategoryListFragment adapter, passing that
 * row's name as the title along with its id. When there is no network it shows a centered toast
 * with the offline text instead. The position is fixed when the row is bound and is looked up in
 * the adapter's list only when tapped.
 */
package app.gallery.category;

import android.content.Intent;
import android.view.View;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.images_video.ActivityVideoList;

public class VideoItemClickListener implements View.OnClickListener {

        public final CategoryListFragment.CategoryAdapter adapter;
        public final int position;

        public VideoItemClickListener(CategoryListFragment.CategoryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!ShareUtils.isNetworkAvailable(adapter.activity)) {
                ShareUtils.showCenteredToast(adapter.activity, "இணையதள சேவையை சரிபார்க்கவும்");
            } else {
                Intent intent = new Intent(adapter.activity, ActivityVideoList.class);
                // The activity is started from the adapter's activity with FLAG_ACTIVITY_NEW_TASK
                // set. No media id extra is sent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", adapter.categories.get(position).get("category_name").toString());
                intent.putExtra("category_id", adapter.categories.get(position).get("category_id").toString());
                adapter.activity.startActivity(intent);
            }
        }
    }
