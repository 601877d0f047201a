package com.calralia.osgi;

import com.calralia.server.ServiceLookup;

import java.util.Dictionary;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host server's bundle activator base. The host starts it with the services it
 * offers; the bundle starts only when every needed service is offered, and what it registers is
 * handed back to the host.
 */
public abstract class HousekeepingActivator implements ServiceLookup {

    private final Map<Class<?>, Object> offered = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, Object> registered = new HashMap<Class<?>, Object>();

    protected abstract Class<?>[] getNeededServices();

    protected abstract void startBundle() throws Exception;

    /**
     * Called by the host with the services it offers.
     *
     * @throws IllegalStateException naming the first needed service that is not offered
     */
    public void start(Map<Class<?>, Object> services) throws Exception {
        for (Class<?> needed : getNeededServices()) {
            if (!services.containsKey(needed)) {
                throw new IllegalStateException("Bundle not started, missing service " + needed.getName());
            }
        }
        offered.putAll(services);
        startBundle();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <S> S getService(Class<? extends S> clazz) {
        return (S) offered.get(clazz);
    }

    protected <S> void registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        registered.put(clazz, service);
    }

    /**
     * @return what the bundle registered for the class, or <code>null</code>
     */
    public <S> S getRegisteredService(Class<S> clazz) {
        return clazz.cast(registered.get(clazz));
    }
}
