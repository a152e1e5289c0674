/*
 * Lets a host ask a screen to load its content again.
 */
package app.gallery.category;

import android.content.Context;

public interface Reloadable {
    void reload(Context context);
}
