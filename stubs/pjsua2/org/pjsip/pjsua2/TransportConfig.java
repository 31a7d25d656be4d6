// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class TransportConfig extends PersistentObject {
    private long port;

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        port = node.readContainer("TransportConfig").readNumber("port");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        node.writeNewContainer("TransportConfig").writeNumber("port", port);
    }
}
