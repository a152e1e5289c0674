/*
 * Builds the services menu: three CodedItem cells (rental/sale, home services, businesses) in a
 * three-column grid driven by the inner ServicesAdapter. It reuses the home screen's fragment and
 * cell layouts. Each bound cell's card view gets an ItemClickListener, which picks the screen to
 * open from the item's number. The listener reaches this fragment through the adapter's fragment
 * field to start activities.
 */
package app.menu.click;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norrilin.model.CodedItem;
import app.gallery.category.Reloadable;

import brinoria.tamil.veedu.house.construction.R;

public class ServicesFragment extends Fragment implements Reloadable {
    /**
     * Public and null until onCreateView assigns it.
     */
    public RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment1, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);

        // The numbers 1 to 3 are what ItemClickListener branches on, so renumbering an entry
        // changes which screen its tap opens.
        CodedItem[] codedItems = {
            new CodedItem(R.drawable.icon_2, "வாடகை/விற்பனை", 1),
            new CodedItem(R.drawable.icon_5, "வீட்டு சேவைகள்", 2),
            new CodedItem(R.drawable.icon_vanikam, "வணிகங்கள்", 3)
        };

        // Three columns and three items give a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ServicesAdapter recyclerViewAdapter = new ServicesAdapter(getContext(), codedItems);
        recyclerView.setAdapter(recyclerViewAdapter);


        return view;

    }

    @Override
    public void reload(Context context) {


    }

    /**
     * Inner class, so the fragment field below always refers to the ServicesFragment that built
     * it.
     */
    public class ServicesAdapter extends RecyclerView.Adapter {

        /**
         * Filled by the constructor and read directly by getItemCount and onBindViewHolder.
         */
        public CodedItem[] items = null;
        public Context context;
        // enclosing fragment, used by ItemClickListener to start activities
        final ServicesFragment fragment = ServicesFragment.this;

        public class ServicesViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout card;
            public TextView title;
            public ImageView icon;

            public ServicesViewHolder(View view) {
                super(view);

                // Unlike the home grid, the card view is kept because it carries the click
                // listener.
                card = view.findViewById(R.id.card);
                title = view.findViewById(R.id.text);
                icon = view.findViewById(R.id.image);
            }
        }

        public ServicesAdapter(Context context, CodedItem[] items) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_layout1, parent, false);

            return new ServicesViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ServicesViewHolder viewHolder = (ServicesViewHolder) holder;
            CodedItem item = items[position];
            // item.code is the drawable's resource id.
            int resId = item.code;
            viewHolder.icon.setImageResource(resId);
            viewHolder.title.setText(item.text);

            // The listener sits on the card, not on itemView, so only taps inside the card view
            // reach ItemClickListener. Rebinding replaces the previous listener.
            viewHolder.card.setOnClickListener(new ItemClickListener(this, item));

        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so holders are never recycled across
            // positions.
            return position;
        }

    }
}
