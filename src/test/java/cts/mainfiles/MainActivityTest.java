/*
 * Checks the main screen's connect path. Clicking a row's connect button must store that row's
 * server and user in the vpnsession preferences, set the vpn flag and show the alias. With an
 * expired PIN, the same click must store nothing, and the dialog's OK must return to login.
 */
package cts.mainfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.limiyavpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends HostTestCase {

    private static View row(MainActivity main, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and this
        // line would then throw. The tests use only rows 0 and 1.
        return main.serverlist.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void connectHandsTheRowsServerToTheVpnEngine() {
        MainActivity main = openMainScreen().get();
        assertEquals(2, main.serverlist.getAdapter().getItemCount());
        assertEquals("Server One", ((TextView) row(main, 0).findViewById(R.id.netwrok_info)).getText().toString());

        // Row 1 must give the second server, which shows the adapter passes its own row's object
        // and not the first one.
        row(main, 1).findViewById(R.id.connect_btn).performClick();

        SharedPreferences session = app.getSharedPreferences("vpnsession", Context.MODE_PRIVATE);
        assertEquals("localhost:4432", session.getString("server", null));
        assertEquals("vpnuser2", session.getString("user", null));
        assertTrue(app.getApp_preference().getBoolean("vpn", false));
        assertEquals("Connected to Server Two", main.statustextview.getText().toString());
    }

    @Test
    public void expiredPinConnectsNothingAndSendsTheUserBackToThePinScreen() {
        enterPin(GOOD_PIN);
        // Replaces the expiry saved by the login with a past value. MainActivity is then built
        // directly, without the login's Intent.
        app.getApp_preference().edit().putString("pinexpirydata", "2026-01-01 12:00:00").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Pin Expired, Please contact your provider to recharge Pin!!", dialogMessage());

        // startvpnProcess's own expiry check must stop this click, so vpnsession stays without a
        // server and the vpn flag stays false.
        row(main, 0).findViewById(R.id.connect_btn).performClick();
        assertNull(app.getSharedPreferences("vpnsession", Context.MODE_PRIVATE).getString("server", null));
        assertFalse(app.getApp_preference().getBoolean("vpn", false));

        pressDialogOk();
        assertEquals(LoginActivity.class.getName(), startedActivity(main));
        assertTrue(main.isFinishing());
    }
}
