/*
 * Empty marker type; SearchFilter casts its instance to SearchInputHolder.
 */
package app.search.base;

public interface SearchInput<T>
{
}
