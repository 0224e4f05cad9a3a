/*
 * Shows the user's team list, with optional banner ads above and below it. onCreate reads the
 * session id and the two keys, adds the banners, and, when the network is up, starts CrewLoadTask
 * behind a progress dialog. The task posts the id and a hash of the joined keys, parses the JSON
 * reply with Gson, and appends one ModelTool per returned entry to the shared tools list. Back on
 * the UI thread, onPostExecute dismisses the dialog and then either calls loadTeams to bind the
 * list or shows the empty-state text.
 */
package landaro.mulaeq.uation.acts;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.TreeMap;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.adapters.TeamRecyclerAdapter;
import landaro.mulaeq.uation.model.ModelTool;
import landaro.mulaeq.uation.net.AesCipher;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.CrewModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class CrewActivity extends AppCompatActivity {

    private Context context;
    private RecyclerView recyclerView;
    private TextView noGroupText;
    private LinearLayout bottomLayout, topLayout;
    private ReportClient apiClient;
    private CodeHelper apiHeaders;
    private NetworkChecker networkChecker;
    private DialogHelper progressHelper;
    private UserPrefs prefs;
    private String appKey, authKey, sessionId;

    /**
     * CrewLoadTask appends to this list and loadTeams hands the same list to the adapter, so both
     * work on one shared collection.
     */
    ArrayList<ModelTool> tools = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crew);


        getSupportActionBar().hide();

        context = this;
        networkChecker = new NetworkChecker(context);
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        apiClient = new ReportClient(context);
        apiHeaders = new CodeHelper();
        recyclerView = findViewById(R.id.team_recyc);
        bottomLayout = findViewById(R.id.bottomTeam);
        topLayout = findViewById(R.id.top_team);
        noGroupText = findViewById(R.id.noGrp);

        // These values are read here, before the task starts, because doInBackground uses them
        // without reading them again.
        sessionId = prefs.getUserId();
        appKey = ModelTool.getApiToken();
        authKey = AesCipher.getCryptoSalt();


        if (networkChecker.isNetworkAvailable()) {

            // The bottom banner is added only when the down preference equals "0", ignoring case,
            // and a banner unit id is stored; an empty unit id skips both banners.
            if (prefs.getDown().equalsIgnoreCase("0") &&
                    !prefs.getBannerAdsCode().equalsIgnoreCase("")) {

                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);

                bottomLayout.addView(mAdView);
            }

            // The top banner uses the same check on the up preference, so none, one or two banners
            // can appear, each a separate AdView with its own request.
            if (prefs.getUp().equalsIgnoreCase("0") &&
                    !prefs.getBannerAdsCode().equalsIgnoreCase("")) {

                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(prefs.getBannerAdsCode());

                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                mAdView.loadAd(adRequest);

                topLayout.addView(mAdView);
            }
        }

        if (networkChecker.isNetworkAvailable()) {

            // The list is fetched only when nothing has been loaded yet; otherwise the existing
            // entries are bound directly without a request.
            if (tools.size() == 0) {
                progressHelper.showDialog();
                CrewLoadTask crewLoadTask = new CrewLoadTask();
                crewLoadTask.execute();
            }
            else{
                loadTeams();
            }

        }
        else{
            // With no network the empty-state text stays hidden, because only onPostExecute makes
            // it visible.
            Toast.makeText(this, "Network is not Available", Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Each call builds a new layout manager and a new adapter over the shared tools list.
     */
    public void loadTeams(){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        TeamRecyclerAdapter teamRecyclerAdapter = new TeamRecyclerAdapter(this, tools);
        recyclerView.setAdapter(teamRecyclerAdapter);

    }

    public class CrewLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * The response is written in doInBackground and read in onPostExecute; AsyncTask runs the
         * second only after the first finishes.
         */
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The two keys are joined in this order and hashed, and the hash is sent in their
            // place.
            String apiKey = appKey + authKey;
            String encKey = prefs.hash(apiKey);

            // A TreeMap keeps the parameters sorted by key name, so sendReport receives them in a
            // fixed order whatever the insertion order.
            TreeMap<String, String> params = new TreeMap<>();

            params.put(AppConstants.paramUid, sessionId);
            params.put(AppConstants.paramSame, encKey);

            response = apiClient.sendReport(AppConstants.myTeamPage, params, apiHeaders.
                    generateRandomDigits(context), prefs.getSNum());

            try {
                // A null or empty response skips parsing and leaves tools empty, so onPostExecute
                // shows the empty-state text.
                if (response != null && !response.equalsIgnoreCase("")) {

                    CrewModel crewModel = new GsonBuilder().create().fromJson(response, CrewModel.class);

                    // The success field is compared as text; any value other than "true" adds no
                    // rows, and a parse error is swallowed below.
                    if (crewModel.getSuccess().equalsIgnoreCase("true")) {

                        // Each entry becomes one ModelTool with only the name and contact set; for
                        // example, three returned entries add three rows.
                        for (int i = 0; i < crewModel.getmData().size(); i++) {
                            ModelTool tool = new ModelTool();
                            tool.setTeamName(crewModel.getmData().get(i).getName());
                            tool.setTeamContact(crewModel.getmData().get(i).getContact());

                            tools.add(tool);
                        }
                    }
                }
            } catch (Exception ignore) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branch, so it closes on success, on an empty
            // reply and on failure alike.
            progressHelper.dismissDialog();

            try {

                // Rows are bound only when entries exist and the response is non-empty; with zero
                // entries the empty-state label is shown instead.
                if (tools.size() > 0) {

                    if (response != null && !response.equalsIgnoreCase("")) {
                        loadTeams();
                    }
                }
                else{
                    noGroupText.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignore) {

            }
        }
    }
}
