/*
 * Shows a grid of photo thumbnails taken from bundled assets and lets the user open a photo, share
 * it, or set it as wallpaper from a long-press menu. onCreate sizes the cells from the display and
 * builds a PhotoAdapter. Its ThumbnailHolder rows send taps to openPhoto and build the context
 * menu, whose choices come back to onContextItemSelected. The wallpaper choice first passes a
 * storage permission check, whose async result returns to onRequestPermissionsResult with the
 * saved pendingItemId. setAsWallpaper then either streams the asset to WallpaperManager or copies
 * it into a public Pictures folder and offers a "Set as" chooser. The wallpaperPending flag is
 * shared with a receiver that lives from onCreate to onDestroy and shows a success toast.
 */
package zalrolin.dantel.takim47;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery187084 extends AndromoActivity implements PhotoClickListener {
    // Setting canShare = false; will disable sharing.
    private static boolean canShare = true;

    // Setting canSetWallpaper = false; will disable setting images as wallpaper.
    private static boolean canSetWallpaper = !AppFlags.isWallpaperDisabled();

    // Helper class used to determine if this class is reachable.
    private static AndromoActivity.NavigationHelper helper = new AndromoActivity.NavigationHelper();

    // GLOBAL ACCESS TO THE ADAPTER
    PhotoAdapter adapter;

    // THEME COLOR
    int themeColor = -1;

    // THE RECYCLERVIEW AND ITS LAYOUTMANAGER
    protected RecyclerView recycler;
    /**
     * Built once in onCreate: a grid with spanCount columns for layoutType 1, a vertical list
     * otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager;

    private int unusedIndex = -1;

    // A BROADCAST RECEIVER TO INFORM US WHEN SETTING A WALLPAPER IS SUCCESSFUL.
    private boolean         wallpaperPending    = false;
    /**
     * One receiver per activity instance. It is registered in onCreate and unregistered in
     * onDestroy, so the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver   = new WallpaperReceiver();

    // Thumbnail image size and the number of photos per row
    private int thumbnailSize = 0;
    /**
     * Both values are computed in onCreate before the adapter is made. thumbnailSize is the side
     * of each square cell, and spanCount is the number of grid columns.
     */
    private int spanCount = 0;

    // LAYOUT TYPE: 0 = LIST, 1 = GRID
    private int layoutType = 1;

    // SAVE A PICTURE INTO THE PICTURES DIRECTORY
    private Uri saveImageToPictures(int photoFileIndex, boolean saveAsWallpaper) {
        Uri ret = null;
        String photoPath = getPhotoPath(photoFileIndex);
        File destFile  = null;

        if (photoPath != "") {
            Uri src = Uri.parse(photoPath);
            if (src != null) {
                String fileName = src.getLastPathSegment();
                // suffix keeps the dot, so "rose.png" gives ".png".
                String suffix = fileName.substring(fileName.lastIndexOf("."));

                if (saveAsWallpaper) {
                    // Name the file for use as wallpaper.
                    if (fileName == null || "".equals(fileName)) {
                        // No file name, reset to default
                        fileName = "wallpaper";
                        suffix = ".jpg";
                    } else {
                        // Keep the file extension
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                        // Every wallpaper copy is named "wallpaper" plus the original extension,
                        // so repeated saves become wallpaper.jpg, wallpaper1.jpg and so on through
                        // uniqueFileName.
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        // No file name, reset to default
                        fileName = "image";
                        suffix = ".jpg";
                    }
                }

                // Save into the appropriate directory on the SD card depending on the version.
                File rootDirectory;
                // From Froyo on, the platform's public Pictures directory is used. Older builds
                // assemble the same "Pictures/<album>" path under the external storage root by
                // hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    rootDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Dantel Salon Takımı Örnekleri");
                } else {
                    rootDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dantel Salon Takımı Örnekleri");
                }
                // The album folder is created on first use. mkdirs also creates any missing parent
                // directories.
                if (!rootDirectory.exists()) {
                    rootDirectory.mkdirs();
                }

                String dest = rootDirectory.getAbsolutePath();

                if (dest != null) {
                    dest = uniqueFileName(dest, fileName, suffix);
                }

                if (dest != null) {
                    ret = Uri.parse(dest);
                    if (ret != null) {
                        destFile = new File(ret.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // photoPath is relative to the assets root, so openFd reads the file
                        // straight from the package. openFd only works for assets stored
                        // uncompressed and throws an IOException subclass otherwise, which is
                        // handled below.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(photoPath);
                        copyAsset(afd, destFile);

                        // Scan the files so that we can find it easily.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ret);
                        // The media scanner broadcast makes the new file visible to galleries and
                        // lets setAsWallpaper find its MediaStore row.
                        sendBroadcast(intent);
                    } catch(IOException e) {
                        e.printStackTrace();
                        // Remove a partial copy and tell the user.
                        destFile.delete();
                        // Deleting the partial copy keeps a broken file from occupying the name
                        // that uniqueFileName would hand out next.
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return ret;
    }

    // COPY AN ASSET TO FILESYSTEM SYNCHRONOUSLY
    private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        // Copies in 8 KB chunks until read returns -1. Errors are logged and rethrown so the
        // caller can delete the destination file.
        try {
            // open input and output streams
            byte[] buf = new byte[8192];

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            for (;;) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, so they are released on success and on failure
            // alike.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }
        }
    }

    // DETERMINE NEXT AVAILABLE FILENAME
    private static String uniqueFileName(String basepath, String basename, String suffix) {
        // Tries basename+suffix first, then inserts an increasing number. For example, if
        // wallpaper.jpg and wallpaper1.jpg exist, the result is wallpaper2.jpg. There is no upper
        // bound on the loop.
        String fileName = basename + suffix;
        File f = new File(basepath, fileName);
        int suffixValue = 0;
        while (f.exists()) {
            suffixValue++;
            fileName = basename + suffixValue + suffix;
            f = new File(basepath, fileName);
        }
        return "file://" + basepath + File.separator + fileName;
    }

    // RETURN THE FULL ASSET PATH OF A PHOTO BY ITS INDEX
    private String getPhotoPath(int i) {
        // An index outside the photo_files array throws. An empty entry yields "", which every
        // caller treats as "no photo here".
        String ret = "";
        String[] photoFiles = getResources().getStringArray(R.array.Gallery187084_photo_files);
        String photoFile = photoFiles[i];
        if (!"".equals(photoFile)) {
            ret = "Gallery187084/gallery_899406_182190_187084/" + photoFile;
        }

        return ret;
    }

    @Override
    public final void openPhoto(int position) {
        // The detail activity is looked up by name at runtime, and if the class cannot be found
        // the tap is ignored without feedback.
        try {
            Class contentClass = Class.forName("zalrolin.dantel.takim47.Gallery187084_Content");
            Intent intent = new Intent(this, contentClass);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail screen to the front, finishing the
            // activities above it, instead of stacking another copy. The "index_position" extra
            // tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException classNotFoundException) {
        }
    }

    // THE ACTUAL RECYCLER ADAPTER CLASS
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * Thumbnails come from the photo_index_files array, while full images come from
         * photo_files through getPhotoPath. The same adapter position indexes both arrays, so they
         * must list the photos in the same order and with the same length.
         */
        String[] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        private ImageCache imageCache = null;
        int photoIndexResId = R.array.Gallery187084_photo_index_files;

        @Override
        public final int getItemCount() {
            // The item count is fixed when the adapter is constructed, which matches the
            // setHasFixedSize call in onCreate.
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder imageHolder = (ThumbnailHolder)holder;
            if (imageHolder != null) {
                if (imageHolder.thumbnail != null) {
                    // The path is stored as the view's tag while a load may be pending. The
                    // callback is given the same view and path.
                    String path = "Gallery187084/gallery_899406_182190_187084/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(imageHolder.thumbnail, path);
                    imageHolder.thumbnail.setTag(path);

                    // A non-null result means the drawable was already available, so it is shown
                    // at once and the tag is cleared. A null result leaves the view to the
                    // callback.
                    BitmapDrawable image = imageCache.getDrawable(path, callback);
                    if (image != null) {
                        imageHolder.thumbnail.setImageDrawable(image);
                        imageHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Every cell uses the same entry layout, and viewType is ignored.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Passing thumbnailSize to the holder makes every cell the same square size computed
            // in onCreate.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        public PhotoAdapter(Context context, int thumbnailSizeParam, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoIndexResId);
            thumbnailSize = thumbnailSizeParam;
            this.clickListener = clickListener;
        }

        // CLASS FOR THUMBNAILS
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int size, PhotoClickListener clickListener) {
                super(itemView);

                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // Do not create a context menu unless we have something do it with
                if (canSetWallpaper || canShare) {
                    // The listener is attached only when sharing or wallpaper is enabled, so a
                    // long press never opens a menu with nothing but a title.
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // size×size layout params make the thumbnail square.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // getAdapterPosition returns NO_POSITION (-1) while an item is being removed,
                    // and that value is passed on unchanged.
                    int position = this.getAdapterPosition();
                    this.clickListener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and onContextItemSelected reads
                // it back as the photo index. The group id chooses the action.
                int id = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(GROUP_ID_WALLPAPER, id, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(GROUP_ID_SHARE, id, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    // SET A PHOTO AS WALLPAPER
    private void setAsWallpaper(int index) {
        if (canSetWallpaper) {
            // WallpaperManager is used directly only below Gingerbread, and only when
            // WallpaperSupport does not prefer the chooser. Every other case copies the photo to
            // Pictures and offers "Set as".
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.prefersSetAsChooser())) {
                // Use the built in WallpaperManager.
                String path  = getPhotoPath(index);
                if (path != "") {
                    try {
                        // The flag is set before setStream so that the receiver turns the
                        // resulting wallpaper-changed broadcast into a success toast. It is reset
                        // on failure so that a later unrelated wallpaper change shows no toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        try {
                            wpm.setStream(is);
                        } finally {
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (canSetWallpaper) {
                    // Use "Set as..." command
                    String path = getPhotoPath(index);
                    if (path != "") {
                        // canSetWallpaper is true inside this branch, so the copy is saved under
                        // the "wallpaper" name.
                        Uri photo = saveImageToPictures(index, canSetWallpaper);
                        File photoFile = new File(photo.getPath());
                        String filePath = photoFile.getAbsolutePath();

                        ContentResolver cr = getContentResolver();
                        // The copy's MediaStore row is found by matching its absolute path in the
                        // DATA column, which yields a content Uri that other apps can open.
                        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);

                        Intent intent = null;
                        Uri uri = null;
                        if (c != null && c.moveToFirst()) {
                            // Already in the MediaStore.Images.Media
                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            // Add it to the MediaStore.Images.Media
                            ContentValues values = new ContentValues();
                            // If the scanner has not indexed the file yet but it exists, a row is
                            // inserted by hand, and that insert returns the content Uri.
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) {
                            c.close();
                        }

                        // When neither lookup nor insert produced a Uri, nothing further happens
                        // and the user gets no message.
                        if (uri != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // ATTACH_DATA with an image type lets the user choose a wallpaper
                            // setter or another handler. The grant flags let that app read the
                            // content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            // FLAG_ACTIVITY_NEW_TASK is set on the chooser itself, so the picked
                            // activity starts in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException anf) {
                                // When no activity can handle the chooser, WallpaperSupport's
                                // fallback is used if it has one. Otherwise the asset is streamed
                                // to WallpaperManager as in the first branch.
                                if (WallpaperSupport.hasFallbackHandler()) {
                                    WallpaperSupport.openFallback(this);
                                } else {
                                    // Fall back to the built in WallpaperManager.
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(path);
                                                WallpaperManager wpm = WallpaperManager.getInstance(this);
                                                try {
                                                    wpm.setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException sanity) {
                                        // ignore
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Create a BroadcastReceiver so that we can get notified when the wallpaper has
    // been set.
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper-changed broadcast that arrives while a request is pending counts as
            // success. Clearing the flag limits it to one toast per request.
            if (Gallery187084.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery187084.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The same title resource is used for the toolbar in onCreate.
        return getString(R.string.Gallery187084_activity_title);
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
        // Parent activity names come from a string resource array rather than from code.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    // IS THE PARENT ACTIVITY REACHABLE?
    @Override
    protected boolean isParentReachable() {
        return helper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // CONTEXT MENU CLICK
    private static final int GROUP_ID_WALLPAPER = 0x1;
    /**
     * Wallpaper uses group 1 and share uses group 3. Group 2 is consumed separately in
     * onContextItemSelected without any action.
     */
    private static final int GROUP_ID_SHARE = 0x3;

    int permissionRequestCode;
    /**
     * Holds the photo index across the async permission request so that onRequestPermissionsResult
     * knows which photo to use.
     */
    private int pendingItemId;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean ret = false;

        // The item id is the adapter position set in ThumbnailHolder. An id of -1 means there is
        // no valid photo, and the item goes to the superclass.
        int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {
                case GROUP_ID_WALLPAPER: // Set as wallpaper.
                {
                    if (canSetWallpaper) {
                        // Save in-flight requestcode and id and continue when
                        // resolving async permission request
                        permissionRequestCode = 2;
                        // Request code 2 is the value onRequestPermissionsResult tests, and the
                        // rationale dialog passes the same field when it re-requests.
                        pendingItemId = id;

                        // Write access to external storage is needed because the "Set as" path
                        // copies the photo into the public Pictures folder. If access is already
                        // granted, the wallpaper is set immediately.
                        int targetPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (targetPermission != PackageManager.PERMISSION_GRANTED) {
                            // This is true when the user declined before without choosing never to
                            // be asked again. In that case the rationale dialog is shown before
                            // any new request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                // Provide an additional rationale to the user. This would happen
                                // if the user denied the request previously, but didn't check the
                                // "Don't ask again checkbox".

                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        check(which);
                                    }

                                    private void check(int which) {
                                        switch (which) {
                                            // Only OK issues the permission request. Cancel drops
                                            // it, and pendingItemId keeps its value until the next
                                            // menu choice overwrites it.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery187084.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                // ignore
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // Request the permission. The result will be received in the
                                // onRequestPermissionResult() callback method.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            setAsWallpaper(id);
                        }
                    }
                    // The item is reported as handled even when wallpaper is disabled, so the
                    // superclass never sees it.
                    ret = true;
                    break;
                }
                // Group 2 is consumed and nothing happens.
                case 2:
                    ret = true;
                    break;
                case GROUP_ID_SHARE: // Share photo.
                {
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String fullPath  = getPhotoPath(id);
                            if (fullPath != "") {
                                // The asset path is appended to the content Uri of the app's asset
                                // provider, so sharing needs no copy and no storage permission.
                                // The MIME type is always image/jpeg, whatever the file's
                                // extension.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://zalrolin.dantel.takim47.provider.FileAssetProvider/" + fullPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    ret = true;
                    break;
                }
                default:
                    // Groups not handled here, such as menus the superclass added, fall through to
                    // the superclass.
                    ret = super.onContextItemSelected(item);
            }
        } else {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the layout is set up, and onDestroy is where it is
        // unregistered.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        // -1 marks "not resolved yet", so the theme color is looked up only once per instance.
        if (themeColor == -1) {
            themeColor = ColorResolver.resolveThemeColor(this);
        }

        // Setup title.
        setToolbarTitle(R.string.Gallery187084_activity_title);

        // Retrieve the RecyclerView.
        this.recycler = (RecyclerView)this.findViewById(R.id.recycler);

        if (this.recycler != null) {
            // Setup the window manager, this is used to retrieve the display size.
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            // For example, on a 1080×1920 screen the cell is min(360, 640) = 360, giving 1080/360
            // = 3 columns and a final size of 360. On a 1920×1080 screen the cell is min(640, 360)
            // = 360, giving 1920/360 = 5 columns. That rounds up to 6 below, which gives cells of
            // 1920/6 = 320.
            Display display = wm.getDefaultDisplay();

            // This will be our thumbnail size.
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // How many items fit in a row?
            this.spanCount = display.getWidth() / this.thumbnailSize;

            // Make sure we always have spanCount high enough.
            if (this.spanCount < (double) display.getWidth() / this.thumbnailSize) {
                // The column count is rounded up only when the width is not an exact multiple of
                // the cell size. The cells then shrink to fill the row instead of leaving a gap.
                // Integer division can still leave a few spare pixels.
                this.spanCount += 1;
            }

            // Recalculate thumbnail size to fill all available horizontal
            // space.
            this.thumbnailSize = display.getWidth() / this.spanCount;

            // Each grid has a fixed size and all items contain only a single photo.
            // Thus we can set the following property so that the RecyclerView will not attempt to recompute
            // the layout when the contents of the adapter changes.
            this.recycler.setHasFixedSize(true);

            // Create new LayoutManager
            switch (this.layoutType) {
                // layoutType starts at 1 and is not changed in this class, so the grid branch is
                // the one taken.
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    // DEFAULT
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            // The layout manager and the spacing decoration are set before the adapter, so the
            // first bind already uses the final layout.
            this.recycler.setLayoutManager(this.layoutManager);

            // Create our adapter!
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            if (this.layoutType == 1) {
                this.recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // Finally, set the adapter into the RecyclerView. Binding of data will occur at this point.
            this.recycler.setAdapter(this.adapter);
        }

        // Load and show an ad.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    // INSTANTATE THE OPTIONS MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Load and show an ad.
        AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, but onCreate always registers
        // this one before any onDestroy.
        unregisterReceiver(wallpaperReceiver);
    }

    // ITEM CLICK ON THE OPTIONS MENU
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // Only one permission is requested under code 2, so index 0 holds its result. A
            // denial, or an empty result from a cancelled request, does nothing.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                this.setAsWallpaper(pendingItemId);
            }
        } else {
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
        // The layout must contain the recycler and contentAdLayout views. Without the recycler,
        // onCreate skips the whole grid setup.
        setContentView(R.layout.photo_index_main);
    }
}
