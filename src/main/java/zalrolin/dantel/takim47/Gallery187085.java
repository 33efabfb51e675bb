/*
 * Shows a grid of photo thumbnails that ship as app assets, and lets the user open one, set it as
 * wallpaper or share it from a long-press menu. onCreate sizes square cells from the display and
 * hands them to the nested PhotoAdapter, whose view holders send taps to openPhoto and build the
 * context menu. onContextItemSelected routes the chosen menu group to setAsWallpaper, after a
 * storage permission check, or to a share chooser. setAsWallpaper copies the asset into public
 * Pictures through saveImageToPictures, uniqueFilePath and copyAsset, then offers an attach-data
 * chooser and falls back to WallpaperManager. The wallpaperPending flag, shared with
 * WallpaperChangeReceiver, decides whether a success toast follows the system's wallpaper-changed
 * broadcast.
 */
package zalrolin.dantel.takim47;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery187085 extends AndromoActivity implements PhotoClickListener {

    //////////////////////////////////////////
    ///// Shared activity data
    private static boolean shareEnabled = true;
    /**
     * Static, so it is computed once when the class loads and is shared by the activity and the
     * nested view holder, which reads it to decide whether to attach a context menu.
     */
    private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();

    // Navigation helper
    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    // Theme data
    int themeColor = -1;

    ///// end of shared data
    //////////////////////////////////////////

    private int unusedIndex = -1;
    /**
     * Set true just before a direct WallpaperManager call, and cleared either by the receiver
     * after the change broadcast or on an IOException; the receiver shows the success toast only
     * while this is true.
     */
    private boolean wallpaperPending = false;

    /**
     * Side length in pixels of each square thumbnail; onCreate sets it to the display width
     * divided by columnCount.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid of columnCount columns with spacing decoration; 0 or any other value falls
     * back to a single-column linear list.
     */
    private int layoutType = 1;

    /**
     * Holds the code 2 used for the storage permission request; onRequestPermissionsResult resumes
     * the wallpaper action only for code 2.
     */
    int requestCode;
    /**
     * Index of the photo waiting on the storage permission; it is kept until
     * onRequestPermissionsResult passes it to setAsWallpaper.
     */
    private int selectedPosition;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return Gallery187085.navigationHelper.isReachable(this, "material");
    }

    /**
     * Maps an index in the full-size photo list to an asset path under the gallery folder. An
     * empty entry in the string array yields an empty string, which callers test before touching
     * assets. An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery187085_photo_files);
        String result = "";
        if (!"".equals(photoFiles[index])) {
            result = "Gallery187085/gallery_899406_182190_187085/" + photoFiles[index];
        }
        return result;
    }

    private Uri saveImageToPictures(int index, boolean wallpaper) {
        String filePath = getPhotoPath(index);

        File destFile = null;
        String name;
        String extension;

        Uri destUri = null;
        if (filePath != "") {
            destUri = Uri.parse(filePath);
            if (destUri != null) {
                File destDir;
                // The asset path is relative, so its last segment is just the file name, such as
                // "rose.png".
                String fileName = destUri.getLastPathSegment();
                name = "image";
                // The extension runs from the last dot to the end and includes the dot, so
                // "rose.png" gives ".png".
                extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    name = "wallpaper";
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        name = "image";
                        extension = ".jpg";
                    } else {
                        name = fileName;
                    }
                }

                // On API 8 and later the platform supplies the public Pictures directory; older
                // versions build the same Pictures path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destDir = new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dantel Salon Takımı Örnekleri");
                } else {
                    destDir = new File(Environment.
                            getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
                            + "Dantel Salon Takımı Örnekleri");
                }

                // Creates any missing parent folders; if creation fails, opening the output stream
                // in copyAsset throws an IOException, which lands in the catch below.
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }

                String newFilePath = destDir.getAbsolutePath();
                if (newFilePath != null) {
                    newFilePath = uniqueFilePath(newFilePath, name, extension);
                }

                if (newFilePath != null) {
                    destUri = Uri.parse(newFilePath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                } else {
                    destUri = null;
                }

                if (destFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; for a
                        // compressed asset it throws, which the catch below handles like any other
                        // copy failure.
                        copyAsset(getResources().getAssets().openFd(filePath), destFile);
                        // Tell the media scanner about the new file so that it is
                        // immediately available to the user.
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                        // The scan runs asynchronously, so the media-store query in setAsWallpaper
                        // may not see the file yet; its insert branch covers that case.
                        sendBroadcast(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Remove a partial copy and tell the user.
                        destFile.delete();
                        // The same failure message is shown whatever the wallpaper argument was.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFilePath(String rootPath, String name,
                                         String extension) {
        int number = 0;
        String path = name + extension;
        File testPath = new File(rootPath, path);
        while (testPath.exists()) {
            number++;
            path = name + number + extension;
            testPath = new File(rootPath, path);
        }
        return "file://" + rootPath + File.separator + path;
    }

    /**
     * Streams the asset into destFile until read returns -1, then closes both streams in finally.
     * A copy error is logged and rethrown. If closing also throws, that exception is rethrown from
     * finally and replaces the earlier one.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // Reads 8192 bytes at a time; each write passes len, so a short final read writes only
            // the bytes it filled.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
            throw ioException;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets the photo at index as wallpaper when wallpaperEnabled is true. On Gingerbread or later,
     * or when WallpaperSupport.prefersSetAsChooser() is true, it copies the file to Pictures and
     * offers an ACTION_ATTACH_DATA chooser; otherwise it streams the asset straight into
     * WallpaperManager. Callers check WRITE_EXTERNAL_STORAGE first, since the copy path writes to
     * shared storage.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.prefersSetAsChooser()) {
                if (wallpaperEnabled) {
                    //////////////////
                    // Save the file on SD card, and analyze the uri
                    String filePath = getPhotoPath(index);

                    Uri destFileUri = null;
                    if (filePath != "") {
                        // wallpaperEnabled is true on this path, so the copy is named "wallpaper"
                        // plus the source extension.
                        destFileUri = Gallery187085.this.saveImageToPictures(index, wallpaperEnabled);
                        Uri contentUri = null;

                        File file = new File(destFileUri.getPath());
                        String fullName = file.getAbsolutePath();

                        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{fullName}, null);
                        // If a row matches, the content URI is EXTERNAL_CONTENT_URI with the id
                        // appended, so id 42 ends in ".../42". If no row matches but the file
                        // exists, a new row holding only the path is inserted, and insert returns
                        // its URI. If neither applies, contentUri stays null and no chooser is
                        // launched.
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            contentUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (file.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, fullName);
                            contentUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (contentUri != null) {
                            Intent chooserIntent = null;
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // Grant temp permission on photo
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            chooserIntent = Intent.createChooser(
                                    intent,
                                    Gallery187085.this.getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Gallery187085.this.getActivityTitleForAnalytics();
                            try {
                                // If no app handles attach-data, the catch falls back to
                                // WallpaperSupport.openFallback when a fallback handler exists,
                                // and otherwise to the same direct setStream used by the
                                // pre-Gingerbread branch.
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException noOpenFileApp) {

                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.openFallback(this);
                                } else {
                                    try {
                                        if (filePath != "") {
                                            try {
                                                // Set before setStream so the
                                                // ACTION_WALLPAPER_CHANGED broadcast that follows
                                                // finds it true and shows the success toast.
                                                Gallery187085.this.wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(filePath);
                                                WallpaperManager wm = WallpaperManager.getInstance(this);
                                                try {
                                                    // setStream applies the image from the stream; the
                                                    // finally closes the asset stream whether or not it
                                                    // succeeds.
                                                    wm.setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                Gallery187085.this.getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                // Clearing the flag on failure keeps a later,
                                                // unrelated wallpaper change from showing a success
                                                // toast.
                                                Gallery187085.this.wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path with no chooser: the asset stream goes straight to WallpaperManager,
                // with the same flag handling as the fallback above.
                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    try {
                        Gallery187085.this.wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(filePath);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        try {
                            wm.setStream(is);
                        } finally {
                            is.close();
                        }
                        Gallery187085.this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        Gallery187085.this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////
    // Handle Home and Up presses
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //////////////////////////////////////////////////////////////
    // Activity lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy. Unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        final IntentFilter changeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        Gallery187085.this.registerReceiver(Gallery187085.this.wallpaperReceiver, changeIntentFilter);

        // The field starts at -1, so the theme color is resolved on every fresh instance.
        if (themeColor == -1) {
            themeColor = ColorResolver.resolveThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery187085_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Adjust column count to fit in the actual display
            itemSize = Math.min(
                    display.getWidth() / 3,
                    display.getHeight() / 3);
            // The starting size is a third of the shorter side. The column count is the width over
            // that size, rounded up, and the size then shrinks so the columns fill the width.
            // Example: 1920x1080 gives 360, 1920/360 = 5.33, so 6 columns of 320 px; 1080x1920
            // gives 3 columns of 360 px.
            double columnsThatFit = (double) display.getWidth() / itemSize;
            columnCount = (int) columnsThatFit;
            if (columnCount < columnsThatFit) {
                columnCount++;
            }

            // Integer division can leave up to columnCount-1 pixels of width unused.
            itemSize = display.getWidth() / columnCount;

            // Declares that adapter changes never resize the RecyclerView itself, so inserts and
            // removals need no full relayout.
            recyclerView.setHasFixedSize(true);

            // The number of Columns
            switch (layoutType) {
                // 0 and any unknown layoutType both fall through to the linear list.
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets the computed cell size, and this activity is its click listener
            // through openPhoto.
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutType == 1) {
                // Spacing decoration of 4.0F is added only for the grid, matching the layoutType 1
                // branch above.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad container is filled at create time, and onDelayedAdLoad loads into the same
        // container again.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; see the rule there.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Each menu item carries the adapter position as its item id and the action as its group id: 1
     * sets the wallpaper and 3 shares, as added in PhotoViewHolder.onCreateContextMenu. Group 2 is
     * consumed with no action. Other groups and an id of -1 go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        boolean result = true;
        int selectedIndex = item.getItemId();
        if (selectedIndex != -1) {

            switch (item.getGroupId()) {

                case 2:
                    result = true;
                    break;

                case 1: // Set as wallpaper
                    if (wallpaperEnabled) {

                        // Code and position are saved before any permission request, so the dialog
                        // listener and onRequestPermissionsResult can resume with the same photo.
                        requestCode = 2;
                        selectedPosition = selectedIndex;
                        // With the permission already granted, the wallpaper is set at once.
                        // Otherwise a rationale dialog comes before the request, or the request is
                        // made directly; both use code 2.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show an explanation to the user *asynchronously* -- don't block
                                // this thread waiting for the user's response! After the user
                                // sees the explanation, try again to request the permission.
                                String reason = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // The requestCode field was set to 2 just before
                                                        // this dialog was built, so the result is routed
                                                        // like the direct request below.
                                                        ActivityCompat.requestPermissions(Gallery187085.this,
                                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                                requestCode);
                                                        break;

                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        // Cancel
                                                        break;
                                                }
                                            }
                                        };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(reason)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                            } else {

                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            setAsWallpaper(selectedPosition);
                            result = true;
                        }
                    }
                    break;

                case 3: // Share
                    if (shareEnabled) {


                        if (shareEnabled) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // The share URI is the provider's content URI with the relative asset
                            // path appended. The MIME type stays image/jpeg whatever the file's
                            // extension. An empty path leaves intent null, so nothing starts while
                            // result stays true.
                            String filePath = getPhotoPath(selectedIndex);
                            if (filePath != "") {
                                Uri photoUri = Uri.parse("content://zalrolin.dantel.takim47.provider.FileAssetProvider/" + filePath);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                            result = true;
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected(item);
                    break;

            }
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 2 resumes the wallpaper action for selectedPosition when the first result is a
        // grant; other codes go to the superclass.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, do the wallpaper operation
                    setAsWallpaper(selectedPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    // Photo selection listener
    @Override
    public final void openPhoto(final int position) {
        // Loads the detail activity class by name and passes the tapped position as
        // index_position. CLEAR_TOP closes any activities above an existing instance of it in the
        // task. If the class can't be found, the tap does nothing.
        try {
            Class contentActivityClass = Class.forName("zalrolin.dantel.takim47.Gallery187085_Content");
            Intent intent = new Intent(this, contentActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected void setContentView() {
        // The layout must hold the recycler and contentAdLayout ids that onCreate and
        // onDelayedAdLoad look up; a missing recycler skips the grid setup.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery187085_activity_title);
    }

    // The broadcast receiver.
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Every ACTION_WALLPAPER_CHANGED broadcast arrives here, including changes made by
            // other apps, and the flag decides which ones earn the toast.
            if (Gallery187085.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery187085.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    /**
     * Supplies square thumbnails read from Gallery187085_photo_index_files, a different array from
     * the full-size list in getPhotoPath. Positions are shared between the two, so the arrays must
     * keep the same order and length for menu actions and the detail view to match the tapped
     * thumbnail.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int filesArrayId;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private PhotoClickListener listener;
        private int itemSize;
        Resources resources;
        private ImageCache imageCache = null;
        public PhotoAdapter(final Context context, final int itemSize, final PhotoClickListener listener) {
            this.filesArrayId = R.array.Gallery187085_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(filesArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder mHolder = (PhotoViewHolder) holder;
            if (mHolder != null && mHolder.thumbnail != null) {
                // The view is tagged with the path before the cache lookup, which also receives a
                // callback built for this view and path. On a cache hit the drawable is set at
                // once and the tag is cleared.
                final String photoPath = "Gallery187085" + "/gallery_899406_182190_187085" + "/" + photoFiles[position];
                ImageLoadCallback loadCallback = new ImageLoadCallback(mHolder.thumbnail, photoPath);
                mHolder.thumbnail.setTag(photoPath);

                // Check if bitmap is cached
                BitmapDrawable loadedDrawable = imageCache.getDrawable(photoPath, loadCallback);
                if (loadedDrawable != null) {
                    // Cache hit
                    mHolder.thumbnail.setImageDrawable(loadedDrawable);
                    mHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for correct layout params, but does not attach, because
            // RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, itemSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            /**
             * Clicks always go to the listener. The context menu is attached only when wallpaper
             * or share is enabled, and the thumbnail is forced to an itemSize square.
             */
            public PhotoViewHolder(final View view, final int itemSize, final PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // The current adapter position is forwarded; openPhoto puts it into the detail
                    // intent as index_position.
                    final int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each item's id, and the group ids 1 and 3 are the cases
                // onContextItemSelected switches on.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
