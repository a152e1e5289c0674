/*
 * Callback that ItemClickListener invokes with the dialog, the tapped item and its position.
 */
package app.search.base;

public interface ItemSelectListener<T>
{
    public void select(SearchDialogBase dialog, T item, int position);
}
