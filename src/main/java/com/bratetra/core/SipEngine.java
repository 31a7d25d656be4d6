/*
 * Owns the static pjsua2 Endpoint and the static listener. start runs initEndpoint, which creates
 * the library, loads pjsuaiconnect.json from the data directory or else picks a random port,
 * applies logging, user-agent and media settings from AppConfig, opens UDP and TCP transports,
 * recreates the saved accounts with their buddies, ranks codecs and starts the library. shutdown
 * writes the live accounts back to the same file, destroys the endpoint and sets it to null.
 * Nothing here creates a new endpoint after that, so start must not follow shutdown in the same
 * process.
 */
package com.bratetra.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import com.bratetra.config.AppConfig;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.CodecInfo;
import org.pjsip.pjsua2.CodecInfoVector;
import org.pjsip.pjsua2.ContainerNode;
import org.pjsip.pjsua2.Endpoint;
import org.pjsip.pjsua2.EpConfig;
import org.pjsip.pjsua2.JsonDocument;
import org.pjsip.pjsua2.LogConfig;
import org.pjsip.pjsua2.MediaConfig;
import org.pjsip.pjsua2.TransportConfig;
import org.pjsip.pjsua2.UaConfig;
import org.pjsip.pjsua2.pj_log_decoration;
import org.pjsip.pjsua2.pjsip_transport_type_e;

public final class SipEngine {
    public static Endpoint endpoint;
    public static CallListener listener;
    /**
     * Both loadConfig and saveConfig use this name inside dataDir, so settings survive between
     * runs.
     */
    private final String configFileName = "pjsuaiconnect.json";
    /**
     * Public because AxisService reads and clears this list directly.
     */
    public ArrayList<SipAccount> accounts = new ArrayList();
    /**
     * Staging list between the JSON file and live accounts. It is filled by loadConfig and rebuilt
     * from the accounts before saving.
     */
    private ArrayList<AccountSettings> accountSettings = new ArrayList();
    private EpConfig epConfig = new EpConfig();
    private TransportConfig transportConfig = new TransportConfig();
    private String dataDir;
    Random random = new Random();
    int portBase;
    private final int port;
    private SipLogWriter logWriter;
    private final int logLevel;

    static {
        // Runs once per class load. The native library must be loaded before the Endpoint is
        // constructed.
        System.loadLibrary("blsaxis");
        System.out.println("Library loaded");
        endpoint = new Endpoint();
    }

    public SipEngine() {
        // Local SIP port is picked at random between 6065 and 6079
        this.portBase = this.random.nextInt(15) + 65;
        this.port = this.portBase + 6000;
        this.logLevel = AppConfig.logLevel;
    }

    /**
     * Only an account whose create succeeds is added to accounts. On failure, the caller gets
     * null.
     */
    public final SipAccount createAccount(AccountConfig cfg) {
        SipAccount acc = new SipAccount(cfg);
        try {
            acc.create(cfg);
            this.accounts.add(acc);
            return acc;
        } catch (Exception e) {
            return null;
        }
    }

    public final void removeAccount(SipAccount acc) {
        this.accounts.remove(acc);
    }

    public final Boolean start(CallListener l, String datadir) {
        return initEndpoint(l, datadir);
    }

    public final void shutdown() {
        // Saving runs before libDestroy because the data is read from the live accounts and their
        // configs.
        saveConfig(this.dataDir + "/" + configFileName);
        Runtime.getRuntime().gc();
        try {
            endpoint.libDestroy();
        } catch (Exception e) {
        }
        endpoint.delete();
        // From here on, the static endpoint is null for every SipEngine instance.
        endpoint = null;
    }

