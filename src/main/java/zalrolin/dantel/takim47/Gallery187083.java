/*
 * Shows the bundled photo assets of one gallery as a thumbnail grid, opens a full-screen viewer on
 * tap, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * tiles and builds PhotoAdapter, whose view holders send taps to openPhoto and build context menus
 * whose group id names the action and whose item id is the adapter position. onContextItemSelected
 * decodes that pair, gets the storage permission if needed (resuming in
 * onRequestPermissionsResult), and then calls setAsWallpaper. That method either streams the asset
 * straight into WallpaperManager or copies it to the Pictures folder and offers a "set as"
 * chooser. The wallpaperPending flag is shared with WallpaperChangedReceiver, which is registered
 * in onCreate and unregistered in onDestroy, so a success toast appears only after a direct set.
 */
package zalrolin.dantel.takim47;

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

public class Gallery187083
  extends AndromoActivity
  implements PhotoClickListener
{
  /**
   * Read by the view holders as well, so a context menu and its share item exist only while this
   * is true.
   */
  private static boolean shareEnabled = true;
  /**
   * Evaluated once when the class loads; when false, no wallpaper item is added to the menu and
   * setAsWallpaper does nothing.
   */
  private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
  private static AndromoActivity.NavigationHelper parentResolver = new AndromoActivity.NavigationHelper();
  /**
   * -1 means the colour is not yet resolved; onCreate resolves it only in that case.
   */
  int themeColor = -1;
  private int unusedIndex = -1;
  /**
   * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
   * receiver after its toast; the chooser path never sets it.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects a grid with columnCount columns; any other value gives a vertical list with no
   * spacing decoration.
   */
  private int layoutType = 1;
  /**
   * Kept on the instance so the position survives the asynchronous permission request and can be
   * reused in onRequestPermissionsResult.
   */
  private int wallpaperPosition;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private PhotoAdapter adapter;
  /**
   * Set to 2 before the rationale dialog, whose listener reads it when asking for the permission;
   * onRequestPermissionsResult only acts on 2.
   */
  int requestCode;
  
  private static String uniqueFileUri(String directory, String title, String suffix)
  {
    String fileName = title + suffix;
    File file = new File(directory, fileName);
    for (int count = 0; file.exists(); file = new File(directory, fileName)) {
      count++;
      fileName = title + count + suffix;
    }
    return "file://" + directory + File.separator + fileName;
  }
  
  /**
   * Copies every byte of the asset to the target in 8192-byte chunks, replacing any earlier
   * content of the target; an IOException is printed and rethrown so the caller can clean up.
   */
  private static void copyAsset(AssetFileDescriptor source, File target)
    throws IOException
  {
    InputStream in = null;
    OutputStream out = null;
    try
    {
      byte[] buffer = new byte[8192];
      in = new BufferedInputStream(source.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(target));
      int length;
      while ((length = in.read(buffer)) != -1) {
        out.write(buffer, 0, length);
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw e;
    }
    finally
    {
      // Closes the input before the output, also when the copy fails.
      try
      {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
        throw e;
      }
    }
  }
  
  /**
   * Maps an adapter position to its asset path; this array is read in place of the adapter's index
   * array, so both must list the photos in the same order and the position must lie within this
   * array.
   */
  private String assetPath(int position)
  {
    String[] photoFiles = getResources().getStringArray(R.array.Gallery187083_photo_files);
    if (!"".equals(photoFiles[position])) {
      return "Gallery187083/gallery_899406_182190_187083/" + photoFiles[position];
    }
    return "";
  }
  
  // Copies the photo asset into the public pictures folder under a free file name.
  private Uri saveToPictures(int position, boolean forWallpaper)
  {
    String photoPath = assetPath(position);
    File outputFile = null;
    if (photoPath != "")
    {
      Uri assetUri = Uri.parse(photoPath);
      if (assetUri != null)
      {
        // The title keeps the whole last segment and the suffix runs from its last dot, so
        // "photo.jpg" gives the suffix ".jpg".
        String fileTitle = assetUri.getLastPathSegment();
        String fileSuffix = fileTitle.substring(fileTitle.lastIndexOf("."));
        // A wallpaper copy is always named "wallpaper" plus the original suffix, so repeated sets
        // give wallpaper.jpg, wallpaper1.jpg and so on.
        if (forWallpaper)
        {
          if ((fileTitle != null) && (!"".equals(fileTitle)))
          {
            fileSuffix = fileTitle.substring(fileTitle.lastIndexOf("."));
            fileTitle = "wallpaper";
          }
          else
          {
            fileTitle = "wallpaper";
            fileSuffix = ".jpg";
          }
        }
        else if ((fileTitle == null) || ("".equals(fileTitle)))
        {
          fileTitle = "image";
          fileSuffix = ".jpg";
        }
        File directory;
        // From API 8 the public Pictures directory is asked for; older versions build the same
        // path under external storage by hand, and both end in the same named subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          directory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Dantel Salon Takımı Örnekleri");
        } else {
          directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dantel Salon Takımı Örnekleri");
        }
        // The subfolder is created on the first save.
        if (!directory.exists()) {
          directory.mkdirs();
        }
        String outputPath = directory.getAbsolutePath();
        if (outputPath != null) {
          outputPath = uniqueFileUri(outputPath, fileTitle, fileSuffix);
        }
        Uri outputUri;
        if (outputPath != null)
        {
          outputUri = Uri.parse(outputPath);
          if (outputUri != null) {
            outputFile = new File(outputUri.getPath());
          }
        }
        else
        {
          outputUri = null;
        }
        if (outputFile != null)
        {
          try
          {
            // openFd only works for assets stored uncompressed in the package; otherwise it throws
            // IOException, which lands in the catch below.
            copyAsset(getResources().getAssets().openFd(photoPath), outputFile);
            // The scan request comes after the copy so the media store indexes the finished file,
            // which setAsWallpaper then looks up by path.
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));
            return outputUri;
          }
          catch (IOException e)
          {
            e.printStackTrace();
            // A partial copy is removed and the user is told.
            outputFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            // The URI is returned even after a failed copy, so callers have to check that the file
            // exists.
            return outputUri;
          }
        }
        return outputUri;
      }
    }
    return null;
  }
  
  /**
   * On versions before API 9, unless the chooser is preferred, the asset is streamed straight into
   * WallpaperManager; otherwise a saved copy is handed to a "set as" chooser, with a fallback
   * handler and then the direct stream as further options.
   */
  private void setAsWallpaper(int position)
  {
    if (Gallery187083.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperSupport.prefersSetAsChooser()))
      {
        String photoPath = assetPath(position);
        if (photoPath != "")
        {
          try
          {
            // The flag goes up before setStream so the WALLPAPER_CHANGED broadcast caused by it
            // makes the receiver show the success toast.
            this.wallpaperPending = true;
            InputStream in = getResources().getAssets().open(photoPath);
            try
            {
              WallpaperManager.getInstance(this).setStream(in);
            }
            finally
            {
              // The asset stream is closed even when setStream throws.
              in.close();
            }
            getActivityTitleForAnalytics();
            return;
          }
          catch (IOException e)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
          }
        }
        return;
      }
      if (Gallery187083.wallpaperEnabled)
      {
        String photoPath = assetPath(position);
        if (photoPath != "")
        {
          // wallpaperEnabled is true in this branch, so the copy is saved under the "wallpaper"
          // name.
          Uri savedUri = saveToPictures(position, Gallery187083.wallpaperEnabled);
          File file = new File(savedUri.getPath());
          String filePath = file.getAbsolutePath();
          // Looks up the media-store row whose _data column equals the saved file's absolute path;
          // the scan requested during the save runs asynchronously, so the row may not exist yet.
          Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { filePath }, null);
          Uri imageUri;
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            // A found row becomes a content URI by appending its id, so id 42 gives the external
            // images URI followed by /42.
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
          }
          else if (file.exists())
          {
            // When no row exists but the copy is on disk, a row pointing at the file is inserted
            // and its URI used; if the copy is missing, no chooser is shown.
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
          }
          else
          {
            imageUri = null;
          }
          // The cursor is closed on every branch once the id has been read.
          if (cursor != null) {
            cursor.close();
          }
          if (imageUri != null)
          {
            Intent intent = new Intent("android.intent.action.ATTACH_DATA");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants read and write permission on the URI to the receiving app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try
            {
              startActivity(chooser);
              return;
            }
            catch (ActivityNotFoundException ex)
            {
              // When no activity takes the chooser intent, a fallback handler is tried first and
              // the direct stream into WallpaperManager last.
              if (WallpaperSupport.hasFallbackHandler())
              {
                WallpaperSupport.openFallback(this);
                return;
              }
              try
              {
                if (photoPath != "")
                {
                  try
                  {
                    this.wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(photoPath);
                    try
                    {
                      WallpaperManager.getInstance(this).setStream(in);
                    }
                    finally
                    {
                      in.close();
                    }
                    getActivityTitleForAnalytics();
                    return;
                  }
                  catch (IOException e)
                  {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                  }
                }
                return;
              }
              catch (NullPointerException e)
              {
                return;
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Called by the view holders through PhotoClickListener with the tapped adapter position.
   */
  public final void openPhoto(int position)
  {
    try
    {
      // Opens the full-screen viewer at the tapped position.
      // If the class cannot be found, the tap does nothing.
      Intent intent = new Intent(this, Class.forName("zalrolin.dantel.takim47.Gallery187083_Content"));
      // CLEAR_TOP reuses a viewer already in the back stack and finishes the activities above it
      // instead of stacking another viewer.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      ActivityLauncher.start(this, intent);
      return;
    }
    catch (ClassNotFoundException e) {}
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Registered before any wallpaper can be set from this screen and paired with the unregister
    // call in onDestroy.
    registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
    if (this.themeColor == -1) {
      this.themeColor = ColorResolver.resolveThemeColor(this);
    }
    setToolbarTitle(R.string.Gallery187083_activity_title);
    this.recyclerView = ((RecyclerView)findViewById(R.id.recycler));
    if (this.recyclerView != null)
    {
      Display display = ((WindowManager)getSystemService("window")).getDefaultDisplay();
      // Starts from a third of the shorter side; on a 1920x1080 display that is min(640, 360) =
      // 360.
      this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.columnCount = (display.getWidth() / this.thumbnailSize);
      // Rounds the column count up: 1920 / 360 gives 5 as an int but 5.33 as a double, so 6
      // columns are used.
      if (this.columnCount < (double)display.getWidth() / this.thumbnailSize) {
        this.columnCount = (1 + this.columnCount);
      }
      // The tile is then shrunk to fill the width exactly, so 1920 / 6 gives 320-pixel tiles.
      this.thumbnailSize = (display.getWidth() / this.columnCount);
      this.recyclerView.setHasFixedSize(true);
      switch (this.layoutType)
      {
      case 0: 
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1: 
        this.layoutManager = new GridLayoutManager(this, this.columnCount);
        break;
      default: 
        this.layoutManager = new LinearLayoutManager(this);
        break;
      }
      this.recyclerView.setLayoutManager(this.layoutManager);
      this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);
      if (this.layoutType == 1) {
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
    // The ad area is filled here and again when the delayed ad load fires.
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }
  
  protected void setContentView()
  {
    setContentView(R.layout.photo_index_main);
  }
  
  public String[] getParentClassNamesArray()
  {
    return getResources().getStringArray(R.array.activity_000_classes);
  }
  
  protected String getActivityTitleForAnalytics()
  {
    return getString(R.string.Gallery187083_activity_title);
  }
  
  protected String getActivityTypeForAnalytics()
  {
    return "Photo Index";
  }
  
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }
  
  /**
   * Delegates to the shared static helper, passing this activity and "material".
   */
  protected boolean isParentReachable()
  {
    return parentResolver.isReachable(this, "material");
  }
  
  protected boolean isDetailActivity()
  {
    return false;
  }
  
  protected boolean isToolbarEnabled()
  {
    return true;
  }
  
  public void onDelayedAdLoad()
  {
    super.onDelayedAdLoad();
    AdLoader.load(this, (LinearLayout)findViewById(R.id.contentAdLayout));
  }
  
  protected void onResume()
  {
    super.onResume();
  }
  
  protected void onPause()
  {
    super.onPause();
  }
  
  protected void onStart()
  {
    super.onStart();
  }
  
  protected void onStop()
  {
    super.onStop();
  }
  
  public void onBackPressed()
  {
    super.onBackPressed();
  }
  
  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with the register call in onCreate.
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * The item id carries the adapter position and the group id the action (1 wallpaper, 3 share),
   * as set in onCreateContextMenu; -1 is RecyclerView's NO_POSITION for a detached holder and is
   * left to the base class.
   */
  public boolean onContextItemSelected(MenuItem item)
  {
    int position = item.getItemId();
    if (position == -1) {
      return super.onContextItemSelected(item);
    }
    switch (item.getGroupId())
    {
    default: 
      return super.onContextItemSelected(item);
    case 1: 
      if (Gallery187083.wallpaperEnabled)
      {
        // 2 matches the literal request code below and the check in onRequestPermissionsResult.
        this.requestCode = 2;
        this.wallpaperPosition = position;
        // Writing to the Pictures folder needs WRITE_EXTERNAL_STORAGE; when it is missing, a
        // request is started and setAsWallpaper runs later from onRequestPermissionsResult with
        // the stored position.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
        {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
          {
            String message = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
            {
              public final void onClick(DialogInterface dialog, int which)
              {
                // Only the positive button goes on to request the permission.
                if (which != DialogInterface.BUTTON_POSITIVE) {
                  return;
                }
                ActivityCompat.requestPermissions(Gallery187083.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery187083.this.requestCode);
              }
            };
            // Both buttons share the listener above, so only OK goes on to the permission request.
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            return true;
          }
          ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
          return true;
        }
        setAsWallpaper(this.wallpaperPosition);
      }
      break;
    case 2: 
      break;
    case 3: 
      if (shareEnabled)
      {
        Intent chooser;
        if (shareEnabled)
        {
          // The stream extra points at the asset through a content URI whose path is the asset
          // path, so sharing copies no file; the chooser is shown only when the entry has a file
          // name.
          Intent shareIntent = new Intent("android.intent.action.SEND");
          shareIntent.setType("image/jpeg");
          String photoPath = assetPath(position);
          if (photoPath != "")
          {
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://zalrolin.dantel.takim47.provider.FileAssetProvider/" + photoPath));
            chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
          }
          else
          {
            chooser = null;
          }
        }
        else
        {
          chooser = null;
        }
        if (chooser != null)
        {
          startActivity(chooser);
          return true;
        }
      }
      break;
    }
    // Groups handled here report the item as consumed even when nothing was launched.
    return true;
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Other request codes belong to the base class.
    if (requestCode != 2)
    {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      return;
    }
    // An empty result array, which comes with a cancelled request, does nothing.
    if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
      setAsWallpaper(this.wallpaperPosition);
    }
  }
  
  /**
   * Binds one thumbnail per entry of the photo index array, loading drawables through the shared
   * ImageCache; the item count is that array's length.
   */
  public static final class PhotoAdapter
    extends RecyclerView.Adapter
  {
    private ImageCache imageCache = null;
    int arrayId = R.array.Gallery187083_photo_index_files;
    private final LayoutInflater inflater;
    private int size;
    private PhotoClickListener listener;
    Resources resources;
    String[] photoFiles;
    
    public PhotoAdapter(Context context, int size, PhotoClickListener listener)
    {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.arrayId);
      this.size = size;
      this.listener = listener;
    }
    
    public final int getItemCount()
    {
      return this.photoFiles.length;
    }
    
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
      PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
      if ((photoHolder != null) && (photoHolder.thumbnail != null))
      {
        // The path is stored as the view's tag before the lookup; if the cache returns a drawable
        // at once it is shown and the tag cleared, otherwise the image is left to the callback
        // built with this view and path.
        String path = "Gallery187083/gallery_899406_182190_187083/" + this.photoFiles[position];
        ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, path);
        photoHolder.thumbnail.setTag(path);
        BitmapDrawable drawable = this.imageCache.getDrawable(path, callback);
        if (drawable != null)
        {
          photoHolder.thumbnail.setImageDrawable(drawable);
          photoHolder.thumbnail.setTag(null);
        }
      }
    }
    
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      // Every holder gets the square tile size computed in onCreate and the activity as click
      // listener.
      return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false), this.size, this.listener);
    }
    
    public static final class PhotoViewHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      private PhotoClickListener listener;
      
      public PhotoViewHolder(View view, int size, PhotoClickListener listener)
      {
        super(view);
        this.listener = listener;
        view.setOnClickListener(this);
        // With both actions off, a long press opens no menu at all.
        if ((Gallery187083.wallpaperEnabled) || (Gallery187083.shareEnabled)) {
          view.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = ((ImageView)view.findViewById(R.id.thumbnail));
        if (this.thumbnail != null) {
          // Each thumbnail is sized to a square of size by size pixels.
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        }
      }
      
      public final void onClick(View view)
      {
        if (this.listener != null)
        {
          this.listener.openPhoto(getAdapterPosition());
          return;
        }
      }
      
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
      {
        // The position is stored as each item id so onContextItemSelected knows which photo the
        // chosen action applies to.
        int i = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery187083.wallpaperEnabled) {
          menu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery187083.shareEnabled) {
          menu.add(3, i, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
  
  /**
   * Reacts to the system wallpaper-changed broadcast but toasts only while a direct set is
   * pending, so changes made by other apps or through the chooser show nothing here; clearing the
   * flag limits it to one toast per set.
   */
  private final class WallpaperChangedReceiver
    extends BroadcastReceiver
  {
    public final void onReceive(Context context, Intent intent)
    {
      if (Gallery187083.this.wallpaperPending)
      {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery187083.this.wallpaperPending = false;
      }
    }
  }
}
