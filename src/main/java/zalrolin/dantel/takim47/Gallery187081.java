/*
 * Shows bundled photo assets as a grid (or list) of thumbnails, opens a detail screen on tap, and
 * offers a long-press menu to set a photo as wallpaper or share it. A wallpaper request goes from
 * onContextItemSelected through a storage permission check to setWallpaper. Depending on platform
 * and settings, setWallpaper either streams the asset straight to WallpaperManager, or copies it
 * into the public pictures folder, registers it in MediaStore and opens an "attach data" chooser.
 * The wallpaperPending flag links the direct-set code to a broadcast receiver registered in
 * onCreate and unregistered in onDestroy. PhotoAdapter and its holders get the tile size computed
 * in onCreate and report taps and menu positions back to the activity.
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
import android.support.v7.app.AlertDialog;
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

/**
 * Activity behind the photo index screen; it acts as the PhotoClickListener passed to its own
 * adapter, so thumbnail taps come back to openPhoto.
 */
public class Gallery187081 extends AndromoActivity implements PhotoClickListener {
    
    /**
     * Set to 2 before any permission request; the dialog listener passes it on, and
     * onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Keeps the tapped position across the asynchronous permission request, so
     * onRequestPermissionsResult can resume setWallpaper on the same photo.
     */
    private int selectedPosition;
	/**
	 * -1 means not yet resolved; onCreate fills it in from the theme only while it still holds -1.
	 */
	int themeColor = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	
	private int unusedIndex = -1;
	/**
	 * True only between a direct WallpaperManager.setStream call and the next
	 * ACTION_WALLPAPER_CHANGED broadcast; it is also cleared when the stream fails, so no success
	 * toast follows a failure.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Wallpaper receiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Static so the static ThumbnailHolder can read it when deciding whether to attach a context
	 * menu and which entries to add.
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !AppFlags.isWallpaperDisabled();
	/**
	 * Square tile edge in pixels and column count, both computed from the display size in onCreate
	 * before the adapter is built.
	 */
	private int itemSize = 0;
	private int spanCount = 0;

	/* 0 = list, 1 = grid */
	private int layoutType = 1;
	private static AndromoActivity.NavigationHelper parentHelper = new AndromoActivity.NavigationHelper();

	/**
	 * The first branch covers only pre-Gingerbread devices whose settings do not prefer the
	 * chooser, and it sets the wallpaper directly. Every other case copies the asset to a file,
	 * gets a MediaStore content URI for it and lets the user pick a "set as" handler. If that
	 * chooser cannot start, it falls back to another handler or to a direct set.
	 */
	private void setWallpaper(final int position) {
		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersSetAsChooser()) {
			final String assetPath = getAssetPath(position);
			if (assetPath != "") {
				try {
					// Raised before setStream so that the broadcast the wallpaper change triggers
					// finds it set and shows the success toast.
					wallpaperPending = true;
					final InputStream photoInputStream = getResources().getAssets().open(assetPath);
					try {
						WallpaperManager.getInstance(this).setStream(photoInputStream);
					} finally {
						photoInputStream.close();
					}
					getActivityTitleForAnalytics();
				} catch (final IOException exception) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			final Intent intent;
			final Uri uri;
			
			if (!wallpaperEnabled) {
				return;
			}
			
			final String assetPath = getAssetPath(position);
			if (assetPath == "") {
				return;
			}
			
			/*
			 * Copy asset to file
			 */
			uri = copyAssetToPictures(position, wallpaperEnabled);
			
			/*
			 * Insert the file to MediaStore database
			 */
			Uri intentUri = null;
			// The file URI's path is the absolute file path, which is the form stored in the
			// MediaStore DATA column used in the query below.
			final File photoFile = new File(uri.getPath());
			final String filePath = photoFile.getAbsolutePath();
			
			/*
			 * Check if the image has already been inserted and return its content uri
			 */
			final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID },
					MediaStore.MediaColumns.DATA + "=? ",
					new String[] { filePath }, null);

