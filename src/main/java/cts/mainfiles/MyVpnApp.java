/*
 * Acts as the Application object that owns state shared by the VPN client's screens and services:
 * the private "apppref" preferences, a Firestore handle, a Retrofit client, the registered
 * MainActivity and the last chosen base URL. Other classes reach these through getters, which
 * return null until onCreate has run, or for the Retrofit client until InitializeRetroAdapter has.
 * Login data stored by save_pindetails is read back by the server getters and the date helpers.
 * InitializeRetroAdapter builds a Retrofit client whose TLS trusts only the bundled CA. The
 * remaining methods show modal alert dialogs that send the user to date settings, to the login
 * screen or out of the activity.
 */
package cts.mainfiles;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDexApplication;

import app.openconnect.Pojos.Pinpojo;
import app.openconnect.core.FragCache;
import app.openconnect.core.ProfileManager;
import app.openconnect.util.NullHostNameVerifier;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.limiyavpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.CertificateException;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyVpnApp extends MultiDexApplication {

    FirebaseFirestore firedbstore;
    SharedPreferences app_preference;
    public String proxySetting;
    public String customurl;
    public TelephonyManager telephonMangr;
    /**
     * Set through setInstanceMain. MyFirebaseInstanceIdService calls ForceFullyReset on it only
     * when it is non-null.
     */
    MainActivity instanceMain;
    /**
     * Holds the last base URL chosen by RandomPic.
     */
    String current_dynamicip;
    /**
     * Stays null until InitializeRetroAdapter runs, and each call replaces it.
     */
    private Retrofit retrofit;




    /**
     * Returns true when PackageManager has package info for the name, and false when it throws
     * NameNotFoundException.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    public Retrofit getRetrofit() {
        return retrofit;
    }

    public SharedPreferences getApp_preference() {
        return app_preference;
    }

    public FirebaseFirestore getFiredbstore() {
        return firedbstore;
    }


    public String getProxySetting() {
        return proxySetting;
    }

    public void setProxySetting(String proxySetting) {
        this.proxySetting = proxySetting;
    }


    public String getCustomurl() {
        return customurl;
    }

    public void setCustomurl(String customurl) {
        this.customurl = customurl;
    }


    public MainActivity getInstanceMain() {
        return instanceMain;
    }

    public void setInstanceMain(MainActivity instanceMain) {
        this.instanceMain = instanceMain;
    }

    public String getCurrent_dynamicip() {
        return current_dynamicip;
    }

    public void setCurrent_dynamicip(String current_dynamicip) {
        this.current_dynamicip = current_dynamicip;
    }

    @Override
    public void onCreate() {
        super.onCreate();


        firedbstore = FirebaseFirestore.getInstance();
        // Firestore settings must be applied before any other use of the instance, so they are set
        // right after getInstance.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setTimestampsInSnapshotsEnabled(true)
                .build();
        firedbstore.setFirestoreSettings(settings);

        // Loads the native openconnect and stoken libraries into the process before ProfileManager
        // and FragCache are initialized.
        System.loadLibrary("openconnect");
        System.loadLibrary("stoken");


        ProfileManager.init(getApplicationContext());

        FragCache.init();

        // The preferences are opened last, so getApp_preference returns null to any caller that
        // runs before onCreate finishes.
        app_preference = getSharedPreferences("apppref", Context.MODE_PRIVATE);

    }


    /**
     * Returns true only when every entry of the base_url array is already a preference key, so one
     * missing entry gives false and an empty array gives true. clearallipsandindexes removes these
     * same keys.
     */
    public Boolean IsAllBaseurlblocked() {

        String[] array;

        array = getResources().getStringArray(R.array.base_url);

        for (String s : array) {
            if (!app_preference.contains(s)) {
                return false;
            }
        }

        return true;

    }




    /**
     * Picks one entry at random and stores it as current_dynamicip before returning it. Below
     * Lollipop it draws from base_url1, otherwise from base_url. With three entries, nextInt(3)
     * yields 0, 1 or 2. An empty array makes nextInt throw IllegalArgumentException.
     */
    public String RandomPic() {

        Log.v("$$$", "Call");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Random randomObj = new Random();
            int size = getResources().getStringArray(R.array.base_url1).length;
            int focused = randomObj.nextInt(size);
            String pic = getResources().getStringArray(R.array.base_url1)[focused];
            setCurrent_dynamicip(pic);

            return getCurrent_dynamicip();
        } else {
            Random randomObj = new Random();
            int size = getResources().getStringArray(R.array.base_url).length;
            int focused = randomObj.nextInt(size);
            String pic = getResources().getStringArray(R.array.base_url)[focused];
            setCurrent_dynamicip(pic);

            return getCurrent_dynamicip();
        }

    }

    public void clearallipsandindexes() {
        String[] array;
        array = getResources().getStringArray(R.array.base_url);


        for (String s : array) {
            // Each removal is applied as its own edit. Afterwards IsAllBaseurlblocked returns
            // false for any non-empty base_url array.
            app_preference.edit().remove(s).apply();

        }

        app_preference.edit().remove("cp_url").apply();

    }


    /**
     * Reports true only when an active network exists and is connected. No active network gives
     * false.
     */
    public Boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }




    public void saveauto_login(Boolean bString) {

        // commit writes the "autologin" flag synchronously instead of queuing it.
        app_preference.edit().putBoolean("autologin", bString).commit();


    }


    /**
     * Parses the "serverdetails" preference, which save_pindetails fills with a decoded JSON
     * array, and GetSpinnersServers does the same. An empty string, as left by a bulk reset, fails
     * to parse, and the caught JSONException makes it return null.
     */
    public JSONArray GetServers() {
        String serverdetails = app_preference.getString("serverdetails", null);

        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    public JSONArray GetSpinnersServers() {
        String serverdetails = app_preference.getString("serverdetails", null);

        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Reads field SERVER_IP of the object at position. An out-of-range position or a missing field
     * raises JSONException and gives null. The USER_NAME, PWD and certificate getters below follow
     * the same pattern with their own keys.
     */
    public String GetServerip(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);

        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("SERVER_IP");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String GetUSERNAME(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);

        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("USER_NAME");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String GetPWD(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);
        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("PWD");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String GetCA_Cert(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);
        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("CA_CERTIFICATE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String GetCLIENT_Cert(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);
        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("CLIENT_CERTIFICATE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String GetPRIVATE_Cert(int position) {
        String serverdetails = app_preference.getString("serverdetails", null);
        try {
            JSONArray jsonArray = new JSONArray(serverdetails);
            return jsonArray.getJSONObject(position).getString("PRIVATE_CERTIFICATE");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The server list, expiry date and service time arrive Base64-encoded and are stored decoded,
     * while DIFFERENCE_DAYS is stored as is. Setting "login" to true and committing synchronously
     * leaves the session marked as logged in once this returns.
     */
    public void save_pindetails(Pinpojo serverdetails, String pin) {
        String encodedserveripstr = decodebase64Text(serverdetails.getSERVER_IP());
        String encodedexpiry_datestr = decodebase64Text(serverdetails.getPIN_EXPIRE_DATE());
        String days_difference = serverdetails.getDIFFERENCE_DAYS();
        String encodedserv_defined = decodebase64Text(serverdetails.getSERVICE_TIME());
        SharedPreferences.Editor editor = app_preference.edit();
        editor.putString("serverdetails", encodedserveripstr);
        editor.putString("pin", pin);
        editor.putString("servicetime", encodedserv_defined);
        editor.putString("pinexpirydata", encodedexpiry_datestr);
        editor.putBoolean("login", true);
        editor.putString("diffdays", days_difference);
        editor.commit();

    }

    /**
     * Reformats the stored "pinexpirydata" from "yyyy-MM-dd hh:mm:ss" to "d-MMM-yyyy", so day 05
     * of month 03 comes out as "5-Mar" followed by the four-digit year. A missing or unparsable
     * value throws, and the catch returns null.
     */
    public String generate_expirystring() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
            SimpleDateFormat sdf1 = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
            Date date = sdf.parse(app_preference.getString("pinexpirydata", null));
            return sdf1.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns today's local midnight formatted as "yyyy-MM-dd hh:mm:ss". getExpiryDate and
     * getDemoDate use the same pattern, so expiryDate can parse what all three produce.
     */
    public String getcurrentDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        try {
            return s.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getExpiryDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        // Adds 29 days before zeroing the time, giving midnight 29 days from today. getDemoDate
        // below adds one day instead.
        calendar.add(Calendar.DAY_OF_YEAR, 29);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        try {
            return s.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDemoDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        try {
            return s.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns true only when today's midnight is strictly later than the given instant. An expiry
     * on any earlier day counts as expired, while one today or later does not. The yyyy-MM-dd
     * format-and-parse round trip strips the current time of day. A string that fails to parse
     * returns false.
     */
    public Boolean expiryDate(String date) {

        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        try {
            Date date1 = s.parse(date);

            if (s1.parse(s1.format(calendar.getTime())).compareTo(date1) > 0) {
                // todays date is greater than the expiry date!!
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns today's midnight in the default time zone as a Date.
     */
    public Date getTimstap() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }


    /**
     * Returns an empty string for null or for the text "null" in any letter case. Otherwise it
     * decodes Base64 and reads the bytes as UTF-8. Invalid Base64 makes Base64.decode throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String decodebase64Text(String encodedstring) {
        String text1 = "";

        if (encodedstring != null) {
            if (!encodedstring.equalsIgnoreCase("null")) {
                byte[] text = Base64.decode(encodedstring, Base64.DEFAULT);
                try {
                    text1 = new String(text, "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }


        }


        return text1;
    }

    /**
     * Retrofit requires a base URL that has a path to end with "/", or baseUrl throws. If
     * getSSLConfig throws, the catches still let the client be built, but without the custom
     * socket factory and without the 100-second timeouts, because those come after it in the try
     * block.
     */
    public void InitializeRetroAdapter(Context context, String url) {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url);
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();

        try {
            httpClient.hostnameVerifier(new NullHostNameVerifier());
            httpClient.sslSocketFactory(getSSLConfig(context).getSocketFactory());
            httpClient.connectTimeout(100, TimeUnit.SECONDS);
            httpClient.readTimeout(100, TimeUnit.SECONDS);

        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (java.security.cert.CertificateException e) {
            e.printStackTrace();
        }

        builder.client(httpClient.build());
        builder.addConverterFactory(GsonConverterFactory.create());
        // Replaces the shared client that getRetrofit returns, and Gson converts request and
        // response bodies.
        this.retrofit = builder.build();

    }



    /**
     * Builds a TLS context whose trust manager accepts only chains leading to the single CA in the
     * asset "ca.crt". The key store is created empty in memory and given that one entry. init
     * receives null key managers, so no client certificate is offered. A missing asset or a bad
     * certificate propagates as IOException or CertificateException.
     */
    protected static SSLContext getSSLConfig(Context context)
            throws CertificateException, IOException, KeyStoreException,
            NoSuchAlgorithmException, KeyManagementException, java.security.cert.CertificateException {

        // Loading CAs from an InputStream
        CertificateFactory cf = CertificateFactory.getInstance("X.509");

        Certificate ca;
        // try-with-resources closes the asset stream once the certificate is parsed.
        try (InputStream cert = context.getAssets().open("ca.crt")) {
            ca = cf.generateCertificate(cert);
            System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
        }

        // Creating a KeyStore containing our trusted CAs
        String keyStoreType = KeyStore.getDefaultType();
        KeyStore keyStore = KeyStore.getInstance(keyStoreType);
        keyStore.load(null, null);
        keyStore.setCertificateEntry("ca", ca);

        // Creating a TrustManager that trusts the CAs in our KeyStore.
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        tmf.init(keyStore);

        // Creating an SSLContext that uses our TrustManager
        SSLContext sslContext = SSLContext.getInstance("TLS");

        sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
        return sslContext;

    }





    /**
     * Builds a UUID whose high 64 bits are the hash of a digit string and whose low bits are the
     * hash of androidId. The digit string is "35" followed by each of five Build field lengths
     * modulo 10, so lengths 6, 6, 8, 6 and 10 give "3566860". If androidId is null, hashCode
     * throws NullPointerException and a fixed constant replaces its hash, so the result then
     * depends only on the device fields.
     */
    public static String UniqueDeviceId(String androidId){

        // "35" followed by the lengths (mod 10) of BOARD, BRAND, DEVICE, MANUFACTURER and PRODUCT
        String deviceId ="35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 + Build.PRODUCT.length() % 10;

        Log.v("Board",""+Build.BOARD.length());
        Log.v("Brand",""+Build.BRAND.length());
        Log.v("Device",""+Build.DEVICE.length());
        Log.v("Manufacturer",""+Build.MANUFACTURER.length());
        Log.v("Product",""+Build.PRODUCT.length());

        UUID deviceUuid ;
        try {
             deviceUuid = new UUID(
                    deviceId.hashCode(), androidId.hashCode());
        } catch (Exception e) {


            deviceUuid = new UUID(
                    deviceId.hashCode(), -905839116);
        }
        return deviceUuid.toString();
    }


    /**
     * Shows a modal dialog whose Ok opens the system date settings and finishes the calling
     * activity. A context that is not a LoginActivity is cast to MainActivity.
     */
    public void invalid_Datedailog(final Context context, String strMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(strMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof LoginActivity) {
                    ((LoginActivity) context).startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    ((LoginActivity) context).finish();
                } else {
                    ((MainActivity) context).startActivityForResult(new Intent(Settings.ACTION_DATE_SETTINGS), 0);
                    ((MainActivity) context).finish();
                }

            }
        });
        // The dialog is non-cancelable, so back presses and outside taps cannot dismiss it and
        // only Ok closes it.
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        // getButton returns the button only after show has created the dialog's views, so the
        // recoloring must come after show.
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }

    /**
     * Ok only dismisses, and the caller's screen stays as it is.
     */
    public void invalid_pindailog(final Context context, String strMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(strMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }


    /**
     * The caller decides what Ok does through the listener. Unlike the other dialogs, the button
     * keeps its default color.
     */
    public void allipsblocked_pindailog(final Context context, String strMsg, DialogInterface.OnClickListener onClickListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(strMsg);
        builder.setPositiveButton("Ok", onClickListener);
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();

    }


    /**
     * Shows the same fixed expiry message as show_expirydailognavigatetologin, but Ok only
     * dismisses.
     */
    public void show_expirydailog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Pin Expired, Please contact your provider to recharge Pin!!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }

    /**
     * Ok starts LoginActivity and finishes the caller, so the context must be a MainActivity.
     */
    public void show_expirydailognavigatetologin(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage("Pin Expired, Please contact your provider to recharge Pin!!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent((MainActivity) context, LoginActivity.class);
                ((MainActivity) context).startActivity(i);
                ((MainActivity) context).finish();

            }
        });
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }

    /**
     * Ok finishes the calling LoginActivity or MainActivity. For any other context it only
     * dismisses.
     */
    public void update_Appdailog(final Context context, String strMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(strMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (context instanceof LoginActivity)
                    ((LoginActivity) context).finish();
                else if (context instanceof MainActivity)
                    ((MainActivity) context).finish();

            }
        });
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }


    /**
     * Shows the given message and, like show_expirydailognavigatetologin, sends a MainActivity
     * caller back to LoginActivity.
     */
    public void showFailurMsg(final Context context, String strMsg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(strMsg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent i = new Intent(context, LoginActivity.class);
                ((MainActivity) context).startActivity(i);
                ((MainActivity) context).finish();

            }
        });
        builder.setCancelable(false);

        AlertDialog alert4 = builder.create();
        alert4.show();
        Button bq = alert4.getButton(DialogInterface.BUTTON_POSITIVE);
        bq.setTextColor(getResources().getColor(R.color.colorAccentt));

    }


}
