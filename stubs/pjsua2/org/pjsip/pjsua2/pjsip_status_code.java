// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

/**
 * Three codes and no swigValue here; pjsua2 gives each its SIP number, 200 for PJSIP_SC_OK.
 */
public enum pjsip_status_code {
    PJSIP_SC_OK,
    PJSIP_SC_UNAUTHORIZED,
    PJSIP_SC_DECLINE
}
