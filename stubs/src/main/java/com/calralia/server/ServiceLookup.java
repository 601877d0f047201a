package com.calralia.server;

/**
 * Stand-in for the host server's ServiceLookup: gives the service offered for a class.
 */
public interface ServiceLookup {

    <S> S getService(Class<? extends S> clazz);
}
