/*
 * Shows a grid of photo thumbnails read from files bundled in the app's assets. Tapping a
 * thumbnail opens a detail screen, and a long press offers sharing the photo or setting it as
 * wallpaper. onCreate derives the thumbnail size and column count from the display, and the
 * adapter builds an asset path for each position and loads it through a shared image cache.
 * Holders report taps back through the click listener. Wallpaper requests pass a
 * storage-permission check, copy the asset into the public pictures folder, register it with the
 * media store and offer it to a "set as" chooser, or stream the asset straight to
 * WallpaperManager. A receiver registered for the activity's lifetime shows a success message when
 * the wallpaper-changed broadcast follows this activity's own attempt.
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

public class Gallery187080 extends AndromoActivity implements PhotoClickListener {
    /**
     * Set to true, so the share menu entry is added and its handler runs.
     */
    private static final boolean shareEnabled    = true;

    /**
     * Evaluated once when the class loads. It gates both the wallpaper menu entry in the holder
     * and every branch of setAsWallpaper.
     */
    private static final boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();

    /**
     * Group ids are passed to ContextMenu.add by the holder and matched in onContextItemSelected;
     * the item id itself carries the adapter position.
     */
    private static final int CONTEXT_MENU_GROUP_SHARE      = 3;
    private static final int CONTEXT_MENU_GROUP_WALLPAPER  = 1;

    private static final AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();


    ThumbnailAdapter          adapter;
    protected RecyclerView    recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * A value of -1 means the colour is not resolved yet; onCreate fills it from the theme.
     */
    int                       themeColor = -1;
    private int               unusedIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver or on IOException, so
     * only a broadcast that follows this activity's own direct attempt raises the success toast.
     */
    private boolean           settingWallpaper = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * itemSize and columnCount stay 0 until onCreate measures the display; layoutMode 1 gives a
     * grid, and 0 or any other value gives a list.
     */
    private int               itemSize     = 0;
    private int               columnCount  = 0;
    private int               layoutMode   = 1;
    /**
     * The request code the rationale dialog uses when it asks for storage permission; it is set to
     * 2 before each request to match case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * The adapter position waiting on the permission answer, which arrives later in
     * onRequestPermissionsResult.
     */
    private int pendingItemId;


    private Uri prepareImageUri(int itemId, boolean forWallpaper) {
        String fileUri       = getPhotoPath(itemId);
        Uri    secureFileUri = null;
        File   outputFile    = null;

        if (fileUri != "") {
            Uri sourceFileUri = Uri.parse(fileUri);

            if (sourceFileUri != null) {
                String fileName   = sourceFileUri.getLastPathSegment();
                // The suffix runs from the last dot, so "rose.png" gives ".png".
                String fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                String fileTitle;

                // Wallpaper copies are titled "wallpaper" with the asset's suffix, so repeated use
                // yields wallpaper.png, wallpaper1.png and so on; otherwise the asset's own file
                // name is kept as the title.
                if (forWallpaper) {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileSuffix = fileName.substring(fileName.lastIndexOf("."));
                        fileTitle  = "wallpaper";
                    } else {
                        fileTitle  = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                } else {
                    if ((fileName != null) && (!"".equals(fileName))) {
                        fileTitle  = fileName;
                    } else {
                        fileTitle  = "image";
                        fileSuffix = ".jpg";
                    }
                }

                File tempDir = null;
                // getExternalStoragePublicDirectory exists from API level 8; older builds get a
                // Pictures folder under the storage root built by hand instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    tempDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) + File.separator +
                            "Dantel Salon Takımı Örnekleri");
                } else {
                    tempDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator +
                            "Dantel Salon Takımı Örnekleri");
                }
                // Creates the folder and any missing parent folders the first time.
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                String outputFileUri = tempDir.getAbsolutePath();

                if (outputFileUri != null) {
                    outputFileUri = uniqueFileUri(outputFileUri, fileTitle,
                        fileSuffix);
                }

                if (outputFileUri != null) {
                    secureFileUri = Uri.parse(outputFileUri);
                    if (secureFileUri != null) {
                        outputFile = new File(secureFileUri.getPath());
                    }
                }

                if (outputFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset throws an IOException and lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(fileUri), outputFile);

                        // The scan request lets the media store index the new file, which
                        // setAsWallpaper then looks up by path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            secureFileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file and offers none.
                        outputFile.delete();
                        Toast.makeText(this, zalrolin.dantel.takim47.R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return secureFileUri;
    }

    private static String uniqueFileUri(String sourcePath, String srcFileTitle,
        String srcFileSuffix) {
        int   count       = 0;
        String fileTitle  = srcFileTitle;
        String fileSuffix = srcFileSuffix;

        String retval = fileTitle + srcFileSuffix;

        while ((new File(sourcePath, retval)).exists()) {
            count++;
            retval = fileTitle + count + fileSuffix;
        }

        return "file://" + sourcePath + File.separator + retval;
    }


    /**
     * Streams the asset into the file in 8 KB chunks. Errors are logged and rethrown so
     * prepareImageUri can clean up, and the finally block closes the input and then the output;
     * closing the output flushes its buffer.
     */
    private static void copyAsset(AssetFileDescriptor afd, File outputFile) throws IOException {
        InputStream  is = null;
        OutputStream os = null;

        try {
            byte[] buffer = new byte[8192];
            int    length;

            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));

            // read returns -1 at the end of the stream; only length bytes are written because the
            // last chunk is usually shorter than the buffer.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (os != null) {
                    os.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a position to an asset path by way of the photo_files resource array. An empty entry
     * yields "", which the callers take to mean there is no photo. For example, entry "a.jpg"
     * gives Gallery187080/gallery_899406_182190_187080/a.jpg. The adapter uses a separate array,
     * so both arrays must list the photos in the same order for positions to match.
     */
    private String getPhotoPath(int position) {
        int    fileArrayId = zalrolin.dantel.takim47.R.array.Gallery187080_photo_files;

        String[] photoFiles  = getResources().getStringArray(fileArrayId);
        String   fileName    = photoFiles[position];
        String   dir         = "Gallery" + "187080";
        int      galleryId   = 899406;
        int      contentId        = 182190;
        String path = "";

        if (!"".equals(fileName)) {
            path = (dir + "/gallery_" + galleryId + "_" +
                contentId + "_187080/" + fileName);
        }

        return path;
    }

    /**
     * On Gingerbread and later, or when WallpaperSupport prefers a chooser, the asset is copied
     * out, given a media-store Uri and offered to "set as" apps. Otherwise it is streamed directly
     * into WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ||
                    WallpaperSupport.prefersSetAsChooser()) {
                if (wallpaperEnabled) {
                    String fileUri = getPhotoPath(position);

                    if (fileUri != "") {
                        // wallpaperEnabled is true on this path, so the copy gets the "wallpaper"
                        // title.
                        Uri secureFileUri = prepareImageUri(position, wallpaperEnabled);

                        File    file     = new File(secureFileUri.getPath());
                        String  filePath = file.getAbsolutePath();
                        Uri     imageUri = null;
                        // Looks for a media-store row whose DATA column equals the copy's absolute
                        // path, which exists only once the scanner has indexed the file.
                        Cursor  cur      = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[] {
                                    MediaStore.Images.Media._ID
                                },
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[] {
                                    filePath
                                }, null);

                        if ((cur != null) && (cur.moveToFirst())) {
                            int id = cur.getInt(
                                cur.getColumnIndex(MediaStore.MediaColumns._ID));

                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                            // The content Uri is the collection Uri plus the row id; for example,
                            // id 42 gives .../images/media/42.
                            imageUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else {
                            // If the file has not been indexed yet, a row pointing at it is
                            // inserted directly, so the chooser still receives a content Uri.
                            if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);

                                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        values);
                            }
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (imageUri != null) {
                            // ATTACH_DATA is the system "set as" action. The grant flags let the
                            // chosen app open the content Uri.
                            final Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            String  chooserTitle = getString(zalrolin.dantel.takim47
                                        .R.string.set_as_chooser_title);
                            Intent chooserIntent = Intent.createChooser(intent,
                                chooserTitle);

                            // NEW_TASK lets the chooser start in its own task.
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooserIntent);
                            } catch (android.content.ActivityNotFoundException ex) {
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.openFallback(this);
                                } else {
                                    try {
                                        if (fileUri != "") {
                                            try {
                                                // Raised before setStream so the receiver treats the
                                                // following wallpaper-changed broadcast as this
                                                // activity's success.
                                                settingWallpaper = true;

                                                InputStream is = getResources().getAssets()
                                                           .open(fileUri);
                                                try {
                                                    // setStream reads the whole stream, and the finally
                                                    // block closes it even when setStream throws.
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                                    } catch (IOException e) {
                                                                                                        // Cleared so that a later wallpaper change from
                                                                                                        // elsewhere does not show a success toast.
                                                                                                        settingWallpaper = false;
                                                                                                        Toast.makeText(this,
                                                    zalrolin.dantel.takim47.R.string
                                                        .failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG)
                                                                                                     .show();
                                                           }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Path for platforms below Gingerbread with no chooser preference: the asset is
                // written straight to the wallpaper.
                String fileUri = getPhotoPath(position);
                if (fileUri != "") {
                    try {
                        settingWallpaper = true;

                        InputStream is = getResources().getAssets().open(fileUri);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        settingWallpaper = false;
                        Toast.makeText(this,
                            zalrolin.dantel.takim47.R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();


                    }
                }
            }
        }
    }

    /**
     * Starts the detail activity, loaded by class name, with the tapped position under the key
     * index_position. CLEAR_TOP reuses an instance already in the back stack. If the class cannot
     * be loaded, the tap does nothing.
     */
    @Override
    public final void openPhoto(int position) {
        try {
            Class detailActivity = Class.forName("zalrolin.dantel.takim47.Gallery187080_Content");

            Intent i = new Intent(this, detailActivity);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);

            ActivityLauncher.start(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(zalrolin.dantel.takim47.R.string.Gallery187080_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(zalrolin.dantel.takim47.R.array.activity_000_classes);
    }

    /**
     * Does this Activity use the toolbar?
     *
     * @return  Always true.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }


    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared navigation helper.
     */
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id is the adapter position set by the holder, and the group selects the action. An
     * id of -1 (RecyclerView.NO_POSITION) and any unknown group fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case CONTEXT_MENU_GROUP_WALLPAPER:
                {
                    if (wallpaperEnabled) {
                        // The code and position are saved first because a permission answer comes
                        // back asynchronously.
                        permissionRequestCode = 2;
                        pendingItemId = itemId;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // True when the user has denied the permission before without asking
                            // not to be asked again; an explanation dialog is shown first, and
                            // only its positive button triggers the request.
                            if (android.support.v4.app.ActivityCompat.
                                    shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String requestDetailsMessage = getString(
                                        zalrolin.dantel.takim47.R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses the stored code, which is 2 like the direct
                                            // request below, so both paths reach the same handler.
                                            ActivityCompat.requestPermissions(
                                                Gallery187080.this,
                                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                permissionRequestCode);
                                            break;
                                    }
                                }
                            };

                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
                                    .setMessage(requestDetailsMessage)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);

                            android.support.v7.app.AlertDialog dialog = builder.create();
                            dialog.show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                2);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingItemId);
                        }
                    }

                    return true;
                }

                // Group 2 is consumed without any action.
                case 2:
                    return true;

                // Sharing copies nothing: it points an ACTION_SEND at a content Uri under the
                // app's FileAssetProvider authority with the asset path appended, sent with a
                // fixed image/jpeg type.
                case CONTEXT_MENU_GROUP_SHARE:
                {
                    if (shareEnabled) {
                        String shareFileUri = null;

                        Intent shareIntent = null;

                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");

                            shareFileUri = getPhotoPath(itemId);

                            // An empty path leaves shareIntent null, so nothing is started.
                            if (shareFileUri != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM,
                                        Uri.parse(
                                        "content://zalrolin.dantel.takim47.provider.FileAssetProvider/" +
                                        shareFileUri));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(zalrolin.dantel.takim47.R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    return true;
                }
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver registered here is unregistered in onDestroy; the two calls must stay
        // paired.
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        if (themeColor == -1) {
            themeColor = ColorResolver.resolveThemeColor(this);
        }

        setToolbarTitle(zalrolin.dantel.takim47.R.string.Gallery187080_activity_title);

        recyclerView = ((RecyclerView) findViewById(zalrolin.dantel.takim47.R.id.recycler));

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay();

            // For example, a 1080x1920 display gives min(360, 640) = 360, 3 columns and 360-pixel
            // cells. A 1920x1080 display gives 360, then 1920/360 = 5 and 5 < 5.33, so 6 columns
            // of 320 pixels.
            itemSize    = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;

            // Rounds the column count up when the width is not an exact multiple, so cells shrink
            // to fill the width rather than leave a gap.
            if (columnCount < (1.0D * display.getWidth()) / itemSize) {
                columnCount++;
            }

            // Recomputed so that columnCount cells of itemSize fit within the display width.
            itemSize = (display.getWidth() / columnCount);

            // The item count is fixed by the resource array, so RecyclerView can skip re-measuring
            // itself when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so holder taps reach openPhoto.
            adapter = new ThumbnailAdapter(this, itemSize, this);

            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad container is loaded here and again in onDelayedAdLoad.
        LinearLayout adView = (LinearLayout) findViewById(zalrolin.dantel.takim47.R.id.contentAdLayout);
        AdLoader.load(this, adView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adView = (LinearLayout) findViewById(zalrolin.dantel.takim47.R.id.contentAdLayout);
        AdLoader.load(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Code 2 covers both the rationale-dialog request and the direct request. An empty
     * grantResults means the request was cancelled, and nothing is done.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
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

    @Override
    protected void setContentView() {
        setContentView(zalrolin.dantel.takim47.R.layout.photo_index_main);
    }

    /**
     * ACTION_WALLPAPER_CHANGED is delivered for any wallpaper change, so the toast shows only
     * while settingWallpaper is raised, and the flag is then cleared. Changes made through the
     * chooser path leave the flag false and raise no toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (settingWallpaper) {
                Toast.makeText(context, zalrolin.dantel.takim47.R.string.wallpaper_set_successfully,

                Toast.LENGTH_LONG).show();
            settingWallpaper = false;
            }
        }
    }

    /**
     * Provides one square cell per entry in photo_index_files, loading each thumbnail from the
     * assets through the shared ImageCache.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbSize;
        Resources resources;
        String[] photoFiles;
        /**
         * A different array from the activity's photo_files; entries are matched by position.
         */
        int      fileArrayId = zalrolin.dantel.takim47.R.array.Gallery187080_photo_index_files;
        private PhotoClickListener listener;

        private ImageCache imageCache = null;

        public ThumbnailAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);

            this.imageCache = ImageCache.getInstance(context);

            this.resources  = context.getResources();

            this.photoFiles = this.resources.getStringArray(fileArrayId);

            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Builds the same asset folder as getPhotoPath for this position. The view's tag is set to
         * the path it is waiting for before the cache request. When the cache returns a drawable
         * at once, it is shown and the tag is cleared.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final ThumbnailHolder typedHolder = (ThumbnailHolder) holder;

            if ((typedHolder != null) && (typedHolder.thumbnail != null)) {
                BitmapDrawable img;

                String dir         = "Gallery" + "187080";
                int    galleryId   = 899406;
                int    contentId        = 182190;

                String filePath = dir + "/gallery_" + galleryId + "_" + contentId + "_187080/" +

                        photoFiles[position];

                ImageView imageView = typedHolder.thumbnail;

                ImageLoadCallback callback = new ImageLoadCallback(
                        imageView, filePath);

                typedHolder.thumbnail.setTag(filePath);

                img = imageCache.getDrawable(filePath, callback);

                if (img != null) {
                    typedHolder.thumbnail.setImageDrawable(img);


                    typedHolder.thumbnail.setTag(null);
                }

            }
        }

        /**
         * Each holder gets the cell size so its thumbnail is made square.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(
                    zalrolin.dantel.takim47.R.layout.index_grid_entry, viewGroup,
                    false);

            return new ThumbnailHolder(view, this.thumbSize, listener);
        }

        /**
         * Sends taps to the listener and builds the long-press menu whose item ids are adapter
         * positions.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener,
        View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public ThumbnailHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);
                clickListener = listener;
                view.setOnClickListener(this);

                // The context menu is attached only if at least one action is enabled.
                if ((Gallery187080.wallpaperEnabled) || (Gallery187080.shareEnabled)) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = ((ImageView) view.findViewById(zalrolin.dantel.takim47.R.id.thumbnail));
                if (this.thumbnail != null) {
                    // Forces a thumbSize by thumbSize square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return -1 when the item is not bound; that value is
                    // passed to openPhoto unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                    ContextMenu.ContextMenuInfo contextmenuinfo) {
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(zalrolin.dantel.takim47.R.string.photo_context_menu_title);

                if (Gallery187080.wallpaperEnabled) {
                    // The item id is the position, so onContextItemSelected can tell which photo
                    // was pressed; the group id tells it which action.
                    contextMenu.add(CONTEXT_MENU_GROUP_WALLPAPER, position, 0,
                        zalrolin.dantel.takim47.R.string.photo_context_menu_wallpaper);
                }

                if (Gallery187080.shareEnabled) {
                    contextMenu.add(CONTEXT_MENU_GROUP_SHARE, position, 0,
                        zalrolin.dantel.takim47.R.string.photo_context_menu_share);
                }
            }
        }
    }
}
