/*
 * Shows the signed-in user's notifications in a list, framed by optional banner ads. onCreateView
 * reads the user id and name from UserPrefs and adds top and bottom banners when the device is
 * online and the prefs allow them. It then either starts NotifyLoadTask or, if the notifications
 * list already holds rows, binds them at once. NotifyLoadTask posts the user id and a hash of id
 * plus name to the notification page through ReportClient and parses the JSON reply with Gson into
 * ModelTool rows. Back on the UI thread it either binds the rows through NotifyListAdapter or
 * shows the empty-state button.
 */
package landaro.mulaeq.uation.frames;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import landaro.mulaeq.uation.MainActivity;
import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.adapters.NotifyListAdapter;
import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.NotifyModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class NotifyFragment extends Fragment {

    private Context context;
    private UserPrefs prefs;
    private NetworkChecker networkChecker;
    private DialogHelper loadingDialog;
    private ReportClient apiClient;
    private CodeHelper deviceInfo;
    private LinearLayout topAdLayout, bottomAdLayout;
    private ListView notifyList;
    private Button noNotifyButton;

    private String authKey, userId, userName;
    /**
     * Filled on the worker thread by NotifyLoadTask and read on the UI thread. It lives as long as
     * the fragment instance, so a recreated view whose rows are already loaded skips the network
     * call.
     */
    private ArrayList<ModelTool> notifications = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frames_notify, container, false);
        context = getActivity();
        ((MainActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.action_message));

        prefs = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);
        loadingDialog = new DialogHelper(context);
        apiClient = new ReportClient(context);
        deviceInfo = new CodeHelper();

        bottomAdLayout = rootView.findViewById(R.id.bottom_Msg);
        topAdLayout = rootView.findViewById(R.id.top_Msg);
        notifyList = rootView.findViewById(R.id.notify_list);
        noNotifyButton = rootView.findViewById(R.id.btn_noNotify);

        userId = prefs.getUserId();
        userName = prefs.getUserName();
        // Id and name are joined with no separator, so id 42 and name demo give 42demo, which
        // prefs.hash turns into the access value sent with the request. A null pref would appear
        // as the text null.
        authKey = userId + userName;

        // A bottom banner needs getDown() to equal 0 and a non-empty banner unit code. The top
        // banner needs getUp() to equal 0 and the same code.
        if (networkChecker.isNetworkAvailable()) {
            if (prefs.getDown().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(prefs.getBannerAdsCode());

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    bottomAdLayout.addView(adView);
                }
            }
            if (prefs.getUp().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    // A second AdView is built rather than reusing the first, because an Android
                    // view can have only one parent layout.
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(prefs.getBannerAdsCode());

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    topAdLayout.addView(adView);
                }
            }
        }

        // When offline, only a toast is shown: nothing is loaded, the list stays empty and the
        // empty-state button stays hidden.
        if (networkChecker.isNetworkAvailable()) {
            if (notifications.size() == 0) {
                // The dialog is shown before the task starts and dismissed in onPostExecute, which
                // runs whether or not the request produced rows.
                loadingDialog.showDialog();
                new NotifyLoadTask().execute();
            } else {
                showNotifications();
            }
        } else {
            Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Builds a fresh adapter over the shared list on each call, so it must run on the UI thread
     * after the list is filled.
     */
    public void showNotifications() {
        NotifyListAdapter adapter = new NotifyListAdapter(getActivity(), notifications);
        notifyList.setAdapter(adapter);
    }

    public class NotifyLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw JSON once a non-empty reply arrives, and stays empty when the request
         * returns null or empty text.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // access hash derived from the user id and user name
            String uaccess = prefs.hash(authKey);
            // A TreeMap keeps the parameters sorted by key, so any iteration over them sees a
            // fixed key order regardless of insertion order.
            TreeMap<String, String> data = new TreeMap<>();
            data.put(AppConstants.paramUserIdAlt, userId);
            data.put(AppConstants.paramSame, uaccess);
            String jsonStrings = apiClient.sendReport(AppConstants.notificationPage, data, deviceInfo.generateRandomDigits(context), prefs.getSNum());

            // Any exception while parsing, such as malformed JSON or a missing success or notify
            // field, is caught and dropped. Rows added before the exception stay in the list.
            try {
                if (jsonStrings != null) {
                    if (!jsonStrings.equalsIgnoreCase("")) {
                        response = jsonStrings;

                        Gson gson = new GsonBuilder().create();
                        NotifyModel dataModel = gson.fromJson(response, NotifyModel.class);
                        // Rows are added only when success reads true ignoring case, so TRUE also
                        // counts. Any other value leaves the list unchanged and leads to the
                        // empty-state button.
                        if (dataModel.getSuccess().equalsIgnoreCase("true")) {
                            for (int i = 0; i < dataModel.getNotify().size(); i++) {
                                ModelTool itemList = new ModelTool();
                                itemList.setNotification(dataModel.getNotify().get(i).getNotification());
                                itemList.setNotificationDate(dataModel.getNotify().get(i).getDatetime());

                                // Each notify entry becomes one row with only its text and date
                                // set, and its other fields stay null.
                                notifications.add(itemList);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            loadingDialog.dismissDialog();
            try {
                // If there are rows, response was set in doInBackground, so the null and empty
                // checks pass and the list is bound. If there are none, the empty-state button is
                // made visible instead.
                if (notifications.size() > 0) {
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            showNotifications();
                        }
                    }
                } else {
                    noNotifyButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}
