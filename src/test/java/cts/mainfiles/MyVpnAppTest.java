/*
 * Tests three MyVpnApp helpers. save_pindetails must decode the Base64 fields of a Pinpojo parsed
 * by Gson and store them, after which the indexed getters each read one server. RandomPic must
 * pick from base_url, and InitializeRetroAdapter must build Retrofit on an OkHttp client with the
 * given base URL, NullHostNameVerifier and a 100-second connect timeout.
 */
package cts.mainfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.util.Base64;

import app.openconnect.Pojos.Pinpojo;
import app.openconnect.util.NullHostNameVerifier;

import com.google.gson.Gson;
import com.limiyavpn.R;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class MyVpnAppTest extends HostTestCase {

    private static String base64(String text) {
        // The default flags add line breaks to long output, and those would land inside the JSON
        // string built below. NO_WRAP keeps the text on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void savePinDetailsStoresTheDecodedDetailsThatTheGettersReadByPosition() {
        String servers = "[{\"SERVER_IP\":\"localhost:4431\",\"USER_NAME\":\"u1\",\"PWD\":\"p1\"},"
                + "{\"SERVER_IP\":\"localhost:4432\",\"USER_NAME\":\"u2\",\"PWD\":\"p2\"}]";
        Pinpojo details = new Gson().fromJson("{\"SERVER_IP\":\"" + base64(servers) + "\",\"PIN_EXPIRE_DATE\":\""
                + base64("2099-01-01 12:00:00") + "\",\"DIFFERENCE_DAYS\":\"5\",\"SERVICE_TIME\":\"" + base64("60") + "\"}", Pinpojo.class);

        app.save_pindetails(details, GOOD_PIN);

        SharedPreferences prefs = app.getApp_preference();
        assertEquals(servers, prefs.getString("serverdetails", null));
        assertEquals("2099-01-01 12:00:00", prefs.getString("pinexpirydata", null));
        assertEquals("60", prefs.getString("servicetime", null));
        assertEquals("5", prefs.getString("diffdays", null));
        assertEquals(GOOD_PIN, prefs.getString("pin", null));
        assertTrue(prefs.getBoolean("login", false));
        // Indexes start at zero: 1 reads the second entry's SERVER_IP and USER_NAME, and 0 reads
        // the first entry's PWD.
        assertEquals("localhost:4432", app.GetServerip(1));
        assertEquals("u2", app.GetUSERNAME(1));
        assertEquals("p1", app.GetPWD(0));
    }

    @Test
    public void randomPicPicksOneOfTheBaseUrls() {
        String url = app.RandomPic();
        assertTrue(url, Arrays.asList(app.getResources().getStringArray(R.array.base_url)).contains(url));
        assertEquals(url, app.getCurrent_dynamicip());
    }

    @Test
    public void initializeRetroAdapterBuildsRetrofitOnThePinnedCaClient() throws Exception {
        app.InitializeRetroAdapter(app, "https://localhost:8443/");
        Retrofit retrofit = app.getRetrofit();
        assertEquals("https://localhost:8443/", retrofit.baseUrl().toString());
        // callFactory is the OkHttpClient given to Retrofit, so its settings can be read back.
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        assertTrue(client.hostnameVerifier() instanceof NullHostNameVerifier);
        // The timeouts are set only after getSSLConfig has loaded assets/ca.crt.
        assertEquals(100_000, client.connectTimeoutMillis());
        // A certificate from the pinned CA that does not name the host is refused.
        Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(app.getAssets().open("ca.crt"));
        // A dynamic proxy implements SSLSession. Every method returns null except
        // getPeerCertificates, which yields only the CA certificate from assets, so the verifier
        // can judge by nothing else.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(SSLSession.class.getClassLoader(), new Class<?>[]{SSLSession.class},
                (proxy, method, args) -> "getPeerCertificates".equals(method.getName()) ? new Certificate[]{ca} : null);
        assertFalse(client.hostnameVerifier().verify("localhost", session));
    }
}
