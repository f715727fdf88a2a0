/*
 * Gates entry to the VPN main screen behind a 12-character PIN that is checked against Firestore.
 * onCreate wires the UI, stores the messaging token, asks Google Play for an immediate update, and
 * skips straight to MainActivity when preferences already record a login or VPN state. The enter
 * button either reuses the stored PIN or calls VerifyMyPIN. That method chains Firestore reads:
 * the pin document, the reseller admin document for limits, then the reseller user document, to
 * confirm the pin belongs to this app's reseller id. security_check then updates the pin and
 * counters, gathers the active servers of the pin's VPN group, saves them with the pin in
 * preferences and opens MainActivity. hud, btnenter, pin_limit and in_use_count are shared by all
 * these callbacks, so every rejection path must dismiss hud and re-enable the button itself.
 */
package cts.mainfiles;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.openconnect.util.FProgressHUD;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.limiyavpn.R;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields because the nested Firestore callbacks below outlive the click
 * handler that started them and must reach the same hud, button and status text.
 */
public class LoginActivity extends AppCompatActivity {
    MyVpnApp appclass;
    EditText editpin;
    Button btnenter, showpwd;
    /**
     * Serves both as the input cap through the LengthFilter and as the minimum length checked on
     * enter, so a PIN is accepted only at exactly 12 characters; the "Pin Must Be 12 Digits"
     * message is literal text and does not follow this value.
     */
    int MAX_LENGTH = 12;
    /**
     * Boxed and null until onCreate sets it to false; it tracks whether the PIN is currently shown
     * in clear text.
     */
    Boolean isvisible;
    String reseller_admin_id;
    TextView statustextview,versionno;
    FProgressHUD hud;
    /**
     * Set to true whenever the launching intent carries a "fromlogin" extra, whatever its value.
     */
    Boolean fromlogin=false;
    /**
     * pin_limit and in_use_count are filled from the reseller admin document during VerifyMyPIN
     * and compared in security_check; as fields they start at 0 like cp_count.
     */
    int pin_limit,in_use_count,cp_count=0;
    AppUpdateManager appUpdateManager;
    /**
     * Links the update flow started in onCreate to the result handled in onActivityResult.
     */
    private static final int MY_REQUEST_UPDATE_CODE = 112;
     /**
      * Reads AUTO_TIME from Settings.Global on API 17 and later and from Settings.System before
      * that; a missing setting reads as the default 0 and so counts as not automatic.
      */
     public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= 17) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return android.provider.Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        isvisible = false;
        appclass = (MyVpnApp) getApplicationContext();
        // The token arrives asynchronously, so a login that finishes first reads "TokenID" as its
        // "" default and writes that as FCM_ID.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            String fcmId = task.getResult().getToken();
                            SharedPreferences.Editor edit = appclass.app_preference.edit();
                            edit.putString("TokenID",fcmId);
                            // commit writes synchronously, so the token is on disk before any
                            // later read of the preferences.
                            edit.commit();
                        }
                    }
                });
        // Returning here leaves the views unbound and skips the update check, the listeners and
        // the auto-forward, so the screen does nothing but show the dialog; onStart repeats the
        // check each time the activity becomes visible.
        if (isTimeAutomatic(LoginActivity.this) == false) {
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.");
            return;
        }
        // ANDROID_ID is only logged at verbose level; the device value written to Firestore comes
        // from MyVpnApp.UniqueDeviceId instead.
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.v("androidID",androidId);
        // Only the presence of the extra matters, not its value.
        if (getIntent().hasExtra("fromlogin")) {
            fromlogin=true;
        }
        // The update check runs in parallel with the rest of the login UI; an IMMEDIATE flow
        // covers the screen, and cancelling it returns to onActivityResult with
        // MY_REQUEST_UPDATE_CODE.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Any other availability state, including an update already in progress, leaves
                // login untouched.
                if(appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE){
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE,
                                LoginActivity.this,MY_REQUEST_UPDATE_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // A failure to launch the flow is only printed; login keeps working.
                        e.printStackTrace();
                    }
                }
            }
        });
        // Auto-dismiss is off, so every success and failure path below must dismiss hud explicitly
        // or it stays on screen.
        hud = FProgressHUD.create(this)
                .setStyle(FProgressHUD.Style.PIE_DETERMINATE)
                .setAutoDismiss(false)
                .setLabel("Please wait");
        statustextview = findViewById(R.id.status);
        versionno = findViewById(R.id.vrsion);
        editpin = findViewById(R.id.edit_pin);
        btnenter = findViewById(R.id.btn_connect);
        showpwd = findViewById(R.id.btn_pwd);
        versionno.setText("Version : 1.0");
        // LengthFilter cuts typed or pasted text at 12 characters.
        editpin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Toggles between masked and clear PIN text and swaps the icon to match the new state.
        showpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isvisible) {
                    editpin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpwd.setBackgroundResource(R.drawable.ic_invisibile);
                    isvisible = false;
                    // Changing the transformation method resets the cursor, so it is moved back to
                    // the end of the text.
                    editpin.setSelection(editpin.getText().length());
                } else {
                    editpin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpwd.setBackgroundResource(R.drawable.ic_visibile);
                    isvisible = true;
                    editpin.setSelection(editpin.getText().length());
                }
            }
        });
        btnenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty, too short, offline; the verification path runs only
                // when all three pass.
                if (editpin.getText().toString().isEmpty()) {
                    statustextview.setTextColor(Color.RED);
                    statustextview.setText("Please Enter PIN");
                } else if (editpin.getText().toString().length() < MAX_LENGTH) {
                    statustextview.setTextColor(Color.RED);
                    statustextview.setText("Pin Must Be 12 Digits");
                } else if (appclass.IsNetworkAvailable(LoginActivity.this)) {
                    hud.show();
                    // Starts a looping progress animation that stops by itself once hud is
                    // dismissed or the activity is destroyed.
                    simulateProgressUpdate();
                    // The button stays disabled until a rejection path re-enables it; the success
                    // path finishes the activity instead.
                    btnenter.setEnabled(false);
                    statustextview.setTextColor(getResources().getColor(R.color.colorPrimary));
                    statustextview.setText("Verifying Pin...");
                    // Three cases: with no stored pin the server is always asked; a typed pin
                    // matching the stored one (ignoring case) opens MainActivity directly only
                    // when neither "login" nor "resetlogin" is set; every other case is verified
                    // again.
                    if (appclass.getApp_preference().getString("pin", null) == null) {
                        VerifyMyPIN(editpin.getText().toString());
                    }else if(editpin.getText().toString().equalsIgnoreCase(appclass.getApp_preference().getString("pin",""))) {
                        if (!appclass.app_preference.getBoolean("login", false) && !appclass.app_preference.getBoolean("resetlogin",false)) {
                            hud.dismiss();
                            Intent i = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(i);
                            finish();
                        }else{
                            VerifyMyPIN(editpin.getText().toString());
                        }
                    } else {
                        VerifyMyPIN(editpin.getText().toString());

                    }
                } else {
                    // The offline path never disabled the button or showed hud, so nothing needs
                    // restoring here.
                    appclass.invalid_pindailog(LoginActivity.this, getResources().getString(R.string.offline));
                }
            }
        });
        // Runs after the listeners are attached, so a remembered VPN or login state forwards to
        // MainActivity on every launch that gets past the time check.
        if (appclass.getApp_preference().getBoolean("vpn", false) || appclass.getApp_preference().getBoolean("login", false)) {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }
        // Prefills the last verified pin, or "" when none is stored, and puts the cursor at its
        // end.
        editpin.setText(appclass.app_preference.getString("pin",""));
        editpin.setSelection(editpin.getText().length());
    }

    /**
     * Drives hud from 1 up to 99, one step every 30 ms after a first 50 ms delay; when the counter
     * hits 100 it wraps to 0 before being shown (99, then 0, 1, ...), so the loop never finishes
     * on its own and only ends through the isShowing or isDestroyed check.
     */
    private void simulateProgressUpdate() {
        hud.setMaxProgress(100);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            // Belongs to this one Runnable instance, which reposts itself, so the count carries
            // over from run to run.
            int currentProgress;
            @Override
            public void run() {
                currentProgress++;
                if (currentProgress == 100)
                    currentProgress = 0;
                hud.setProgress(currentProgress);
                // The else branch is reached only once hud is hidden or the activity is destroyed;
                // the count is reset and nothing is reposted.
                if (currentProgress < 100 && hud.isShowing() && !isDestroyed())
                    handler.postDelayed(this, 30);
                else
                    currentProgress = 0;
            }
        }, 50);
    }

    /**
     * Starts the chain of Firestore reads; each stage runs inside the previous stage's callback,
     * so the order pin document, admin document, user document cannot be changed without moving
     * code between callbacks.
     */
    private void VerifyMyPIN(String pin_code) {
        if (!hud.isShowing())
            hud.show();
        // The entered pin is used directly as the document id in user_pins, so a pin that exists
        // is exactly a document that exists.
        appclass.getFiredbstore().collection("user_pins").document(pin_code).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            System.out.println(document.getData());
                            // A missing document yields null data, which is reported as an invalid
                            // PIN.
                            if (document.getData()==null) {
                                if (hud.isShowing())
                                    hud.dismiss();
                                String failedmsg=String.format("Invalid PIN (%s). Please contact service provider",pin_code);
                                appclass.invalid_pindailog(LoginActivity.this, failedmsg);
                                btnenter.setEnabled(true);
                                statustextview.setText("");

                            }else {
                                // data1 is the pin document as read here; security_check decides
                                // from this snapshot, not from a fresh read, and both id fields
                                // below are expected because toString is called on them directly.
                                Map<String, Object> data1 = document.getData();
                                String item = data1.get("RESELLER_USER_ID").toString();
                                // This local copy hides the reseller_admin_id field; the callbacks
                                // below capture the local value.
                                String reseller_admin_id = data1.get("RESELLER_ADMIN_ID").toString();
                                // Reads the admin's allowed and in-use pin counts before the
                                // ownership check.
                                appclass.getFiredbstore().collection("reseller_users").document(reseller_admin_id).get()
                                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot document = task.getResult();
                                                    // Both counts are stored as text or numbers and
                                                    // parsed through their string form, e.g. "10"
                                                    // becomes 10.
                                                    pin_limit = Integer.parseInt(document.getData().get("ALLOWED_PIN_LIMIT").toString());
                                                    in_use_count = Integer.parseInt(document.getData().get("IN_USE_PINS_COUNT").toString());
                                                    // Reads the reseller user named by the pin to learn
                                                    // its VPN group and its place in the reseller
                                                    // hierarchy.
                                                    appclass.getFiredbstore().collection("reseller_users")
                                                            .document(item).get()
                                                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                                    if (task.isSuccessful()) {
                                                                        DocumentSnapshot document = task.getResult();
                                                                        String vpngroupsid = document.getData().get("VPN_GROUP_ID").toString();
                                                                        String resellerAdminId = document.getData().get("RESELLER_ADMIN_ID").toString();
                                                                        String UserTypeId = document.getData().get("USER_TYPE_ID").toString();
                                                                        // Three routes accept the pin: the pin's reseller
                                                                        // user id itself equals this app's reseller_id
                                                                        // resource, a type "3" user whose admin id equals
                                                                        // it, or a type "5" user whose parent's admin id
                                                                        // equals it; any other type is rejected.
                                                                        if (getResources().getString(R.string.reseller_id).equalsIgnoreCase(item)) {
                                                                            // The admin id from the pin document is passed on,
                                                                            // so the in-use increment goes to the same document
                                                                            // whose counts were just read.
                                                                            security_check(data1, pin_code, vpngroupsid, reseller_admin_id, in_use_count);
                                                                        } else if (UserTypeId.equalsIgnoreCase("3")) {
                                                                            if (getResources().getString(R.string.reseller_id).equalsIgnoreCase(resellerAdminId)) {
                                                                                security_check(data1, pin_code, vpngroupsid, reseller_admin_id, in_use_count);
                                                                            } else {
                                                                                if (hud.isShowing())
                                                                                    hud.dismiss();
                                                                                String failedmsg=String.format("Invalid PIN (%s). Please contact service provider",pin_code);
                                                                                appclass.invalid_pindailog(LoginActivity.this, failedmsg);
                                                                                btnenter.setEnabled(true);
                                                                                statustextview.setText("");
                                                                            }
                                                                        }else if (UserTypeId.equalsIgnoreCase("5")) {
                                                                            // Sub-reseller: the parent reseller's admin must match this app's reseller
                                                                            appclass.getFiredbstore().collection("reseller_users").document(resellerAdminId).get()
                                                                                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                                                        @Override
                                                                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                                                            // The parent document's admin id is compared in the
                                                                                            // same case-insensitive way as the direct routes
                                                                                            // above.
                                                                                            DocumentSnapshot document = task.getResult();
                                                                                            String adminId = document.getData().get("RESELLER_ADMIN_ID").toString();
                                                                                            if (getResources().getString(R.string.reseller_id).equalsIgnoreCase(adminId)) {
                                                                                                security_check(data1, pin_code, vpngroupsid, reseller_admin_id, in_use_count);
                                                                                            } else {
                                                                                                if (hud.isShowing())
                                                                                                    hud.dismiss();
                                                                                                String failedmsg=String.format("Invalid PIN (%s). Please contact service provider",pin_code);
                                                                                                appclass.invalid_pindailog(LoginActivity.this, failedmsg);
                                                                                                btnenter.setEnabled(true);
                                                                                                statustextview.setText("");
                                                                                            }
                                                                                        }
                                                                                    });
                                                                        } else {
                                                                            if (hud.isShowing())
                                                                                hud.dismiss();
                                                                            String failedmsg=String.format("Invalid PIN (%s). Please contact service provider",pin_code);
                                                                            appclass.invalid_pindailog(LoginActivity.this, failedmsg);
                                                                            btnenter.setEnabled(true);
                                                                            statustextview.setText("");
                                                                        }
                                                                    } else {
                                                                        // A failed user read is reported as retryable rather
                                                                        // than as an invalid pin.
                                                                        if (hud.isShowing())
                                                                            hud.dismiss();
                                                                        appclass.invalid_pindailog(LoginActivity.this, "Please Try Again!!");
                                                                        btnenter.setEnabled(true);
                                                                        statustextview.setText("");
                                                                    }
                                                                }
                                                            });
                                                }
                                            }
                                        });
                            }

                        } else {
                            // A failed pin read also restores the button and clears the status so
                            // the user can try again.
                            if (hud.isShowing())
                                hud.dismiss();
                            appclass.invalid_pindailog(LoginActivity.this, "401(e):Please Contact Service Provider");
                            statustextview.setText("");
                            btnenter.setEnabled(true);
                            statustextview.setText("");
                        }
                    }
                });

    }

    /**
     * Branches on the IS_ACTIVE text: "0" and "3" reject with their own messages; "1" activates
     * the pin if the reseller is under its limit; "2" binds the pin to this device if no device is
     * recorded and rejects it if another device is recorded. A "2" pin on this same device, and
     * any other value, go straight on to loading the server list.
     */
    public void security_check(Map<String, Object> data1, String pin_code, String vpngroupsid, String reseller_admin_id, int in_use_count) {
        if (data1.get("IS_ACTIVE").toString().equalsIgnoreCase("0")) {
            if (hud.isShowing())
                hud.dismiss();
            String failedmsg=String.format("PIN is not active (%s). Please contact service provider",pin_code);
            appclass.invalid_pindailog(LoginActivity.this,failedmsg );
            btnenter.setEnabled(true);
            statustextview.setText("");
        } else if (data1.get("IS_ACTIVE").toString().equalsIgnoreCase("3")) {
            if (hud.isShowing())
                hud.dismiss();
            appclass.invalid_pindailog(LoginActivity.this, "Pin Expired, Please contact your provider to recharge Pin");
            btnenter.setEnabled(true);
            statustextview.setText("");
        } else {
            if (data1.get("IS_ACTIVE").toString().equalsIgnoreCase("1")) {
                // Example: with pin_limit 10, a count of 10 rejects, while a count of 9 activates
                // and writes 10.
                if (in_use_count >= pin_limit) {
                    if (hud.isShowing())
                        hud.dismiss();
                    appclass.invalid_pindailog(LoginActivity.this, "Limit exceeded. Please contact service provider");
                    statustextview.setText("");
                    btnenter.setEnabled(true);
                    return;

                } else {
                    Map<String, Object> user = new HashMap<>();
                    // This value is also what the "2" branches compare against, so a pin activated
                    // here later matches this device.
                    user.put("DEVICE_UNIQUE_NO",MyVpnApp.UniqueDeviceId(getResources().getString(R.string.searial_no)));
                    user.put("PIN_ACTIVATE_DATE", appclass.getcurrentDate());
                    user.put("FCM_ID", appclass.app_preference.getString("TokenID",""));
                    // A PIN_TAG containing "demo" in any letter case picks the demo expiry date;
                    // every other tag uses the normal expiry date.
                    if (data1.get("PIN_TAG").toString().toLowerCase().contains("demo")) {
                        user.put("PIN_EXPIRE_DATE", appclass.getDemoDate());
                    } else {
                        user.put("PIN_EXPIRE_DATE", appclass.getExpiryDate());
                    }
                    // Written as the number 2; later reads go through toString, so it still
                    // matches "2".
                    user.put("IS_ACTIVE", 2);
                    user.put("MOBILE_OS_ID", getResources().getString(R.string.os_type));

                    // The update is not awaited, so server loading goes ahead whatever the outcome
                    // of this write.
                    appclass.getFiredbstore().collection("user_pins").document(pin_code)
                            .update(user);
                    Map<String, Object> count = new HashMap<>();
                    // Writes the count read earlier plus one, e.g. 7 becomes 8, rather than
                    // incrementing on the server.
                    count.put("IN_USE_PINS_COUNT", in_use_count + 1);
                    appclass.getFiredbstore().collection("reseller_users").document(reseller_admin_id)
                            .update(count);

                }
            } else if (data1.get("IS_ACTIVE").toString().equals("2") && data1.get("DEVICE_UNIQUE_NO") == null) {
                // A pin already in state "2" with no device recorded is bound to this device, and
                // loading continues.
                Map<String, Object> user = new HashMap<>();
                user.put("FCM_ID", appclass.app_preference.getString("TokenID",""));
                user.put("DEVICE_UNIQUE_NO",MyVpnApp.UniqueDeviceId(getResources().getString(R.string.searial_no)));
                appclass.getFiredbstore().collection("user_pins").document(pin_code)
                        .update(user);
            } else if (data1.get("IS_ACTIVE").toString().equals("2") && !MyVpnApp.UniqueDeviceId(getResources().getString(R.string.searial_no)).equals(
                    data1.get("DEVICE_UNIQUE_NO"))
            ) {
                // The pin is recorded for a different device, so the user is rejected before any
                // server lookup.
                if (hud.isShowing())
                    hud.dismiss();
                String failedmsg=String.format("Pin already in use (%s). Please contact service provider",pin_code);
                appclass.invalid_pindailog(LoginActivity.this,failedmsg );
                btnenter.setEnabled(true);
                statustextview.setText("");
                return;
            }
            // The group document holds a comma-separated list of server document ids in
            // GROUP_VPN_IDS.
            appclass.getFiredbstore().collection("VPN_GROUP_MASTER").document(vpngroupsid).get()
                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot document = task.getResult();
                                String vpnGroupIds = document.getData().get("GROUP_VPN_IDS").toString();
                                System.out.println(vpnGroupIds);
                                // Counts finished server lookups so the result is saved once all have returned
                                final int[] endloopindex = {0};
                                JSONArray vpnarray = new JSONArray();
                                // The list is split on commas only, so "a,b,c" starts three
                                // lookups and any spaces stay part of the ids.
                                String[] vpnids = vpnGroupIds.split(",");
                                for (int vpnindex = 0; vpnindex < vpnids.length; vpnindex++) {
                                    System.out.println("Vpnindex : " + vpnindex);
                                    // All lookups start at once; Firestore delivers completion
                                    // listeners on the main thread, so the shared counter and
                                    // array are updated one callback at a time.
                                    appclass.getFiredbstore().collection("vpn_servers").document(vpnids[vpnindex]).get()
                                            .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                    // Counted before any checks so that failed or empty
                                                    // lookups still move the total toward vpnids.length.
                                                    endloopindex[0]++;
                                                    if (task.isSuccessful() && (task) != null) {
                                                        Map<String, Object> data = task.getResult().getData();

                                                        // A server id with no document is skipped but still
                                                        // counted.
                                                        if (data != null) {
                                                            try {
                                                                // Only servers whose VPN_IS_ACTIVE reads "1" are
                                                                // kept; a missing field throws inside the try, and
                                                                // that server is skipped after the stack trace.
                                                                if (data.get("VPN_IS_ACTIVE").toString().equals("1")) {
                                                                    JSONObject jsonObject = new JSONObject();
                                                                    jsonObject.put("SERVER_IP", data.get("SERVER_IP"));
                                                                    jsonObject.put("USER_NAME", data.get("USER_NAME"));
                                                                    jsonObject.put("PWD", data.get("PWD"));
                                                                    jsonObject.put("USER_ID", data.get("USER_ID"));
                                                                    jsonObject.put("ALIAS", data.get("ALIAS"));
                                                                    jsonObject.put("SERVER_USER", data.get("SERVER_USER"));
                                                                    jsonObject.put("SERVER_PWD", data.get("SERVER_PWD"));

                                                                    // Entries appear in completion order, not in the
                                                                    // order of the ids in the group list.
                                                                    vpnarray.put(jsonObject);
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();

                                                            }

                                                        }
                                                        // Only the callback that completes last saves the
                                                        // result and moves on.
                                                        if (endloopindex[0] == vpnids.length) {
                                                            // When no active server was found, the login is
                                                            // rejected with the same 403 dialog used for a
                                                            // failed lookup.
                                                            if (vpnarray.length() > 0) {
                                                                SharedPreferences.Editor edit = appclass.getApp_preference().edit();
                                                                // The server list is stored as JSON text, one object
                                                                // per active server with the fields copied above.
                                                                edit.putString("serverdetails", vpnarray.toString());
                                                                edit.putString("pin", pin_code);
                                                                if (data1.get("PIN_TAG").toString().toLowerCase().contains("demo")) {
                                                                    // PIN_EXPIRE_DATE is read from the snapshot taken
                                                                    // before any update, so on a first activation it is
                                                                    // null and a new date comes from a separate
                                                                    // getDemoDate or getExpiryDate call rather than from
                                                                    // the value written earlier.
                                                                    edit.putString("pinexpirydata", data1.get("PIN_EXPIRE_DATE") == null ? appclass.getDemoDate() : data1.get("PIN_EXPIRE_DATE").toString());

                                                                } else {
                                                                    edit.putString("pinexpirydata", data1.get("PIN_EXPIRE_DATE") == null ? appclass.getExpiryDate() : data1.get("PIN_EXPIRE_DATE").toString());
                                                                }
                                                                // login becomes true and resetlogin false, so the
                                                                // next launch forwards straight to MainActivity from
                                                                // onCreate.
                                                                edit.putBoolean("login", true);
                                                                edit.putBoolean("resetlogin",false);
                                                                edit.commit();
                                                                // The app's TIME_LIMIT is fetched last and saved as
                                                                // "servicetime" before MainActivity opens;
                                                                // MainActivity starts only when this document
                                                                // exists.
                                                                appclass.getFiredbstore().collection("applications").document(getResources().getString(R.string.app_id)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                                        if (task.isSuccessful()) {
                                                                            DocumentSnapshot document = task.getResult();
                                                                            if (document.getData() != null) {
                                                                                String timelimit = document.getData().get("TIME_LIMIT").toString();
                                                                                appclass.getApp_preference().edit().putString("servicetime", timelimit).commit();

                                                                                if (hud.isShowing())
                                                                                    hud.dismiss();
                                                                                // The expiry text is shown just before finish closes
                                                                                // this screen.
                                                                                statustextview.setText(appclass.generate_expirystring());
                                                                                Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                                                                startActivity(i);
                                                                                finish();
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            } else {
                                                                if (hud.isShowing())
                                                                    hud.dismiss();
                                                                appclass.invalid_pindailog(LoginActivity.this, "403: Please contact service provider");
                                                                statustextview.setText("");
                                                                btnenter.setEnabled(true);
                                                            }
                                                        }
                                                    } else {
                                                        // A failed server lookup rejects the login; any
                                                        // callbacks still running afterwards keep counting.
                                                        if (hud.isShowing())
                                                            hud.dismiss();
                                                        appclass.invalid_pindailog(LoginActivity.this, "403: Please contact service provider");
                                                        statustextview.setText("");
                                                        btnenter.setEnabled(true);
                                                    }
                                                }
                                            });

                                }
                            }
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result other than RESULT_OK from the update flow, such as a cancel, shows the update
        // dialog; results for other request codes are ignored here.
        if (requestCode==MY_REQUEST_UPDATE_CODE&&resultCode!=RESULT_OK){
            appclass.update_Appdailog(LoginActivity.this,getResources().getString(R.string.app_update));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, e.g. on return from Settings, and only shows
        // the dialog; it does not stop or restart the login flow.
        if (isTimeAutomatic(LoginActivity.this) == false) {
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.");
        }
    }

}
