/*
 * Lists sub items as cards. Each card shows a description, plus a background colour and a right
 * arrow chosen by the item's title code, and some rows get a native ad card when online.
 * onCreateViewHolder inflates item_sub_row into a SubItemViewHolder. onBindViewHolder fills it and
 * attaches an OpenSubPagerClickListener holding the adapter, the item and the holder, which opens
 * the pager through this adapter's context.
 */
package app.main.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class SubItemAdapter extends RecyclerView.Adapter {
   /**
    * The caller's list as passed. getItemCount and binding read it directly.
    */
   public ArrayList<ItemInfo> items;
   public Context context;

   public SubItemAdapter(ArrayList<ItemInfo> itemList, Context context) {
      items = itemList;
      this.context = context;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = StringUtils.inflate(parent, R.layout.item_sub_row, parent, false);
      return new SubItemViewHolder(view, context);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      SubItemViewHolder holder = (SubItemViewHolder) viewHolder;
      // Looked up by the holder's adapter position, while ad placement below uses the position
      // argument instead.
      ItemInfo item = items.get(holder.getAdapterPosition());
      holder.titleText.setText(item.description);
      // Each title from "1" to "6" pairs one colour with the matching arrow drawable; for example,
      // "3" gives color3 and icon_right3. Other titles set neither, so a recycled row keeps its
      // last colour and arrow.
      if (item.title.equals("1")) {
         holder.bgLayout.setBackgroundResource(R.color.color1);
         // The arrow is set as the view's background, not as its image source.
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right1);
      }
      if (item.title.equals("2")) {
         holder.bgLayout.setBackgroundResource(R.color.color2);
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right2);
      }
      if (item.title.equals("3")) {
         holder.bgLayout.setBackgroundResource(R.color.color3);
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right3);
      }
      if (item.title.equals("4")) {
         holder.bgLayout.setBackgroundResource(R.color.color4);
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right4);
      }
      if (item.title.equals("5")) {
         holder.bgLayout.setBackgroundResource(R.color.color5);
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right5);
      }
      if (item.title.equals("6")) {
         holder.bgLayout.setBackgroundResource(R.color.color6);
         holder.arrowImage.setBackgroundResource(R.drawable.icon_right6);
      }
      // Native ad slot at position 2 and every tenth row after it
      if (ShareUtils.isNetworkAvailable(context)) {
         // Reached only when online. When offline, the ad card is hidden.
         if (position == 2) {
            holder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(context, holder.nativeBanner);
         } else {
            holder.adCard.setVisibility(View.GONE);
         }
         // Runs after the position == 2 test, so it decides the final visibility. With a step of
         // 10, positions 2, 12 and 22 show the ad, while 0 and 1 give -2 and -1 and stay hidden.
         if ((position - 2) % 10 == 0) {
            holder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(context, holder.nativeBanner);
         } else {
            holder.adCard.setVisibility(View.GONE);
         }
      } else {
         holder.adCard.setVisibility(View.GONE);
      }
      // Passing the holder lets the listener read the row's position when tapped.
      holder.itemCard.setOnClickListener(new OpenSubPagerClickListener(this, item, holder));
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public static class SubItemViewHolder extends RecyclerView.ViewHolder {
      /**
       * Given its colour by the title code during binding.
       */
      public LinearLayout bgLayout;
      public CardView itemCard;
      public CardView adCard;
      public LinearLayout nativeBanner;
      public TextView titleText;
      public ImageView arrowImage;

      public SubItemViewHolder(View itemView, Context context) {
         super(itemView);
         titleText = (TextView) itemView.findViewById(R.id.text_name);
         TextView positionText = (TextView) itemView.findViewById(R.id.position);
         ImageView iconImage = (ImageView) itemView.findViewById(R.id.image);
         // Only the arrow, background, title, card, ad card and banner views are kept as fields.
         // The other lookups here stay local to the constructor.
         arrowImage = (ImageView) itemView.findViewById(R.id.image_arrow);
         LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.layout);
         bgLayout = (LinearLayout) itemView.findViewById(R.id.bg_layout);
         itemCard = (CardView) itemView.findViewById(R.id.item_card);
         adCard = (CardView) itemView.findViewById(R.id.adLayoutMain);
         nativeBanner = (LinearLayout) itemView.findViewById(R.id.native_banner);
      }
   }
}
