/*
 * Checks that a provider URI whose path names no asset makes ContentResolver.openInputStream throw
 * FileNotFoundException instead of returning a stream.
 */
package zalrolin.dantel.takim47;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

/** What a share serves is tested in GalleryTest; this is the URI that names no asset. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {

    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetFails() throws Exception {
        // The path /Gallery187080/none.jpg becomes the asset path Gallery187080/none.jpg, which
        // openFd cannot find.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(
                "content://zalrolin.dantel.takim47.provider.FileAssetProvider/Gallery187080/none.jpg"));
    }
}
