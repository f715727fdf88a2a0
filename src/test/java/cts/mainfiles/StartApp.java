/*
 * Asks the PackageManager which activity in this package answers ACTION_MAIN with
 * CATEGORY_LAUNCHER, and builds that activity through its whole start-up. It then walks the
 * window's views, printing each visible text, and draws the decor view into a PNG. NATIVE graphics
 * mode makes that drawing produce real pixels.
 */
package cts.mainfiles;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: `mvn -q test -Dtest=StartApp`. Robolectric is the host, and
 * HostTestCase does the host's part that it leaves out. This starts the launcher activity that
 * the manifest names, prints the texts that the screen shows and saves a picture of it as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends HostTestCase {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Gives null if no launcher activity is declared, and the next line then throws
        // NullPointerException.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        System.out.println(app.getPackageName() + " started " + activity.getClass().getName() + ":");
        printTexts(screen);
        // Uses the decor view's laid-out size. A zero width or height would make createBitmap
        // throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative, so it depends on the working directory, and the target folder must
        // already exist or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/start.png");
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, and with no hint either, nothing is printed
            // after the colon.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (shown == null ? "" : shown));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
