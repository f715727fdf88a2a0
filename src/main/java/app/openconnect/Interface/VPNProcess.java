/*
 * Implemented by MainActivity, which reads SERVER_IP, USER_NAME, PWD and ALIAS from the passed
 * object.
 */
package app.openconnect.Interface;

import org.json.JSONObject;

/**
 * Receives the server that the user chose in ServerDetailsAdapter, to start the VPN for it.
 */
public interface VPNProcess {
    void startvpnProcess(JSONObject details);
}
