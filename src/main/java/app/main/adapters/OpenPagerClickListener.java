/*
 * Opens the view pager screen for a tapped item. It passes the item's title as "id", its subtitle
 * as "title", and the row's current adapter position.
 */
package app.main.adapters;

import android.content.Intent;
import android.view.View;

import app.norrilin.model.ItemInfo;
import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class OpenPagerClickListener implements View.OnClickListener {
   public final MainItemAdapter.MainItemViewHolder holder;
   public final ItemInfo item;
   public final MainItemAdapter owner;

   public OpenPagerClickListener(MainItemAdapter owner, ItemInfo item, MainItemAdapter.MainItemViewHolder holder) {
      this.owner = owner;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(owner.activity, ActivityViewPager.class);
      intent.setFlags(268435456);
      intent.putExtra("id", item.title);
      intent.putExtra("title", item.subtitle);
      // Read when clicked, so it reflects any moves since the row was bound. It is
      // RecyclerView.NO_POSITION if the holder has no current position.
      intent.putExtra("position", holder.getAdapterPosition());
      intent.putExtra("search_key", "");
      intent.putExtra("from", "not_search");
      owner.activity.startActivity(intent);
   }
}
