/*
 * Sets up a search dialog. It passes the items to SearchDialogBase and keeps the title, the hint
 * and the selection listener. SearchDialogBase.onCreate reads these three fields when it builds
 * the views. The base receives a null filter, so getFilter builds a SearchFilter on first use.
 */
package app.search;

import android.content.Context;
import android.widget.Filter;

import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;
import app.search.base.Searchable;

import java.util.ArrayList;

public class SearchDialog<T extends Searchable> extends SearchDialogBase<T> {
    public String hintText;
    public String titleText;
    public ItemSelectListener<T> listener;

    public SearchDialog(Context context, String titleText, String hintText, Filter filter, ArrayList<T> items, ItemSelectListener<T> listener) {
        super(context, items, null, null, null);
        this.titleText = titleText;
        this.hintText = hintText;
        this.listener = listener;
    }
}
