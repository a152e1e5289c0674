package app.home.ui.handlers;

import android.content.Intent;
import android.view.View;

import app.share.ShareUtils;
import brinoria.home.services.lib.home_service.ActivityHomeService;
import brinoria.home.services.lib.home_service.ActivityHomeServiceTab;

/**
 * Click listener for a category item inside the category list.
 *
 * <p>On click it verifies network availability, stores the selected
 * category's id, name, icon, social-media entry and image count,
 * then opens {@code ActivityHomeServiceTab} for that category.
 */
public class CategoryClickListener implements View.OnClickListener {

    public final ActivityHomeService.CategoryAdapter owner;
    public final int index;

    /**
     * Creates a category click listener bound to a specific list item.
     *
     * @param owner the category adapter this listener is attached to
     * @param index the position of the tapped category within the data list
     */
    public CategoryClickListener(ActivityHomeService.CategoryAdapter owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * Handles the category tap.
     *
     * @param view the view that was clicked
     */
    @Override
    public void onClick(View view) {
        // When offline nothing is stored and no screen opens.
        if (!ShareUtils.isNetworkAvailable(owner.context)) {
            ShareUtils.showCenteredToast(owner.context, "இணையதள சேவையை சரிபார்க்கவும்");
            return;
        }
        // Every value is read from the item map at index with toString, so each key must be
        // present and non-null; a missing key throws partway through, after earlier keys are
        // already written.
        owner.activity.preferences.putString(owner.context, "home_service_id", owner.categories.get(index).get("category_id").toString());
        owner.activity.preferences.putString(owner.context, "home_service_name", owner.categories.get(index).get("category_name").toString());
        owner.activity.preferences.putString(owner.context, "home_service_icon", owner.categories.get(index).get("category_icon").toString());
        owner.activity.preferences.putString(owner.context, "home_service_social_media", owner.categories.get(index).get("category_social_media").toString());
        owner.activity.preferences.putString(owner.context, "home_service_image_count", owner.categories.get(index).get("category_image_count").toString());
        // The name is also kept in a static field, which holds the last tapped category.
        ActivityHomeService.selectedCategoryName = owner.categories.get(index).get("category_name").toString();
        System.out.println("====home_service_name " + ActivityHomeService.selectedCategoryName);
        Intent intent = new Intent(owner.context, ActivityHomeServiceTab.class);
        // The start goes through the adapter's context, and a non-activity context can only start
        // an activity with this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(intent);

    }
}
