/*
 * Binds Gallery187083's photo_files array, its asset folder, which ends in a slash for joining,
 * and its title to the shared photo screen.
 */
package zalrolin.dantel.takim47;

/** The full photo screen of Gallery187083, opened by its openPhoto. */
public class Gallery187083_Content extends PhotoContentActivity {
    public Gallery187083_Content() {
        super(R.array.Gallery187083_photo_files, "Gallery187083/gallery_899406_182190_187083/",
                R.string.Gallery187083_activity_title);
    }
}
