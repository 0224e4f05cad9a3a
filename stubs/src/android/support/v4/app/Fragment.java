// Stand-in for the Android support library's Fragment (no registry here serves the support
// library): the framework Fragment under the support name.
package android.support.v4.app;

/**
 * Extends the framework Fragment, which the support Fragment does not.
 */
public class Fragment extends android.app.Fragment {
}
