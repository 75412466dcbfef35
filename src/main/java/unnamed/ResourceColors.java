/*
 * Resolves a colour resource id to its ARGB int through the context.
 */
package unnamed;

import android.content.Context;

/**
 * Reads colour resources.
 */
final public class ResourceColors {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
