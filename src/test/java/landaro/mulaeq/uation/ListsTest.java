/*
 * Checks the app's list screens against the test server's data: the notifications list, the team
 * of users who signed up with the logged-in user's code, the grid of other apps, the empty-state
 * views, and which slot gets a banner ad. Each test sets up a user or server data through the base
 * class, launches the screen, lets pending work settle, then reads rows by view id.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;

import org.junit.Test;

import landaro.mulaeq.uation.acts.CrewActivity;
import landaro.mulaeq.uation.acts.MoreAppActivity;

public class ListsTest extends AppTestBase {

    @Test
    public void notificationsListTheServersMessages() {
        loggedInUser("Asha", "9876543210");
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_message);
        settle();
        ListView list = shown(main).getView().findViewById(R.id.notify_list);
        // The default server data is expected to hold two messages, kept in the server's order, so
        // row 1 is the second one.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("2026-12-05 18:30:00", text(row, R.id.msg_date));
        assertEquals("Recharge requests are paid within 24 hours.", text(row, R.id.msg_name));
    }

    @Test
    public void theTeamIsEveryoneWhoSignedUpWithTheUsersCode() {
        loggedInUser("Asha", "9876543210");
        signUp("Ravi", "9876543211", "secret1", "REF1001", true);
        signUp("Meena", "9876543212", "secret1", "REF1001", true);
        // Kiran signs up with a different code, so only Ravi and Meena form the team, in sign-up
        // order.
        signUp("Kiran", "9876543213", "secret1", "WELCOME", true);
        // The team list holds one child view per member, so its child count is the team size.
        ViewGroup team = launch(CrewActivity.class).findViewById(R.id.team_recyc);
        assertEquals(2, team.getChildCount());
        assertEquals("Ravi", text(team.getChildAt(0), R.id.team_name));
        assertEquals("Meena", text(team.getChildAt(1), R.id.team_name));
    }

    @Test
    public void moreAppsShowEachAppsLogoAndATapOpensItsLink() throws InterruptedException {
        MoreAppActivity more = launch(MoreAppActivity.class);
        GridView grid = more.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // A GridView creates its item views only when laid out, so it is measured and laid out by
        // hand before its first child is read; the raw numbers act as MeasureSpecs in UNSPECIFIED
        // mode because their top two bits are zero.
        grid.measure(800, 1200);
        grid.layout(0, 0, 800, 1200);
        ImageView logo = grid.getChildAt(0).findViewById(R.id.image);
        // The logo arrives asynchronously, so the loop idles the main looper every 20 ms until a
        // drawable is set or 10 seconds pass; on timeout the assertion below fails.
        for (long end = System.currentTimeMillis() + 10000; logo.getDrawable() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(logo.getDrawable());

        // Position 1 is the second app; its tap must start a VIEW intent for that app's market
        // link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.weather", view.getDataString());

        // With checkActivities(true) Robolectric throws ActivityNotFoundException when nothing
        // resolves an intent, so the same tap now reaches the app's no-handler path and its toast.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("No app found to open the link", toast());
    }

    @Test
    public void emptyListsShowTheirEmptyText() {
        // An empty notifications array leaves that list with nothing to show; the history and team
        // lists are expected empty for a user with no recharges or sign-ups.
        server.data.add("notifications", new JsonArray());
        loggedInUser("Asha", "9876543210");
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_history);
        settle();
        assertTrue(visible(shown(main).getView().findViewById(R.id.txt_nodata)));
        shadowOf(main).clickMenuItem(R.id.action_message);
        settle();
        assertTrue(visible(shown(main).getView().findViewById(R.id.btn_noNotify)));
        assertTrue(visible(launch(CrewActivity.class).findViewById(R.id.noGrp)));
    }

    @Test
    public void aBannerGoesOnlyWhereItsSlotSaysZeroAndACodeIsSet() {
        // Down "0" and up "1" ask for a banner in the bottom slot only; a non-empty unit code is
        // needed as well.
        prefs.setDown("0");
        prefs.setUp("1");
        prefs.setBannerAdsCode("banner-unit-1");
        CrewActivity crew = launch(CrewActivity.class);
        assertTrue(((ViewGroup) crew.findViewById(R.id.bottomTeam)).getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) crew.findViewById(R.id.top_team)).getChildCount());

        // With the code cleared the bottom slot stays empty although its flag is still "0".
        prefs.setBannerAdsCode("");
        crew = launch(CrewActivity.class);
        assertEquals(0, ((ViewGroup) crew.findViewById(R.id.bottomTeam)).getChildCount());
    }
}
