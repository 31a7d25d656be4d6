// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

/**
 * pjsua2 also has PJSUA_SIP_TIMER_REQUIRED and PJSUA_SIP_TIMER_ALWAYS, missing here.
 */
public enum pjsua_sip_timer_use {
    PJSUA_SIP_TIMER_INACTIVE(0),
    PJSUA_SIP_TIMER_OPTIONAL(1);

    private final int value;

    pjsua_sip_timer_use(int value) {
        this.value = value;
    }

    public final int swigValue() {
        return value;
    }
}
