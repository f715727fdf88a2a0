/*
 * Receives Firebase Cloud Messaging callbacks and applies them to the app-wide preferences held by
 * MyVpnApp. A new registration token is saved under "TokenID". A data message whose "bulk_type" is
 * "0" or "1" wipes the VPN and login state, and when a MainActivity is registered with MyVpnApp it
 * is told to reset at once.
 */
package cts.mainfiles;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    MyVpnApp app_class;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, token);
        // The application context is cast to MyVpnApp to reach its shared preferences, and the
        // field is refilled on every callback.
        app_class = (MyVpnApp) getApplicationContext();
        SharedPreferences.Editor editor = app_class.getApp_preference().edit();
        editor.putString("TokenID", token);
        editor.apply();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        app_class = (MyVpnApp) getApplicationContext();
        // Messages without a data map are ignored. Any bulk_type other than "0" or "1", including
        // a missing one, also changes nothing.
        if (remoteMessage.getData().size() > 0) {

            String BulkType = remoteMessage.getData().get("bulk_type");


            if ("0".equalsIgnoreCase(BulkType)) {
                // Full reset, including the stored pin

                SharedPreferences.Editor editor = app_class.getApp_preference().edit();
                editor.putBoolean("vpn", false);
                editor.putBoolean("login", false);
                editor.putBoolean("resetlogin", true);
                editor.putInt("spinnerIndex", 0);
                // Putting a null string removes the "cp_url" key, the same key
                // MyVpnApp.clearallipsandindexes removes.
                editor.putString("cp_url", null);
                editor.putInt("reset", 1);
                editor.putString("pin", "");
                // An empty "serverdetails" no longer parses as a JSON array, so
                // MyVpnApp.GetServers and the per-server getters return null afterwards.
                editor.putString("serverdetails", "");
                editor.commit();

                if (app_class.getInstanceMain() != null) {
                    app_class.getInstanceMain().ForceFullyReset();
                }


            } else if ("1".equalsIgnoreCase(BulkType)) {
                // Reset that keeps the stored pin

                SharedPreferences.Editor editor = app_class.getApp_preference().edit();
                editor.putBoolean("vpn", false);
                editor.putBoolean("login", false);
                editor.putBoolean("resetlogin", true);
                editor.putInt("spinnerIndex", 0);
                editor.putString("cp_url", null);
                editor.putInt("reset", 1);
                editor.putString("serverdetails", "");
                editor.commit();

                if (app_class.getInstanceMain() != null) {
                    app_class.getInstanceMain().ForceFullyReset();
                }

            }

        }


    }
}
