// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class AccountCallConfig extends PersistentObject {
    private pjsua_sip_timer_use timerUse = pjsua_sip_timer_use.PJSUA_SIP_TIMER_OPTIONAL;

    public void setTimerUse(pjsua_sip_timer_use timerUse) {
        this.timerUse = timerUse;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        long value = node.readContainer("AccountCallConfig").readNumber("timerUse");
        for (pjsua_sip_timer_use use : pjsua_sip_timer_use.values()) {
            if (use.swigValue() == value) {
                timerUse = use;
            }
        }
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        node.writeNewContainer("AccountCallConfig").writeNumber("timerUse", timerUse.swigValue());
    }
}
