/*
 * RecyclerView adapter for the search results. Rows are inflated from layoutResId and show each
 * item's title in android.R.id.text1. SearchFilter.publishResults replaces items and query and
 * then calls notifyDataSetChanged. When a query is set, the characters of each title that form its
 * longest common subsequence with the query are coloured.
 */
package app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.search.SubsequenceMatcher;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.search.base.Searchable;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.veedu.house.construction.R;

public class SearchResultAdapter<T extends Searchable> extends RecyclerView.Adapter
{
    public SearchDialogBase dialog;
    /**
     * Set by SearchFilter.publishResults. While it is null, titles are shown without highlighting.
     */
    public String query;
    /**
     * Optional hook that runs before the title is set. It is null unless assigned after
     * construction.
     */
    public ItemBinder<T> binder;
    public int layoutResId;

    /**
     * Raw-typed listener given the dialog, item and position on a row click. When it is null, rows
     * get no click handler.
     */
    public ItemSelectListener clickListener;
    public LayoutInflater inflater;
    public Context context;
    public List<T> items = new ArrayList<T>();
    public boolean highlightMatches = true;
    /**
     * Parsed by Color.parseColor on every highlighted bind, which throws IllegalArgumentException
     * for a string it cannot parse.
     */
    public String highlightColor = "#FFED2E47";

    public SearchResultAdapter(Context context, int layoutResId, List<T> items)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps a reference to the caller's list. publishResults later swaps in a different list.
        this.items = items;
        this.layoutResId = layoutResId;
        this.binder = null;
    }

    @Override
    public int getItemCount()
    {

        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so an item's id changes when filtering moves it.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(layoutResId, parent, false);
        // The holder is stored as the view's tag and returned from the same tag.
        view.setTag(new ItemViewHolder(view));

        return (ItemViewHolder) view.getTag();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        Searchable item = items.get(position);
        if (binder != null)
        {
            // The binder runs first, so any text it puts into text1 is replaced below.
            binder.bind(holder, (T) item, position);
        }
        // The layout must contain android.R.id.text1; android.R.layout.simple_list_item_1, used by
        // SearchDialogBase, provides it.
        TextView text1 = holder.itemView.findViewById(android.R.id.text1);
        {
            // From API 23, getColor takes a theme, null here. Older versions use the
            // single-argument form.
            text1.setTextColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.searchDialogResultColor, null) :context.getResources().getColor(R.color.searchDialogResultColor));
            if (query == null || !highlightMatches)
                text1.setText(item.getTitle());
            else
            {
                // Colour every character of the title that belongs to the common subsequence with the query
                String text = item.getTitle();
                int color = Color.parseColor(highlightColor);
                // Both sides are lowercased, so the highlighting ignores case, unlike the fuzzy
                // test in SearchFilter.
                String subsequence = SubsequenceMatcher.longestCommonSubsequence(text.toLowerCase(), query.toLowerCase());

                String rem = text.toLowerCase();
                SpannableStringBuilder styledText = new SpannableStringBuilder();
                styledText.append(text);
                // The loop colours the first title char that matches the head of the remaining
                // subsequence, then drops that head. For "Kitchen" and query "itn", the
                // subsequence is "itn", so indexes 1, 2 and 6 are coloured and the loop stops when
                // the subsequence is empty.
                for (int i = 0, j = 0; i < rem.length() && subsequence.length() > 0; i++)
                {
                    if (rem.charAt(i) == subsequence.charAt(j))
                    {
                        styledText.setSpan(new ForegroundColorSpan(color), i, i + 1, 0);
                        subsequence = subsequence.substring(1);
                    }
                }

                text1.setText(styledText);
            }
        }

        // A new listener is attached on each bind so that it carries this bind's position.
        if (clickListener != null) holder.itemView.setOnClickListener(new ItemClickListener(this, item, position));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public View itemView;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
        }
    }

    public interface ItemBinder<T>
    {
        void bind(ItemViewHolder holder, T item, int position);
    }
}
