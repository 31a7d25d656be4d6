// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

/** A presence buddy of an account. */
public class Buddy {
    private boolean created;

    public void create(Account acc, BuddyConfig cfg) throws Exception {
        if (acc == null || !acc.isValid()) {
            throw new Exception("Account is not valid");
        }
        Account.checkUri(cfg.getUri());
        created = true;
    }

    /**
     * The flag is ignored and no SUBSCRIBE is sent, unlike pjsua2.
     */
    public void subscribePresence(boolean subscribe) throws Exception {
        if (!created) {
            throw new Exception("Buddy is not created");
        }
    }
}
