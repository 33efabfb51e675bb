/*
 * Reads colorPrimary from the context's theme; passing true follows a reference to the actual
 * colour, so data holds the colour value itself.
 */
package zalrolin.dantel.takim47;

import android.content.Context;
import android.util.TypedValue;

/** Reads colours from the screen's theme. */
public final class ColorResolver {
    private ColorResolver() {
    }

    /** The theme's primary colour. */
    public static int resolveThemeColor(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }
}
