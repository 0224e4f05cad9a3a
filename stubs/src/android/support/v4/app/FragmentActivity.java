// Stand-in for the Android support library's FragmentActivity, which Glide 3.7.0 needs to compile
// and to run Glide.with(...). Nothing in the app extends it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
