// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

/** A JSON file whose root is an object. */
public class JsonDocument {
    private ContainerNode root = new ContainerNode(new JSONObject());

    public void loadFile(String filename) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(filename));
        root = new ContainerNode(new JSONObject(new String(bytes, StandardCharsets.UTF_8)));
    }

    public void saveFile(String filename) throws Exception {
        Files.write(Paths.get(filename), root.toJson().getBytes(StandardCharsets.UTF_8));
    }

    public ContainerNode getRootContainer() {
        return root;
    }

    public void writeObject(PersistentObject obj) throws Exception {
        root.writeObject(obj);
    }

    public ContainerNode writeNewContainer(String name) throws Exception {
        return root.writeNewContainer(name);
    }

    public ContainerNode writeNewArray(String name) throws Exception {
        return root.writeNewArray(name);
    }

    /**
     * Does nothing here; in pjsua2 delete frees the native document.
     */
    public void delete() {
    }
}
