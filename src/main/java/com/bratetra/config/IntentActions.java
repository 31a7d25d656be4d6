package com.bratetra.config;

/**
 * Broadcast actions sent by AxisService.
 */
public final class IntentActions {

    /**
     * A call state change; the pjsua state text is in the "callstate" extra.
     */
    public static final String callStateAction = "com.zeofone.enc.orangedialer.CALL_STATE";

    /**
     * A registration result; the status code name is in the "code" extra.
     */
    public static final String registrationAction = "com.zeofone.enc.orangedialer.REGISTRATION";
}
