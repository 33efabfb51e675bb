/*
 * Fixed answers that steer the wallpaper path: the chooser preference and the fallback handler are
 * both off. A helper opens the system wallpaper picker.
 */
package zalrolin.dantel.takim47;

import android.app.Activity;
import android.content.Intent;

/** How a photo is set as wallpaper. */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    /**
     * True sends every system through the "Set as" chooser. False: systems before Gingerbread
     * set the photo directly, later ones use the chooser.
     */
    public static boolean prefersSetAsChooser() {
        return false;
    }

    /** This app offers no handler of its own when no app answers the chooser. */
    public static boolean hasFallbackHandler() {
        return false;
    }

    /** Opens the system wallpaper picker. */
    public static void openFallback(Activity activity) {
        // ACTION_SET_WALLPAPER lists the installed wallpaper apps; startActivity throws
        // ActivityNotFoundException if none answers.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
