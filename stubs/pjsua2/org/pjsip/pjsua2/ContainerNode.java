// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object or array inside a JsonDocument. Objects are read by name; arrays ignore the names
 * and are read element by element, in the order they were written.
 */
public class ContainerNode {
    private final JSONObject object;
    private final JSONArray array;
    private final Set<String> readNames = new HashSet<>();
    private int next;

    ContainerNode(JSONObject object) {
        this.object = object;
        this.array = null;
    }

    ContainerNode(JSONArray array) {
        this.object = null;
        this.array = array;
    }

    public boolean hasUnread() {
        return array != null ? next < array.length() : readNames.size() < object.length();
    }

    public String readString(String name) throws Exception {
        return as(read(name), String.class, name);
    }

    public long readNumber(String name) throws Exception {
        return as(read(name), Number.class, name).longValue();
    }

    public boolean readBool(String name) throws Exception {
        return as(read(name), Boolean.class, name);
    }

    public StringVector readStringVector(String name) throws Exception {
        JSONArray items = as(read(name), JSONArray.class, name);
        StringVector result = new StringVector();
        for (int i = 0; i < items.length(); i++) {
            result.add(items.getString(i));
        }
        return result;
    }

    public ContainerNode readContainer(String name) throws Exception {
        return new ContainerNode(as(read(name), JSONObject.class, name));
    }

    public ContainerNode readArray(String name) throws Exception {
        return new ContainerNode(as(read(name), JSONArray.class, name));
    }

    public void readObject(PersistentObject obj) throws Exception {
        obj.readObject(this);
    }

    public void writeString(String name, String value) throws Exception {
        put(name, value == null ? "" : value);
    }

    public void writeNumber(String name, long value) throws Exception {
        put(name, value);
    }

    public void writeBool(String name, boolean value) throws Exception {
        put(name, value);
    }

    public void writeStringVector(String name, StringVector value) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < value.size(); i++) {
            items.put(value.get(i));
        }
        put(name, items);
    }

    public ContainerNode writeNewContainer(String name) throws Exception {
        JSONObject child = new JSONObject();
        put(name, child);
        return new ContainerNode(child);
    }

    public ContainerNode writeNewArray(String name) throws Exception {
        JSONArray child = new JSONArray();
        put(name, child);
        return new ContainerNode(child);
    }

    public void writeObject(PersistentObject obj) throws Exception {
        obj.writeObject(this);
    }

    String toJson() throws JSONException {
        return object != null ? object.toString(2) : array.toString(2);
    }

    // An array element counts as read even when its type is wrong, so a reading loop moves on.
    private Object read(String name) throws Exception {
        if (array != null) {
            if (next >= array.length()) {
                throw new Exception("No unread element for " + name);
            }
            return array.get(next++);
        }
        if (!object.has(name)) {
            throw new Exception("Missing element " + name);
        }
        readNames.add(name);
        return object.get(name);
    }

    private void put(String name, Object value) throws JSONException {
        if (array != null) {
            array.put(value);
        } else {
            object.put(name, value);
        }
    }

    private static <T> T as(Object value, Class<T> type, String name) throws Exception {
        if (!type.isInstance(value)) {
            throw new Exception(name + " is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
