package com.bratetra.model;

/**
 * The SIP account entered at setup. A profile never saved holds empty strings.
 */
public final class UserProfile {
    private String userid = "";
    private String password = "";

    /**
     * Gson uses this constructor, so fields absent from the stored JSON stay "".
     */
    public UserProfile() {
    }

    /**
     * Either value may be null; it is not replaced with "".
     */
    public UserProfile(String userid, String password) {
        this.userid = userid;
        this.password = password;
    }

    public final String getUserid() {
        return userid;
    }

    public final String getPassword() {
        return password;
    }
}
