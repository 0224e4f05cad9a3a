/*
 * Shows a grid of other apps fetched from a server and opens the tapped entry's link in whatever
 * app handles it. onCreate builds the helpers, adds up to two banner ads depending on stored
 * preferences, and, when the network is up, shows a progress dialog and starts LoadAppsTask. The
 * task posts one hashed value to the app-list page in the background, fills tools from the JSON
 * reply, then on the UI thread dismisses the dialog and binds the grid adapter. The click listener
 * indexes tools by grid position, so the grid and the listener must both work from the same tools
 * list.
 */
package landaro.mulaeq.uation.acts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.adapters.ToolImageAdapter;
import landaro.mulaeq.uation.net.AesCipher;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.passclass.MoreApps;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class MoreAppActivity extends AppCompatActivity {
    /**
     * Filled by LoadAppsTask on its background thread, then read by the adapter and by the click
     * listener on the UI thread.
     */
    ArrayList<ModelTool> tools = new ArrayList<>();
    private String appKey, authKey;
    private String selectedUrl;
    private LinearLayout bottomAdLayout,topAdLayout;
    private ReportClient httpClient;
    private CodeHelper headerProvider;
    private Context context;
    private NetworkChecker connectionChecker;
    private UserPrefs prefs;
    private DialogHelper progressHelper;
    private GridView gridView;

    /**
     * Wraps the tools list itself with the custom_more_list item layout; it touches gridView, so
     * it must run on the UI thread.
     */
    public void setupAdapter() {
        ToolImageAdapter myAdapter = new ToolImageAdapter(MoreAppActivity.this, R.layout.custom_more_list, tools);
        gridView.setAdapter(myAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        getSupportActionBar().hide();
        context = this;
        connectionChecker = new NetworkChecker(context);
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        httpClient = new ReportClient(context);
        headerProvider = new CodeHelper();
        gridView = findViewById(R.id.gridView);
        bottomAdLayout = findViewById(R.id.bottommore);
        topAdLayout = findViewById(R.id.top_more);
        appKey = ModelTool.getApiToken();
        authKey = AesCipher.getCryptoSalt();
        // Ads are added only when the network is up. A value of "0" from getDown enables the
        // bottom banner and "0" from getUp enables the top one; an empty banner code skips both.
        // Each slot gets its own AdView because one view cannot sit in two parents.
        if (connectionChecker.isNetworkAvailable()) {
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
                    AdView adView = new AdView(context);
                    adView.setAdSize(AdSize.BANNER);
                    adView.setAdUnitId(prefs.getBannerAdsCode());
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    topAdLayout.addView(adView);
                }
            }
        }
        // Without a network nothing is requested and the grid stays empty, but the click listener
        // below is still attached.
        if (connectionChecker.isNetworkAvailable()) {
            if (tools.size() == 0) {
                // Shown before the task starts; onPostExecute is the only place that dismisses it.
                progressHelper.showDialog();
                new LoadAppsTask().execute();
            }else{
                setupAdapter();
            }
        } else {
            Toast.makeText(MoreAppActivity.this, "Network is not Available", Toast.LENGTH_SHORT).show();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position maps straight into tools, which holds the order the adapter was
                // built with.
                selectedUrl = tools.get(position).getAppLink();
                try {
                    // If no installed activity can handle the link, startActivity throws
                    // ActivityNotFoundException, which is caught so the screen shows a toast
                    // instead of crashing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(selectedUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(MoreAppActivity.this, "No app found to open the link", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays empty if the task never assigns it, so onPostExecute then skips binding the
         * adapter.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request carries one parameter: the hash of appKey followed by authKey.
            String newData = appKey + authKey;
            newData = prefs.hash(newData);
            // TreeMap keeps parameter names in sorted order; only one entry is added here.
            TreeMap<String, String> dataToSend = new TreeMap<>();
            dataToSend.put(AppConstants.paramSame, newData);
            // Sends the page, the parameters, random digits from headerProvider and the value from
            // getSNum; a null or empty result means no entries are added.
            response = httpClient.sendReport(AppConstants.applicationListPage, dataToSend, headerProvider.generateRandomDigits(context), prefs.getSNum());
            // Any exception, such as malformed JSON or a missing success field, is swallowed, and
            // entries added before the failure stay in tools.
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    Gson gson = new GsonBuilder().create();
                    MoreApps posts = gson.fromJson(response, MoreApps.class);
                    String success = posts.getSuccess();
                    // Only a success value of "true" (any case) adds entries; each element of
                    // getmData becomes one ModelTool carrying name, package, link and logo.
                    if (success.equalsIgnoreCase("true")) {
                        for (int i = 0; i < posts.getmData().size(); i++) {
                            ModelTool ds = new ModelTool();
                            ds.setAppName(posts.getmData().get(i).getName());
                            ds.setPackName(posts.getmData().get(i).getPackage_name());
                            ds.setAppLink(posts.getmData().get(i).getLink());
                            ds.setAppImage(posts.getmData().get(i).getLogo());
                            tools.add(ds);
                        }
                    }
                }
            } catch (Exception ignore) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHelper.dismissDialog();
            // Binds the adapter for any non-empty response, even when success was false or parsing
            // failed, in which case the grid shows whatever tools holds.
            if (response != null && !response.equalsIgnoreCase("")) {
                setupAdapter();
            }
        }
    }
}
