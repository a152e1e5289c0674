/*
 * Builds the search dialog in onCreate: it inflates the layout, sets the title and hint, creates a
 * SearchResultAdapter over items and wraps the EditText in a SearchInputHolder. A TextWatcher
 * sends each text change through getFilter. getFilter builds a fuzzy SearchFilter lazily, and that
 * filter later writes its results back into the adapter. getFilter reads searchInput when it first
 * builds the filter, so the first call must come after onCreate has set it.
 */
package app.search.base;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.search.SearchDialog;
import app.search.SearchFilter;
import app.search.SearchInputHolder;
import app.search.TouchBlocker;
import app.search.adapter.SearchResultAdapter;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;

import brinoria.tamil.veedu.house.construction.R;

public abstract class SearchDialogBase<T extends Searchable> extends AppCompatDialog implements Filterable
{
    /**
     * Set to the SearchResultAdapter in onCreate. SearchFilter.publishResults casts it back to
     * that type.
     */
    public RecyclerView.Adapter adapter;

    public SearchInput<T> searchInput;
    public ArrayList<T> items;
    public Filter filter;
    /**
     * While false, text changes no longer trigger filtering.
     */
    public boolean filterEnabled = true;

    public SearchDialogBase(Context context, ArrayList<T> items, Filter filter, RecyclerView.Adapter adapter, SearchInput searchInput)
    {
        super(context, 0);
        this.items = items;
        this.filter = filter;
        this.adapter = null;
        this.searchInput = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View dialogBase = LayoutInflater.from(getContext()).inflate(R.layout.home_search_dialog_compat, null);

        // onCreate casts itself to SearchDialog, so every subclass must be a SearchDialog or the
        // cast throws.
        final SearchDialog<T> dialog = (SearchDialog<T>) this;

        dialog.setContentView(dialogBase);


        Window window = dialog.getWindow();
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Lets the back key cancel the dialog.
        dialog.setCancelable(true);


        TextView titleText = (TextView) dialogBase.findViewById(R.id.txt_title);
        titleText.setText(dialog.titleText);

        EditText searchInput = (EditText) dialogBase.findViewById(R.id.txt_search);
        searchInput.setHint(dialog.hintText);
        SearchResultAdapter<T> resultAdapter =
            new SearchResultAdapter<T>(dialog.getContext(), android.R.layout.simple_list_item_1,
                items);
        // The dialog's listener is handed to the adapter; a null listener means rows are not
        // clickable.
        resultAdapter.clickListener = dialog.listener;
        resultAdapter.dialog = dialog;
        // This assignment must happen before the first getFilter call, which captures searchInput.
        dialog.searchInput = new SearchInputHolder(dialog, searchInput);
        // The title view consumes all touches.
        titleText.setOnTouchListener(new TouchBlocker(dialog));
        // Must come before setAdapter below, which reads this field.
        dialog.adapter = resultAdapter;
        // This is the same EditText as searchInput above, looked up again by the same id.
        EditText txtSearch = (EditText) dialogBase.findViewById(R.id.txt_search);
        RecyclerView rvItems = (RecyclerView) dialogBase.findViewById(R.id.rv_items);


        txtSearch.addTextChangedListener(new TextWatcher(){
             @Override
             public void afterTextChanged(Editable s){}
             @Override
             public void beforeTextChanged(CharSequence s, int start,
             int count, int after){}
             @Override
             public void onTextChanged(CharSequence s, int start,
             int before, int count){
                 // Android's Filter.filter runs performFiltering on a worker thread and delivers
                 // publishResults on the UI thread.
                 if (filterEnabled) dialog.getFilter().filter(s);
             }
            });

        rvItems.setLayoutManager(new LinearLayoutManager(dialog.getContext(), LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);
    }

    @Override
    public Filter getFilter()
    {

        // Built once with fuzzy matching at ratio 0.33. A 7-char title therefore needs a common
        // subsequence of at least 3 chars with the query.
        if (filter == null) filter = new SearchFilter(items, searchInput, true, 0.33f);
        return filter;
    }
}
