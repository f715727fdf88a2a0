/*
 * Gson fills the private fields by their exact upper-case names, so renaming one breaks parsing.
 * The getters return the raw text, and decoding is left to the caller: MyVpnAppTest passes
 * DIFFERENCE_DAYS plain and reads it back unchanged.
 */
package app.openconnect.Pojos;

/**
 * The PIN details as the provider's REST API sends them (read by Gson, field by field).
 * SERVER_IP, PIN_EXPIRE_DATE and SERVICE_TIME come Base64 encoded.
 */
public class Pinpojo {
    private String SERVER_IP;
    private String PIN_EXPIRE_DATE;
    private String DIFFERENCE_DAYS;
    private String SERVICE_TIME;

    public String getSERVER_IP() {
        return SERVER_IP;
    }

    public String getPIN_EXPIRE_DATE() {
        return PIN_EXPIRE_DATE;
    }

    public String getDIFFERENCE_DAYS() {
        return DIFFERENCE_DAYS;
    }

    public String getSERVICE_TIME() {
        return SERVICE_TIME;
    }
}
