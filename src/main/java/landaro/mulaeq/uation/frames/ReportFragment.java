/*
 * Shows the signed-in user's recharge history in a RecyclerView, framed by optional banner ads.
 * onCreateView reads the user id and name from UserPrefs and adds top and bottom banners when
 * online and allowed by the prefs. It then either starts ReportLoadTask or, if the reports list
 * already holds rows, binds them directly. ReportLoadTask posts the user id and a hash of id plus
 * name to the recharge history page through ReportClient and parses the JSON with Gson into
 * ModelTool rows. On the UI thread it either binds them through ReportRecyclerAdapter or reveals
 * the no-data text. The reports list is the state the fragment and its task share.
 */
package landaro.mulaeq.uation.frames;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import landaro.mulaeq.uation.adapters.ReportRecyclerAdapter;
import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.ReportModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class ReportFragment extends Fragment {

    private Context context;
    private UserPrefs prefs;
    private NetworkChecker networkChecker;
    private DialogHelper loadingDialog;
    private ReportClient apiClient;
    private CodeHelper deviceInfo;
    private LinearLayout topAdLayout, bottomAdLayout;
    private RecyclerView reportRecycler;
    private TextView emptyText;

    private String authKey, userId, userName;
    /**
     * Package-private, unlike the other fields. It is written by ReportLoadTask on the worker
     * thread and read by showReports on the UI thread, and rows kept from an earlier load are
     * reused instead of fetched again.
     */
    ArrayList<ModelTool> reports = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frames_report, container, false);
        context = getActivity();
        ((MainActivity) getActivity()).setToolbarTitle(context.getResources().getString(R.string.action_history));

        prefs = new UserPrefs(context);
        networkChecker = new NetworkChecker(context);
        loadingDialog = new DialogHelper(context);
        apiClient = new ReportClient(context);
        deviceInfo = new CodeHelper();

        bottomAdLayout = rootView.findViewById(R.id.bottom_rec);
        topAdLayout = rootView.findViewById(R.id.top_rec);
        reportRecycler = rootView.findViewById(R.id.report_recycler);
        emptyText = rootView.findViewById(R.id.txt_nodata);

        userId = prefs.getUserId();
        userName = prefs.getUserName();
        // Joined with no separator, so id 42 and name demo give 42demo as the input to prefs.hash.
        // A null pref would be written as the text null.
        authKey = userId + userName;

        // The bottom banner requires getDown() to equal 0 and a non-empty banner unit code, and
        // the top banner requires getUp() to equal 0 and the same code.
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
                    // A separate AdView is needed for the top slot, because one view cannot be
                    // added to two parent layouts.
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(prefs.getBannerAdsCode());

                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    topAdLayout.addView(adView);
                }
            }
        }

        // Offline, only a toast appears: no load starts and the no-data text stays hidden, so the
        // screen is blank apart from the layout.
        if (networkChecker.isNetworkAvailable()) {
            if (reports.size() == 0) {
                // The loading dialog is shown before the task starts and dismissed in
                // onPostExecute, whatever the request returned.
                loadingDialog.showDialog();
                new ReportLoadTask().execute();
            } else {
                showReports();
            }
        } else {
            Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Sets a new LinearLayoutManager before the adapter, because a RecyclerView with no layout
     * manager lays out no items. Call it on the UI thread after the list is filled.
     */
    public void showReports() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        reportRecycler.setLayoutManager(linearLayoutManager);
        ReportRecyclerAdapter adapter = new ReportRecyclerAdapter(getActivity(), reports);
        reportRecycler.setAdapter(adapter);
    }

    public class ReportLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the raw JSON once a non-empty reply arrives, and otherwise stays empty.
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
            // Sorted by key through TreeMap, so the two parameters are always iterated in the same
            // order.
            TreeMap<String, String> data = new TreeMap<>();
            data.put(AppConstants.paramUserIdAlt, userId);
            data.put(AppConstants.paramSame, uaccess);
            String jsonStrings = apiClient.sendReport(AppConstants.rechargeHistoryPage, data, deviceInfo.generateRandomDigits(context), prefs.getSNum());

            // A parse failure or a missing success or data field throws here and is silently
            // caught. Rows added before the failure are kept.
            try {
                if (jsonStrings != null) {
                    if (!jsonStrings.equalsIgnoreCase("")) {
                        response = jsonStrings;

                        Gson gson = new GsonBuilder().create();
                        ReportModel dataModel = gson.fromJson(response, ReportModel.class);
                        // Only a success value of true, in any letter case, adds rows. Anything
                        // else leaves reports empty, and onPostExecute then shows the no-data
                        // text.
                        if (dataModel.getSuccess().equalsIgnoreCase("true")) {
                            for (int i = 0; i < dataModel.getmData().size(); i++) {
                                // The server's field names differ from the row setters: name goes
                                // to userName, method to process, contact to userPhone, amount to
                                // value, date to hDate and status to timeline.
                                ModelTool itemList = new ModelTool();
                                itemList.setUserName(dataModel.getmData().get(i).getName());
                                itemList.setProcess(dataModel.getmData().get(i).getMethod());
                                itemList.setUserPhone(dataModel.getmData().get(i).getContact());
                                itemList.setValue(dataModel.getmData().get(i).getAmount());
                                itemList.setHDate(dataModel.getmData().get(i).getDate());
                                itemList.setTimeline(dataModel.getmData().get(i).getStatus());

                                reports.add(itemList);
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
                // If rows exist, response was necessarily set to non-empty JSON, so the list is
                // bound. If no rows exist, the no-data TextView is made visible.
                if (reports.size() > 0) {
                    if (response != null) {
                        if (!response.equalsIgnoreCase("")) {
                            showReports();
                        }
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }
}
