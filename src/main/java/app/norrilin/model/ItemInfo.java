/*
 * Mutable record of strings for one item, filled by one of two constructors. One sets title,
 * subtitle and label; the other sets title, subtitle, description and url. The fields a
 * constructor does not set stay null.
 */
package app.norrilin.model;

public class ItemInfo {
    public String title, subtitle, label, url, description;

    public ItemInfo(String title, String subtitle, String label) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
    }

    public ItemInfo(String title, String subtitle, String description, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.url = url;
    }
}
