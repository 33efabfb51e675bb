/*
 * Binds Gallery187084's photo_files array, its asset folder, which ends in a slash for joining,
 * and its title to the shared photo screen.
 */
package zalrolin.dantel.takim47;

/** The full photo screen of Gallery187084, opened by its openPhoto. */
public class Gallery187084_Content extends PhotoContentActivity {
    public Gallery187084_Content() {
        super(R.array.Gallery187084_photo_files, "Gallery187084/gallery_899406_182190_187084/",
                R.string.Gallery187084_activity_title);
    }
}
