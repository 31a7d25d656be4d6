// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class AccountConfig extends PersistentObject {
    private String idUri = "";
    private AccountRegConfig regConfig = new AccountRegConfig();
    private AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountCallConfig callConfig = new AccountCallConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public void setRegConfig(AccountRegConfig regConfig) {
        this.regConfig = regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public void setSipConfig(AccountSipConfig sipConfig) {
        this.sipConfig = sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountCallConfig getCallConfig() {
        return callConfig;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("AccountConfig");
        idUri = n.readString("idUri");
        n.readObject(regConfig);
        n.readObject(sipConfig);
        n.readObject(natConfig);
        n.readObject(callConfig);
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("AccountConfig");
        n.writeString("idUri", idUri);
        n.writeObject(regConfig);
        n.writeObject(sipConfig);
        n.writeObject(natConfig);
        n.writeObject(callConfig);
    }
}
