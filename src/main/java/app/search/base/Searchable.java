/*
 * Supplies the title that SearchFilter matches and SearchResultAdapter displays and highlights.
 */
package app.search.base;

public interface Searchable
{
    public String getTitle();
}
