/*
 * Runs every test once for each gallery name, with native graphics so that decoded bitmaps have
 * real pixels. openGallery resets ImageCache and takes the gallery screen through setup, keeping
 * its RecyclerView in grid. Helpers turn a gallery name into resource ids, classes and asset
 * paths, so one test body covers all five galleries. choose drives the long-press menu, and
 * assertChooserOffersCopy checks the wallpaper hand-off.
 */
package zalrolin.dantel.takim47;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a gallery screen does, checked in each of the five galleries. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> galleries() {
        // Each name is used both as a class name and as the prefix of resource names, for example
        // Gallery187080_photo_files.
        return Arrays.asList(new Object[][] {
                {"Gallery187080"}, {"Gallery187081"}, {"Gallery187083"}, {"Gallery187084"}, {"Gallery187085"}});
    }

    private final String name;
    private Application app;
    private AndromoActivity gallery;
    private RecyclerView grid;

    public GalleryTest(String name) {
        this.name = name;
    }

    @Before
    public void openGallery() throws Exception {
        // ImageCache is one per process; each test starts with an empty one, as a new process would.
        Field cache = ImageCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        // Nulling the static field makes the next getInstance build a fresh cache, so thumbnails
        // load through the callback path and not from an earlier test's entries.
        cache.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // setup takes the screen through create, start, resume and visible, so the grid has laid
        // out its children before any test reads them.
        gallery = (AndromoActivity) Robolectric.buildActivity(screen(name)).setup().get();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    @Test
    public void browseShowsOneLoadedThumbnailPerIndexEntryAndTheAdBanner() throws Exception {
        // id() resolves resource names built from the gallery name, for example
        // Gallery187080_activity_title.
        assertEquals(gallery.getString(id("string", name + "_activity_title")),
                gallery.getSupportActionBar().getTitle());
        int entries = app.getResources().getStringArray(id("array", name + "_photo_index_files")).length;
        // One child per index entry means every thumbnail cell is bound and laid out.
        assertEquals(entries, grid.getChildCount());
        for (int i = 0; i < entries; i++) {
            // Thumbnails decode on ImageCache's background thread, so each view is polled until
            // its drawable arrives.
            assertNotNull(awaitDrawable((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)));
        }
        LinearLayout adSlot = (LinearLayout) gallery.findViewById(R.id.contentAdLayout);
        // Exactly one child, matching the single banner that AdLoader.load leaves after clearing
        // the slot.
        assertEquals(1, adSlot.getChildCount());
        assertEquals("Ad", ((TextView) adSlot.getChildAt(0)).getText().toString());
    }

    @Test
    public void tapOpensTheContentScreenShowingThatPhoto() throws Exception {
        // The second cell is tapped, so the extra must carry a real index and not a default of 0.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        // For Gallery187080, the started class must be
        // zalrolin.dantel.takim47.Gallery187080_Content; getIntExtra returns -1 only if
        // index_position is missing.
        assertEquals(getClass().getPackage().getName() + "." + name + "_Content",
                started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        AndromoActivity content = (AndromoActivity) Robolectric
                .buildActivity(screen(started.getComponent().getClassName()), started).setup().get();
        assertEquals(gallery.getSupportActionBar().getTitle(), content.getSupportActionBar().getTitle());
        // PhotoContentActivity makes its ImageView the whole content view, so it is the first
        // child of android.R.id.content.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        BitmapDrawable shown = (BitmapDrawable) awaitDrawable(photo);
        // Comparing one pixel of the asset decoded here with the shown bitmap checks that the
        // photo at index 1, and not another file, reached the view.
        assertEquals(BitmapFactory.decodeStream(app.getAssets().open(photoPath(1))).getPixel(8, 8),
                shown.getBitmap().getPixel(8, 8));
    }

    @Test
    public void shareHandsOutAUriServingThePhotoBytes() throws Exception {
        choose(1, R.string.photo_context_menu_share);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading EXTRA_STREAM through the ContentResolver goes through FileAssetProvider and must
        // give the asset's exact bytes.
        assertArrayEquals(bytes(app.getAssets().open(photoPath(1))),
                bytes(app.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperWithPermissionCopiesThePhotoAndOffersIt() throws Exception {
        // With the permission already granted, the copy happens at once, without a request or
        // dialog.
        shadowOf(app).grantPermissions(WRITE);
        choose(1, R.string.photo_context_menu_wallpaper);
        assertChooserOffersCopy("wallpaper.jpg", 1);
        // The copy is announced to the media scanner by a broadcast that carries the copied file's
        // path.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy("wallpaper.jpg").getPath(), scan.getData().getPath());

        // The next copy gets a free name; a MediaStore row that already holds it is reused.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        // The fake cursor answers queries on EXTERNAL_CONTENT_URI with one row whose _ID is 42.
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        choose(2, R.string.photo_context_menu_wallpaper);
        // wallpaper.jpg now exists, so the second copy becomes wallpaper1.jpg. The attach data is
        // EXTERNAL_CONTENT_URI with the found row id 42 appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"),
                assertChooserOffersCopy("wallpaper1.jpg", 2).getData());
    }

    @Test
    public void wallpaperWithoutPermissionAsksWithCode2AndGoesOnOnlyWhenGranted() throws Exception {
        ShadowActivity shadow = shadowOf(gallery);
        choose(1, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest plain = shadow.getLastRequestedPermission();
        assertEquals(2, plain.requestCode);
        assertArrayEquals(new String[] {WRITE}, plain.requestedPermissions);
        // The latest dialog is still the framework AlertDialog menu from choose, so no support
        // AlertDialog rationale was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Once a rationale is wanted, choosing again shows the dialog instead of asking, so the
        // last request stays the same object.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        choose(1, R.string.photo_context_menu_wallpaper);
        assertEquals(plain, shadow.getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's handler run; a new request object with
        // code 2 then shows it asked again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(plain, shadow.getLastRequestedPermission());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);

        // Robolectric records permission requests as started activities; draining them leaves only
        // what the result handler starts.
        while (shadow.getNextStartedActivity() != null) {
            // the permission requests
        }
        // An empty grant array, as for a cancelled request, and an explicit denial must both start
        // nothing.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[0]);
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        // Only a grant with code 2 goes on, copying the photo from the last choose, position 1, as
        // wallpaper.jpg.
        gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertChooserOffersCopy("wallpaper.jpg", 1);
    }

    @Test
    public void wallpaperWithNoChooserAppIsSetDirectlyAndToldOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // checkActivities(true) makes startActivity throw when no app resolves the intent, so the
        // hand-off fails and the screen sets the system wallpaper itself.
        shadowOf(app).checkActivities(true);
        choose(1, R.string.photo_context_menu_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The success toast waits for the WALLPAPER_CHANGED broadcast; idling the looper delivers
        // it to the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A second broadcast adds no toast, so the screen reacts only to the first.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void upReturnsToTheLauncherWhichListsTheGallery() throws Exception {
        // DISPLAY_HOME_AS_UP is set only when the gallery's isParentReachable returned true in
        // AndromoActivity.onCreate.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // With Up shown, clicking android.R.id.home reaches onSupportNavigateUp, which starts the
        // parent with CLEAR_TOP and finishes.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(gallery.isFinishing());

        // The gallery lists no screens, so its photo screen shows no Up arrow.
        AndromoActivity content = (AndromoActivity) Robolectric.buildActivity(screen(name + "_Content")).setup().get();
        assertEquals(0, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    /** Long-presses the photo at position and picks the context menu entry with that title. */
    private void choose(int position, int title) {
        // performLongClick returns true only if a listener consumed the press, so a cell without a
        // long-press handler fails here.
        assertTrue(grid.getChildAt(position).performLongClick());
        // The menu is a framework AlertDialog, hence android.app.AlertDialog rather than the
        // support class imported above.
        ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by displayed text against the string resource, so menu order
            // does not matter.
            if (entries.getAdapter().getItem(i).toString().equals(gallery.getString(title))) {
                shadowOf(entries).performItemClick(i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + gallery.getString(title));
    }

    private Intent assertChooserOffersCopy(String fileName, int position) throws IOException {
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking keeps the intent's other flags out of the comparison; both grants must be
        // present.
        assertEquals(grants, attach.getFlags() & grants);
        assertArrayEquals(bytes(app.getAssets().open(photoPath(position))),
                Files.readAllBytes(copy(fileName).toPath()));
        return attach;
    }

    /**
     * The gallery writes its wallpaper copies here, under the public Pictures directory; the
     * folder name is used as it stands.
     */
    private static File copy(String fileName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Dantel Salon Takımı Örnekleri/" + fileName);
    }

    private String photoPath(int position) {
        // For Gallery187080, number is 187080 and the path is
        // Gallery187080/gallery_899406_182190_187080/ followed by the entry at position, the same
        // folder that Gallery187080_Content passes.
        String number = name.substring("Gallery".length());
        return name + "/gallery_899406_182190_" + number + "/"
                + app.getResources().getStringArray(id("array", name + "_photo_files"))[position];
    }

    private int id(String type, String resourceName) {
        // getIdentifier returns 0 for an unknown name, so a mistyped resource fails at the lookup
        // that uses the id.
        return app.getResources().getIdentifier(resourceName, type, app.getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screen(String className) throws ClassNotFoundException {
        // A name containing a dot, such as the started intent's class name, is taken as already
        // qualified; a bare gallery name gets this package prepended.
        return (Class<? extends Activity>) Class.forName(
                className.contains(".") ? className : GalleryTest.class.getPackage().getName() + "." + className);
    }

    /** Waits for ImageCache's background load to reach the view. */
    private static android.graphics.drawable.Drawable awaitDrawable(ImageView view) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
        // ImageCache's posted callback can run. On timeout it returns null and the caller's
        // assertNotNull fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers pass one freshly opened.
        in.close();
        return out.toByteArray();
    }
}
