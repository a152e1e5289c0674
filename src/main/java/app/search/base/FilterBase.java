/*
 * Empty abstract Filter subclass that SearchFilter extends.
 */
package app.search.base;

import android.widget.Filter;

public abstract class FilterBase<T> extends Filter
{
}
