/*
 * Shows and hides one untitled dialog that cannot be cancelled, using a transparent style and the
 * activity_dialog layout, and offers static accessors that forward to string getters in other
 * classes.
 */
package landaro.mulaeq.uation.utility;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import landaro.mulaeq.uation.R;
import landaro.mulaeq.uation.net.CodeHelper;
import landaro.mulaeq.uation.model.ModelTool;

public class DialogHelper {
    private Context context;
    /**
     * Set only by showDialog, so calling dismissDialog before any showDialog call finds it null
     * and throws NullPointerException.
     */
    private Dialog dialog;

    public DialogHelper(Context context) {
        this.context = context;
    }

    public static String dataFormKey = "datfrml";

    public static String getAppCode() {
        return PackageAddedReceiver.getMormtsKey();
    }

    public static String getBuildInfo() {
        return CodeHelper.getAppName();
    }

    public static String getModelId() {
        return ModelTool.getApiBase();
    }

    public static String getModelCode() {
        return ModelTool.getPrefsName();
    }

    public static String getModelInfo(Context context) {
        return ModelTool.getAppString(context);
    }

    public void showDialog() {
        // Each call creates a new Dialog and overwrites the field, so only the most recent one can
        // be dismissed.
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_dialog);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
