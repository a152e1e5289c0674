/*
 * Adapts an array of CodedItem to list rows, using each item's code as a drawable resource id for
 * the icon and its text as the name.
 */
package app.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.norrilin.model.CodedItem;
import brinoria.tamil.veedu.house.construction.R;

public class IconNameArrayAdapter extends ArrayAdapter<CodedItem> {
   public Context context;
   public int layoutRes;
   public CodedItem[] items = null;

   public IconNameArrayAdapter(Context context, int layoutRes, CodedItem[] items) {
      super(context, layoutRes, items);
      this.layoutRes = layoutRes;
      this.context = context;
      this.items = items;
   }

   @Override
   public View getView(int position, View view, ViewGroup parent) {
      // The context must be an Activity or this cast throws. A new row is inflated on every call.
      View row = ((Activity) context).getLayoutInflater().inflate(layoutRes, parent, false);
      ImageView icon = (ImageView) row.findViewById(R.id.imageViewIcon);
      TextView name = (TextView) row.findViewById(R.id.textViewName);
      CodedItem item = items[position];
      icon.setImageResource(item.code);
      name.setText(item.text);
      return row;
   }
}
