// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class AccountRegConfig extends PersistentObject {
    private String registrarUri = "";
    private boolean registerOnAdd = true;

    public String getRegistrarUri() {
        return registrarUri;
    }

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public boolean getRegisterOnAdd() {
        return registerOnAdd;
    }

    public void setRegisterOnAdd(boolean registerOnAdd) {
        this.registerOnAdd = registerOnAdd;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("AccountRegConfig");
        registrarUri = n.readString("registrarUri");
        registerOnAdd = n.readBool("registerOnAdd");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("AccountRegConfig");
        n.writeString("registrarUri", registrarUri);
        n.writeBool("registerOnAdd", registerOnAdd);
    }
}
