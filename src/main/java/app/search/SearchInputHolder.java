/*
 * Pairs the dialog with its search EditText. SearchFilter.publishResults casts its SearchInput to
 * this type to reach the adapter and the current text.
 */
package app.search;

import android.widget.EditText;

import app.search.base.SearchInput;

public class SearchInputHolder implements SearchInput {
    public final EditText searchInput;
    public final SearchDialog dialog;

    public SearchInputHolder(SearchDialog dialog, EditText searchInput) {
        this.dialog = dialog;
        this.searchInput = searchInput;
    }
}
