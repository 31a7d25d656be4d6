package com.bratetra.core;

import org.pjsip.pjsua2.Buddy;
import org.pjsip.pjsua2.BuddyConfig;

/**
 * A pjsua2 buddy that keeps its config so the engine can save it.
 */
final class SipBuddy extends Buddy {
    public BuddyConfig config;

    /**
     * The config is stored as the object passed in, so later edits to it are what gets saved.
     */
    SipBuddy(BuddyConfig config) {
        this.config = config;
    }
}
