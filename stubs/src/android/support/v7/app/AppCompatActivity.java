// Stand-in for the Android support library's AppCompatActivity (no registry here serves the
// support library): the framework Activity, with the two support accessors the app calls.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework ActionBar, not AppCompat's own ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