    /**
     * Reads the endpoint config from the root, transport settings from "SipTransport" and the
     * account entries from "accounts". A top-level failure is printed and stops reading, and the
     * JSON document is deleted in every case.
     */
    private void loadConfig(String filename) {
        JsonDocument j_doc = new JsonDocument();
        try {
            j_doc.loadFile(filename);
            ContainerNode root = j_doc.getRootContainer();
            this.epConfig.readObject(root);
            ContainerNode transportConfigNode = root.readContainer("SipTransport");
            this.transportConfig.readObject(transportConfigNode);
            this.accountSettings.clear();
            ContainerNode accounts = root.readArray("accounts");
            while (accounts.hasUnread()) {
                AccountSettings accountSettings = new AccountSettings();
                ContainerNode dumNode = null;
                try {
                    dumNode = accounts.readContainer("Account");
                    accountSettings.accountConfig.readObject(dumNode);
                    ContainerNode buddysettings = dumNode.readArray("buddies");
                    accountSettings.buddies.clear();
                    while (buddysettings.hasUnread()) {
                        BuddyConfig buddy = new BuddyConfig();
                        buddy.readObject(buddysettings);
                        accountSettings.buddies.add(buddy);
                    }
                } catch (Exception e) {
                }
                // An entry is added even when its own read failed, so initEndpoint then tries to
                // create an account from a default or partly read config.
                this.accountSettings.add(accountSettings);
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        j_doc.delete();
    }

    private void syncAccountSettings() {
        this.accountSettings.clear();
        for (int i = 0; i < this.accounts.size(); i++) {
            SipAccount acc = this.accounts.get(i);
            AccountSettings accountSettings = new AccountSettings();
            // The account's config object is shared by reference, not copied.
            accountSettings.accountConfig = acc.config;
            accountSettings.buddies.clear();
            for (int j = 0; j < acc.buddies.size(); j++) {
                SipBuddy bud = acc.buddies.get(j);
                accountSettings.buddies.add(bud.config);
            }
            this.accountSettings.add(accountSettings);
        }
    }

    private void saveConfig(String filename) {
        JsonDocument j_doc = new JsonDocument();
        try {
            // Written at the root so that loadConfig's readObject(root) finds it there.
            j_doc.writeObject(this.epConfig);
            ContainerNode transportConfigNode = j_doc.writeNewContainer("SipTransport");
            this.transportConfig.writeObject(transportConfigNode);
            // Rebuilt from the live accounts each time, so only accounts still in the list are
            // saved.
            this.accountSettings.clear();
            for (int i = 0; i < this.accounts.size(); i++) {
                SipAccount acc = this.accounts.get(i);
                AccountSettings accountSettings = new AccountSettings();
                accountSettings.accountConfig = acc.config;
                accountSettings.buddies.clear();
                for (int j = 0; j < acc.buddies.size(); j++) {
                    SipBuddy bud = acc.buddies.get(j);
                    accountSettings.buddies.add(bud.config);
                }
                this.accountSettings.add(accountSettings);
            }
            ContainerNode account_array = j_doc.writeNewArray("accounts");
            for (int i = 0; i < this.accountSettings.size(); i++) {
                AccountSettings accountSettings = this.accountSettings.get(i);
                try {
                    ContainerNode accounts = account_array.writeNewContainer("Account");
                    accountSettings.accountConfig.writeObject(accounts);
                    ContainerNode buddysettings = accounts.writeNewArray("buddies");
                    for (int j = 0; j < accountSettings.buddies.size(); j++) {
                        accountSettings.buddies.get(j).writeObject(buddysettings);
                    }
                } catch (Exception e) {
                }
            }
            // Reached only if the top-level writes succeeded. A failing account skips just that
            // entry's remaining content.
            j_doc.saveFile(filename);
        } catch (Exception e) {
        }
        j_doc.delete();
    }

    /**
     * Steps must run in this order: libCreate, config, libInit, transports, accounts, codecs,
     * libStart. Returns false when libCreate, libInit, codecEnum or libStart throws. Transport
     * failures are only printed.
     */
    private Boolean initEndpoint(CallListener l, String datadir) {
        Endpoint ep = endpoint;
        listener = l;
        this.dataDir = datadir;
        try {
            ep.libCreate();
        } catch (Exception e) {
            return false;
        }
        String configLocation = this.dataDir + "/" + configFileName;
        // A saved file wins, so the random port applies only when no file exists yet.
        if (new File(configLocation).exists()) {
            loadConfig(configLocation);
        } else {
            this.transportConfig.setPort(this.port);
        }
        // Applied after loading, so AppConfig's log level, user agent and media values override
        // those stored in the file.
        this.epConfig.getLogConfig().setLevel(this.logLevel);
        this.epConfig.getLogConfig().setConsoleLevel(this.logLevel);
        LogConfig log_cfg = this.epConfig.getLogConfig();
        this.logWriter = new SipLogWriter();
        log_cfg.setWriter(this.logWriter);
        // XOR with -1 is a bitwise NOT, so the mask removes the CR and newline flags and the
        // writer gets lines without trailing line breaks.
        log_cfg.setDecor(log_cfg.getDecor() & ((pj_log_decoration.PJ_LOG_HAS_CR.swigValue() | pj_log_decoration.PJ_LOG_HAS_NEWLINE.swigValue()) ^ -1));
        UaConfig ua_cfg = this.epConfig.getUaConfig();
        ua_cfg.setUserAgent(AppConfig.userAgent);
        // Only one call at a time.
        ua_cfg.setMaxCalls(1);
        ua_cfg.setMainThreadOnly(true);
        MediaConfig mediacfg = this.epConfig.getMedConfig();
        // Long.parseLong throws NumberFormatException on a non-numeric AppConfig string, and that
        // is not caught here, so it propagates out of start.
        mediacfg.setQuality(Long.parseLong(AppConfig.mediaQuality));
        mediacfg.setEcTailLen(Long.parseLong(AppConfig.echoTailLength));
        mediacfg.setEcOptions(Long.parseLong(AppConfig.echoOptions));
        mediacfg.setClockRate(Long.parseLong(AppConfig.clockRate));
        mediacfg.setAudioFramePtime(Long.parseLong(AppConfig.framePtime));
        mediacfg.setNoVad(false);
        mediacfg.setChannelCount(1);
        mediacfg.setSndClockRate(Long.parseLong(AppConfig.clockRate));
        this.epConfig.setMedConfig(mediacfg);
        try {
            ep.libInit(this.epConfig);
        } catch (Exception e) {
            return false;
        }
        try {
            // UDP and TCP share one transportConfig and port. A failure in either is printed, and
            // startup continues.
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_UDP, this.transportConfig);
        } catch (Exception e) {
            System.out.println(e);
        }
        try {
            ep.transportCreate(pjsip_transport_type_e.PJSIP_TRANSPORT_TCP, this.transportConfig);
        } catch (Exception e) {
            System.out.println(e);
        }
        // An account whose creation fails is skipped along with its buddies.
        for (int i = 0; i < this.accountSettings.size(); i++) {
            AccountSettings accountSettings = this.accountSettings.get(i);
            SipAccount acc = createAccount(accountSettings.accountConfig);
            if (acc != null) {
                for (int j = 0; j < accountSettings.buddies.size(); j++) {
                    acc.addBuddy(accountSettings.buddies.get(j));
                }
            }
        }
        CodecInfoVector codecs = null;
        try {
            codecs = ep.codecEnum();
            System.out.println(Arrays.asList(codecs));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // G729 gets a high priority, every other codec priority 0
        for (int i = 0; i < codecs.size(); i++) {
            CodecInfo ci = codecs.get(i);
            if (ci.getCodecId().startsWith("G729")) {
                try {
                    // For example, a codec id starting with "G729" gets priority 228, while
                    // "PCMU/8000/1" gets 0, which disables that codec in pjsua.
                    ep.codecSetPriority(ci.getCodecId(), (short) 228);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ep.codecSetPriority(ci.getCodecId(), (short) 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Boolean started;
        try {
            ep.libStart();
            started = true;
        } catch (Exception e) {
            started = false;
        }
        // True only when libStart succeeds.
        return started;
    }
}
