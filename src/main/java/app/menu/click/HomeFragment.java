/*
 * Builds the home menu. It lists eight CodedItem entries (icon resource, label, number 1 to 8) in
 * a three-column grid through the inner HomeAdapter. Each bound cell gets a MenuClickListener
 * holding the adapter, its item and its holder. The adapter reaches back to this fragment through
 * its fragment field. The fragment also owns a ToolTipsManager that reports to this class and
 * keeps parent_layout, so both are available to code holding the fragment.
 */
package app.menu.click;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.norrilin.model.CodedItem;
import app.gallery.category.Reloadable;

import com.tomergoldst.tooltips.ToolTipsManager;

import brinoria.tamil.veedu.house.construction.R;

/**
 * Home menu grid. The reload and onTipDismissed callbacks have empty bodies, so nothing here reacts to them.
 */
public class HomeFragment extends Fragment implements Reloadable, ToolTipsManager.TipListener {
    /**
     * Public view fields are set in onCreateView and stay null until it runs.
     */
    public RecyclerView recyclerView;
    public ToolTipsManager list_helper;
    public RelativeLayout parent_layout;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment1, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Passing this registers the fragment as the TipListener, so dismissals land in
        // onTipDismissed.
        list_helper = new ToolTipsManager(this);

        parent_layout = view.findViewById(R.id.parent_layout);

        // Cells appear in array order. The third argument numbers them 1 to 8, and
        // MenuClickListener receives each item with that number.
        CodedItem[] codedItems = {
                new CodedItem(R.drawable.icon_1, "வீடு கட்ட தேவையான தகவல்கள்", 1),
                new CodedItem(R.drawable.icon_8, "வாஸ்து தகவல்கள்", 2),
                new CodedItem(R.drawable.icon_3, "மனையடி சாஸ்திரம்", 3),
                new CodedItem(R.drawable.icon_6, "படங்கள்/வீடியோகள்", 4),
                new CodedItem(R.drawable.icon_katturaikal, "கட்டுரைகள்", 5),
                new CodedItem(R.drawable.icon_varavu, "புதிய வரவுகள்", 6),
                new CodedItem(R.drawable.icon_vilamparam, "விளம்பரங்கள்", 7),
                new CodedItem(R.drawable.icon_4, "Estimation Calculator", 8)
        };

        // Three columns, so the eight items fill rows of 3, 3 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        HomeAdapter recyclerViewAdapter = new HomeAdapter(getContext(), codedItems);
        recyclerView.setAdapter(recyclerViewAdapter);

        return view;
    }


    @Override
    public void reload(Context context) {

    }


    @Override
    public void onTipDismissed(View view, int anchorViewId, boolean byUser) {

    }

    /**
     * An inner, non-static class, so each adapter is tied to the HomeFragment that created it.
     */
    public class HomeAdapter extends RecyclerView.Adapter {

        /**
         * The constructor replaces this null, and getItemCount and onBindViewHolder both read the
         * array directly.
         */
        public CodedItem[] items = null;
        public Context context;
        // enclosing fragment, used by MenuClickListener to start activities and show tooltips
        final HomeFragment fragment = HomeFragment.this;

        public class HomeViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public ImageView icon;

            public HomeViewHolder(View view) {
                super(view);
                LinearLayout card = view.findViewById(R.id.card);
                title = view.findViewById(R.id.text);
                icon = view.findViewById(R.id.image);
            }

        }


        public HomeAdapter(Context context, CodedItem[] items) {
            this.items = items;
            this.context = context;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Each cell inflates home_layout1 without attaching it, as RecyclerView requires.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_layout1, parent, false);

            return new HomeViewHolder(view);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            HomeViewHolder viewHolder = (HomeViewHolder) holder;
            // RecyclerView only asks for positions from 0 to items.length - 1.
            CodedItem item = items[position];
            // item.code is the drawable's resource id.
            int resId = item.code;
            viewHolder.icon.setImageResource(resId);
            viewHolder.title.setText(item.text);

            // A new listener is set on each bind, replacing any left on a recycled view from an
            // earlier position.
            viewHolder.itemView.setOnClickListener(new MenuClickListener(this, item, viewHolder));


        }


        @Override
        public int getItemCount() {
            return items.length;
        }


        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type puts each cell in its own recycling pool, so
            // holders are never shared between positions. onCreateViewHolder ignores the type and
            // inflates the same layout every time.
            return position;
        }


    }
}
