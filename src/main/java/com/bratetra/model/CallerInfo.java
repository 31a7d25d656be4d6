package com.bratetra.model;

import android.net.Uri;

/**
 * Result of a contact lookup; both fields stay null when the number is not a contact.
 */
public final class CallerInfo {
    public String name;
    public Uri contactContentUri;

    public CallerInfo(String name, Uri contactContentUri) {
        // Nothing is checked here; null in both fields is the not-found result.
        this.name = name;
        this.contactContentUri = contactContentUri;
    }
}
