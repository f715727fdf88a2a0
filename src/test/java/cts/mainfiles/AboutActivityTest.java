/*
 * Reaches AboutActivity the way a user does: by clicking about_btn on the logged-in main screen
 * and building the Intent that the click started. It then checks the version and about texts, and
 * that both the toolbar's up button and the home menu item finish the screen.
 */
package cts.mainfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;

import com.limiyavpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest extends HostTestCase {

    @Test
    public void aboutOpensFromTheMainScreenAndItsToolbarGoesBack() {
        MainActivity main = openMainScreen().get();
        main.findViewById(R.id.about_btn).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Version : 1.0", about.verstiontextview.getText().toString());
        assertTrue(about.textabout.getText().toString().startsWith(app.getString(R.string.app_name) + " encrypts"));

        // The toolbar's navigation (up) button.
        View up = null;
        // The up button has no id, so the toolbar's children are searched for an ImageButton. If
        // none is found, up stays null and the click below throws NullPointerException.
        for (int i = 0; i < about.optionButton.getChildCount(); i++) {
            if (about.optionButton.getChildAt(i) instanceof ImageButton) {
                up = about.optionButton.getChildAt(i);
            }
        }
        up.performClick();
        assertEquals(MainActivity.class.getName(), startedActivity(about));
        assertTrue(about.isFinishing());
    }

    @Test
    public void homeItemFinishesAbout() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}
