/*
 * Pairs one pjsua2 AccountConfig with its list of BuddyConfig entries. It can write the pair into
 * a ContainerNode tree, or read it back, as an "Account" container that holds a "buddies" array.
 * Both directions swallow every exception, so a failure partway through leaves whatever had been
 * written or read up to that point.
 */
package com.bratetra.core;

import java.util.ArrayList;

import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.BuddyConfig;
import org.pjsip.pjsua2.ContainerNode;

/**
 * Represents the settings for a user account.
 * This class contains account configuration and a list of buddy configurations.
 */
final class AccountSettings {
    public AccountConfig accountConfig;
    public ArrayList<BuddyConfig> buddies;

    AccountSettings() {
        this.accountConfig = new AccountConfig();
        this.buddies = new ArrayList();
    }

    private void writeTo(ContainerNode node) {
        try {
            ContainerNode accounts = node.writeNewContainer("Account");
            this.accountConfig.writeObject(accounts);
            // Buddies are written in list order, and readFrom appends them in the order it reads
            // them, so the order survives a round trip.
            ContainerNode buddysettings = accounts.writeNewArray("buddies");
            for (int j = 0; j < this.buddies.size(); j++) {
                this.buddies.get(j).writeObject(buddysettings);
            }
        } catch (Exception e) {
        }
    }

    private void readFrom(ContainerNode node) {
        try {
            ContainerNode accounts = node.readContainer("Account");
            this.accountConfig.readObject(accounts);
            ContainerNode buddysettings = accounts.readArray("buddies");
            // The list is cleared only after readArray succeeds, so stored buddies replace the old
            // ones. If reading stops earlier, the old buddies remain while accountConfig may
            // already hold the new data.
            this.buddies.clear();
            while (buddysettings.hasUnread()) {
                BuddyConfig buddy = new BuddyConfig();
                buddy.readObject(buddysettings);
                this.buddies.add(buddy);
            }
        } catch (Exception e) {
        }
    }
}
