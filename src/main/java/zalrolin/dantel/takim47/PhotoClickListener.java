/*
 * Receives the grid position of a tapped thumbnail so it can be opened.
 */
package zalrolin.dantel.takim47;

/** Told which thumbnail was tapped. */
public interface PhotoClickListener {
    void openPhoto(int position);
}
