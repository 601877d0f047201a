package com.calralia.outlook.updater.oxtender2.impl;

import com.calralia.server.ServiceLookup;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A registry for services.
 */
public class Oxtender2ServiceRegistry {

    /**
     * Initializes a new {@link Oxtender2ServiceRegistry}.
     */
    private Oxtender2ServiceRegistry() {
        super();
    }

    /**
     * Set once by the bundle activator. The AtomicReference makes the lookup visible to request
     * threads.
     */
    private static final AtomicReference<ServiceLookup> REF = new AtomicReference<ServiceLookup>();

    /**
     * Sets the service lookup.
     * 
     * @param serviceLookup The service lookup to set
     */
    public static void setServiceLookup(final ServiceLookup serviceLookup) {
        REF.set(serviceLookup);
    }

    /**
     * Gets the service lookup.
     * 
     * @return The service lookup
     */
    public static ServiceLookup getServiceLookup() {
        return REF.get();
    }

    /**
     * Gets the service of specified type
     * 
     * @param clazz The service's class
     * @return The service
     * @throws IllegalStateException If absent
     */
    public static <S> S getService(final Class<? extends S> clazz) {
        ServiceLookup serviceLookup = REF.get();
        // Any call made before setServiceLookup fails here with IllegalStateException rather than
        // a NullPointerException.
        if (null == serviceLookup) {
            throw new IllegalStateException("Missing ServiceLookup instance. Bundle \"com.calralia.solr\" not started?");
        }
                
        return serviceLookup.getService(clazz);
    }
    
    /**
     * Gets the service of specified type
     * 
     * @param clazz The service's class
     * @return The service or <code>null</code>
     */
    public static <S> S optService(Class<? extends S> clazz) {
        // Only a missing lookup becomes null. Whatever the lookup returns for the class is passed
        // through unchanged.
        try {
            return getService(clazz);
        } catch (IllegalStateException e) {
            return null;
        }
    }
}
