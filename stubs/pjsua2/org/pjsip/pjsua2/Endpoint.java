// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The library endpoint. libCreate, libInit and libStart must come in that order; libDestroy goes
 * back to the start. It knows a fixed set of codecs and keeps their priorities.
 */
public class Endpoint {
    private static final int NONE = 0;
    private static final int CREATED = 1;
    private static final int INITIALISED = 2;
    private static final int STARTED = 3;

    private final Map<String, Short> codecPriorities = new LinkedHashMap<>();
    private int stage = NONE;
    private int transportCount;
    private LogConfig logConfig;

    public Endpoint() {
        for (String id : new String[] {"PCMU/8000/1", "PCMA/8000/1", "G729/8000/1", "speex/8000/1"}) {
            codecPriorities.put(id, (short) 128);
        }
    }

    /** Creating again is allowed and starts over. */
    public void libCreate() throws Exception {
        stage = CREATED;
        transportCount = 0;
        logConfig = null;
    }

    public void libInit(EpConfig cfg) throws Exception {
        require(CREATED, "libCreate");
        logConfig = cfg.getLogConfig();
        stage = INITIALISED;
    }

    /** Returns the new transport's id. */
    public int transportCreate(pjsip_transport_type_e type, TransportConfig cfg) throws Exception {
        require(INITIALISED, "libInit");
        if (cfg.getPort() < 0 || cfg.getPort() > 65535) {
            throw new Exception("Invalid port " + cfg.getPort());
        }
        // No socket is opened here; pjsua2 binds one and throws when the port is in use.
        log(4, "SIP " + type.name().substring("PJSIP_TRANSPORT_".length()) + " transport on port " + cfg.getPort());
        return transportCount++;
    }

    public void libStart() throws Exception {
        require(INITIALISED, "libInit");
        stage = STARTED;
        log(3, "pjsua started with " + transportCount + " transport(s)");
    }

    public void libDestroy() throws Exception {
        stage = NONE;
        transportCount = 0;
        logConfig = null;
    }

    /**
     * Does nothing here; in pjsua2 delete frees the native endpoint.
     */
    public void delete() {
    }

    public CodecInfoVector codecEnum() throws Exception {
        require(INITIALISED, "libInit");
        CodecInfoVector codecs = new CodecInfoVector();
        for (String codecId : codecPriorities.keySet()) {
            codecs.add(new CodecInfo(codecId));
        }
        return codecs;
    }

    public void codecSetPriority(String codecId, short priority) throws Exception {
        require(INITIALISED, "libInit");
        if (!codecPriorities.containsKey(codecId)) {
            throw new Exception("Unknown codec " + codecId);
        }
        if (priority < 0 || priority > 255) {
            throw new Exception("Invalid codec priority " + priority);
        }
        codecPriorities.put(codecId, priority);
    }

    private void require(int needed, String call) throws Exception {
        if (stage < needed) {
            throw new Exception(call + " has not been called");
        }
    }

    // Hands a line to the configured writer when its level is within the log level.
    private void log(int level, String msg) {
        if (logConfig == null || logConfig.getWriter() == null || level > logConfig.getLevel()) {
            return;
        }
        long decor = logConfig.getDecor();
        if ((decor & pj_log_decoration.PJ_LOG_HAS_CR.swigValue()) != 0) {
            msg += "\r";
        }
        if ((decor & pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()) != 0) {
            msg += "\n";
        }
        logConfig.getWriter().write(new LogEntry(msg));
    }
}
