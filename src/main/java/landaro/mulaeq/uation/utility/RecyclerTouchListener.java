/*
 * Returns AppConstants.paramFrmla unchanged; it has no other member.
 */
package landaro.mulaeq.uation.utility;

public class RecyclerTouchListener {

    public static String getFormulaKey() {
        return AppConstants.paramFrmla;
    }
}
