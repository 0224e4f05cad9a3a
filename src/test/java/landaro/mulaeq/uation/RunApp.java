/*
 * Each pass launches the activity named by the last started intent, so the walk follows the first
 * intent each screen starts and stops once nextStarted yields null.
 */
package landaro.mulaeq.uation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test: plain mvn test skips it): with the server stand-in running, opens
 * the launcher and then each activity the app starts, as Android would, printing each screen's
 * views and saving a screenshot of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null; screen++) {
            // The started intent is passed along with its class, so the activity receives the same
            // intent it would on a device.
            Activity activity = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            print(root, "  ");
            // A view that was never laid out has zero size and createBitmap throws on a zero width
            // or height, so each side is at least one pixel.
            Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            String file = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
            intent = nextStarted();
        }
    }

    private static void print(View view, String indent) {
        // getId() > 0 skips views without an id; a top byte of 0x7f is the package id of the app's
        // own resources, so ids such as 0x7f0a0012 get a name while framework and generated ids,
        // which have another top byte, are left unnamed.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // A hint is printed too, so empty input fields can still be told apart.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // Children are printed depth-first, each level indented two more spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
