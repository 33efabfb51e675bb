/*
 * Binds Gallery187080's photo_files array, its asset folder, which ends in a slash for joining,
 * and its title to the shared photo screen.
 */
package zalrolin.dantel.takim47;

/** The full photo screen of Gallery187080, opened by its openPhoto. */
public class Gallery187080_Content extends PhotoContentActivity {
    public Gallery187080_Content() {
        super(R.array.Gallery187080_photo_files, "Gallery187080/gallery_899406_182190_187080/",
                R.string.Gallery187080_activity_title);
    }
}
