// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class LogConfig extends PersistentObject {
    private long level = 5;
    private long consoleLevel = 4;
    // Of the decoration bits only the line ends are modelled; both are on by default.
    private long decor = pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()
            | pj_log_decoration.PJ_LOG_HAS_CR.swigValue();
    private LogWriter writer;

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    /**
     * Nothing reads consoleLevel in this stub; pjsua2 uses it as the level for console output.
     */
    public void setConsoleLevel(long consoleLevel) {
        this.consoleLevel = consoleLevel;
    }

    public long getDecor() {
        return decor;
    }

    public void setDecor(long decor) {
        this.decor = decor;
    }

    public LogWriter getWriter() {
        return writer;
    }

    public void setWriter(LogWriter writer) {
        this.writer = writer;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("LogConfig");
        level = n.readNumber("level");
        consoleLevel = n.readNumber("consoleLevel");
        decor = n.readNumber("decor");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("LogConfig");
        n.writeNumber("level", level);
        n.writeNumber("consoleLevel", consoleLevel);
        n.writeNumber("decor", decor);
    }
}
