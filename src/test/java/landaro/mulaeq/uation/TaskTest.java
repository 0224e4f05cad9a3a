/*
 * Checks the task screen and the task flow: the limits and counts the server sends, which task the
 * start button opens next for the counts held in prefs, the video task's countdown and reward, and
 * the install task's report and the server's refusals. The output flags on TaskFragment are static
 * and shared across tests, so they are reset before each start click and read right after it.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import landaro.mulaeq.uation.acts.MoreAppActivity;
import landaro.mulaeq.uation.acts.OutputActivity;
import landaro.mulaeq.uation.frames.TaskFragment;

public class TaskTest extends AppTestBase {

    @Test
    public void taskScreenShowsTheServersLimitsAndCountsAndHidesRowsWithLimitZero() {
        // A click limit of 0 must hide the click row while the video row stays visible.
        server.data.getAsJsonObject("tasks").getAsJsonObject("click").addProperty("limit", 0);
        loggedInUser("Asha", "9876543210");
        installTask("com.example.notes");
        View root = shown(launch(MainActivity.class)).getView();
        // Expected: 3 videos allowed with none done, and 1 install allowed with the install above
        // already counted.
        assertEquals("3", text(root, R.id.txt_view));
        assertEquals("0", text(root, R.id.cmp_txt_view));
        assertEquals("1", text(root, R.id.txt_ins));
        assertEquals("1", text(root, R.id.cmp_txt_instl));
        assertTrue(visible(root.findViewById(R.id.v_rel)));
        assertEquals(View.GONE, root.findViewById(R.id.c_rel).getVisibility());
    }

    @Test
    public void startOpensTheNextTaskInTaskFragmentsOrderThoughNoInterstitialLoads() {
        loggedInUser("Asha", "9876543210");
        MainActivity main = launch(MainActivity.class);
        // limits: 3 videos, 1 click, 1 install; a click is due at count 2, an install at count 4
        String[][] cases = {
                {"0", "0", "0", "0", "video"},
                {"2", "0", "0", "0", "click"},
                {"3", "1", "0", "0", "install"},
                {"3", "0", "0", "0", "click"},
                {"2", "1", "1", "0", "video"},
                {"3", "1", "0", "1", "complete"}};
        // Columns are videos done, clicks done, installs done and installs rejected, then the
        // screen expected; for example 2 videos done makes the count 2, so a click is due before
        // the third video, and the last case expects completion with no successful install, so a
        // rejected install is expected to fill the install limit.
        for (String[] c : cases) {
            prefs.setSuccessVideo(c[0]);
            prefs.setSuccessClick(c[1]);
            prefs.setSuccessIns(c[2]);
            prefs.setRejectedIns(c[3]);
            // Clearing all three flags first shows which single one this click sets.
            TaskFragment.outputVideoSet = TaskFragment.outputClickSet = TaskFragment.outputInstallSet = false;
            click(main, R.id.btn_start);
            Intent next = nextStarted();
            Class<?> screen = c[4].equals("complete") ? MoreAppActivity.class : OutputActivity.class;
            // Each case's expected screen labels its failure message.
            assertEquals(c[4], screen.getName(), next.getComponent().getClassName());
            assertEquals(c[4], c[4].equals("video"), TaskFragment.outputVideoSet);
            assertEquals(c[4], c[4].equals("click"), TaskFragment.outputClickSet);
            assertEquals(c[4], c[4].equals("install"), TaskFragment.outputInstallSet);
        }
        // Only the last toast is checked: reaching MoreAppActivity comes with the completion
        // message.
        assertEquals("task is Completed...", toast());
    }

    @Test
    public void theTaskScreensProgressDialogGoesAwayWhenTheServerCannotBeReached() {
        loggedInUser("Asha", "9876543210");
        // With the server stopped the fragment's request fails, and its progress dialog must still
        // be dismissed.
        server.stop();
        MainActivity main = launch(MainActivity.class);
        assertTrue(shown(main) instanceof TaskFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void videoTaskCountsDownReportsAndTheTaskScreenShowsTheNewCount() {
        loggedInUser("Asha", "9876543210");
        // The controller is kept so main can be paused and resumed later, which is expected to
        // reload the counts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(controller.get(), R.id.btn_start);
        OutputActivity output = launch(OutputActivity.class, nextStarted());
        assertFalse(TaskFragment.outputVideoSet);
        assertEquals("3", text(output.getWindow().getDecorView(), R.id.txt_timer));
        // Two of the three seconds leave the activity open; the third ends the countdown, the
        // report settles and the activity finishes with the reward toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(output.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertTrue(output.isFinishing());
        assertEquals("You earned 0.50", toast());
        // After the pause and resume the task screen is expected to show 1 video done.
        controller.pause().resume();
        settle();
        assertEquals("1", text(shown(controller.get()).getView(), R.id.cmp_txt_view));
    }

    @Test
    public void installTaskReportsTheAddedPackageAndTheServerRejectsARepeat() {
        // A limit of 2 leaves room for a second install, so the repeat of the same package is
        // refused as a duplicate, not as over the limit.
        server.data.getAsJsonObject("tasks").getAsJsonObject("install").addProperty("limit", 2);
        loggedInUser("Asha", "9876543210");
        OutputActivity output = installTask("com.example.notes");
        assertFalse(TaskFragment.outputInstallSet);
        // The install reaches the app as a broadcast with action Package_added and the package in
        // pack_Name; the first such broadcast is taken.
        Intent added = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "Package_added".equals(i.getAction())).findFirst().get();
        assertEquals("com.example.notes", added.getStringExtra("pack_Name"));
        assertTrue(output.isFinishing());
        assertEquals("You earned 5.00", toast());

        output = installTask("com.example.notes");
        assertTrue(output.isFinishing());
        // The rejected repeat is expected to count toward the limit, so the third, a new package,
        // is over it and the shown count is 2.
        assertEquals("Rejected: com.example.notes was already counted", toast());
        installTask("com.example.weather");
        assertEquals("Today's install limit is over", toast());
        assertEquals("2", text(shown(launch(MainActivity.class)).getView(), R.id.cmp_txt_instl));
    }
}
