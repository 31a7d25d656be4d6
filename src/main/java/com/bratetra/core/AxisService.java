/*
 * An Android service that owns the SIP engine and the current outgoing call. onCreate loads the
 * reseller and user profiles and starts the engine through initEngine, which registers the account
 * when the profile fields are filled. Bound clients obtain the service through ServiceBinder and
 * then call registerAccount, makeCall, hangupCall, sendDtmf and the audio setters. The engine
 * reports back through the CallListener methods, and those are re-sent as broadcasts: call states
 * under "callstate" and registration codes under "code". audioManager is assigned only at the end
 * of onCreate, so the audio methods depend on onCreate having finished.
 */
package com.bratetra.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.bratetra.config.IntentActions;
import com.bratetra.data.ProfileStore;
import com.bratetra.d.SettingsStore;
import com.bratetra.model.ResellerProfile;
import com.bratetra.model.UserProfile;
import com.compat.version.SdkVersion;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.AccountRegConfig;
import org.pjsip.pjsua2.AccountSipConfig;
import org.pjsip.pjsua2.AuthCredInfo;
import org.pjsip.pjsua2.AuthCredInfoVector;
import org.pjsip.pjsua2.CallOpParam;
import org.pjsip.pjsua2.CallSetting;
import org.pjsip.pjsua2.StringVector;
import org.pjsip.pjsua2.pjsip_status_code;
import org.pjsip.pjsua2.pjsua_sip_timer_use;

public class AxisService extends Service implements CallListener {
    /**
     * Static, so the value persists across calls and across service instances. makeCall overwrites
     * it only in some branches and otherwise reuses the previous value.
     */
    public static int audioMode = AudioManager.MODE_NORMAL;
    /**
     * One binder per service instance. onBind returns the same object to every client.
     */
    private final IBinder binder = new ServiceBinder(this);
    private AudioManager audioManager;
    private SettingsStore settingsStore;
    private ResellerProfile reseller;
    private UserProfile user;
    private SipAccount account = null;
    private AccountConfig accountConfig = null;
    /**
     * The call this service dials and hangs up. makeCall replaces it once it is no longer active.
     * Incoming calls are not stored here.
     */
    private SipCall currentCall = null;
    private SipEngine engine = null;
    /**
     * Built lazily by the first makeCall and reused for every later dial and for its hang-up.
     */
    private CallOpParam callParam;

    public final void clearAccounts() {
        // Empties only the engine's list, so the next registerAccount takes the branch that builds
        // a new account. It requires initEngine to have created the engine.
        engine.accounts.clear();

    }

