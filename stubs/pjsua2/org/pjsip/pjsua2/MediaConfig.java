// Stand-in for the Java API of the pjsua2 SIP stack (pjsip, a SIP stack plus a SIP server, neither
// rebuilt here). Written from the app's callers; state lives in Java and nothing goes on the network.
package org.pjsip.pjsua2;

public class MediaConfig extends PersistentObject {
    private long clockRate = 16000;
    private long sndClockRate;
    private long channelCount = 1;
    private long audioFramePtime = 20;
    private long quality = 8;
    private long ecTailLen = 200;
    private long ecOptions;
    private boolean noVad;

    public void setClockRate(long clockRate) {
        this.clockRate = clockRate;
    }

    public void setSndClockRate(long sndClockRate) {
        this.sndClockRate = sndClockRate;
    }

    public void setChannelCount(long channelCount) {
        this.channelCount = channelCount;
    }

    public void setAudioFramePtime(long audioFramePtime) {
        this.audioFramePtime = audioFramePtime;
    }

    public void setQuality(long quality) {
        this.quality = quality;
    }

    public void setEcTailLen(long ecTailLen) {
        this.ecTailLen = ecTailLen;
    }

    public void setEcOptions(long ecOptions) {
        this.ecOptions = ecOptions;
    }

    public void setNoVad(boolean noVad) {
        this.noVad = noVad;
    }

    @Override
    public void readObject(ContainerNode node) throws Exception {
        ContainerNode n = node.readContainer("MediaConfig");
        clockRate = n.readNumber("clockRate");
        sndClockRate = n.readNumber("sndClockRate");
        channelCount = n.readNumber("channelCount");
        audioFramePtime = n.readNumber("audioFramePtime");
        quality = n.readNumber("quality");
        ecTailLen = n.readNumber("ecTailLen");
        ecOptions = n.readNumber("ecOptions");
        noVad = n.readBool("noVad");
    }

    @Override
    public void writeObject(ContainerNode node) throws Exception {
        ContainerNode n = node.writeNewContainer("MediaConfig");
        n.writeNumber("clockRate", clockRate);
        n.writeNumber("sndClockRate", sndClockRate);
        n.writeNumber("channelCount", channelCount);
        n.writeNumber("audioFramePtime", audioFramePtime);
        n.writeNumber("quality", quality);
        n.writeNumber("ecTailLen", ecTailLen);
        n.writeNumber("ecOptions", ecOptions);
        n.writeBool("noVad", noVad);
    }
}
