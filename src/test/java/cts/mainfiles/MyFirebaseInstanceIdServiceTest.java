/*
 * Calls MyFirebaseInstanceIdService directly. A new token must be saved as TokenID, and a message
 * without bulk_type must leave the login alone. bulk_type 0 must wipe the PIN, the servers and the
 * session and send the open main screen back to login, while bulk_type 1 must log out but keep the
 * PIN.
 */
package cts.mainfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest extends HostTestCase {

    private static RemoteMessage bulk(String type) {
        return new RemoteMessage.Builder("100000000001@fcm.googleapis.com").addData("bulk_type", type).build();
    }

    @Test
    public void tokenIsStoredAndBulkMessagesResetTheApp() {
        MyFirebaseInstanceIdService service = Robolectric.buildService(MyFirebaseInstanceIdService.class).create().get();
        service.onNewToken("token-1");
        SharedPreferences prefs = app.getApp_preference();
        assertEquals("token-1", prefs.getString("TokenID", null));
        prefs.edit().putBoolean("login", true).commit();
        service.onMessageReceived(new RemoteMessage.Builder("100000000001@fcm.googleapis.com").addData("title", "News").build());
        assertTrue(prefs.getBoolean("login", false));

        ActivityController<MainActivity> controller = openMainScreen();
        MainActivity main = controller.get();
        // A session is started first, so the reset can be seen clearing vpnsession and the vpn
        // flag.
        main.startvpnProcess(app.GetServers().optJSONObject(0));
        service.onMessageReceived(bulk("0"));
        // Each default is the opposite of the expected value, so a key that is missing fails the
        // check: getBoolean("login", true) gives false only if false was actually stored.
        assertEquals("", prefs.getString("pin", null));
        assertFalse(prefs.getBoolean("login", true));
        assertFalse(prefs.getBoolean("vpn", true));
        assertTrue(prefs.getBoolean("resetlogin", false));
        assertEquals("", prefs.getString("serverdetails", null));
        assertNull(app.getSharedPreferences("vpnsession", Context.MODE_PRIVATE).getString("server", null));
        assertEquals(LoginActivity.class.getName(), startedActivity(main));
        assertTrue(main.isFinishing());
        // destroy runs onDestroy, which releases the app's reference to this screen before the
        // next message.
        controller.destroy();

        // Logs in again by hand, to show that type 1 keeps the PIN where type 0 cleared it.
        prefs.edit().putString("pin", GOOD_PIN).putBoolean("login", true).commit();
        service.onMessageReceived(bulk("1"));
        assertEquals(GOOD_PIN, prefs.getString("pin", null));
        assertFalse(prefs.getBoolean("login", true));
        assertTrue(prefs.getBoolean("resetlogin", false));
    }
}
