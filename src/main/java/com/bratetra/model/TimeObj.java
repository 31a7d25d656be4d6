package com.bratetra.model;

/**
 * One call time of a number, as LogDatabase.loadTimes returns it.
 */
public final class TimeObj {
    public final String time;
    public final String duration;
    public final String type;

    /**
     * The order is time, duration, type, which differs from the table's column order.
     */
    public TimeObj(String time, String duration, String type) {
        this.time = time;
        this.duration = duration;
        this.type = type;
    }
}