			// An existing row for the same path is reused so repeated requests do not add
			// duplicate media entries; a new row is inserted only when the copy really exists on
			// disk.
			if (cursor != null && cursor.moveToFirst()) {
				final int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				intentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
			} else if (photoFile.exists()) {
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				intentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
			// The cursor is closed whether or not a row was found, before any activity starts.
			if (cursor != null) {
				cursor.close();
			}
			
			if (intentUri != null) {
				// do we have the file in the MediaStore now? insert into MediaStore might have failed
				intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(intentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				// The grant flags let whichever app is chosen open the MediaStore URI without
				// holding storage permission itself.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				
				final Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	        	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	getActivityTitleForAnalytics();
	            try {
	                startActivity(chooserIntent);
	            } catch (final ActivityNotFoundException e) {
					// Reached when no activity can take the chooser; a handler reported by
					// WallpaperSupport is preferred over writing the wallpaper directly.
					if (WallpaperSupport.hasFallbackHandler()) {
						WallpaperSupport.openFallback(this);
					} else {
						// no chooser available, set the wallpaper directly
						try {
							// Same direct stream as the older-platform branch, with the same
							// pending flag and failure toast.
							try {
								wallpaperPending = true;
								final InputStream photoInputStream = getResources().getAssets().open(assetPath);
								try {
									WallpaperManager.getInstance(this).setStream(photoInputStream);
								} finally {
									photoInputStream.close();
								}
								getActivityTitleForAnalytics();
							} catch (final IOException exception) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						} catch (final NullPointerException exception) {
						}
					}
	            }
			}
		}

	}
	/**
	 * Launches the detail activity when the thumbnail is clicked
	 */
	@Override
	public final void openPhoto(final int photoIndex) {
		// The detail activity is loaded by name and started with the tapped index in
		// "index_position"; if the class cannot be found, the tap does nothing.
		try {
			final Class<?> targetClass = Class.forName("zalrolin.dantel.takim47.Gallery187081_Content");
			final Intent intent = new Intent(this, targetClass);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", photoIndex);

			ActivityLauncher.start(this, intent);
		} catch (final ClassNotFoundException e) {
		}

	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery187081_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu; -1 is
		// RecyclerView.NO_POSITION, which belongs to no photo, so such items go to the superclass.
		final int position = item.getItemId();
		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		// Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 for wallpaper, 3
		// for share; group 2 is consumed without any action.
		switch (item.getGroupId()) {
        case 1: // wallpaper
			if (wallpaperEnabled) {
				permissionRequestCode = 2;
				selectedPosition = position;

				// With permission already granted, control falls through to setWallpaper at once;
				// otherwise this returns true and the work resumes in onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show an expanation to the user *asynchronously* -- don't block
						// this thread waiting for the user's response! After the user
						// sees the explanation, try again to request the permission.

						final String message =
								getString(R.string.file_save_permission_request);

						final DialogInterface.OnClickListener onClickListener =
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialogInterface,
											final int which) {
										// Cancel just dismisses the dialog and nothing is
										// requested; OK asks for the permission with the stored
										// request code.
										switch (which) {
											case DialogInterface.BUTTON_NEGATIVE:
												return;
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(
														Gallery187081.this,
														new String[] {
																Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
										}
									}
								};

						final AlertDialog alertDialog =
								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, onClickListener)
										.setNegativeButton(android.R.string.cancel, onClickListener)
										.create();

						alertDialog.show();

						return true;

					} else {

						// No explanation needed, we can request the permission.

						ActivityCompat.requestPermissions(this,
								new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
								2);

						return true;
					}
				}

