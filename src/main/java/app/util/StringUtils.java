package app.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StringUtils {

    // Inflates a list row with the parent's context.
    public static View inflate(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }
}
