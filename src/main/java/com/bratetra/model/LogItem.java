package com.bratetra.model;

/**
 * One logged call. contactId holds the contact's name when it was known, else "".
 */
public final class LogItem {
    public final String number;
    public final String type;
    public final String contactId;
    public final String time;
    public final String duration;

    /**
     * Null fields are allowed. LogDatabase stores them as "", so an item read back holds "" where
     * this one held null.
     */
    public LogItem(String number, String type, String contactId, String time, String duration) {
        this.number = number;
        this.type = type;
        this.contactId = contactId;
        this.time = time;
        this.duration = duration;
    }
}