				setWallpaper(position);
			}
			return true;
		case 2: // details
			return true;
		// The share intent points at a content URI made from the provider authority and the asset
		// path, so the photo is served from assets without being copied first.
		case 3: // share
            if (shareEnabled) {
            	
            	Intent intent = null;
        		if (shareEnabled) {
        			final Intent photoIntent = new Intent(android.content.Intent.ACTION_SEND);
    				photoIntent.setType("image/jpeg");
    				
    				final String assetPath = getAssetPath(position);
    				if (assetPath != "") {
    					photoIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://zalrolin.dantel.takim47.provider.FileAssetProvider/" + assetPath));
    					intent = Intent.createChooser(photoIntent, getString(R.string.share_using));
    				}
    			}
            	if (intent != null) {
                    startActivity(intent);
                    return true;
            	}
            }
			// Also reached when sharing is disabled or the asset path is empty; control then
			// reaches the final return and the item still counts as handled.
			break;
        default:
            return super.onContextItemSelected(item);
		}
		return true;
	}
	
	private Uri copyAssetToPictures(final int position, final boolean isWallpaperSet) {
		final String assetPath = getAssetPath(position);
		final File photoFile;
		if (assetPath != "") {
			final Uri photoAssetUri = Uri.parse(assetPath);
			if (photoAssetUri != null) {
				/*
				 * Copy photo asset to a file first
				 */
				String fileTitle = photoAssetUri.getLastPathSegment();
				
				// The extension includes the dot, for example ".jpg" from "rose.jpg".
				String fileExtension = fileTitle.substring(fileTitle.lastIndexOf("."));

				if (isWallpaperSet) {
					// is wallpaper set? prepare dummy extension constants
					if (fileTitle == null || "".equals(fileTitle)) {
						fileTitle = "wallpaper";
						fileExtension = ".jpg";
					} else {
						fileExtension = fileTitle.substring(fileTitle.lastIndexOf("."));
						fileTitle = "wallpaper";
					}
				} else {
					// normal file share/save? prepare dummy extension constants for the file
					if (fileTitle == null || "".equals(fileTitle)) {
						fileTitle = "image";
						fileExtension = ".jpg";
					}
				}
								
				/*
				 *  Check if the external storage is available
				 */
				 
				File path;
				// From Froyo on, the platform gives the public Pictures directory; older platforms
				// build the same location from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dantel Salon Takımı Örnekleri");
				} else {
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Dantel Salon Takımı Örnekleri");
				}

				if (!path.exists()) {
					path.mkdirs();
				}
				
				String targetFile = path.getAbsolutePath();
				final Uri targetUri;
				if (targetFile != null) {
					targetFile = uniqueFilePath(targetFile, fileTitle, fileExtension);
				}
				targetUri = targetFile != null ? Uri.parse(targetFile) : null;
				photoFile = targetUri != null ? new File(targetUri.getPath()) : null;
				
				if (photoFile != null) {
					// AssetManager.openFd works only for assets stored uncompressed in the
					// package; for others it throws IOException, which ends in the catch below.
					try {
						// copy asset to file
						copyAsset(getResources().getAssets().openFd(assetPath), photoFile);
						// Asks the media scanner to index the new file so gallery apps can see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed and the user is told.
						photoFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
				
				return targetUri;
			}
		}
		return null;
	}
	
	private static String uniqueFilePath(final String targetFile, String fileName, String extension) {
		/*
		 * Prepare a new unique file
		 */
		String uniqueFileName = fileName + extension;
		File file = new File(targetFile, uniqueFileName);
		int i = 0;
        while (file.exists()) {
			i++;
            uniqueFileName = fileName + i + extension;
	        file = new File(targetFile, uniqueFileName);
		}
		return "file://" + targetFile + File.separator + uniqueFileName;
		
	}
	
	/**
	 * Streams the asset in 8 KB chunks until read returns -1. Both streams are closed in finally,
	 * and any IOException is logged and rethrown, so the caller decides about cleanup.
	 */
	private static void copyAsset(final AssetFileDescriptor source, final File targetFile) throws IOException { 
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;
		try {
			final byte[] buf = new byte[8192]; 
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(targetFile)); 
			for (;;) { 
				final int c = inputStream.read(buf); 
				if (c == -1) { 
					break; 
				} 
				outputStream.write(buf, 0, c); 
			} 
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close(); 
				}
				if (outputStream != null) {
					outputStream.close(); 
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a list position to the full-size asset path under the gallery folder. An empty array
	 * entry gives "", which every caller treats as "no photo"; a position outside the array
	 * throws.
	 */
	private String getAssetPath(final int position) {
		final String[] galleryPhotoAssetPaths = getResources().getStringArray(R.array.Gallery187081_photo_files);
		final String photoAssetPath = galleryPhotoAssetPaths[position];
		if (!"".equals(photoAssetPath)) {
			return "Gallery187081" + "/gallery_899406_182190_187081/" + photoAssetPath;
		} else {
			return "";
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * Register wallpaper receiver
		 */
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);
		
		if (themeColor == -1) {
			themeColor = ColorResolver.resolveThemeColor(this);
		}
				
		/*
		 * Set toolbar title
		 */
		setToolbarTitle(R.string.Gallery187081_activity_title);

		/*
		 * Get recycler view
		 */
		recyclerView = ((RecyclerView) findViewById(R.id.recycler));

		if (recyclerView != null) {
			// obtain the display metrics of the current device
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			/*
			 * Determine parent element size, decide on the number of columns (spans) to use with 3 columns as the minumum and 
			 * make section tile size depend on display width.
			 */
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Tiles start at a third of the shorter screen side, and the column count is rounded
			// up. For example, 1000x1800 gives itemSize 333 and 1000/333 = 3, but 3 < 3.003 so
			// spanCount becomes 4. At 1080x1920 it stays 3 columns of 360.
			spanCount = display.getWidth() / itemSize;
			if (spanCount < (display.getWidth() / (double) itemSize)) {
				spanCount++;
			}
			// Recomputing the size from the final column count makes the tiles fill the width:
			// 1000/4 gives 250-pixel tiles in the example above.
			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutType is fixed at 1 in this class, so the grid manager with spanCount columns
			// is the one used; any other value gets a vertical list.
			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			
			adapter = new PhotoAdapter(this, itemSize, this);
			
			// Spacing is added only for the grid, since the list layout has no columns to
			// separate.
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this,
						4.0F));
			}
			recyclerView.setAdapter(adapter);
		}
		
		/*
		 * Load ads
		 */
		AdLoader.load(this,(LinearLayout) findViewById(R.id.contentAdLayout));

	}
	
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		// Repeats the ad load from onCreate once the base class signals a delayed load.
		AdLoader.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		/**
		 * Unregister wallpaper receiver
		 */
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

		// Only request code 2, the wallpaper request, is handled here; every other code goes to
		// the superclass untouched.
		switch (requestCode) {
			case 2:
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				// We do not handle the request
				return;
		}

		// If request is cancelled, the result arrays are empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			// permission was granted, set the selected photo as wallpaper
			
			setWallpaper(selectedPosition);

		}
	}

	// Fired after the activity is in the foreground.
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
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Shows the success toast only while wallpaperPending is set, so wallpaper changes made by
	 * other apps or through the chooser path show nothing. Clearing the flag makes the toast
	 * appear once per direct set.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    			
    		}			
		}		
	}
	
	/**
	 * Binds thumbnail assets from their own string array, while the activity reads full-size paths
	 * from a second array by the same position, so both arrays must list photos in the same order.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		
		private ImageCache imageCache = null;
		String[] photoFiles;
		Resources resources;
		/**
		 * The thumbnail array read once in the constructor; its length is the item count.
		 */
		int photoFilesRes = R.array.Gallery187081_photo_index_files;
		private final LayoutInflater inflater;
		private int itemSize;
		private PhotoClickListener listener;

		public PhotoAdapter(final Context context, final int itemSize, final PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.itemSize = itemSize;
			this.listener = listener;
		}
		
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
	    	final ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;

			if (thumbHolder == null || thumbHolder.thumbnail == null) {
				return;
			}
	    	
			final String photoPath = "Gallery187081" + "/gallery_899406_182190_187081/" + photoFiles[position];
	        
			/*
			 * Store file name and thumbnail image view in ImageLoadCallback
			 * and wait for its execution when the used image is loaded.
			 */
			final ImageLoadCallback imageLoadCallback = new ImageLoadCallback(
					thumbHolder.thumbnail, photoPath);
			
			/*
			 * Attach the file as image tag to the image
			 */
			
			thumbHolder.thumbnail.setTag(photoPath);

			/*
			 * Get image
			 */
			final BitmapDrawable bitmapDrawable = imageCache.getDrawable(photoPath,
					imageLoadCallback);
			
	        if (bitmapDrawable != null) {
		        thumbHolder.thumbnail.setImageDrawable(bitmapDrawable);
		        
		        /*
		         * Reset the image tag
		         */
		        thumbHolder.thumbnail.setTag(null);

	        }

		}
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				final ViewGroup parent, final int viewType) {
			final Context context = parent.getContext();
			final LayoutInflater inflater = LayoutInflater.from(context);
			final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			
			// Every holder gets the same square size and the activity's listener, fixed when the
			// adapter was built.
			return new ThumbnailHolder(view, itemSize, listener);
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;
			
			public ThumbnailHolder(final View view, final int itemSize, final PhotoClickListener listener) {
		        super(view);
		        this.listener = listener;
		        
		        view.setOnClickListener(this);
		        // Long-press menus are attached only if at least one of wallpaper or share is
		        // enabled; with both off, a long press opens nothing.
		        if (wallpaperEnabled || shareEnabled) {
		        	view.setOnCreateContextMenuListener(this);
		        }
		        
		        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
		        if (thumbnail != null) { 
		        	// Forces the thumbnail to an itemSize square, so the grid cells match the
		        	// width split computed in onCreate.
		        	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
		        }
		    }

		    @Override
			public final void onClick(final View v) {
		    	if (listener != null) {
		    		// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
		    		// being rebound; the value is passed to openPhoto unchanged.
		    		final int position = this.getAdapterPosition();
		    		listener.openPhoto(position);
		    	}
		    }
		    
			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id and the group id names the action,
				// which is how onContextItemSelected finds both the photo and what to do with it.
				final int position = this.getAdapterPosition();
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
