/*
 * Lists items as cards that show the item's description and url text, with a native ad card in
 * some rows when online. Binding attaches an OpenPagerClickListener that keeps the adapter, the
 * item and the holder. That listener uses the adapter's activity to start the pager screen.
 */
package app.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.ShareUtils;
import app.norrilin.model.ItemInfo;
import app.util.StringUtils;
import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class MainItemAdapter extends RecyclerView.Adapter {
   public ArrayList<ItemInfo> items;
   /**
    * Passed to the network check and the ad call. OpenPagerClickListener also reads it to start
    * the next screen.
    */
   public Activity activity;

   public MainItemAdapter(ArrayList<ItemInfo> itemList, Activity activity) {
      items = itemList;
      this.activity = activity;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = StringUtils.inflate(parent, R.layout.layout_main_item_list, parent, false);
      return new MainItemViewHolder(v, activity);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MainItemViewHolder mainHolder = (MainItemViewHolder) holder;
      // The item comes from the holder's adapter position, but ads are placed by the position
      // argument.
      ItemInfo item = items.get(mainHolder.getAdapterPosition());
      mainHolder.titleText.setText(item.description);
      mainHolder.contentText.setText(item.url);
      // Native ad slot at position 2 and every ninth row after it
      if (ShareUtils.isNetworkAvailable(activity)) {
         // Reached only when online. When offline, the ad card is hidden.
         if (position == 2) {
            mainHolder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(activity, mainHolder.nativeBanner);
         } else {
            mainHolder.adCard.setVisibility(View.GONE);
         }
         // Runs last, so it alone fixes the card's visibility. With a step of 9, positions 2, 11
         // and 20 show the ad. Positions 0 and 1 give -2 and -1 and stay hidden.
         if ((position - 2) % 9 == 0) {
            mainHolder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(activity, mainHolder.nativeBanner);
         } else {
            mainHolder.adCard.setVisibility(View.GONE);
         }
      } else {
         mainHolder.adCard.setVisibility(View.GONE);
      }
      // The holder is passed so that the pager gets the row's position at tap time rather than at
      // bind time.
      mainHolder.itemCard.setOnClickListener(new OpenPagerClickListener(this, item, mainHolder));
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public static class MainItemViewHolder extends RecyclerView.ViewHolder {
      public LinearLayout nativeBanner;
      public CardView itemCard;
      public CardView adCard;
      public TextView titleText;
      public TextView contentText;

      public MainItemViewHolder(View itemView, Context context) {
         super(itemView);
         titleText = (TextView) itemView.findViewById(R.id.textViewTitle);
         contentText = (TextView) itemView.findViewById(R.id.textViewContent);
         LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.layout);
         itemCard = (CardView) itemView.findViewById(R.id.item_card);
         adCard = (CardView) itemView.findViewById(R.id.adLayoutMain);
         nativeBanner = (LinearLayout) itemView.findViewById(R.id.native_banner);
      }
   }
}
