// Stand-in for the VPN engine's profile manager: the engine is a device part (a tunnel) that is
// not rebuilt here. It opens no tunnel; it keeps which server and user the running session is
// for, in the preferences of the context that init was given.
package app.openconnect.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ProfileManager {

    private static SharedPreferences sessions;

    public static void init(Context context) {
        sessions = context.getSharedPreferences("vpnsession", Context.MODE_PRIVATE);
    }

    /** Starts a session for the server and user; the password would go to the tunnel. */
    public static void startSession(String server, String user, String password) {
        sessions.edit().putString("server", server).putString("user", user).commit();
    }

    public static void stopSession() {
        sessions.edit().clear().commit();
    }
}
