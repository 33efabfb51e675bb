/*
 * Pairs a view with the asset path it was tagged with. A photo that arrives after the view has
 * been tagged for another path is dropped.
 */
package zalrolin.dantel.takim47;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/** Shows a loaded photo in the view that asked for it. */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    /** Shows the drawable only if the view's tag still holds this path: a reused view stays as it is. */
    public void onImageLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag makes a second delivery for the same path do nothing.
            imageView.setTag(null);
        }
    }
}
