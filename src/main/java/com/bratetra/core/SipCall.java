package com.bratetra.core;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.OnCallStateParam;

/**
 * A pjsua2 call that reports each state change to the engine's listener.
 */
final class SipCall extends Call {

    SipCall(Account acc, int callId) {
        super(acc, callId);
    }

    @Override
    public final void onCallState(OnCallStateParam prm) {
        // The state parameter is not passed on; the listener receives only the call.
        SipEngine.listener.onCallState(this);
    }
}
