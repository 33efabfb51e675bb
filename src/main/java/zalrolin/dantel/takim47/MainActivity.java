/*
 * Builds the launcher list when the screen is created. Each class name in activity_000_classes is
 * turned into its manifest label through PackageManager, and a tap starts the class at the same
 * position. classNames is kept as a field because the click handler indexes into it.
 */
package zalrolin.dantel.takim47;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/** The launcher: lists the screens of activity_000_classes by their labels and opens the one picked. */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private String[] classNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classNames = getResources().getStringArray(R.array.activity_000_classes);

        PackageManager packageManager = getPackageManager();
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (String className : classNames) {
            try {
                labels.add(packageManager.getActivityInfo(new ComponentName(this, className), 0)
                        .loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // A class missing from the manifest still gets an entry, its own name. labels and
                // classNames therefore keep the same length and order, and a tapped position maps
                // to the right class.
                labels.add(className);
            }
        }

        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position indexes classNames directly; MainActivityTest expects position 2 to
        // start Gallery187083.
        ActivityLauncher.start(this, new Intent().setClassName(this, classNames[position]));
    }
}
