/*
 * Gives every test a new StubServer, the Robolectric application and a UserPrefs over the app's
 * preferences. It routes AsyncTasks into a paused executor so background work runs only when a
 * test asks. launch, signUp, logIn and the task helpers press the real views and then settle, so
 * each returns after the requests it caused have been answered. toast and nextStarted read the
 * results, and the server is stopped after each test.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import landaro.mulaeq.uation.acts.EntryActivity;
import landaro.mulaeq.uation.acts.OutputActivity;
import landaro.mulaeq.uation.acts.SignUpActivity;
import landaro.mulaeq.uation.frames.TaskFragment;
import landaro.mulaeq.uation.utility.PackageAddedReceiver;
import landaro.mulaeq.uation.utility.UserPrefs;
import server.StubServer;

/** Runs each test against a fresh server stand-in, with the app's AsyncTasks run by settle(). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Application app;
    protected UserPrefs prefs;
    /**
     * Submitted work waits until runAll runs it, and runAll returns how many tasks it ran.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        // Must be in place before any activity starts a task, which is why it is set in @Before.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs background work and the main looper until neither has anything left. */
    protected void settle() {
        // Idling the looper can deliver an onPostExecute that starts new tasks, such as a reply
        // that opens a screen which fetches more, so the loop repeats until runAll finds nothing.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        // A last idle delivers the onPostExecute callbacks of the final batch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True when a request was waiting to go out; it is dropped unanswered. */
    protected boolean requestPending() {
        return executor.runAll() > 0;
    }

    protected void goOffline() {
        // Clears the network that ConnectivityManager reports as active.
        shadowOf((ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so anything started in
        // onCreate is queued before settle runs it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected SignUpActivity signUp(String name, String phone, String password, String refCode, boolean agree) {
        SignUpActivity signUp = launch(SignUpActivity.class);
        type(signUp, R.id.input_name, name);
        type(signUp, R.id.input_number, phone);
        type(signUp, R.id.input_password, password);
        // The same password goes into both fields, so this helper never hits the mismatch error.
        type(signUp, R.id.input_conpassword, password);
        type(signUp, R.id.input_refcode, refCode);
        ((CheckBox) signUp.findViewById(R.id.check_privacy)).setChecked(agree);
        click(signUp, R.id.btn_register);
        settle();
        return signUp;
    }

    protected EntryActivity logIn(String phone, String password) {
        EntryActivity entry = launch(EntryActivity.class);
        type(entry, R.id.input_user, phone);
        type(entry, R.id.input_pass, password);
        click(entry, R.id.btn_login);
        settle();
        return entry;
    }

    /** A user who signed up with the starting referral code and logged in through the app. */
    protected void loggedInUser(String name, String phone) {
        signUp(name, phone, "secret1", "WELCOME", true);
        logIn(phone, "secret1");
        assertTrue(prefs.isLoggedIn());
        // Takes one start intent off Robolectric's queue.
        nextStarted();
    }

    /** The system's PACKAGE_ADDED, sent to the receiver by class (Robolectric drops its data filter). */
    protected void packageAdded(String packageName) {
        // The package: data URI matches what the system sends, and setClass makes the intent
        // explicit.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName))
                .setClass(app, PackageAddedReceiver.class));
        settle();
    }

    /** An install task as TaskFragment starts it, ended by the package's install. */
    protected OutputActivity installTask(String packageName) {
        // Set just as TaskFragment does before starting OutputActivity, which reads and clears it
        // in onCreate.
        TaskFragment.outputInstallSet = true;
        OutputActivity output = launch(OutputActivity.class);
        // The broadcast goes to PackageAddedReceiver, which relays the "Package_added" broadcast
        // that the waiting OutputActivity ends on.
        packageAdded(packageName);
        return output;
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static android.app.Fragment shown(MainActivity main) {
        // The fragment now in frame_container, read through the framework FragmentManager.
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }
}
