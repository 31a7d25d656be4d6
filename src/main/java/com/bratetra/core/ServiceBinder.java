package com.bratetra.core;

import android.os.Binder;

/**
 * A binder class that allows clients to access the AxisService instance.
 * This class extends Binder and provides a method to retrieve the associated AxisService.
 */
public final class ServiceBinder extends Binder {
    /**
     * onBind returns this binder. Clients in the same process call the service through it
     * directly.
     */
    final AxisService service;

    public ServiceBinder(AxisService srv) {
        this.service = srv;
    }

    public final AxisService getService() {
        return this.service;
    }

}
