/*
 * Filters the dialog's items against the typed text. An item is kept if its title contains the
 * query, ignoring case, or if fuzzy matching is on and the longest common subsequence of title and
 * query is long enough. Android's Filter runs performFiltering on a worker thread. publishResults
 * then runs on the UI thread and pushes the kept items and the current text into the dialog's
 * SearchResultAdapter.
 */
package app.search;

import app.search.adapter.SearchResultAdapter;
import app.search.base.FilterBase;
import app.search.base.SearchInput;
import app.search.base.Searchable;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter<T extends Searchable> extends FilterBase {
    public boolean fuzzyEnabled;
    /**
     * The longest common subsequence must be longer than this fraction of the title's length for a
     * fuzzy match.
     */
    public final float fuzzyRatio;
    public ArrayList<T> items;
    public SearchInput searchInput;

    public SearchFilter(List<T> items, SearchInput searchInput, boolean fuzzyEnabled, float fuzzyRatio) {
        this.searchInput = searchInput;
        this.fuzzyEnabled = fuzzyEnabled;
        this.fuzzyRatio = fuzzyRatio;
        // Copies the elements into a new list, so later additions or removals on the caller's list
        // do not change what this filter searches.
        this.items = new ArrayList<T>();
        synchronized (this) {
            this.items.addAll(items);
        }
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        // The query is lowercased once here, and the substring test lowercases each title to
        // match.
        String query = constraint.toString().toLowerCase();
        FilterResults result = new FilterResults();
        if (query != null && query.length() > 0) {
            List<T> filteredSourceItems = new ArrayList<T>();
            String currentItemTitle;
            for (T sourceItem : items) {
                currentItemTitle = sourceItem.getTitle();
                // The fuzzy test compares the title in its original case with the lowercased
                // query, so capital letters count only in the substring test. With ratio 0.33,
                // title "Kitchen" and query "itn": "itn" is not a substring, but the subsequence
                // is "itn" (3), and 3 > 7*0.33 = 2.31, so the item is kept.
                if (currentItemTitle.toLowerCase().contains(query)
                        ||
                        (
                                fuzzyEnabled &&
                                        SubsequenceMatcher.longestCommonSubsequence(currentItemTitle, query).length() > currentItemTitle.length()*fuzzyRatio
                        )
                ) {
                    filteredSourceItems.add(sourceItem);
                }
            }
            result.values = filteredSourceItems;
            result.count = filteredSourceItems.size();
        } else {
            // An empty query returns the full item list object itself, not a filtered copy.
            synchronized (this) {
                result.values = items;
                result.count = items.size();
            }
        }

        return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // This cast holds because performFiltering stores an ArrayList in both branches.
        ArrayList<T> items = (ArrayList<T>) results.values;
        SearchDialog dialog = ((SearchInputHolder)searchInput).dialog;
        SearchInputHolder holder = ((SearchInputHolder) searchInput);
        SearchResultAdapter adapter = ((SearchResultAdapter) dialog.adapter);
        // The highlight query is taken from the EditText's text at publish time, which may be
        // newer than the constraint that was filtered.
        adapter.query = holder.searchInput.getText().toString();
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

}
