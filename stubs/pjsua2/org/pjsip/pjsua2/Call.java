// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import android.os.Handler;
import android.os.Looper;

/**
 * One call. makeCall runs an outgoing call straight to CONFIRMED and hangup ends it; an ended call
 * object can't dial again. Every state change is one post to the main looper that sets the state
 * and then calls onCallState.
 */
public class Call {
    private static final String DTMF_DIGITS = "0123456789*#ABCDabcd";

    private final Account account;
    private String stateText = "NULL";
    private boolean active;
    private boolean ended;
    private final StringBuilder dtmfSent = new StringBuilder();

    /** callId is -1 for a new outgoing call. */
    public Call(Account acc, int callId) {
        // callId is ignored here; pjsua2 binds a Call built with a non-negative id to that
        // existing call.
        this.account = acc;
    }

    public void makeCall(String dstUri, CallOpParam prm) throws Exception {
        if (active) {
            throw new Exception("Call is already active");
        }
        if (ended) {
            throw new Exception("Call has ended");
        }
        if (account == null || !account.isValid()) {
            throw new Exception("Account is not valid");
        }
        Account.checkUri(dstUri);
        active = true;
        dtmfSent.setLength(0);
        stateText = "CALLING";
        post("CALLING");
        post("EARLY");
        post("CONNECTING");
        post("CONFIRMED");
    }

    public void hangup(CallOpParam prm) throws Exception {
        if (!active) {
            throw new Exception("Call is not active");
        }
        active = false;
        ended = true;
        post("DISCONNCTD");
    }

    public void dialDtmf(String digits) throws Exception {
        if (!active) {
            throw new Exception("Call is not active");
        }
        for (char c : digits.toCharArray()) {
            if (DTMF_DIGITS.indexOf(c) < 0) {
                throw new Exception("Invalid DTMF digit: " + c);
            }
        }
        dtmfSent.append(digits);
    }

    /** Digits sent with dialDtmf since the last makeCall (not part of pjsua2; for tests). */
    public String getDtmfSent() {
        return dtmfSent.toString();
    }

    public boolean isActive() {
        return active;
    }

    public CallInfo getInfo() throws Exception {
        return new CallInfo(stateText);
    }

    public void onCallState(OnCallStateParam prm) {
    }

    private void post(String state) {
        new Handler(Looper.getMainLooper()).post(() -> {
            stateText = state;
            onCallState(new OnCallStateParam());
        });
    }
}
