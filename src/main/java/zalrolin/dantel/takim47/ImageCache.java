/*
 * Process-wide store of photos keyed by asset path. getInstance creates one instance on the
 * application context. getDrawable answers from an LruCache, or queues a decode on a single
 * background thread. The decoded bitmap is wrapped, cached and handed to the callback on the main
 * thread, so cache writes and view updates all happen there.
 */
package zalrolin.dantel.takim47;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's photos, by asset path. A cached photo is handed back at once; any other is read off the
 * main thread and handed to its {@link ImageLoadCallback} on the main thread.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * The budget is in bytes, an eighth of the heap limit, to match sizeOf's byte counts. A 256 MB
     * limit gives 32 MB, room for eight 1000×1000 ARGB_8888 photos of 4,000,000 bytes each.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Holding the application context means the single instance keeps no reference to
            // whichever screen asked first.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached photo, or null while it is loaded for the callback. */
    public BitmapDrawable getDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Two requests for a path that is not yet cached each queue a decode; the later put
        // replaces the earlier entry.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                // The asset could not be read or decoded. Nothing is posted, so the callback is
                // never called and the view keeps its tag and shows no drawable.
                if (bitmap == null) {
                    return;
                }
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(path, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
