// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class AccountSipConfig extends PersistentObject {
    private AuthCredInfoVector authCreds = new AuthCredInfoVector();
    private StringVector proxies = new StringVector();

    public AuthCredInfoVector getAuthCreds() {
        return authCreds;
    }

    public void setAuthCreds(AuthCredInfoVector authCreds) {
        this.authCreds = authCreds;
    }

    public void setProxies(StringVector proxies) {
        this.proxies = proxies;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("AccountSipConfig");
        ContainerNode creds = n.readArray("authCreds");
        AuthCredInfoVector read = new AuthCredInfoVector();
        while (creds.hasUnread()) {
            ContainerNode c = creds.readContainer("AuthCredInfo");
            read.add(new AuthCredInfo(c.readString("scheme"), c.readString("realm"),
                    c.readString("username"), (int) c.readNumber("dataType"), c.readString("data")));
        }
        authCreds = read;
        proxies = n.readStringVector("proxies");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("AccountSipConfig");
        ContainerNode creds = n.writeNewArray("authCreds");
        for (int i = 0; i < authCreds.size(); i++) {
            AuthCredInfo cred = authCreds.get(i);
            ContainerNode c = creds.writeNewContainer("AuthCredInfo");
            c.writeString("scheme", cred.getScheme());
            c.writeString("realm", cred.getRealm());
            c.writeString("username", cred.getUsername());
            c.writeNumber("dataType", cred.getDataType());
            c.writeString("data", cred.getData());
        }
        n.writeStringVector("proxies", proxies);
    }
}
