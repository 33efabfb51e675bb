package zalrolin.dantel.takim47;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
  private static boolean shareEnabled = true;
  private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
  private static AndromoActivity.NavigationHelper parentResolver = new AndromoActivity.NavigationHelper();
  int themeColor = -1;
  private int lastPosition = -1;
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
  private int thumbnailSize = 0;
  private int columnCount = 0;
  private int layoutType = 1;
  private int wallpaperPosition;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private PhotoAdapter adapter;
  int requestCode;
  
  private static String uniqueFileUri(String paramString1, String paramString2, String paramString3)
  {
    String str = paramString2 + paramString3;
    File localFile = new File(paramString1, str);
    for (int m = 0; localFile.exists(); localFile = new File(paramString1, str)) {
      m++;
      str = paramString2 + m + paramString3;
    }
    return "file://" + paramString1 + File.separator + str;
  }
  
  /**
   * Streams the asset into the file through an 8 KB buffer. IOExceptions are logged and rethrown
   * to the caller.
   */
  private static void copyAsset(AssetFileDescriptor paramAssetFileDescriptor, File paramFile)
    throws IOException
  {
    InputStream localInputStream = null;
    OutputStream localOutputStream = null;
    try
    {
      byte[] arrayOfByte = new byte[8192];
      localInputStream = new BufferedInputStream(paramAssetFileDescriptor.createInputStream());
      localOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
      int m;
      while ((m = localInputStream.read(arrayOfByte)) != -1) {
        localOutputStream.write(arrayOfByte, 0, m);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      throw localIOException;
    }
    finally
    {
      try
      {
        if (localInputStream != null) {
          localInputStream.close();
        }
        if (localOutputStream != null) {
          localOutputStream.close();
        }
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        throw localIOException;
      }
    }
  }
  
  /**
   * Maps a grid position to the asset path of the full photo, or "" for an empty entry. The
   * adapter draws thumbnails from a different array, so both arrays must list the same photos in
   * the same order.
   */
  private String assetPath(int paramInt)
  {
    String[] arrayOfString = getResources().getStringArray(R.array.Gallery187083_photo_files);
    if (!"".equals(arrayOfString[paramInt])) {
      return "Gallery187083/gallery_899406_182190_187083/" + arrayOfString[paramInt];
    }
    return "";
  }
  
  // Copies the photo asset into the public pictures folder under a free file name.
  private Uri saveToPictures(int paramInt, boolean paramBoolean)
  {
    String str1 = assetPath(paramInt);
    File localFile2 = null;
    if (str1 != "")
    {
      Uri localUri2 = Uri.parse(str1);
      if (localUri2 != null)
      {
        String str2 = localUri2.getLastPathSegment();
        String str3 = str2.substring(str2.lastIndexOf("."));
        if (paramBoolean)
        {
          if ((str2 != null) && (!"".equals(str2)))
          {
            str3 = str2.substring(str2.lastIndexOf("."));
            str2 = "wallpaper";
          }
          else
          {
            str2 = "wallpaper";
            str3 = ".jpg";
          }
        }
        else if ((str2 == null) || ("".equals(str2)))
        {
          str2 = "image";
          str3 = ".jpg";
        }
        File localFile1;
        if (Build.VERSION.SDK_INT >= 8) {
          localFile1 = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Dantel Salon Takımı Örnekleri");
        } else {
          localFile1 = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dantel Salon Takımı Örnekleri");
        }
        if (!localFile1.exists()) {
          localFile1.mkdirs();
        }
        String str4 = localFile1.getAbsolutePath();
        if (str4 != null) {
          str4 = uniqueFileUri(str4, str2, str3);
        }
        Uri localUri1;
        if (str4 != null)
        {
          localUri1 = Uri.parse(str4);
          if (localUri1 != null) {
            localFile2 = new File(localUri1.getPath());
          }
        }
        else
        {
          localUri1 = null;
        }
        if (localFile2 != null)
        {
          try
          {
            copyAsset(getResources().getAssets().openFd(str1), localFile2);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri1));
            return localUri1;
          }
          catch (IOException localIOException)
          {
            localIOException.printStackTrace();
            // A partial copy is removed and the user is told.
            localFile2.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
            return localUri1;
          }
        }
        return localUri1;
      }
    }
    return null;
  }
  
  /**
   * Two routes. On API below 9, without a required chooser, the asset is streamed straight into
   * WallpaperManager. Otherwise the photo is saved to Pictures and offered to other apps through
   * an ATTACH_DATA chooser.
   */
  private void setAsWallpaper(int paramInt)
  {
    if (Gallery187083.wallpaperEnabled)
    {
      if ((Build.VERSION.SDK_INT < 9) && (!WallpaperSupport.prefersSetAsChooser()))
      {
        String str = assetPath(paramInt);
        if (str != "")
        {
          try
          {
            // Set before the call, so the WALLPAPER_CHANGED broadcast that follows shows the
            // success toast.
            this.wallpaperPending = true;
            InputStream localInputStream = getResources().getAssets().open(str);
            try
            {
              WallpaperManager.getInstance(this).setStream(localInputStream);
            }
            finally
            {
              localInputStream.close();
            }
            getActivityTitleForAnalytics();
            return;
          }
          catch (IOException localIOException)
          {
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
            return;
          }
        }
        return;
      }
      if (Gallery187083.wallpaperEnabled)
      {
        String str1 = assetPath(paramInt);
        if (str1 != "")
        {
          Uri localUri = saveToPictures(paramInt, Gallery187083.wallpaperEnabled);
          File localFile = new File(localUri.getPath());
          String str2 = localFile.getAbsolutePath();
          // Looks up the saved file in MediaStore by its path to get a content URI.
          Cursor localCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { str2 }, null);
          Uri localUri2;
          if ((localCursor != null) && (localCursor.moveToFirst()))
          {
            int n = localCursor.getInt(localCursor.getColumnIndex("_id"));
            localUri2 = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n));
          }
          else if (localFile.exists())
          {
            ContentValues localContentValues = new ContentValues();
            localContentValues.put("_data", str2);
            localUri2 = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
          }
          else
          {
            localUri2 = null;
          }
          if (localCursor != null) {
            localCursor.close();
          }
          if (localUri2 != null)
          {
            Intent localIntent1 = new Intent("android.intent.action.ATTACH_DATA");
            localIntent1.setDataAndType(localUri2, "image/*");
            localIntent1.putExtra("mimeType", "image/*");
            // 3 grants read and write permission on the URI to the receiving app.
            localIntent1.addFlags(3);
            Intent localIntent2 = Intent.createChooser(localIntent1, getString(R.string.set_as_chooser_title));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK.
            localIntent2.addFlags(268435456);
            getActivityTitleForAnalytics();
            try
            {
              startActivity(localIntent2);
              return;
            }
            catch (ActivityNotFoundException localActivityNotFoundException)
            {
              // With no app able to handle ATTACH_DATA, a fallback dialog is shown if there is
              // one. Otherwise the wallpaper is set directly, as on the old-API route.
              if (WallpaperSupport.hasFallbackHandler())
              {
                WallpaperSupport.openFallback(this);
                return;
              }
              try
              {
                if (str1 != "")
                {
                  try
                  {
                    this.wallpaperPending = true;
                    InputStream localInputStream = getResources().getAssets().open(str1);
                    try
                    {
                      WallpaperManager.getInstance(this).setStream(localInputStream);
                    }
                    finally
                    {
                      localInputStream.close();
                    }
                    getActivityTitleForAnalytics();
                    return;
                  }
                  catch (IOException localIOException)
                  {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    return;
                  }
                }
                return;
              }
              catch (NullPointerException localNullPointerException)
              {
                return;
              }
            }
          }
        }
      }
    }
  }
  
  public final void openPhoto(int paramInt)
  {
    try
    {
      // Opens the full-screen viewer at the tapped position. 67108864 is FLAG_ACTIVITY_CLEAR_TOP.
      // If the class cannot be found, the tap does nothing.
      Intent localIntent = new Intent(this, Class.forName("zalrolin.dantel.takim47.Gallery187083_Content"));
      localIntent.addFlags(67108864);
      localIntent.putExtra("index_position", paramInt);
      ActivityLauncher.start(this, localIntent);
      return;
    }
    catch (ClassNotFoundException localClassNotFoundException) {}
  }
  
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Paired with unregisterReceiver in onDestroy. Both must stay in these two callbacks.
    registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
    // -1 means no color resolved yet.
    if (this.themeColor == -1) {
      this.themeColor = ColorResolver.resolveThemeColor(this);
    }
    setToolbarTitle(R.string.Gallery187083_activity_title);
    this.recyclerView = ((RecyclerView)findViewById(R.id.recycler));
    if (this.recyclerView != null)
    {
      // Sizes square thumbnails so a whole number of columns fills the width. Example: 1000x1800
      // gives min(333, 600) = 333, and 1000 / 333 = 3. Since 1000.0 / 333 is about 3.003, columns
      // rise to 4 and the size becomes 1000 / 4 = 250. A 1080x1920 screen gives 3 columns of 360.
      Display localDisplay = ((WindowManager)getSystemService("window")).getDefaultDisplay();
      this.thumbnailSize = Math.min(localDisplay.getWidth() / 3, localDisplay.getHeight() / 3);
      this.columnCount = (localDisplay.getWidth() / this.thumbnailSize);
      if (this.columnCount < (double)localDisplay.getWidth() / this.thumbnailSize) {
        this.columnCount = (1 + this.columnCount);
      }
      this.thumbnailSize = (localDisplay.getWidth() / this.columnCount);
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
      // Spacing is added only for the grid layout.
      if (this.layoutType == 1) {
        this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recyclerView.setAdapter(this.adapter);
    }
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
    unregisterReceiver(this.wallpaperReceiver);
  }
  
  public boolean onCreateOptionsMenu(Menu paramMenu)
  {
    return super.onCreateOptionsMenu(paramMenu);
  }
  
  public boolean onOptionsItemSelected(MenuItem paramMenuItem)
  {
    return super.onOptionsItemSelected(paramMenuItem);
  }
  
  public boolean onContextItemSelected(MenuItem paramMenuItem)
  {
    // The item id is the adapter position that onCreateContextMenu passed to add(). The group id
    // picks the action: 1 sets the wallpaper, 3 shares, 2 does nothing.
    int m = paramMenuItem.getItemId();
    if (m == -1) {
      return super.onContextItemSelected(paramMenuItem);
    }
    switch (paramMenuItem.getGroupId())
    {
    default: 
      return super.onContextItemSelected(paramMenuItem);
    case 1: 
      if (Gallery187083.wallpaperEnabled)
      {
        this.requestCode = 2;
        // Kept in a field because, when permission has to be asked first, the answer arrives later
        // in onRequestPermissionsResult.
        this.wallpaperPosition = m;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
        {
          if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
          {
            String str = getString(R.string.file_save_permission_request);
            DialogInterface.OnClickListener local1 = new DialogInterface.OnClickListener()
            {
              public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt)
              {
                // Only the positive button (-1) goes on to request the permission.
                if (paramAnonymousInt != -1) {
                  return;
                }
                ActivityCompat.requestPermissions(Gallery187083.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, Gallery187083.this.requestCode);
              }
            };
            new android.support.v7.app.AlertDialog.Builder(this).setMessage(str).setPositiveButton(android.R.string.ok, local1).setNegativeButton(android.R.string.cancel, local1).create().show();
            return true;
          }
          // Request code 2 must match the check in onRequestPermissionsResult.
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
        Intent localIntent;
        if (shareEnabled)
        {
          Intent localIntent1 = new Intent("android.intent.action.SEND");
          localIntent1.setType("image/jpeg");
          String str1 = assetPath(m);
          if (str1 != "")
          {
            // Shares through the app's content provider with the asset path appended. The MIME
            // type is always image/jpeg.
            localIntent1.putExtra("android.intent.extra.STREAM", Uri.parse("content://zalrolin.dantel.takim47.provider.FileAssetProvider/" + str1));
            localIntent = Intent.createChooser(localIntent1, getString(R.string.share_using));
          }
          else
          {
            localIntent = null;
          }
        }
        else
        {
          localIntent = null;
        }
        if (localIntent != null)
        {
          startActivity(localIntent);
          return true;
        }
      }
      break;
    }
    return true;
  }
  
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    if (paramInt != 2)
    {
      super.onRequestPermissionsResult(paramInt, paramArrayOfString, paramArrayOfInt);
      return;
    }
    // 0 is PERMISSION_GRANTED. An empty result array, which comes with a cancelled request, does
    // nothing.
    if ((paramArrayOfInt.length > 0) && (paramArrayOfInt[0] == 0)) {
      setAsWallpaper(this.wallpaperPosition);
    }
  }
  
  public static final class PhotoAdapter
    extends RecyclerView.Adapter
  {
    private ImageCache imageCache = null;
    int arrayId = R.array.Gallery187083_photo_index_files;
    private final LayoutInflater inflater;
    private int size;
    private PhotoClickListener listener;
    Resources resources;
    String[] array;
    
    public PhotoAdapter(Context paramContext, int paramInt, PhotoClickListener paramPhotoClickListener)
    {
      this.inflater = LayoutInflater.from(paramContext);
      this.imageCache = ImageCache.getInstance(paramContext);
      this.resources = paramContext.getResources();
      this.array = this.resources.getStringArray(this.arrayId);
      this.size = paramInt;
      this.listener = paramPhotoClickListener;
    }
    
    public final int getItemCount()
    {
      return this.array.length;
    }
    
    public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
    {
      PhotoViewHolder localPhotoViewHolder = (PhotoViewHolder)paramViewHolder;
      if ((localPhotoViewHolder != null) && (localPhotoViewHolder.thumbnail != null))
      {
        // The tag holds the asset path while a load is pending. It is cleared when the cache
        // returns a drawable at once.
        String str = "Gallery187083/gallery_899406_182190_187083/" + this.array[paramInt];
        ImageLoadCallback localThumbnailCallback = new ImageLoadCallback(localPhotoViewHolder.thumbnail, str);
        localPhotoViewHolder.thumbnail.setTag(str);
        BitmapDrawable localBitmapDrawable = this.imageCache.getDrawable(str, localThumbnailCallback);
        if (localBitmapDrawable != null)
        {
          localPhotoViewHolder.thumbnail.setImageDrawable(localBitmapDrawable);
          localPhotoViewHolder.thumbnail.setTag(null);
        }
      }
    }
    
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
    {
      return new PhotoViewHolder(LayoutInflater.from(paramViewGroup.getContext()).inflate(R.layout.index_grid_entry, paramViewGroup, false), this.size, this.listener);
    }
    
    public static final class PhotoViewHolder
      extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnCreateContextMenuListener
    {
      ImageView thumbnail = null;
      /**
       * Position comes from getAdapterPosition(), which is -1 while the adapter has pending
       * changes.
       */
      private PhotoClickListener listener;
      
      public PhotoViewHolder(View paramView, int paramInt, PhotoClickListener paramPhotoClickListener)
      {
        super(paramView);
        this.listener = paramPhotoClickListener;
        paramView.setOnClickListener(this);
        // The long-press menu is attached only when at least one of its actions is enabled.
        if ((Gallery187083.wallpaperEnabled) || (Gallery187083.shareEnabled)) {
          paramView.setOnCreateContextMenuListener(this);
        }
        this.thumbnail = ((ImageView)paramView.findViewById(R.id.thumbnail));
        if (this.thumbnail != null) {
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(paramInt, paramInt));
        }
      }
      
      public final void onClick(View paramView)
      {
        if (this.listener != null)
        {
          this.listener.openPhoto(getAdapterPosition());
          return;
        }
      }
      
      public final void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
      {
        int i = getAdapterPosition();
        paramContextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (Gallery187083.wallpaperEnabled) {
          paramContextMenu.add(1, i, 0, R.string.photo_context_menu_wallpaper);
        }
        if (Gallery187083.shareEnabled) {
          paramContextMenu.add(3, i, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }
  
  private final class WallpaperChangedReceiver
    extends BroadcastReceiver
  {
    public final void onReceive(Context paramContext, Intent paramIntent)
    {
      // Shows the toast only for changes this screen started. Wallpaper changes made elsewhere
      // stay silent.
      if (Gallery187083.this.wallpaperPending)
      {
        Toast.makeText(paramContext, R.string.wallpaper_set_successfully, 1).show();
        Gallery187083.this.wallpaperPending = false;
      }
    }
  }
}
