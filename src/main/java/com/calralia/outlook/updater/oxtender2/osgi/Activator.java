/*
 * Declares the template and configuration services as needed and, on start, publishes the
 * activator as the shared service lookup, then builds, initializes and registers an update service
 * as a ProductUpdateService.
 */
package com.calralia.outlook.updater.oxtender2.osgi;

import com.calralia.config.ConfigurationService;
import com.calralia.osgi.HousekeepingActivator;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.oxtender2.impl.Oxtender2ServiceRegistry;
import com.calralia.outlook.updater.oxtender2.impl.Oxtender2UpdateService;
import com.calralia.templating.TemplateService;

/**
 * Bundle activator for the oxtender2 update bundle.
 */
public class Activator extends HousekeepingActivator {

    private static final Class<?>[] NEEDED_SERVICES = {TemplateService.class, ConfigurationService.class};

    /**
     * Initializes a new {@link Activator}.
     */
    public Activator() {
        super();
    }

    @Override
    protected Class<?>[] getNeededServices() {
        return NEEDED_SERVICES;
    }

    @Override
    protected void startBundle() throws Exception {
        // Set before init so that any registry lookup made during initialization finds this
        // activator instead of throwing IllegalStateException.
        Oxtender2ServiceRegistry.setServiceLookup(this);
        Oxtender2UpdateService updateService = new Oxtender2UpdateService();
        updateService.init();
        // Registered only after init returns, with no service properties.
        registerService(ProductUpdateService.class, updateService, null);
    }
}
