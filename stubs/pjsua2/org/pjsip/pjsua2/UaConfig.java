// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class UaConfig extends PersistentObject {
    private String userAgent = "";
    private long maxCalls = 4;
    private boolean mainThreadOnly;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setMaxCalls(long maxCalls) {
        this.maxCalls = maxCalls;
    }

    public void setMainThreadOnly(boolean mainThreadOnly) {
        this.mainThreadOnly = mainThreadOnly;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("UaConfig");
        userAgent = n.readString("userAgent");
        maxCalls = n.readNumber("maxCalls");
        mainThreadOnly = n.readBool("mainThreadOnly");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("UaConfig");
        n.writeString("userAgent", userAgent);
        n.writeNumber("maxCalls", maxCalls);
        n.writeBool("mainThreadOnly", mainThreadOnly);
    }
}
