/*
 * Runs one earning task and reports its result. onCreate picks the task type from the static flags
 * TaskFragment sets before launching and clears them. It then either waits on a timer of the
 * stored seconds or registers a receiver for the install broadcast. Both paths end in sendReport,
 * which drops the receiver and starts ReportTask; ReportTask's onPostExecute shows the server's
 * message and closes the activity. onDestroy stops a running timer and receiver so neither fires
 * after the screen is gone.
 */
package landaro.mulaeq.uation.acts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.TreeMap;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.frames.TaskFragment;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.InstateModel;
import landaro.mulaeq.uation.passclass.MonitorModel;
import landaro.mulaeq.uation.passclass.PressModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.UserPrefs;

/**
 * Performs the one task that TaskFragment's flags name, reports it to the server and finishes.
 * A video or a click waits out its seconds; an install waits for PackageAddedReceiver's
 * "Package_added" broadcast.
 */
public class OutputActivity extends AppCompatActivity {

    private Context context;
    private UserPrefs prefs;
    private DialogHelper progressHelper;
    private ReportClient apiClient;
    private CodeHelper apiHeaders;
    private TextView timerText;
    private CountDownTimer countDownTimer;
    private BroadcastReceiver packageReceiver;

    /**
     * status is one of "install", "click" or "video", and installedPackage is set only by the
     * install receiver. The user fields and count are read once in onCreate, so later pref changes
     * do not reach the report.
     */
    private String status, installedPackage, userId, userName, count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        getSupportActionBar().hide();

        context = this;
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        apiClient = new ReportClient(context);
        apiHeaders = new CodeHelper();
        timerText = findViewById(R.id.txt_timer);

        userId = prefs.getUserId();
        userName = prefs.getUserName();
        count = prefs.getCount();

        // Install wins over click, and click over video, when more than one flag is set; with none
        // set the task is treated as a video.
        if (TaskFragment.outputInstallSet) {
            status = "install";
        } else if (TaskFragment.outputClickSet) {
            status = "click";
        } else {
            status = "video";
        }
        // The flags are static, so they are cleared at once; left set, the next launch would
        // repeat this task type.
        TaskFragment.outputVideoSet = false;
        TaskFragment.outputClickSet = false;
        TaskFragment.outputInstallSet = false;

        if (status.equals("install")) {
            timerText.setText("Install an app to complete the task");
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context receiverContext, Intent intent) {
                    // The package name arrives in the "pack_Name" extra.
                    installedPackage = intent.getStringExtra("pack_Name");
                    sendReport();
                }
            };
            // Not exported, so only broadcasts from within this app reach it. It stays registered
            // until the first broadcast arrives or onDestroy runs.
            registerReceiver(packageReceiver, new IntentFilter("Package_added"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The seconds come from prefs as a string, "0" when never set; a value that is not a
            // whole number makes Long.parseLong throw here.
            String seconds = status.equals("video") ? prefs.getVideoSeconds() : prefs.getClickSeconds();
            // For example, "30" gives a 30000 ms timer that ticks every second, while "0" gives a
            // zero-length timer that goes straight to onFinish.
            countDownTimer = new CountDownTimer(Long.parseLong(seconds) * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 999 before dividing rounds up, so 29998 ms left shows 30 and 4300 ms
                    // shows 5; plain division would show one less for most of each second.
                    timerText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
                }

                @Override
                public void onFinish() {
                    // onTick may not run for the last partial second, so the display is set to 0
                    // here before reporting.
                    timerText.setText("0");
                    sendReport();
                }
            }.start();
        }
    }

    private void sendReport() {
        // Unregistered before reporting so a second install broadcast cannot send another report.
        // It is then nulled so onDestroy does not unregister it again, which would throw.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        progressHelper.showDialog();
        new ReportTask().execute();
    }

    @Override
    protected void onDestroy() {
        // A timer left running would call onFinish and send a report after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Sends this task's result to earningCountPage. On the main thread it then shows the reply's
     * message and finishes the activity, whatever the reply was.
     */
    public class ReportTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected Void doInBackground(Void... voids) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put(AppConstants.paramUid, userId);
            params.put(AppConstants.paramStatus, status);
            params.put(AppConstants.paramCount, count);
            // Only install reports carry the package name.
            if (status.equals("install")) {
                params.put(AppConstants.paramInstall, installedPackage);
            }
            // Here paramSame is the MD5 hex of the user id joined to the user name.
            params.put(AppConstants.paramSame, prefs.hash(userId + userName));
            response = apiClient.sendReport(AppConstants.earningCountPage, params,
                    apiHeaders.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHelper.dismissDialog();
            try {
                if (response != null && !response.equalsIgnoreCase("")) {
                    Gson gson = new GsonBuilder().create();
                    String message;
                    // Each status has its own reply model. Only a successful video reply updates a
                    // stored count, setting success_video to the server's total.
                    if (status.equals("video")) {
                        MonitorModel model = gson.fromJson(response, MonitorModel.class);
                        if (model.getSuccess().equalsIgnoreCase("true")) {
                            prefs.setSuccessVideo(model.getTotal_cnt());
                        }
                        message = model.getMsg();
                    } else if (status.equals("click")) {
                        message = gson.fromJson(response, PressModel.class).getDial_msg();
                    } else {
                        message = gson.fromJson(response, InstateModel.class).getDial_msg();
                    }
                    // The "" + turns a null message into the text "null" instead of throwing.
                    Toast.makeText(context, "" + message, Toast.LENGTH_LONG).show();
                }
            } catch (Exception ignore) {
            }
            // Always reached, so the activity closes even when the request failed and no toast
            // appears.
            finish();
        }
    }
}
