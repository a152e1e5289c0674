/*
 * Handles a tap on one category row. Without a network it shows a centred toast and returns,
 * saving nothing. Otherwise it copies five fields of the tapped category map into prefs, under
 * keys prefixed with ActivityVanigam.serviceName, and only then starts ActivityVanigamTab.
 */
package app.upload;

import android.content.Intent;
import android.view.View;

import app.share.ShareUtils;

import brinoria.home.services.lib.vanigam.ActivityVanigam;
import brinoria.home.services.lib.vanigam.ActivityVanigamTab;

public class CategoryClickListener implements View.OnClickListener {
    public final ActivityVanigam.CategoryAdapter holder;
    public final int position;

    public CategoryClickListener(ActivityVanigam.CategoryAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (!ShareUtils.isNetworkAvailable(holder.context))
        {
            ShareUtils.showCenteredToast(holder.context, "இணையதள சேவையை சரிபார்க்கவும்");
            return;
        }
        // Each of the five keys must be present with a non-null value in the map, because toString
        // is called on every value.
        holder.activity.prefs.put(holder.context, ActivityVanigam.serviceName + "service_id", holder.items.get(position).get("category_id").toString());
        holder.activity.prefs.put(holder.context, ActivityVanigam.serviceName + "service_name", holder.items.get(position).get("category_name").toString());
        holder.activity.prefs.put(holder.context, ActivityVanigam.serviceName + "service_icon", holder.items.get(position).get("category_icon").toString());
        holder.activity.prefs.put(holder.context, ActivityVanigam.serviceName + "service_social_media", holder.items.get(position).get("category_social_media").toString());
        holder.activity.prefs.put(holder.context, ActivityVanigam.serviceName + "service_image_count", holder.items.get(position).get("category_image_count").toString());

        Intent i = new Intent(holder.context, ActivityVanigamTab.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        holder.context.startActivity(i);
    }
}
