// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import java.util.ArrayList;
import java.util.List;

public class CodecInfoVector {
    private final List<CodecInfo> items = new ArrayList<>();

    public void add(CodecInfo item) {
        items.add(item);
    }

    public CodecInfo get(int i) {
        return items.get(i);
    }

    public int size() {
        return items.size();
    }
}
