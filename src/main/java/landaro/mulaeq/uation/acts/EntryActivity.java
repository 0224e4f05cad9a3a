/*
 * Login screen that checks a ten-character mobile number and a password of at least six
 * characters, then posts them from a background task. Along with them it sends a key: the hash of
 * keyPrefix, the user name and the secret token, padded with two random characters in front and
 * one behind, all taken from a fresh UUID. When the reply's success field is "true", the decrypted
 * user id, name, phone and ref code are stored in UserPrefs, the logged-in flag is set and the
 * main screen replaces this one. Otherwise the server message or a generic failure toast is shown.
 * The click handler fills the fields the task reads, so they are assigned before execute.
 */
package landaro.mulaeq.uation.acts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.GsonBuilder;

import java.security.SecureRandom;
import java.util.TreeMap;
import java.util.UUID;

import landaro.mulaeq.uation.MainActivity;
import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.net.AesCipher;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.net.ReportClient;
import landaro.mulaeq.uation.passclass.EntryModel;
import landaro.mulaeq.uation.utility.AppConstants;
import landaro.mulaeq.uation.utility.DialogHelper;
import landaro.mulaeq.uation.utility.NetworkChecker;
import landaro.mulaeq.uation.utility.UserPrefs;

public class EntryActivity extends AppCompatActivity {

    private Context context;

    private EditText userInput, passInput;

    private UserPrefs prefs;
    private DialogHelper progressHelper;
    private NetworkChecker networkChecker;
    private CodeHelper apiHeaders;
    private ReportClient apiClient;

    private String userName, password, keyPrefix, securityKey, loginKey, uuid, deviceToken;


    /**
     * Each of the length characters is picked at random from keyString with SecureRandom; for
     * example, length 2 over a 36-character UUID string gives two characters from it, hyphens
     * included. Length 0 returns "", and an empty keyString makes nextInt throw.
     */
    public String randomString(int length, String keyString) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++){
            int randomIndex = new SecureRandom().nextInt(keyString.length());
            // randomIndex is below keyString.length(), so randomIndex + 1 is a valid end for this
            // one-character substring.
            out.append(keyString.substring(randomIndex, randomIndex + 1));
        }
        return out.toString();
    }


    /**
     * Returns the text "true" or "false" rather than a boolean. Only the first failing field gets
     * an error: when the user name fails, the password is not checked.
     */
    public String validateInputs(){
        String result= "false";

        // Together, <=10 and >=10 require exactly ten characters of any kind, not only digits.
        if(!userName.isEmpty() && userName.length()<=10 && userName.length()>=10){
            // A password needs at least six characters; there is no upper limit.
            if(!password.isEmpty() && password.length()>=6){
                result= "true";
            }
            else {
                passInput.setError("Password must have 6 character long..!!");
            }
        }
        else{
            userInput.setError("Mobile Number must have 10 digit!!!");
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        getSupportActionBar().hide();

        context = this;
        prefs = new UserPrefs(context);
        progressHelper = new DialogHelper(context);
        networkChecker = new NetworkChecker(context);
        apiHeaders = new CodeHelper();
        apiClient = new ReportClient(context);

        userInput = findViewById(R.id.input_user);
        passInput = findViewById(R.id.input_pass);
        Button loginButton = findViewById(R.id.btn_login);
        TextView signupText = findViewById(R.id.txt_signUp);


        // keyPrefix becomes the prefix of loginKey, placed in front of the user name.
        keyPrefix = AesCipher.getHashTag();



        // The asset font is applied to both inputs and the sign-up text, but not to the login
        // button.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "ARLRDBD.TTF");

        userInput.setTypeface(typeface);
        passInput.setTypeface(typeface);
        signupText.setTypeface(typeface);

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),SignUpActivity.class);
                startActivity(i);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All values are read on each press, so every attempt uses the current text and a
                // new UUID.
                userName = userInput.getText().toString();
                password = passInput.getText().toString();
                securityKey = UserPrefs.getSecretToken();
                uuid = UUID.randomUUID().toString();
                deviceToken = prefs.getImTool();
                loginKey = keyPrefix + userName;

                // The network is checked only after the inputs pass, so invalid input shows field
                // errors even when offline.
                if(validateInputs().equalsIgnoreCase("true")){
                    if (networkChecker.isNetworkAvailable()){
                        progressHelper.showDialog();
                        LoginTask loginTask = new LoginTask();
                        loginTask.execute();
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Network is not Available", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    public class LoginTask extends AsyncTask<Void, Void, Void> {

        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The hash input is loginKey followed by securityKey, that is, prefix, user name and
            // token, in that order.
            String lkey = prefs.hash(loginKey + securityKey);
            // hashed key wrapped in random characters taken from the UUID
            String imei = randomString(2, uuid) + lkey + randomString(1, uuid);

            // The TreeMap sorts the parameters by key name before they are sent.
            TreeMap<String, String> params = new TreeMap<>();

            params.put(AppConstants.paramUserContact, userName);
            params.put(AppConstants.paramUserPassword, password);
            // The padded hash goes under paramMobile, the stored ImTool value under paramImei, and
            // the device id is the fixed text "temp".
            params.put(AppConstants.paramMobile, imei);
            params.put(AppConstants.paramImei, deviceToken);
            params.put(AppConstants.paramDeviceId,"temp");


            response = apiClient.sendReport(AppConstants.loginPage, params, apiHeaders.
                    generateRandomDigits(context), prefs.getSNum());

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed whatever the response, so a failed request still removes it.
            progressHelper.dismissDialog();
            try {
                // A null or empty response only closes the dialog; no toast is shown.
                if (response != null) {
                    if (!response.equalsIgnoreCase("")) {

                        EntryModel loginModel = new GsonBuilder().create().fromJson(response, EntryModel.class);

                        if (loginModel.getSuccess().equalsIgnoreCase("true")) {

                            // The user id arrives encrypted and is decrypted with the stored SNum,
                            // the same value passed to sendReport.
                            String userId = AesCipher.decrypt(loginModel.getUser_id(), prefs.getSNum());

                            prefs.setUserId(userId);
                            prefs.setUserName(loginModel.getU_name());
                            // The stored phone is the number the user typed, not a value from the
                            // server.
                            prefs.setPhone(userName);
                            prefs.setRefCode(loginModel.getRef_code());

                            prefs.setLoggedIn(true);

                            Toast.makeText(getApplicationContext(), "Successfully Log in...", Toast.LENGTH_SHORT).show();

                            Intent movetoMain = new Intent(context, MainActivity.class); // main activity
                            startActivity(movetoMain);

                            // finish removes the login screen, so Back from the main screen does
                            // not return to it.
                            finish();
                        } else {
                            // Prefixing "" turns a null message into the text "null" instead of
                            // failing.
                            Toast.makeText(context, "" + loginModel.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception ignore) {
                // Any exception from parsing, decryption or a missing success field ends up here
                // and shows the generic failure toast.
                Toast.makeText(context, "Login failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
