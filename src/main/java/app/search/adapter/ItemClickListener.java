/*
 * Click handler for one result row. It forwards the item and the position it had at bind time to
 * the adapter's ItemSelectListener, along with the adapter's dialog.
 */
package app.search.adapter;

import android.view.View;

import app.search.base.Searchable;

public class ItemClickListener implements View.OnClickListener
{
    public final SearchResultAdapter adapter;
    public final Searchable item;
    public final int position;
    public ItemClickListener(SearchResultAdapter adapter, Searchable item, int position)
    {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }


    @Override
    public void onClick(View v)
    {
        // SearchResultAdapter creates this only when clickListener is non-null, so the call here
        // has a listener.
        adapter.clickListener.select(adapter.dialog, item, position);
    }

}
