/*
 * Base class for the Robolectric tests. Before each test it registers the Firebase init provider,
 * takes the MyVpnApp instance and turns automatic time on, and after each test it clears the
 * Firebase instances. Its static helpers drive the real screens, run pending main-looper work, and
 * read the started activity or the latest AlertDialog.
 */
package cts.mainfiles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part that Robolectric leaves out (the manifest's Firebase provider, automatic date
 * and time as on a phone), and what the tests read off the screen.
 */
public abstract class HostTestCase {
    static final String GOOD_PIN = "100000000001";
    MyVpnApp app;

    @Before
    public void startHost() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.limiyavpn.firebaseinitprovider");
        app = (MyVpnApp) RuntimeEnvironment.getApplication();
        // 1 means on. Tests that need it off call setAutomaticTime(0) after this has run.
        setAutomaticTime(1);
    }

    @After
    public void stopHost() {
        FirebaseApp.clearInstancesForTest();
    }

    void setAutomaticTime(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, on);
    }

    static void idle() {
        // Runs only the tasks already due on the main looper. Delayed tasks stay queued until the
        // clock is advanced, as LoginActivityTest does with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the PIN on a newly started launcher and presses the button. */
    static LoginActivity enterPin(String pin) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.editpin.setText(pin);
        // The click may only post work, so idle() runs it and the result dialog or started
        // activity exists on return.
        login.btnenter.performClick();
        idle();
        return login;
    }

    /** Logs in with the good PIN and opens the main screen that the launcher starts. */
    static ActivityController<MainActivity> openMainScreen() {
        LoginActivity login = enterPin(GOOD_PIN);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    static String startedActivity(Activity activity) {
        // getNextStartedActivity consumes the Intent, so a second call for the same start gives
        // null. If nothing was started, this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void pressDialogOk() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    Map<String, Object> document(String collection, String id) {
        // getResult() throws IllegalStateException on a task that has not completed, so this needs
        // the store to finish the read before get() returns.
        return app.getFiredbstore().collection(collection).document(id).get().getResult().getData();
    }
}
