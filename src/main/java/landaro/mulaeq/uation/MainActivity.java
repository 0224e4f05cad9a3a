/*
 * Decides the app's first screen and hosts the main screens. onCreate builds the helpers. With a
 * network it shows a progress dialog and runs SettingsTask, whose reply is written into UserPrefs
 * before openStartScreen runs; without one it goes straight to openStartScreen. openStartScreen
 * either shows TaskFragment in frame_container or hands over to EntryActivity and closes this
 * activity. From then on the options menu swaps among four fragments or opens CrewActivity, and
 * setToolbarTitle renames the action bar on request.
 */
package landaro.mulaeq.uation;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import java.util.TreeMap;

import landaro.mulaeq.uation.acts.CrewActivity;
import landaro.mulaeq.uation.acts.EntryActivity;
import landaro.mulaeq.uation.frames.NotifyFragment;
import landaro.mulaeq.uation.frames.PaymentFragment;
import landaro.mulaeq.uation.frames.ReportFragment;
import landaro.mulaeq.uation.frames.TaskFragment;
import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.net.AesCipher;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.StartModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

/**
 * Launcher. It loads the server's settings into prefs, then sends a user who is not logged in to
 * EntryActivity and shows the task screen to one who is. The menu switches between the screens.
 */
public class MainActivity extends AppCompatActivity {

    private Context context;
    private UserPrefs prefs;
    private DialogHelper progressHelper;
    private NetworkChecker networkChecker;
    /**
     * Supplies the fresh random digits that each request carries.
     */
    private CodeHelper apiHeaders;
    private ReportClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        networkChecker = new NetworkChecker(context);
        apiHeaders = new CodeHelper();
        apiClient = new ReportClient(context);

        // Offline, no settings are fetched, so prefs keep whatever an earlier run stored, or their
        // defaults on a first run.
        if (networkChecker.isNetworkAvailable()) {
            // The dialog stays up until SettingsTask's onPostExecute dismisses it.
            progressHelper.showDialog();
            new SettingsTask().execute();
        } else {
            Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
            // Still called offline, so a logged-in user gets the task screen without fresh
            // settings.
            openStartScreen();
        }
    }

    private void openStartScreen() {
        // Reads the "logged_in" pref, which counts as false when nothing has been stored yet.
        if (prefs.isLoggedIn()) {
            showFragment(new TaskFragment());
        } else {
            startActivity(new Intent(context, EntryActivity.class));
            // Finishing removes this activity from the back stack, so Back from the entry screen
            // does not return to an empty main screen.
            finish();
        }
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment sits in frame_container, so only one screen shows at a
        // time; each menu pick builds a new fragment instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    public void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first four items swap the fragment inside this activity; the team item starts
        // CrewActivity on top instead, leaving this one in the back stack.
        switch (item.getItemId()) {
            case R.id.action_task:
                showFragment(new TaskFragment());
                return true;
            case R.id.action_payment:
                showFragment(new PaymentFragment());
                return true;
            case R.id.action_history:
                showFragment(new ReportFragment());
                return true;
            case R.id.action_message:
                showFragment(new NotifyFragment());
                return true;
            case R.id.action_team:
                startActivity(new Intent(context, CrewActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Stores the server's settings in prefs: banner slots, interstitial pacing, the task counts
     * that come as clicks or installs, the privacy link and the ad codes.
     */
    public class SettingsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask runs the two in that
         * order, so no locking is needed.
         */
        String response = "";

        @Override
        protected Void doInBackground(Void... voids) {
            TreeMap<String, String> params = new TreeMap<>();
            // paramSame carries the 32-character MD5 hex that prefs.hash makes from the API token
            // joined to the crypto salt.
            params.put(AppConstants.paramSame, prefs.hash(ModelTool.getApiToken() + AesCipher.getCryptoSalt()));
            // Blocks this background thread for up to the client's 15-second timeouts; a failure
            // comes back as "", not as an exception.
            response = apiClient.sendReport(AppConstants.adsAccountPage, params,
                    apiHeaders.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when the reply is empty or
            // unreadable.
            progressHelper.dismissDialog();
            try {
                // An empty reply, which is what ReportClient returns on any failure, stores
                // nothing.
                if (response != null && !response.equalsIgnoreCase("")) {
                    StartModel model = new GsonBuilder().create().fromJson(response, StartModel.class);
                    // Only a success field of "true", in any letter case, stores settings;
                    // otherwise prefs keep their earlier values.
                    if (model.getSuccess().equalsIgnoreCase("true")) {
                        prefs.setUp(model.getTop());
                        prefs.setDown(model.getBottom());
                        prefs.setNextInr(model.getNext_inter());
                        prefs.setInsCount(model.getIns_cnt());
                        prefs.setClickCount(model.getClk_cnt());
                        prefs.setPrivacyLink(model.getPolicy_link());
                        // Entries of other types are ignored. When two entries share a type, the
                        // later one's code wins, because each write replaces the stored value.
                        for (StartModel.Data ad : model.getData()) {
                            if (ad.getType().equalsIgnoreCase("banner")) {
                                prefs.setBannerAdsCode(ad.getAds_code());
                            } else if (ad.getType().equalsIgnoreCase("interstitial")) {
                                prefs.setInterAdsCode(ad.getAds_code());
                            }
                        }
                    }
                }
            } catch (Exception ignore) {
            }
            // Runs whether or not the settings were stored. An exception part-way leaves the
            // setters already called in effect, since each write is applied as it happens.
            openStartScreen();
        }
    }
}
