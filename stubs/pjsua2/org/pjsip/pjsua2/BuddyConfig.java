// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class BuddyConfig extends PersistentObject {
    private String uri = "";
    private boolean subscribe;

    public String getUri() {
        return uri;
    }

    public boolean getSubscribe() {
        return subscribe;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("BuddyConfig");
        uri = n.readString("uri");
        subscribe = n.readBool("subscribe");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("BuddyConfig");
        n.writeString("uri", uri);
        n.writeBool("subscribe", subscribe);
    }
}
