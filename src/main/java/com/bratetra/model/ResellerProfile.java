package com.bratetra.model;

/**
 * The reseller's settings as the controller sends them; the field names match the JSON keys so
 * that Gson fills them. A profile never saved holds empty strings.
 */
public final class ResellerProfile {
    /**
     * A key missing from the JSON keeps its "" default, since Gson builds the object through the
     * no-argument constructor.
     */
    private String brand_id = "";
    private String brand_name = "";
    private String actioncolor = "";
    private String theme = "";
    private String image_logo = "";
    private String image_url = "";
    private String server = "";
    private String port = "";

    public final String getBrand_id() {
        return brand_id;
    }

    public final String getBrand_name() {
        return brand_name;
    }

    public final String getActioncolor() {
        return actioncolor;
    }

    public final String getTheme() {
        return theme;
    }

    public final String getImage_logo() {
        return image_logo;
    }

    public final String getImage_url() {
        return image_url;
    }

    public final String getServer() {
        return server;
    }

    public final String getPort() {
        return port;
    }

    /**
     * Only server and port can be set directly. The other fields are filled from the JSON.
     */
    public final void setServer(String server) {
        this.server = server;
    }

    public final void setPort(String port) {
        this.port = port;
    }
}
