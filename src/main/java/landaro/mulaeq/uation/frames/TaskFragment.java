/*
 * Shows the user's daily task limits and completed counts for three kinds of task, video, click
 * and install, and starts the next pending task. FunctionTask fetches the limits and counts from
 * the server and writes them to UserPrefs, which processTaskResult later reads to pick a task.
 * onResume drives the flow: reloadOnResume triggers checkAndStartTask, and adClosed triggers
 * processTaskResult after an interstitial closes. The start button shows a loaded interstitial
 * first, when an ad code exists, or moves straight on. processTaskResult sets one of the public
 * static output flags before it starts OutputActivity, or opens MoreAppActivity when every limit
 * is met.
 */
package landaro.mulaeq.uation.frames;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.TreeMap;

import landaro.mulaeq.uation.MainActivity;
import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.acts.MoreAppActivity;
import landaro.mulaeq.uation.acts.OutputActivity;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.FunctionModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class TaskFragment extends Fragment {
    private TextView viewLabel;
    private TextView clickLabel;
    private TextView installLabel;

    private ReportClient apiClient;
    private DialogHelper progressDialog;

    private Context context;
    private UserPrefs prefs;
    private NetworkChecker networkChecker;
    private String userId;
    private String interAdsCode;
    private CodeHelper deviceInfo;
    /**
     * processTaskResult sets this false when it picks a video task and true for click or install
     * tasks; checkAndStartTask only runs FunctionTask while it is true. So returning from a video
     * task refreshes the labels from prefs without a server fetch.
     */
    private Boolean startEnabled = true;
    private InterstitialAd interstitialAd;

    /**
     * Comma-separated lists from prefs, split into the arrays below; each entry is matched as text
     * against the running total of finished tasks.
     */
    private String installTimes;
    private String[] installTimesArr;
    private String clickTimes;
    private String[] clickTimesArr;

    /**
     * Static, so they are shared by every instance and outlive this fragment; the shown code only
     * ever sets them true.
     */
    public static Boolean outputVideoSet = false;
    public static Boolean outputClickSet = false;
    public static Boolean outputInstallSet = false;

    private RelativeLayout visibilityRowTop;
    private RelativeLayout visibilityRowCenter;
    private RelativeLayout visibilityRowInstall;

    private TextView completedViewView;
    private TextView completedClickView;
    private TextView completedInstallView;

    /**
     * Starts true, so the first onResume() call fetches task data. It is set false when an interstitial
     * closes, so coming back from the ad does not fetch again. It is set true after another screen
     * is started, so returning from that screen does fetch.
     */
    private boolean reloadOnResume=true;
    /**
     * Set when an interstitial fails to load and cleared when one loads;
     * showInterstitialOrContinue then builds a fresh ad before it moves on.
     */
    private boolean adFailed=false;
    /**
     * Set when the interstitial closes, so processTaskResult runs from onResume() and not from inside the
     * ad callback. It is cleared when the view is created.
     */
    private boolean adClosed=false;

    public TaskFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frames_function, container, false);
        context = getActivity();
        // Cleared so an ad close from an earlier view does not start a task when this new view
        // first resumes.
        adClosed=false;
        ((MainActivity) getActivity()).setToolbarTitle(
                context.getResources().getString(R.string.action_task));

        prefs = new UserPrefs(context);

        networkChecker = new NetworkChecker(context);

        progressDialog = new DialogHelper(context);
        apiClient = new ReportClient(context);

        deviceInfo = new CodeHelper();

        viewLabel = rootView.findViewById(R.id.txt_view);
        clickLabel = rootView.findViewById(R.id.txt_clk);
        installLabel = rootView.findViewById(R.id.txt_ins);
        Button button = rootView.findViewById(R.id.btn_start);
        visibilityRowTop = rootView.findViewById(R.id.v_rel);
        visibilityRowCenter = rootView.findViewById(R.id.c_rel);
        visibilityRowInstall = rootView.findViewById(R.id.i_rel);

        completedClickView =rootView.findViewById(R.id.cmp_txt_clk);
        completedViewView =rootView.findViewById(R.id.cmp_txt_view);
        completedInstallView =rootView.findViewById(R.id.cmp_txt_instl);

        LinearLayout topLayout = rootView.findViewById(R.id.top_tsk);
        LinearLayout bottomLayout = rootView.findViewById(R.id.bottom_tsk);

        userId = prefs.getUserId();

        // The same banner rules as PaymentFragment.showAds: the footer depends on getDown, the
        // header on getUp, and both need a non-empty banner code.
        if (networkChecker.isNetworkAvailable()) {
            if (prefs.getDown().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    AdView bannerFooter = new AdView(context);
                    bannerFooter.setAdSize(AdSize.BANNER);
                    bannerFooter.setAdUnitId(prefs.getBannerAdsCode());
                    bannerFooter.loadAd(new AdRequest.Builder().build());
                    bottomLayout.addView(bannerFooter);
                }
            }
            if (prefs.getUp().equalsIgnoreCase("0")) {
                if (!prefs.getBannerAdsCode().equalsIgnoreCase("")) {
                    AdView bannerHeader = new AdView(context);
                    bannerHeader.setAdSize(AdSize.BANNER);
                    bannerHeader.setAdUnitId(prefs.getBannerAdsCode());
                    bannerHeader.loadAd(new AdRequest.Builder().build());
                    topLayout.addView(bannerHeader);
                }
            }
        }

        // A freshly created view always fetches on the onResume that follows.
        reloadOnResume=true;
        interAdsCode = prefs.getInterAdsCode();
        // The interstitial is built only when its ad code is non-empty. Every ad method checks
        // interAdsCode again for the same reason.
        if (!interAdsCode.equalsIgnoreCase("")) {
            try {
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkChecker.isNetworkAvailable()) {
                    String adStatus = prefs.getNextInr();
                        // The button acts only when getNextInr is "0" ignoring case; any other
                        // value makes a tap do nothing, with no toast.
                        if (adStatus.equalsIgnoreCase("0")) {
                        if (!interAdsCode.equalsIgnoreCase("")) {
                            showInterstitialOrContinue();
                        } else {
                            processTaskResult();
                        }
                    }
                } else {
                    Toast.makeText(context, "network is not available", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }


    /**
     * Each call builds a new InterstitialAd whose listener writes this fragment's flags. Its unit
     * id is read from prefs again, not from interAdsCode.
     */
    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(prefs.getInterAdsCode());
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Order matters here. Turning off reloadOnResume first stops onResume() from fetching
                // again, the next ad starts loading, and adClosed then lets onResume() continue the task
                // flow.
                reloadOnResume=false;
                reloadInterstitial();
                adClosed=true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                adFailed=true;
            }

            @Override
            public void onAdLoaded() {
                adFailed=false;
            }
        });
        return interstitial;
    }

    private void loadInterstitial(){
        if (!interAdsCode.equalsIgnoreCase("")) {
            try {
                // Skips the request when one is already loading or already loaded, so repeated
                // calls do not stack requests on the same ad object.
                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With an ad loaded, the task waits for the close callback and then for onResume. With none
     * loaded, the task runs at once, so a slow or failed ad never blocks the user.
     */
    private void showInterstitialOrContinue(){
        if (!interAdsCode.equalsIgnoreCase("")) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    if(adFailed) {
                        // Replaces the failed ad object with a fresh one before moving on, so a
                        // later tap can show an ad.
                        reloadInterstitial();
                    }
                    processTaskResult();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void reloadInterstitial(){
        if (!interAdsCode.equalsIgnoreCase("")) {
            try {
                // The old InterstitialAd is dropped, and its listener no longer matters once the
                // field points at the new one.
                interstitialAd = createInterstitial();
                loadInterstitial();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The fetch is checked before adClosed, so a resume that comes right after an ad close
        // only runs processTaskResult, because onAdClosed has already cleared reloadOnResume.
        if(reloadOnResume){
            checkAndStartTask();
            // Cleared after one fetch, so later resumes, such as the screen turning back on, do
            // not fetch again until processTaskResult starts another screen.
            reloadOnResume=false;
        }
        if(adClosed){
            processTaskResult();
            adClosed=false;
        }
    }

    private void checkAndStartTask() {
        try {
            if (networkChecker.isNetworkAvailable()) {
                if (startEnabled) {
                    progressDialog.showDialog();
                    new FunctionTask().execute();
                }
                // Runs at once from stored prefs, even when startEnabled is false, so stored
                // values show until FunctionTask's reply overwrites them. A NumberFormatException
                // from its parsing lands in the catch below.
                updateViews();
            }
        } catch (Exception ex) {

        }
    }

    private void updateViews() {
        viewLabel.setText(prefs.getVideoLimit());
        clickLabel.setText(prefs.getClickLimit());
        installLabel.setText(prefs.getInsLimit());

        completedViewView.setText(prefs.getSuccessVideo());
        completedClickView.setText(prefs.getSuccessClick());
        // Install progress counts rejected installs as done: 3 successes and 1 rejection show "4".
        int success=Integer.parseInt(prefs.getSuccessIns());
        int fail=Integer.parseInt(prefs.getRejectedIns());
        completedInstallView.setText(String.valueOf(success+fail));

        hideEmptyRows();
    }

    /**
     * Rows whose limit is "0" are hidden, and the others shown again, so a row hidden while prefs
     * still held the default limit comes back once the server's limits arrive.
     */
    private void hideEmptyRows(){
        if(prefs.getVideoLimit().equalsIgnoreCase("0")) {
            visibilityRowTop.setVisibility(View.GONE);
        } else {
            visibilityRowTop.setVisibility(View.VISIBLE);
        }
        if(prefs.getClickLimit().equalsIgnoreCase("0")) {
            visibilityRowCenter.setVisibility(View.GONE);
        } else {
            visibilityRowCenter.setVisibility(View.VISIBLE);
        }
        if(prefs.getInsLimit().equalsIgnoreCase("0")) {
            visibilityRowInstall.setVisibility(View.GONE);
        } else {
            visibilityRowInstall.setVisibility(View.VISIBLE);
        }
    }

    // Opens the next pending task screen, or MoreAppActivity once every limit is reached
    private void processTaskResult(){
        try {
            Intent intent;
            int successVideo = Integer.parseInt(prefs.getSuccessVideo());
            int successClick = Integer.parseInt(prefs.getSuccessClick());
            int successIns = Integer.parseInt(prefs.getSuccessIns());
            int rejectIns = Integer.parseInt(prefs.getRejectedIns());
            // For example, video 2, click 1, install 0 and rejected 0 give currentCount 3, which
            // is stored with setCount and matched against the lists below.
            int currentCount = successVideo + successClick + successIns + rejectIns;

            prefs.setCount(String.valueOf(currentCount));
            installTimes = prefs.getInsCount();
            clickTimes = prefs.getClickCount();

            // String.split returns at least one element for any non-null string, so the loop body
            // runs and the field ends up holding the split array.
            String[] insArr = installTimes.split(",");
            for (String anInsStr : insArr) {
                installTimesArr = insArr;
            }

            String[] clickArr = clickTimes.split(",");
            for (String aClickStr : clickArr) {
                clickTimesArr = clickArr;
            }

            int videoLimit = Integer.parseInt(prefs.getVideoLimit());
            int clickLimit = Integer.parseInt(prefs.getClickLimit());
            int insLimit = Integer.parseInt(prefs.getInsLimit());

            // Done only when all three limits are met; install success and rejection together
            // count toward insLimit.
            if (videoLimit <= successVideo && clickLimit <= successClick && insLimit <= successIns + rejectIns) {
                Toast.makeText(context, "task is Completed...", Toast.LENGTH_LONG).show();
                intent = new Intent(getActivity(), MoreAppActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (Arrays.asList(clickTimesArr).contains(String.valueOf(currentCount)) && clickLimit > successClick) {
                startEnabled = true;
                outputClickSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (Arrays.asList(installTimesArr).contains(String.valueOf(currentCount)) && insLimit > successIns + rejectIns) {
                startEnabled = true;
                outputInstallSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (videoLimit > successVideo) {
                startEnabled = false;
                outputVideoSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (clickLimit != successClick) {
                startEnabled = true;
                outputClickSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (insLimit != successIns + rejectIns) {
                startEnabled = true;
                outputInstallSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else if (videoLimit != successVideo) {
                startEnabled = false;
                outputVideoSet = true;
                intent = new Intent(getActivity(), OutputActivity.class);
                startActivity(intent);
                reloadOnResume=true;
            } else {
                reloadOnResume=true;
            }
        }catch (Exception ex){
        }
    }

    /**
     * Fetches the limits with the user id alone; unlike the payment requests, it sends no session
     * hash.
     */
    public class FunctionTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            TreeMap<String, String> parameters = new TreeMap<>();
            parameters.put(AppConstants.paramUid, userId);
            response = apiClient.sendReport(AppConstants.adsLimitPage, parameters, deviceInfo.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismissDialog();
            try {
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {
                        FunctionModel model = new GsonBuilder().create().fromJson(response, FunctionModel.class);
                        if (model.getSuccess().equalsIgnoreCase("true")) {
                            // Each kind's values go both to the labels and to prefs, including the
                            // seconds values, which only prefs keep.
                            viewLabel.setText(model.getMath_v_limit());
                            completedViewView.setText(model.getMath_v_success());
                            prefs.setVideoLimit(model.getMath_v_limit());
                            prefs.setVideoSeconds(model.getMath_v_second());
                            prefs.setSuccessVideo(model.getMath_v_success());

                            clickLabel.setText(model.getMath_c_limit());
                            completedClickView.setText(model.getMath_c_success());
                            prefs.setClickLimit(model.getMath_c_limit());
                            prefs.setClickSeconds(model.getMath_c_second());
                            prefs.setSuccessClick(model.getMath_c_success());

                            installLabel.setText(model.getMath_i_limit());
                            // These parses run before any install value is stored, so non-numeric
                            // install values leave the video and click prefs updated but the
                            // install prefs unchanged.
                            int success=Integer.parseInt(model.getMath_i_success());
                            int fail=Integer.parseInt(model.getMath_i_fail());
                            completedInstallView.setText(String.valueOf(success+fail));

                            prefs.setInsLimit(model.getMath_i_limit());
                            prefs.setInsSeconds(model.getMath_i_second());
                            prefs.setSuccessIns(model.getMath_i_success());
                            prefs.setRejectedIns(model.getMath_i_fail());

                            // Reads the limits just stored in prefs, so rows with a limit of "0"
                            // hide as soon as the reply arrives.
                            hideEmptyRows();
                        }}
                }
            } catch (Exception ex) {
            }
        }
    }
}
