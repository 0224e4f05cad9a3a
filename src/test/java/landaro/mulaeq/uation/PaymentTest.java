/*
 * Checks the recharge form on the payment screen: a valid request lowers the shown balance, clears
 * the field and appears as a pending row in history, while an empty amount or one above the
 * balance is refused.
 */
package landaro.mulaeq.uation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class PaymentTest extends AppTestBase {

    @Test
    public void rechargeDeductsTheBalanceAndShowsInTheHistory() {
        loggedInUser("Asha", "9876543210");
        // The install task is expected to earn 5.00, as TaskTest checks, giving the user a balance
        // to spend.
        installTask("com.example.notes");
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_payment);
        settle();
        View root = shown(main).getView();
        assertEquals("5.00", text(root, R.id.txt_amount));

        type(main, R.id.edt_pay, "2");
        click(main, R.id.btn_submit);
        settle();
        assertEquals("Recharge request sent", toast());
        // Worked example: a 5.00 balance minus the 2 requested leaves 3.00, shown with two
        // decimals.
        assertEquals("3.00", text(root, R.id.txt_amount));
        assertEquals("", text(root, R.id.edt_pay));

        shadowOf(main).clickMenuItem(R.id.action_history);
        settle();
        ViewGroup rows = shown(main).getView().findViewById(R.id.report_recycler);
        assertEquals(1, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Asha", text(row, R.id.rec_name));
        assertEquals("9876543210", text(row, R.id.rec_mno));
        assertEquals("2.00", text(row, R.id.rec_amount));
        assertEquals("Pending", text(row, R.id.rec_status));
    }

    @Test
    public void rechargeRefusesAnEmptyAmountAndOneAboveTheBalance() {
        loggedInUser("Asha", "9876543210");
        MainActivity main = launch(MainActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_payment);
        settle();
        click(main, R.id.btn_submit);
        // An empty amount is refused before any request goes out.
        assertEquals("Enter Valid Amount", toast());
        assertFalse(requestPending());

        type(main, R.id.edt_pay, "1");
        click(main, R.id.btn_submit);
        settle();
        // This user has no earnings, so a balance of 0.00 cannot cover 1; after settling, the
        // shown balance stays 0.00.
        assertEquals("Insufficient balance", toast());
        assertEquals("0.00", text(shown(main).getView(), R.id.txt_amount));
    }
}
