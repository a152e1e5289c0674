/*
 * Plain Searchable value: getTitle returns the title field, which the search filter matches and
 * the result list shows. The code and subtitle fields are only stored here.
 */
package app.model;

import app.search.base.Searchable;

public class SearchItem implements Searchable {
    public String code;
    public String title;
    public String subtitle;


    @Override
    public String getTitle() {
        return title;
    }

    public SearchItem(String code, String title)
    {
        this.code = code;
        this.title = title;
    }

    public SearchItem(String code, String title, String subtitle)
    {
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
    }
}
