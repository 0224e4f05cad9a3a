/*
 * Registers a new user account from a sign-up form. onCreate wires the input fields, a link to the
 * privacy policy and the register button; a click copies every field into instance fields,
 * validates them, and starts RegisterTask when the network is available. In the background the
 * task prefixes the phone number with keyPrefix, appends securityKey, hashes the result, pads it
 * with random characters drawn from a fresh UUID, and posts it with the form values to the
 * registration page. On the UI thread the task shows the server's message and closes the screen
 * when the server reports success. The click handler and the task share these fields, so each one
 * is set before execute is called.
 */
package landaro.mulaeq.uation.acts;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.security.SecureRandom;
import java.util.TreeMap;
import java.util.UUID;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.SignUpModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class SignUpActivity extends AppCompatActivity {
    /**
     * Filled on each register click and read by RegisterTask in the background, so they hold the
     * values from the latest submission.
     */
    private String username, phoneNumber, password, deviceModel, requestNonce, confirmPassword;
    private String referralCode, deviceKey, securityKey, signedPhone, keyPrefix;
    private EditText nameField, phoneField, passwordField, confirmPasswordField, referralField;
    private CheckBox privacyCheckBox;
    private ReportClient httpClient;
    private CodeHelper headerProvider;
    private Context context;
    private NetworkChecker connectionChecker;
    private UserPrefs prefs;
    private DialogHelper progressHelper;

    /**
     * Draws length characters from nonceKey with replacement, using a new SecureRandom for each
     * pick; for example, length 2 with nonceKey "ab" can give "aa", "ab", "ba" or "bb". A length
     * of 0 returns "", and an empty nonceKey makes nextInt throw IllegalArgumentException.
     */
    public String randomString(int length, String nonceKey) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int indexRandom = new SecureRandom().nextInt(nonceKey.length());
            stringBuilder.append(nonceKey.substring(indexRandom, indexRandom + 1));
        }
        return stringBuilder.toString();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error shows at a
     * time. The result is the string "true" or "false", not a boolean. The phone must be exactly
     * 10 characters, but only its length is checked, not whether it holds digits; "12345" fails
     * here. A 5-character password also fails. The password confirmation is a case-sensitive
     * match.
     */
    public String validateInputs() {
        if (username.isEmpty() || username.length() < 3) {
            nameField.setError("username must have 3 character!");
            return "false";
        } else if (phoneNumber.isEmpty() || phoneNumber.length() < 10 || phoneNumber.length() > 10) {
            phoneField.setError("Mobile edt_phone must have 10 digit!!");
            return "false";
        } else if (password.isEmpty() || password.length() < 6) {
            passwordField.setError("password must have 6 character long!");
            return "false";
        } else if (confirmPassword.isEmpty() || !confirmPassword.equals(password)) {
            confirmPasswordField.setError("retype your password correctly!");
            return "false";
        } else if (referralCode.isEmpty()) {
            referralField.setError("Plz Enter Referral Code..");
            return "false";
        } else if (!privacyCheckBox.isChecked()) {
            Toast.makeText(getApplicationContext(),"you must agree privacy policy..",Toast.LENGTH_LONG).show();
            return "false";
        } else {
            return "true";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        getSupportActionBar().hide();
        context = this;
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        httpClient = new ReportClient(context);
        connectionChecker = new NetworkChecker(context);
        headerProvider = new CodeHelper();
        nameField = findViewById(R.id.input_name);
        phoneField = findViewById(R.id.input_number);
        passwordField = findViewById(R.id.input_password);
        confirmPasswordField = findViewById(R.id.input_conpassword);
        referralField = findViewById(R.id.input_refcode);
        Button regButton = findViewById(R.id.btn_register);
        privacyCheckBox = findViewById(R.id.check_privacy);
        TextView privacyLink = findViewById(R.id.txt_privacy);
        // keyPrefix and securityKey are read once when the screen is created and reused by every
        // RegisterTask started from it.
        keyPrefix = NetworkChecker.getBuildInfo();
        Typeface font = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");
        nameField.setTypeface(font);
        phoneField.setTypeface(font);
        passwordField.setTypeface(font);
        confirmPasswordField.setTypeface(font);
        referralField.setTypeface(font);
        securityKey = DialogHelper.getBuildInfo();
        // Html.fromHtml with a flags argument exists only from API 24 (N); older devices use the
        // single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            privacyLink.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>", Html.FROM_HTML_MODE_LEGACY));
        } else{
            privacyLink.setText(Html.fromHtml("I agree to the <i><u><b>Terms and Conditions</b></u></i> and the <i><u><b>Privacy Policy</b></u></i>"));
        }
        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the URL stored in prefs; if no app can handle it, the catch shows a
                    // toast instead of crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getPrivacyLink())));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SignUpActivity.this, "No app found to open the link", Toast.LENGTH_LONG).show();

                }

            }
        });
        regButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                username = nameField.getText().toString();
                phoneNumber = phoneField.getText().toString();
                password = passwordField.getText().toString();
                confirmPassword = confirmPasswordField.getText().toString();
                referralCode = referralField.getText().toString();
                // Values are captured before validation, so a later edit to the form does not
                // change a task that is already running.
                deviceModel = Build.MODEL;
                // A fresh UUID string for each click supplies the alphabet for the padding
                // characters: hex digits and hyphens.
                requestNonce = UUID.randomUUID().toString();
                deviceKey = prefs.getImTool();
                signedPhone = keyPrefix + phoneNumber;
                String status = validateInputs();
                // When validation fails, it has already shown its own field error or toast, so
                // nothing more happens here.
                if (status.equalsIgnoreCase("true")) {
                    if (connectionChecker.isNetworkAvailable()) {
                        // Shown before the task starts and dismissed in onPostExecute.
                        progressHelper.showDialog();
                        new RegisterTask().execute();
                    } else {
                        Toast.makeText(SignUpActivity.this, "No Network Found...", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }

    public class RegisterTask extends AsyncTask<Void, Void, Void> {
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // securityKey is appended to the prefixed phone before hashing, so the same number
            // hashes differently when either key changes.
            String newMobile = signedPhone + securityKey;
            newMobile = prefs.hash(newMobile);
            // For a hash "x1y2", one padding character before and two after could give "a" +
            // "x1y2" + "3f" = "ax1y23f", three characters longer than the hash.
            String finalNumber;
            // Surround the hashed number with random characters taken from the nonce
            finalNumber = randomString(1, requestNonce) + newMobile + randomString(2, requestNonce);
            TreeMap<String, String> dataToSend = new TreeMap<>();
            dataToSend.put(AppConstants.paramTxtName, username);
            dataToSend.put(AppConstants.paramTxtNumber, phoneNumber);
            dataToSend.put(AppConstants.paramTxtPass, password);
            dataToSend.put(AppConstants.paramModelNo, deviceModel);
            dataToSend.put(AppConstants.paramRefNumberFrom, referralCode);
            dataToSend.put(AppConstants.paramMobileLower, finalNumber);
            dataToSend.put(AppConstants.paramUnique, deviceKey);
            dataToSend.put(AppConstants.paramAndroidId, "temp");
            // The reply goes into the task's response field and is read only in onPostExecute on
            // the UI thread.
            response = httpClient.sendReport(AppConstants.registrationPage, dataToSend, headerProvider.generateRandomDigits(context), prefs.getSNum());
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed whatever the response. Parse errors and a missing success
            // field end in the catch, which says the registration failed.
            progressHelper.dismissDialog();
            try {
                // A null or empty response shows no message at all; the user sees only the dialog
                // close.
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {
                        Gson gson = new GsonBuilder().create();
                        SignUpModel signUpModel = gson.fromJson(response, SignUpModel.class);
                        String success = signUpModel.getSuccess();
                        // On success the server's message is shown and finish closes the sign-up
                        // screen. Otherwise the screen stays open so the user can correct the
                        // form; the empty-string concatenation turns a null message into the text
                        // "null".
                        if(success.equalsIgnoreCase("true")){
                            Toast.makeText(SignUpActivity.this,""+signUpModel.getMessage(),Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            Toast.makeText(SignUpActivity.this,""+signUpModel.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception ignore) {
                Toast.makeText(SignUpActivity.this, "Registration failed, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
