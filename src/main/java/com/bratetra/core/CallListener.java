/*
 * Callbacks through which SIP registration and call events reach AxisService, which implements
 * them.
 */
package com.bratetra.core;

import org.pjsip.pjsua2.pjsip_status_code;

interface CallListener {
    void onCallEnd();

    void onCallStart();

    void onCallState(SipCall call);

    void onRegState(pjsip_status_code status_code, String str);
}
