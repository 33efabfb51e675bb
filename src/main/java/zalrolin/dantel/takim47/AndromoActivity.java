/*
 * Shared base of the screens. onCreate has the subclass build its views, turns on the Up arrow
 * when isParentReachable says so, and queues onDelayedAdLoad on the main thread to run after
 * onCreate. Each subclass answers the abstract questions. NavigationHelper turns
 * getParentClassNamesArray into the Up decision, and onSupportNavigateUp then returns to the
 * parent that the manifest names.
 */
package zalrolin.dantel.takim47;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Arrays;

/**
 * Base of the app's screens. It sets the screen's content and title, shows the Up arrow when the
 * screen's parent lists it, and signals {@link #onDelayedAdLoad()} once after the first layout.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass builds its views here, inside the call it makes to super.onCreate, so
        // fields it sets here, such as PhotoContentActivity's photo, are ready once that call
        // returns.
        setContentView();

        getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());

        // Posting to the decor view defers the ad call to a later turn of the main thread, after
        // onCreate and the rest of the startup steps have returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    /** Up returns to the parent that the manifest names, without stacking a new copy of it. */
    @Override
    public boolean onSupportNavigateUp() {
        Intent parent = getSupportParentActivityIntent();
        // If the parent is already in the task, CLEAR_TOP removes the screens above it and
        // SINGLE_TOP hands this intent to that instance instead of recreating it.
        parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityLauncher.start(this, parent);
        finish();
        return true;
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    /** Called once, after the screen's first layout, to load the screen's ads. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /** The class names that this screen's parent lists. */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    public static final class NavigationHelper {
        /** True when the activity's class is among those that its parent lists. */
        public static boolean isReachable(AndromoActivity activity, String style) {
            // getName gives the fully qualified name of the runtime subclass, so list entries must
            // be written that way. PhotoContentActivity's empty array always yields false.
            return Arrays.asList(activity.getParentClassNamesArray())
                    .contains(activity.getClass().getName());
        }
    }
}