    /**
     * On the first run, it builds and starts the engine and registers only if the server, brand id
     * and user id are all non-empty. On later runs, it re-registers with the stored profiles and
     * change=false. It returns false on every path.
     */
    private boolean initEngine() {

        if (this.engine == null) {
            this.engine = new SipEngine();
            // In debuggable builds, startup waits one second before the stack starts.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                }
            }
            // Passing this as the listener routes registration and call callbacks to this service.
            // The files directory holds the engine's saved configuration.
            this.engine.start(this, getFilesDir().getAbsolutePath());
            if (this.reseller != null && !this.reseller.getServer().equals("") && !this.reseller.getBrand_id().equals("") && this.user != null && !this.user.getUserid().equals("")) {
                registerAccount(this.user, this.reseller, false);
            }
        } else if (!(this.reseller == null && this.reseller.getServer().equals(""))) {
            registerAccount(this.user, this.reseller, false);
        }
        return false;
    }

    public final void saveState() {
        try {
            // A failed save is ignored, and the caller gets no indication of it.
            this.settingsStore.save();
        } catch (Exception e) {
        }
    }

    private static String getDefaultValue() {
        return null;
    }

    /**
     * Sends the given state text under the "callstate" extra, on the action named by
     * IntentActions.callStateAction.
     */
    private void broadcastCallState(String action) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.callStateAction);
        intent.putExtra("callstate", action);
        sendBroadcast(intent);
    }

    private void broadcastCode(String code) {
        Intent intent = new Intent();
        intent.setAction(IntentActions.registrationAction);
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    @Override
    public final void onCallState(final SipCall call) {
        try {
            // getInfo() runs inside the try, so an exception while reading call info is printed
            // and no broadcast is sent.
            Log.d("callstate", String.valueOf(call.getInfo().getStateText()));

            broadcastCallState(call.getInfo().getStateText());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRegState(pjsip_status_code code, String status) {
        // Receivers get the string form of the pjsip status code. The reason text is only logged.
        broadcastCode(code.toString());
        Log.d("callstate", String.valueOf(status));
    }

    @Override
    public final void onCallEnd() {
    }

    @Override
    public final void onCallStart() {
    }

    /**
     * The account is removed from the engine's list before shutdown, so saveConfig no longer
     * writes it. The 500 ms sleep then blocks the calling thread. The engine field still refers to
     * the shut-down engine afterwards.
     */
    public final void shutdownEngine() {
        if (this.account != null) {
            this.engine.removeAccount(this.account);
        }
        this.engine.shutdown();
        Log.d("de", "initialising");
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
    }

    public final void setMicrophoneMute(boolean mute) {
        this.audioManager.setMicrophoneMute(mute);
    }

    public final void setSpeakerphone(boolean on) {
        this.audioManager.setSpeakerphoneOn(on);
    }

    public final void sendDtmf(String value) {
        // DTMF is sent only while a call is active. Otherwise the value is dropped silently.
        if (this.currentCall != null && this.currentCall.isActive()) {
            try {
                this.currentCall.dialDtmf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setRegistered(Boolean state) {
        // Changes to registration apply only to an account that exists and is valid. Errors are
        // printed and not rethrown.
        if (this.account != null && this.account.isValid()) {
            try {
                this.account.setRegistration(state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Has two paths. With no account, it builds a full config and creates one. With an account, it
     * reuses accounts.get(0) and rewrites its identity only when change is true. It returns true
     * only when a new account was created. The modify path returns false even if it succeeds, and
     * any exception also yields false.
     */
    public final boolean registerAccount(UserProfile user, ResellerProfile reseller, boolean change) {
        try {
            this.reseller = reseller;
            this.user = user;
            if (this.engine.accounts.size() == 0) {
                this.accountConfig = new AccountConfig();
                // For example, user id 1001, server S and port P give the id URI "sip:1001@S:P".
                // The registrar and proxy use "sip:S:P" without the user part.
                this.accountConfig.setIdUri("sip:" + user.getUserid() + "@" + reseller.getServer() + ":" + reseller.getPort());
                this.accountConfig.getNatConfig().setIceEnabled(false);
                // Session timers are off, and ICE is disabled on the line above.
                this.accountConfig.getCallConfig().setTimerUse(pjsua_sip_timer_use.PJSUA_SIP_TIMER_INACTIVE);
                AccountRegConfig regConfig = new AccountRegConfig();
                regConfig.setRegistrarUri("sip:" + reseller.getServer() + ":" + reseller.getPort());
                // Registration starts as soon as createAccount adds the account, and its result
                // arrives through onRegState.
                regConfig.setRegisterOnAdd(true);
                this.accountConfig.setRegConfig(regConfig);
                AccountSipConfig sipConfig = new AccountSipConfig();
                AuthCredInfoVector authCredInfoVector = new AuthCredInfoVector();
                // The realm "*" makes the credential apply to any realm. Data type 0 means the
                // password is passed as plain text.
                authCredInfoVector.add(new AuthCredInfo("digest", "*", user.getUserid(), 0, user.getPassword()));
                sipConfig.setAuthCreds(authCredInfoVector);
                StringVector serverVector = new StringVector();
                serverVector.add("sip:" + reseller.getServer() + ":" + reseller.getPort());
                sipConfig.setProxies(serverVector);
                this.accountConfig.setSipConfig(sipConfig);
                this.account = this.engine.createAccount(this.accountConfig);
                if (this.account != null) {
                    return true;
                }
            } else {
                this.account = this.engine.accounts.get(0);
                this.accountConfig = this.account.config;
                // Only the id URI and credentials are rewritten. The registrar and proxy keep the
                // server and port they were first built with.
                if (change) {
                    this.accountConfig.setIdUri("sip:" + user.getUserid() + "@" + reseller.getServer() + ":" + reseller.getPort());
                    AuthCredInfoVector vec = this.accountConfig.getSipConfig().getAuthCreds();
                    vec.clear();
                    // An empty user id leaves the credential list empty, so the modified account
                    // has no digest credentials.
                    if (!user.getUserid().isEmpty()) {
                        vec.add(new AuthCredInfo("digest", "*", user.getUserid(), 0, user.getPassword()));
                    }
                    try {
                        this.account.modify(this.accountConfig);
                        Log.d("change", "account");
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Picks an audio mode from device checks, then dials. The "SERR" device string leads to
     * MODE_IN_COMMUNICATION. In the older-SDK branch, a "blade" device or a pre-Eclair SDK leads
     * to MODE_IN_CALL; any other device there leaves modeText empty and setMode is skipped. The
     * last branch still calls setMode with the stored audioMode. If a call is already active, the
     * method hangs it up, broadcasts CALL_FAIL and returns true without dialing, so a repeat call
     * acts as a hang-up.
     */
    public final boolean makeCall(String destination) {
        boolean dialed = true;
        Log.d("MODE1", String.valueOf(audioMode));
        Log.d("MODEL", Build.DEVICE.toUpperCase());
        // An empty value leaves the audio mode untouched
        String modeText;
        if (Build.DEVICE.toUpperCase().contains("SERR")) {
            audioMode = AudioManager.MODE_IN_COMMUNICATION;
            modeText = "0";
        } else if (!Build.BRAND.equalsIgnoreCase("sdg") && !SdkVersion.isAtLeast(Build.VERSION_CODES.GINGERBREAD_MR1)) {
            if (Build.DEVICE.equalsIgnoreCase("blade")) {
                audioMode = AudioManager.MODE_IN_CALL;
                modeText = "2";
            } else if (!SdkVersion.isAtLeast(Build.VERSION_CODES.ECLAIR)) {
                audioMode = AudioManager.MODE_IN_CALL;
                modeText = "2";
            } else {
                modeText = "";
            }
        } else {
            modeText = "3";
        }
        if (!modeText.equals("")) {
            this.audioManager.setMode(audioMode);
        }
        Log.d("MODE2", String.valueOf(audioMode));
        if (this.currentCall != null && this.currentCall.isActive()) {
            try {
                this.currentCall.hangup(this.callParam);
                broadcastCallState("CALL_FAIL");
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // For example, destination "100" with server S and port P gives "sip:100@S:P". reseller
        // must be non-null here.
        String uri = "sip:" + destination + "@" + this.reseller.getServer() + ":" + this.reseller.getPort();
        // A pjsua2 call object serves one call, so an ended one is replaced. The parameters, one
        // audio stream and no video, are built once and reused for later calls.
        if (this.currentCall == null || !this.currentCall.isActive()) {
            this.currentCall = new SipCall(this.account, -1);
        }
        if (this.callParam == null) {
            this.callParam = new CallOpParam();
            CallSetting opt = this.callParam.getOpt();
            opt.setAudioCount(1);
            opt.setVideoCount(0);
        }
        // The speaker is turned off and the microphone unmuted before each dial, so the settings
        // of a previous call do not carry over.
        setSpeakerphone(false);
        setMicrophoneMute(false);
        try {
            this.currentCall.makeCall(uri, this.callParam);
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception from makeCall yields false. Errors reported later arrive through
            // onCallState.
            dialed = false;
        }
        return dialed;
    }

    public final void hangupCall() {
        if (this.currentCall != null && this.currentCall.isActive()) {
            CallOpParam prm = new CallOpParam();
            // The call ends with status 603 Decline. An inactive or missing call is ignored.
            prm.setStatusCode(pjsip_status_code.PJSIP_SC_DECLINE);
            try {
                this.currentCall.hangup(prm);
            } catch (Exception e) {
                System.out.println(e);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The profiles are loaded before initEngine because initEngine checks them to decide
        // whether to register.
        this.reseller = ProfileStore.loadResellerProfile(this);
        this.user = ProfileStore.loadUserProfile(this);
        try {
            initEngine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned after initEngine, so audio methods called during engine startup would find it
        // null.
        this.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void onDestroy() {
        // The engine is not shut down here. Only shutdownEngine does that.
        super.onDestroy();
        Log.d("service", "close");
    }
}
