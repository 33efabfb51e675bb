/*
 * Fills an ad slot with one centred banner that reads "Ad", grey with white text, as wide as the
 * slot and at least 50 dp tall; whatever the slot held before is removed.
 */
package zalrolin.dantel.takim47;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for an ad network: no ad is fetched. It fills the ad slot with a plain placeholder
 * banner, so that the screens' ad calls have their place on screen.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout adSlot) {
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.DKGRAY);
        // 50 dp is turned into pixels by the screen density, so at density 2.0 the banner is at
        // least 100 px tall; at density 0.75, Math.round turns 37.5 into 38.
        banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        // Clearing the slot first means a second load on the same slot still leaves exactly one
        // banner.
        adSlot.removeAllViews();
        adSlot.addView(banner, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
