/*
 * Opens the view pager screen from a sub list row. It sends the same extras as the main list's
 * pager listener: the title as "id", the subtitle as "title", and the row's adapter position.
 */
package app.main.adapters;

import android.content.Intent;
import android.view.View;

import app.norrilin.model.ItemInfo;
import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class OpenSubPagerClickListener implements View.OnClickListener {
   public final SubItemAdapter.SubItemViewHolder holder;
   public final ItemInfo item;
   public final SubItemAdapter owner;

   public OpenSubPagerClickListener(SubItemAdapter owner, ItemInfo item, SubItemAdapter.SubItemViewHolder holder) {
      this.owner = owner;
      this.item = item;
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      Intent intent = new Intent(owner.context, ActivityViewPager.class);
      intent.setFlags(268435456);
      intent.putExtra("id", item.title);
      intent.putExtra("title", item.subtitle);
      // Taken from the holder at click time, so it gives the row's place when tapped.
      intent.putExtra("position", holder.getAdapterPosition());
      intent.putExtra("search_key", "");
      intent.putExtra("from", "not_search");
      owner.context.startActivity(intent);
   }
}
