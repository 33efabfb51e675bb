package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this class of Android 16 in
 * its methods, and the Android 15 jar that the tests run on lacks it, so WallpaperManager could not
 * load. Nothing uses it on Android 15.
 */
public final class WallpaperDescription {
}
