/*
 * Fixed app settings; wallpaper is always offered, since the check returns false.
 */
package zalrolin.dantel.takim47;

/** The app's settings. */
public final class AppFlags {
    private AppFlags() {
    }

    /** Setting a photo as wallpaper is allowed. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
