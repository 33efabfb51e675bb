/*
 * Binds Gallery187085's photo_files array, its asset folder, which ends in a slash for joining,
 * and its title to the shared photo screen.
 */
package zalrolin.dantel.takim47;

/** The full photo screen of Gallery187085, opened by its openPhoto. */
public class Gallery187085_Content extends PhotoContentActivity {
    public Gallery187085_Content() {
        super(R.array.Gallery187085_photo_files, "Gallery187085/gallery_899406_182190_187085/",
                R.string.Gallery187085_activity_title);
    }
}
