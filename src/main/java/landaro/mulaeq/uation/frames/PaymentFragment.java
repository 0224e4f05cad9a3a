/*
 * Loads the user's current balance from the server and sends a payment request for the amount
 * typed in. onCreateView reads the user id, name and phone from UserPrefs, adds banner ads, and
 * starts BalanceTask behind the progress dialog when the network is up; the submit button starts
 * PaymentTask with the typed text. Both tasks call ReportClient.sendReport on the worker thread
 * with the user id and a hash of sessionKey, then on the main thread dismiss the dialog and parse
 * the JSON reply into CheckModel. A successful payment reply starts another BalanceTask, so the
 * balance shown is refreshed.
 */
package landaro.mulaeq.uation.frames;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.GsonBuilder;

import java.util.TreeMap;

import landaro.mulaeq.uation.MainActivity;
import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.CheckModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class PaymentFragment extends Fragment {

    private DialogHelper progressDialog;
    private ReportClient apiClient;

    private Context context;
    private UserPrefs prefs;
    private NetworkChecker networkChecker;

    private LinearLayout bottomLayout;
    private LinearLayout topLayout;
    private CodeHelper deviceInfo;

    private String phone;
    /**
     * Written by the click handler just before PaymentTask starts and read by its doInBackground
     * on the worker thread; it holds the raw text of payEdit.
     */
    private String enteredAmount;
    private TextView amountView;
    private EditText payEdit;

    private String userId;
    private String userName;
    private String sessionKey;

    public PaymentFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frames_check, container, false);
        // The hosting activity; the cast just below needs it to be a MainActivity, or it throws
        // ClassCastException.
        context = getActivity();

        ((MainActivity) getActivity()).setToolbarTitle(
                context.getResources().getString(R.string.action_payment));

        prefs = new UserPrefs(context);

        networkChecker = new NetworkChecker(context);

        progressDialog = new DialogHelper(context);
        apiClient = new ReportClient(context);

        deviceInfo = new CodeHelper();
        bottomLayout = rootView.findViewById(R.id.bottom_pay);
        topLayout = rootView.findViewById(R.id.top_pay);

        payEdit = rootView.findViewById(R.id.edt_pay);
        Button button = rootView.findViewById(R.id.btn_submit);
        amountView = rootView.findViewById(R.id.txt_amount);
        TextView amounttxt = rootView.findViewById(R.id.totalamount);

        userId = prefs.getUserId();
        userName = prefs.getUserName();
        phone = prefs.getPhone();
        // This is plain concatenation with no separator, so userId "12" and userName "ab" give
        // "12ab". Both tasks hash this same key, so they depend on the values read just above.
        sessionKey = userId + userName;

        // createFromAsset throws if this asset is missing, so the font file must ship with the
        // app.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        amounttxt.setTypeface(typeface);
        payEdit.setTypeface(typeface);
        amountView.setTypeface(typeface);

        // Ads and the balance fetch each check the network on their own; with no network,
        // amountView keeps whatever text the layout gives it.
        if (networkChecker.isNetworkAvailable()) {
        showAds();
        }

        if (networkChecker.isNetworkAvailable()) {
            // The dialog goes up before the task starts, and onPostExecute dismisses it before its
            // try block, so a bad reply still closes it.
            progressDialog.showDialog();
            new BalanceTask().execute();
        } else {
            Toast.makeText(getActivity(), "network is not available", Toast.LENGTH_LONG).show();
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enteredAmount = payEdit.getText().toString();
                if (networkChecker.isNetworkAvailable()) {
                    // Only an empty string is rejected; spaces or non-numeric text go to the
                    // server unchanged.
                    if (!enteredAmount.equalsIgnoreCase("")) {
                        progressDialog.showDialog();
                        new PaymentTask().execute();
                    } else {
                        Toast.makeText(getActivity(), "Enter Valid Amount", Toast.LENGTH_LONG).show();
                    }} else {
                        Toast.makeText(context, "Network is not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }



    /**
     * Adds a footer banner when getDown is "0" and a header banner when getUp is "0", both with
     * the same getBannerAdsCode unit id. An empty ad code adds neither. Each call adds new AdView
     * children.
     */
    private void showAds() {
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
    } }

  public class BalanceTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String sessionValue = prefs.hash(sessionKey);
            // TreeMap keeps entries sorted by key, so sendReport receives them in key order
            // whatever order they are put in.
            TreeMap<String, String> parameters = new TreeMap<>();
            parameters.put(AppConstants.paramUserIdAlt, userId);
            parameters.put(AppConstants.paramSame, sessionValue);
            response = apiClient.sendReport(AppConstants.moreDataPage, parameters, deviceInfo.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismissDialog();
            try {
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {
                        // Malformed JSON, or a null success field, throws inside the try, and the
                        // catch leaves the balance text as it was.
                        CheckModel model = new GsonBuilder().create().fromJson(response, CheckModel.class);
                        String currentBalance;
                        // Any success value other than "true", compared ignoring case, leaves
                        // amountView unchanged.
                        if (model.getSuccess().equalsIgnoreCase("true")) {
                            currentBalance = model.getCurrent_balance();
                            amountView.setText(currentBalance);
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
    }


    public class PaymentTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String sessionValue = prefs.hash(sessionKey);
            TreeMap<String, String> parameters = new TreeMap<>();
            parameters.put(AppConstants.paramUserIdAlt, userId);
            // The method parameter is always "1" here; only the amount and phone vary per request.
            parameters.put(AppConstants.paramMethod, "1");
            parameters.put(AppConstants.paramMobileAlt, phone);
            parameters.put(AppConstants.paramAmount, enteredAmount);
            parameters.put(AppConstants.paramSame, sessionValue);
            response = apiClient.sendReport(AppConstants.rechargeRequestPage, parameters, deviceInfo.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismissDialog();
            try {
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {
                        CheckModel model = new GsonBuilder().create().fromJson(response, CheckModel.class);
                         // Both branches show the server message and clear the field. "" +
                         // getMsg() turns a null message into the text "null" instead of throwing.
                         if (model.getSuccess().equalsIgnoreCase("true")) {
                            Toast.makeText(context, "" + model.getMsg(), Toast.LENGTH_LONG).show();
                             // refresh the balance shown after a successful request
                             new BalanceTask().execute();
                             payEdit.setText("");
                        } else {
                             Toast.makeText(context, "" + model.getMsg(), Toast.LENGTH_LONG).show();
                             payEdit.setText("");
                        }}
                }
            } catch (Exception ex) {
                // Only parse or field errors reach this toast; a null or empty response shows
                // nothing at all.
                Toast.makeText(context, "Payment request failed, check your balance", Toast.LENGTH_LONG).show();
            }
        }
    }
}
