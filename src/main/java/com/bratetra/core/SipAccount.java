/*
 * A pjsua2 Account that keeps the config it was created with and the buddies added through it.
 * Registration results are forwarded to the static SipEngine.listener. Each incoming call gets a
 * SipCall bound to its call id.
 */
package com.bratetra.core;

import java.util.ArrayList;

import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;
import org.pjsip.pjsua2.pjsip_status_code;

/**
 * Represents a SIP account, extending the Account class.
 * This class manages the configuration and state of a SIP account, including buddies.
 */
final class SipAccount extends Account {
    /**
     * Kept so that SipEngine can save it to the config file and AxisService can modify and
     * re-apply it.
     */
    public AccountConfig config;
    public ArrayList<SipBuddy> buddies = new ArrayList();

    SipAccount(AccountConfig config) {
        this.config = config;
    }

    /**
     * SipEngine.listener must already be set by SipEngine.start when registration events arrive.
     */
    @Override
    public final void onRegState(OnRegStateParam prm) {
        // The listener is read when the event fires, so a null listener at that moment makes the
        // call below throw.
        CallListener listener = SipEngine.listener;
        pjsip_status_code code = prm.getCode();
        String reason = prm.getReason();
        listener.onRegState(code, reason);

    }

    private void removeBuddy(SipBuddy buddy) {
        this.buddies.remove(buddy);
    }

    private void removeBuddyAt(int i) {
        this.buddies.remove(i);
    }

    /**
     * Returns null when the pjsua2 create fails. Only a buddy that was created is added to the
     * list. A failed presence subscription is ignored, and the buddy is still kept and returned.
     */
    public final SipBuddy addBuddy(BuddyConfig bud_cfg) {
        SipBuddy bud = new SipBuddy(bud_cfg);
        try {
            bud.create(this, bud_cfg);
        } catch (Exception e) {
            bud = null;
        }
        if (bud != null) {
            this.buddies.add(bud);
            if (bud_cfg.getSubscribe()) {
                try {
                    bud.subscribePresence(true);
                } catch (Exception e) {
                }
            }
        }
        return bud;
    }

    @Override
    public final void onInstantMessage(OnInstantMessageParam prm) {
    }

    @Override
    public final void onIncomingCall(OnIncomingCallParam prm) {
        System.out.println("======== Incoming call ======== ");
        // The SipCall is bound to the incoming call id. This class keeps no reference to it.
        new SipCall(this, prm.getCallId());
    }
}
