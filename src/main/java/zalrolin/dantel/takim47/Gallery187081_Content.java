/*
 * Binds Gallery187081's photo_files array, its asset folder, which ends in a slash for joining,
 * and its title to the shared photo screen.
 */
package zalrolin.dantel.takim47;

/** The full photo screen of Gallery187081, opened by its openPhoto. */
public class Gallery187081_Content extends PhotoContentActivity {
    public Gallery187081_Content() {
        super(R.array.Gallery187081_photo_files, "Gallery187081/gallery_899406_182190_187081/",
                R.string.Gallery187081_activity_title);
    }
}
