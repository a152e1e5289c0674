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

/**
 * Services grid. Three entries in three columns make a single row.
 */
public class ServicesFragment extends Fragment implements Reloadable {
    public RecyclerView recyclerView;

    @Override
    public void L() {
        this.E = true;
    }

    @Override
    public View E(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment1, container, false);

        recyclerView = view.findViewById(R.id.recyclerView);

        // ItemClickListener acts only on count 1, 2 or 3. An entry with any other number does
        // nothing when tapped.
        CodedItem[] codedItems = {
            new CodedItem(R.drawable.icon_2, "வாடகை/விற்பனை", 1),
            new CodedItem(R.drawable.icon_5, "வீட்டு சேவைகள்", 2),
            new CodedItem(R.drawable.icon_vanikam, "வணிகங்கள்", 3)
        };

        recyclerView.setLayoutManager(new GridLayoutManager(l(), 3));
        ServicesAdapter recyclerViewAdapter = new ServicesAdapter(l(), codedItems);
        recyclerView.setAdapter(recyclerViewAdapter);


        return view;

    }

    @Override
    public void reload(Context context) {


    }

    public class ServicesAdapter extends RecyclerView.d_2 {

        public CodedItem[] items = null;
        public Context context;
        // enclosing fragment, used by ItemClickListener to start activities
        final ServicesFragment fragment = ServicesFragment.this;

        public class ServicesViewHolder extends RecyclerView.z {
            public LinearLayout card;
            public TextView title;
            public ImageView icon;

            public ServicesViewHolder(View view) {
                super(view);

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
        public RecyclerView.z e(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_layout1, parent, false);

            return new ServicesViewHolder(view);

        }

        @Override
        public void d(RecyclerView.z holder, int position) {

            ServicesViewHolder viewHolder = (ServicesViewHolder) holder;
            CodedItem item = items[position];
            // The drawable is looked up by the name String.valueOf(item.code). A missing name
            // gives 0, and the icon stays empty.
            int resId = context.getResources().getIdentifier(String.valueOf(item.code), "drawable", context.getPackageName());
            viewHolder.icon.setImageResource(resId);
            viewHolder.title.setText(item.text);

            // Only the card view takes the click, not the whole item view.
            viewHolder.card.setOnClickListener(new ItemClickListener(this, item));

        }

        @Override
        public int a() {
            // items must not be null. The constructor stores the array unchecked.
            return items.length;
        }

        @Override
        public int c(int position) {
            return position;
        }

    }
}
