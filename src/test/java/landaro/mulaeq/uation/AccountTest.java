/*
 * Drives sign-up and login through the real activities against StubServer. It checks what a user
 * would see: EditText errors, toasts, started intents and stored prefs. Several checks use
 * requestPending to prove that invalid input never queued a request. Each test starts from the new
 * server and prefs that AppTestBase sets up, so users made in one test do not exist in the next.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import landaro.mulaeq.uation.acts.EntryActivity;
import landaro.mulaeq.uation.acts.SignUpActivity;

public class AccountTest extends AppTestBase {

    @Test
    public void signUpRegistersTheUserAndThePrivacyLinkOpensTheServersLink() {
        // With fresh prefs nobody is logged in, so MainActivity goes on to EntryActivity before
        // the sign-up starts.
        launch(MainActivity.class);
        // A successful sign-up closes the screen and reports through a toast.
        SignUpActivity signUp = signUp("Asha", "9876543210", "secret1", "WELCOME", true);
        assertTrue(signUp.isFinishing());
        assertEquals("Registration successful, please log in", toast());

        signUp = launch(SignUpActivity.class);
        // Takes one pending start off the queue so it is not mistaken for the privacy link's
        // intent.
        nextStarted();
        click(signUp, R.id.txt_privacy);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/privacy", view.getDataString());

        // From here, starting an intent that no activity can handle throws
        // ActivityNotFoundException, and the link click shows a toast instead.
        shadowOf(app).checkActivities(true);
        click(signUp, R.id.txt_privacy);
        assertEquals("No app found to open the link", toast());
    }

    @Test
    public void loginStoresTheDecryptedUserIdAndOpensMain() {
        // Login needs a registered user, so one is signed up first.
        signUp("Asha", "9876543210", "secret1", "WELCOME", true);
        EntryActivity entry = logIn("9876543210", "secret1");
        assertTrue(entry.isFinishing());
        // The server returns this id encrypted, so the assertion checks that it was decrypted
        // before being stored.
        assertEquals("1001", prefs.getUserId());
        assertEquals("Asha", prefs.getUserName());
        assertTrue(prefs.isLoggedIn());
        // The login screen hands over to MainActivity as it finishes.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void signUpRejectsBadInputBeforeAnyRequest() {
        SignUpActivity signUp = signUp("Asha", "98765", "secret1", "WELCOME", true);
        // Each bad field stops the form with that field's error, and the messages are checked word
        // for word.
        assertEquals("Mobile edt_phone must have 10 digit!!", error(signUp, R.id.input_number));
        signUp = signUp("Asha", "9876543210", "abc", "WELCOME", true);
        assertEquals("password must have 6 character long!", error(signUp, R.id.input_password));

        // Built by hand because signUp types the same text into both password fields and so cannot
        // test a mismatch.
        signUp = launch(SignUpActivity.class);
        type(signUp, R.id.input_name, "Asha");
        type(signUp, R.id.input_number, "9876543210");
        type(signUp, R.id.input_password, "secret1");
        type(signUp, R.id.input_conpassword, "secret2");
        type(signUp, R.id.input_refcode, "WELCOME");
        click(signUp, R.id.btn_register);
        assertEquals("retype your password correctly!", error(signUp, R.id.input_conpassword));
        // No AsyncTask was queued, so the mismatch was caught before any request.
        assertFalse(requestPending());

        signUp = signUp("Asha", "9876543210", "secret1", "", true);
        assertEquals("Plz Enter Referral Code..", error(signUp, R.id.input_refcode));

        // Without the privacy box ticked, the screen stays open and shows only a toast.
        signUp = signUp("Asha", "9876543210", "secret1", "WELCOME", false);
        assertEquals("you must agree privacy policy..", toast());
        assertFalse(signUp.isFinishing());
        assertFalse(requestPending());
    }

    @Test
    public void serverRefusesUnknownReferralCodesAndTakenNumbers() {
        // The server refuses an unknown referral code, the refusal shows in a toast, and the
        // screen stays open.
        SignUpActivity signUp = signUp("Asha", "9876543210", "secret1", "NOSUCH", true);
        assertEquals("Referral code does not exist", toast());
        assertFalse(signUp.isFinishing());

        signUp("Asha", "9876543210", "secret1", "WELCOME", true);
        // REF1001 is accepted once Asha exists; the same sign-up a second time is refused for the
        // repeated number.
        signUp("Ravi", "9876543211", "secret1", "REF1001", true);
        assertEquals("Registration successful, please log in", toast());
        signUp = signUp("Ravi", "9876543211", "secret1", "REF1001", true);
        assertEquals("Mobile number is already registered", toast());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void loginRejectsShortInputAndWrongPasswords() {
        // Input that is too short is caught on the screen, before any request is made.
        EntryActivity entry = logIn("98765", "secret1");
        assertEquals("Mobile Number must have 10 digit!!!", error(entry, R.id.input_user));
        entry = logIn("9876543210", "abc");
        assertEquals("Password must have 6 character long..!!", error(entry, R.id.input_pass));
        assertFalse(requestPending());

        signUp("Asha", "9876543210", "secret1", "WELCOME", true);
        // A registered number with the wrong password: the server refuses, nothing is stored and
        // no screen is started.
        entry = logIn("9876543210", "wrong12");
        assertEquals("Wrong mobile number or password", toast());
        assertFalse(entry.isFinishing());
        assertFalse(prefs.isLoggedIn());
        assertNull(nextStarted());
    }

    private static String error(android.app.Activity activity, int id) {
        // getError is null when no error was set, and null is passed back as is.
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
