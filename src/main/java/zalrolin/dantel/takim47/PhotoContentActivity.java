/*
 * Full-screen photo viewer shared by the gallery content screens. A subclass fixes the photo list
 * resource, the asset folder and the title. onCreate joins the folder and a file name into an
 * asset path and asks ImageCache for it. The path is stored in the ImageView's tag, so a late
 * ImageLoadCallback can confirm the view still wants that photo.
 */
package zalrolin.dantel.takim47;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The full photo screen of a gallery: shows the photo at the "index_position" extra, from the
 * gallery's photo_files array and assets folder, under the gallery's title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private final int photoFilesId;
    private final String folder;
    private final int titleId;
    private ImageView photo;

    protected PhotoContentActivity(int photoFilesId, String folder, int titleId) {
        this.photoFilesId = photoFilesId;
        this.folder = folder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // With no extra, the first photo is shown; an index past the array's end throws. Index 1
        // in Gallery187080_Content gives that gallery's folder followed by the second file name.
        String path = folder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // photo was created by setContentView during super.onCreate, so it is not null here. The
        // tag is set before the request so that a callback arriving later finds it.
        photo.setTag(path);
        BitmapDrawable image = ImageCache.getInstance(this).getDrawable(path, new ImageLoadCallback(photo, path));
        // A cache hit is shown at once and the tag is cleared, which is the same end state the
        // callback reaches after a miss.
        if (image != null) {
            photo.setImageDrawable(image);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        photo = new ImageView(this);
        setContentView(photo);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Content";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /** The gallery lists no screens, so a photo screen shows no Up arrow; Back returns to the gallery. */
    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return NavigationHelper.isReachable(this, "material");
    }
}
