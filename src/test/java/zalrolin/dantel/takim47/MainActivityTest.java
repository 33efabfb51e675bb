/*
 * Starts from the package's launch intent and checks that MainActivity answers it. It then checks
 * that the list shows five entries labelled Gallery 1 to Gallery 5, and that tapping one starts
 * the matching class.
 */
package zalrolin.dantel.takim47;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherListsTheFiveGalleriesAndOpensThePickedOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this also checks that MainActivity
        // is the launcher entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = (ListView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(5, list.getCount());
        for (int i = 0; i < 5; i++) {
            // Labels come from the manifest; a class without one would show its class name and
            // fail this check.
            assertEquals("Gallery " + (i + 1), list.getItemAtPosition(i).toString());
        }

        // Position 2 is the third entry, which must start Gallery187083.
        shadowOf(list).performItemClick(2);
        assertEquals(Gallery187083.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
