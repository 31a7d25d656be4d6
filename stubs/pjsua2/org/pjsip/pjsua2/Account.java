// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import android.os.Handler;
import android.os.Looper;

/**
 * A SIP account. Registration is decided locally: it succeeds when the config has a registrar and
 * a credential for the user of the id URI with a non-empty password. onRegState comes on the main
 * looper.
 */
public class Account {

    private AccountConfig config;
    private boolean valid;
    private boolean registered;

    public void create(AccountConfig cfg) throws Exception {
        if (valid) {
            throw new Exception("Account already created");
        }
        checkUri(cfg.getIdUri());
        config = cfg;
        valid = true;
        if (cfg.getRegConfig().getRegisterOnAdd()) {
            register();
        }
    }

    /** Replaces the config, registering again when the config registers on add. */
    public void modify(AccountConfig cfg) throws Exception {
        checkValid();
        checkUri(cfg.getIdUri());
        config = cfg;
        if (cfg.getRegConfig().getRegisterOnAdd()) {
            register();
        }
    }

    /** true registers (again); false unregisters, answered only when registered. */
    public void setRegistration(boolean renew) throws Exception {
        checkValid();
        if (renew) {
            register();
        } else if (registered) {
            registered = false;
            post(new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK"));
        }
    }

    public boolean isValid() {
        return valid;
    }

    public void delete() {
        valid = false;
        registered = false;
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    public void onInstantMessage(OnInstantMessageParam prm) {
    }

    private void register() {
        String user = userPart(config.getIdUri());
        String registrar = config.getRegConfig().getRegistrarUri();
        boolean ok = false;
        if (registrar != null && !registrar.isEmpty() && user != null && !user.isEmpty()) {
            AuthCredInfoVector creds = config.getSipConfig().getAuthCreds();
            for (int i = 0; i < creds.size(); i++) {
                AuthCredInfo cred = creds.get(i);
                if (user.equals(cred.getUsername()) && cred.getData() != null && !cred.getData().isEmpty()) {
                    ok = true;
                }
            }
        }
        registered = ok;
        post(ok ? new OnRegStateParam(pjsip_status_code.PJSIP_SC_OK, "OK")
                : new OnRegStateParam(pjsip_status_code.PJSIP_SC_UNAUTHORIZED, "Unauthorized"));
    }

    private void post(OnRegStateParam prm) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                onRegState(prm);
            }
        });
    }

    private void checkValid() throws Exception {
        if (!valid) {
            throw new Exception("Account is not created");
        }
    }

    static void checkUri(String uri) throws Exception {
        if (userPart(uri) == null) {
            throw new Exception("Invalid SIP URI: " + uri);
        }
    }

    /** "sip:USER@host:port" gives USER, "sip:host" gives "", anything not a SIP URI gives null. */
    static String userPart(String uri) {
        if (uri == null) {
            return null;
        }
        String rest;
        if (uri.startsWith("sip:")) {
            rest = uri.substring(4);
        } else if (uri.startsWith("sips:")) {
            rest = uri.substring(5);
        } else {
            return null;
        }
        int at = rest.indexOf('@');
        String host = rest.substring(at + 1);
        if (host.isEmpty() || host.startsWith(":")) {
            return null;
        }
        return at < 0 ? "" : rest.substring(0, at);
    }
}
