/*
 * Opens the sub list screen for a tapped category, passing the item's title as "id" and its
 * subtitle as "title".
 */
package app.main.adapters;

import android.content.Intent;
import android.view.View;

import app.norrilin.model.ItemInfo;
import brinoria.tamil.veedu.house.construction.activity.ActivitySubList;

public class OpenSubListClickListener implements View.OnClickListener {
   public final ItemInfo item;
   public final CategoryAdapter owner;

   public OpenSubListClickListener(CategoryAdapter owner, ItemInfo item) {
      this.owner = owner;
      this.item = item;
   }

   @Override
   public void onClick(View v) {
      // Started through the adapter's stored context, not through the clicked view's context.
      Intent intent = new Intent(owner.context, ActivitySubList.class);
      intent.setFlags(268435456);
      intent.putExtra("id", item.title);
      intent.putExtra("title", item.subtitle);
      owner.context.startActivity(intent);
   }
}
