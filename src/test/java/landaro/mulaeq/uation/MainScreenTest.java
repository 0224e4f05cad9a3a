/*
 * Checks the main screen: that launching it saves the settings the server returns into prefs and
 * sends a guest on to the entry screen, that each menu item shows its fragment and action-bar
 * title, and that offline each screen reports it with a toast and sends no request.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import landaro.mulaeq.uation.acts.CrewActivity;
import landaro.mulaeq.uation.acts.EntryActivity;
import landaro.mulaeq.uation.frames.NotifyFragment;
import landaro.mulaeq.uation.frames.PaymentFragment;
import landaro.mulaeq.uation.frames.ReportFragment;
import landaro.mulaeq.uation.frames.TaskFragment;

public class MainScreenTest extends AppTestBase {

    @Test
    public void mainStoresTheServersSettingsThenSendsAGuestToLogin() {
        // No user is logged in, so main is expected to save the server's settings, finish, and
        // start EntryActivity.
        MainActivity main = launch(MainActivity.class);
        assertEquals("0", prefs.getUp());
        assertEquals("0", prefs.getDown());
        assertEquals("0", prefs.getNextInr());
        assertEquals("4", prefs.getInsCount());
        assertEquals("2", prefs.getClickCount());
        assertEquals("https://example.com/privacy", prefs.getPrivacyLink());
        assertEquals("banner-unit-1", prefs.getBannerAdsCode());
        assertEquals("interstitial-unit-1", prefs.getInterAdsCode());
        assertTrue(main.isFinishing());
        assertEquals(EntryActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theMenuShowsEachScreenWithItsTitleAndOpensTheTeam() {
        loggedInUser("Asha", "9876543210");
        MainActivity main = launch(MainActivity.class);
        assertFalse(main.isFinishing());
        assertTrue(shown(main) instanceof TaskFragment);
        assertEquals("Task", main.getActionBar().getTitle());

        // Each row pairs a menu id with the fragment class and title it must show; Task comes last
        // so the loop ends back on the first screen.
        Object[][] items = {
                {R.id.action_payment, PaymentFragment.class, "Payment"},
                {R.id.action_history, ReportFragment.class, "History"},
                {R.id.action_message, NotifyFragment.class, "Notifications"},
                {R.id.action_task, TaskFragment.class, "Task"}};
        for (Object[] item : items) {
            // clickMenuItem returns what the activity's menu handling returns, so true means main
            // handled the item.
            assertTrue(shadowOf(main).clickMenuItem((Integer) item[0]));
            settle();
            assertEquals(item[1], shown(main).getClass());
            assertEquals(item[2], main.getActionBar().getTitle());
        }
        // The team item starts CrewActivity instead of swapping a fragment, so it is checked
        // through the next started intent.
        shadowOf(main).clickMenuItem(R.id.action_team);
        assertEquals(CrewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void offlineScreensSayEachTimeAndSendNothing() {
        // Each screen is expected to catch the missing network itself: main, login and team share
        // one message, sign-up uses another.
        goOffline();
        MainActivity main = launch(MainActivity.class);
        assertEquals("Network is not Available", toast());
        assertTrue(main.isFinishing());

        logIn("9876543210", "secret1");
        assertEquals("Network is not Available", toast());
        signUp("Asha", "9876543210", "secret1", "WELCOME", true);
        assertEquals("No Network Found...", toast());
        launch(CrewActivity.class);
        assertEquals("Network is not Available", toast());
        // None of the four screens may leave a request on its way to the server.
        assertFalse(requestPending());
    }
}
