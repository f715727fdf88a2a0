/*
 * Declares one callback method that receives a JSON object of details.
 */
package app.openconnect.Interface;

import org.json.JSONObject;

public interface MasterPiece {
    void nothingToTouch(JSONObject details);
}
