/*
 * Tests that starting the Activator through Updater.start registers a ProductUpdateService for the
 * matching installer files only. The files made here are empty; only their names matter. When the
 * folder holds no matching installer, start fails and nothing is registered.
 */
package com.calralia.outlook.updater.oxtender2.osgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calralia.exception.OXException;
import com.calralia.outlook.updater.Updater;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.external.UpdaterExceptionCodes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ActivatorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startRegistersServiceForMatchingInstallersOnly() throws Exception {
        folder.newFile("ExampleSetup.de-de.exe");
        folder.newFile("ExampleSetup_x64.en-us.msi");
        // This name has a locale and an extension but a different base name, so the service must
        // not claim it.
        folder.newFile("Other.de-de.exe");
        ProductUpdateService service = Updater.start(new Activator(), "conf/oxtender2.properties", folder.getRoot().getPath());
        assertTrue(service.isResponsibleFor("ExampleSetup.de-de.exe"));
        assertTrue(service.isResponsibleFor("ExampleSetup_x64.en-us.msi"));
        assertFalse(service.isResponsibleFor("Other.de-de.exe"));
    }

    @Test
    public void startFailsWithoutMatchingInstaller() throws Exception {
        folder.newFile("Other.de-de.exe");
        Activator activator = new Activator();
        try {
            // The folder holds only a non-matching file, so start must throw the
            // NO_FILES_AVAILABLE error.
            Updater.start(activator, "conf/oxtender2.properties", folder.getRoot().getPath());
            fail("started without installers");
        } catch (OXException e) {
            assertEquals(UpdaterExceptionCodes.NO_FILES_AVAILABLE.create().getMessage(), e.getMessage());
        }
        // Start failed before registering anything, so no half-set-up service is left behind.
        assertNull(activator.getRegisteredService(ProductUpdateService.class));
    }
}
