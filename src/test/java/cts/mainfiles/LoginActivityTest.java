/*
 * Drives LoginActivity through its own widgets: the PIN field, the enter button, the show/hide
 * toggle, the status text and the HUD. A good PIN must bind the device in user_pins, raise the
 * reseller's in-use count, store the PIN, service time, expiry and servers, and open MainActivity.
 * Every refused PIN must show its own message and leave the screen usable. Further tests cover
 * logging in again on the same device, input checks, being offline, automatic time turned off and
 * a cancelled update result.
 */
package cts.mainfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.limiyavpn.R;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends HostTestCase {

    @Test
    public void launcherOpensOnThePinScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Version : 1.0", login.versionno.getText().toString());
        assertEquals("", login.editpin.getText().toString());
        assertTrue(login.btnenter.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void goodPinBindsTheDeviceSavesTheServersAndOpensTheMainScreen() throws Exception {
        LoginActivity login = enterPin(GOOD_PIN);

        assertEquals(MainActivity.class.getName(), startedActivity(login));
        assertTrue(login.isFinishing());
        SharedPreferences prefs = app.getApp_preference();
        assertEquals(GOOD_PIN, prefs.getString("pin", null));
        assertTrue(prefs.getBoolean("login", false));
        assertEquals("60", prefs.getString("servicetime", null));
        // Compared with the app's own getExpiryDate and generate_expirystring rather than fixed
        // text, so the result does not depend on the current date.
        assertEquals(app.getExpiryDate(), prefs.getString("pinexpirydata", null));
        assertEquals(app.generate_expirystring(), login.statustextview.getText().toString());
        JSONArray servers = app.GetServers();
        assertEquals(2, servers.length());
        assertEquals("Server One", servers.getJSONObject(0).getString("ALIAS"));
        assertEquals("Server Two", servers.getJSONObject(1).getString("ALIAS"));
        assertEquals(2, document("user_pins", GOOD_PIN).get("IS_ACTIVE"));
        assertEquals(MyVpnApp.UniqueDeviceId(app.getString(R.string.searial_no)),
                document("user_pins", GOOD_PIN).get("DEVICE_UNIQUE_NO"));
        // A worked count: the reseller starts at 7, which the three-PIN test confirms by ending at
        // 10, so this single login must give 8.
        assertEquals(8, document("reseller_users", "101").get("IN_USE_PINS_COUNT"));
    }

    @Test
    public void eachRefusalShowsItsMessageAndLeavesTheUserOnThePinScreen() {
        String[][] refusals = {
                {"999999999999", "Invalid PIN (999999999999). Please contact service provider"},
                {"100000000005", "PIN is not active (100000000005). Please contact service provider"},
                {"100000000006", "Pin Expired, Please contact your provider to recharge Pin"},
                {"100000000007", "Pin already in use (100000000007). Please contact service provider"},
                {"100000000008", "Invalid PIN (100000000008). Please contact service provider"},
                {"100000000009", "Limit exceeded. Please contact service provider"},
        };
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // One activity takes all six PINs in a row, so each refusal must also leave the button,
        // HUD and dialog ready for the next attempt.
        for (String[] refusal : refusals) {
            login.editpin.setText(refusal[0]);
            login.btnenter.performClick();
            idle();
            // The PIN is passed as the assertion message, so a failure names which refusal broke.
            assertEquals(refusal[0], refusal[1], dialogMessage());
            assertTrue(refusal[0], login.btnenter.isEnabled());
            assertFalse(refusal[0], login.hud.isShowing());
            assertNull(refusal[0], shadowOf(login).getNextStartedActivity());
        }
        assertFalse(login.isFinishing());
        // Refused PINs must not be counted: reseller 202 must still read 2 after all six.
        assertEquals(2, document("reseller_users", "202").get("IN_USE_PINS_COUNT"));
        // Each check's progress loop ends once its HUD is dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // idleFor moves the looper clock on by one second and runs whatever falls due. An empty
        // queue afterwards shows that no progress task keeps rescheduling itself.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void userType3SubResellerAndDemoPinsAreAcceptedAndCounted() {
        for (String pin : new String[]{"100000000002", "100000000003", "100000000004"}) {
            // Preferences are cleared so that each PIN is a first login, not a login again by the
            // previous PIN.
            app.getApp_preference().edit().clear().commit();
            assertEquals(pin, MainActivity.class.getName(), startedActivity(enterPin(pin)));
        }
        // Only the last PIN's expiry is left in the preferences, and that PIN is the demo one, so
        // the value must come from getDemoDate.
        assertEquals(app.getDemoDate(), app.getApp_preference().getString("pinexpirydata", null));
        assertEquals(10, document("reseller_users", "101").get("IN_USE_PINS_COUNT"));
    }

    @Test
    public void pinBoundToThisDeviceLogsInAgainWithoutBeingCountedAgain() {
        enterPin(GOOD_PIN);
        // As a reset push message leaves it: the PIN kept, logged out.
        app.getApp_preference().edit().putBoolean("login", false).putBoolean("resetlogin", true).commit();

        LoginActivity login = enterPin(GOOD_PIN);

        assertEquals(MainActivity.class.getName(), startedActivity(login));
        // Still 8, not 9: a PIN already bound to this device must not be counted a second time.
        assertEquals(8, document("reseller_users", "101").get("IN_USE_PINS_COUNT"));
    }

    @Test
    public void entryChecksAndShowHidePin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the field empty, the check fails before any network call, so the message appears in
        // statustextview rather than in a dialog.
        login.btnenter.performClick();
        assertEquals("Please Enter PIN", login.statustextview.getText().toString());
        login.editpin.setText("12345");
        login.btnenter.performClick();
        assertEquals("Pin Must Be 12 Digits", login.statustextview.getText().toString());
        // A null active network makes the device look offline. The message then comes as a dialog,
        // and the button must be enabled again.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.editpin.setText(GOOD_PIN);
        login.btnenter.performClick();
        assertEquals(app.getString(R.string.offline), dialogMessage());
        assertTrue(login.btnenter.isEnabled());

        // The first click shows the digits with the visible icon, and the second masks them again.
        // Icons are compared by ConstantState because getDrawable returns a new Drawable on each
        // call.
        login.showpwd.performClick();
        assertSame(HideReturnsTransformationMethod.getInstance(), login.editpin.getTransformationMethod());
        assertSame(app.getDrawable(R.drawable.ic_visibile).getConstantState(), login.showpwd.getBackground().getConstantState());
        login.showpwd.performClick();
        assertSame(PasswordTransformationMethod.getInstance(), login.editpin.getTransformationMethod());
        assertSame(app.getDrawable(R.drawable.ic_invisibile).getConstantState(), login.showpwd.getBackground().getConstantState());
    }

    @Test
    public void automaticTimeOffAsksForItAndOpensTheDateSettings() {
        // Set before the activity is built, so the time check already sees it off while the screen
        // starts.
        setAutomaticTime(0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("Please Enabled Automatic date&time in Settings.", dialogMessage());
        pressDialogOk();
        assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(login).getNextStartedActivity().getAction());
        assertTrue(login.isFinishing());
    }

    @Test
    public void declinedUpdateShowsTheUpdateDialogAndItsButtonClosesTheScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Delivers RESULT_CANCELED for request code 112. The test expects the app_update dialog,
        // whose OK must finish the screen.
        shadowOf(login).callOnActivityResult(112, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.app_update), dialogMessage());
        pressDialogOk();
        assertTrue(login.isFinishing());
    }
}
