/*
 * Shows a list of categories as cards. Each card has a subtitle, a label and an icon picked by the
 * item's title code, and tapping a card opens that category's sub list. onCreateViewHolder
 * inflates item_row and caches its views in a CategoryViewHolder. onBindViewHolder fills those
 * views, decides whether the row's native ad card shows, and attaches an OpenSubListClickListener
 * that starts the next screen through this adapter's context.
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

public class CategoryAdapter extends RecyclerView.Adapter {
   /**
    * The caller's list itself, not a copy. Binding and getItemCount both read it, so its size
    * bounds every position.
    */
   public ArrayList<ItemInfo> items;
   /**
    * Used for the network check and the ad call. The click listener also uses it to start the sub
    * list activity.
    */
   public Context context;

   public CategoryAdapter(ArrayList<ItemInfo> itemList, Context context) {
      items = itemList;
      this.context = context;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = StringUtils.inflate(parent, R.layout.item_row, parent, false);
      return new CategoryViewHolder(v, context);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
      // The item is found by the holder's adapter position, while the ad placement below uses the
      // position argument.
      ItemInfo item = items.get(categoryHolder.getAdapterPosition());
      categoryHolder.titleText.setText(item.subtitle);
      categoryHolder.positionText.setText(item.label);
      // Titles "1" to "6" each pick one icon. Any other title sets no image, so the view keeps
      // whatever drawable it already had.
      if (item.title.equals("1")) {
         categoryHolder.iconImage.setImageResource(R.drawable.veetukattum_mun);
      }
      if (item.title.equals("2")) {
         categoryHolder.iconImage.setImageResource(R.drawable.veetu_kattum_pothu);
      }
      if (item.title.equals("3")) {
         categoryHolder.iconImage.setImageResource(R.drawable.veetu_kattiya_pin);
      }
      if (item.title.equals("4")) {
         categoryHolder.iconImage.setImageResource(R.drawable.pothuvana_thakaval);
      }
      if (item.title.equals("5")) {
         categoryHolder.iconImage.setImageResource(R.drawable.vastu);
      }
      if (item.title.equals("6")) {
         categoryHolder.iconImage.setImageResource(R.drawable.loan);
      }
      // Native ad slot at position 2 and every eighth row after it
      if (ShareUtils.isNetworkAvailable(context)) {
         // Reached only when online. When offline, the ad card is hidden by the else branch below.
         if (position == 2) {
            categoryHolder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(context, categoryHolder.nativeBanner);
         } else {
            categoryHolder.adCard.setVisibility(View.GONE);
         }
         // This test runs after the position == 2 test, so it sets the final visibility. Java's
         // remainder keeps the sign: positions 0 and 1 give -2 and -1 and stay hidden, while 2, 10
         // and 18 give 0 and show the ad.
         if ((position - 2) % 8 == 0) {
            categoryHolder.adCard.setVisibility(View.VISIBLE);
            MainActivity.showNativeAd(context, categoryHolder.nativeBanner);
         } else {
            categoryHolder.adCard.setVisibility(View.GONE);
         }
      } else {
         categoryHolder.adCard.setVisibility(View.GONE);
      }
      // A new listener is made on each bind, so a tap sends this row's current item.
      categoryHolder.itemCard.setOnClickListener(new OpenSubListClickListener(this, item));
   }

   @Override
   public int getItemCount() {
      return items.size();
   }

   public static class CategoryViewHolder extends RecyclerView.ViewHolder {
      public TextView positionText;
      public CardView itemCard;
      public CardView adCard;
      public LinearLayout nativeBanner;
      public TextView titleText;
      public ImageView iconImage;

      /**
       * Looks up the row's views once per holder, so binding does not search the layout again.
       */
      public CategoryViewHolder(View itemView, Context context) {
         super(itemView);
         titleText = (TextView) itemView.findViewById(R.id.text_name);
         positionText = (TextView) itemView.findViewById(R.id.position);
         iconImage = (ImageView) itemView.findViewById(R.id.image);
         LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.layout);
         itemCard = (CardView) itemView.findViewById(R.id.item_card);
         adCard = (CardView) itemView.findViewById(R.id.adLayoutMain);
         nativeBanner = (LinearLayout) itemView.findViewById(R.id.native_banner);
      }
   }
}
