// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class AccountNatConfig extends PersistentObject {
    private boolean iceEnabled;

    public void setIceEnabled(boolean iceEnabled) {
        this.iceEnabled = iceEnabled;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        iceEnabled = node.readContainer("AccountNatConfig").readBool("iceEnabled");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        node.writeNewContainer("AccountNatConfig").writeBool("iceEnabled", iceEnabled);
    }
}
