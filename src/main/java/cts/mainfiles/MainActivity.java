/*
 * Shows the servers from MyVpnApp.GetServers in a RecyclerView whose adapter calls startvpnProcess
 * when a row is chosen. Connecting passes the row's server, user and password to ProfileManager,
 * then records the vpn flag and shows the alias. A stored expiry that expiryDate reports as past
 * shows the expiry dialog and blocks connecting. The screen registers itself on the application
 * object in onCreate and clears that in onDestroy.
 */
package cts.mainfiles;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.openconnect.Adapter.ServerDetailsAdapter;
import app.openconnect.Interface.VPNProcess;
import app.openconnect.core.ProfileManager;

import com.limiyavpn.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements VPNProcess {
    MyVpnApp appclass;
    TextView statustextview;
    RecyclerView serverlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appclass = (MyVpnApp) getApplicationContext();
        appclass.setInstanceMain(this);
        statustextview = findViewById(R.id.status);
        serverlist = findViewById(R.id.server_list);
        serverlist.setLayoutManager(new LinearLayoutManager(this));
        serverlist.setAdapter(new ServerDetailsAdapter(appclass.GetServers(), this, this));
        findViewById(R.id.about_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });
        // Also checked when the screen opens, so an expired PIN is reported before any click. The
        // result is not used here.
        isPinExpired();
    }

    private boolean isPinExpired() {
        if (appclass.expiryDate(appclass.getApp_preference().getString("pinexpirydata", null))) {
            appclass.show_expirydailognavigatetologin(this);
            return true;
        }
        return false;
    }

    @Override
    public void startvpnProcess(JSONObject details) {
        // Checked again on every click, because the PIN can lapse while the screen stays open.
        // When it has lapsed, neither startSession nor the vpn flag is touched.
        if (isPinExpired()) {
            return;
        }
        try {
            ProfileManager.startSession(details.getString("SERVER_IP"), details.getString("USER_NAME"), details.getString("PWD"));
            // If ALIAS is missing, the JSONException comes after startSession and this flag, so
            // the session is started and flagged but the status text stays unchanged.
            appclass.getApp_preference().edit().putBoolean("vpn", true).commit();
            statustextview.setText("Connected to " + details.getString("ALIAS"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void ForceFullyReset() {
        // The session is stopped before login opens and this screen finishes, so no session
        // outlives the main screen.
        ProfileManager.stopSession();
        Intent i = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from Settings, so the warning appears again until
        // automatic time is on.
        if (LoginActivity.isTimeAutomatic(MainActivity.this) == false) {
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points here. A newer MainActivity that
        // registered in its own onCreate before this one was destroyed keeps its place.
        if (appclass.getInstanceMain() == this) {
            appclass.setInstanceMain(null);
        }
        super.onDestroy();
    }
}
