/*
 * Tests the product update service that the Activator registers, against a temporary folder that
 * holds a de-de and an en-us copy of four installers. Before each test, start() writes those files
 * and then starts the bundle. describe() renders the product's template for a session in a given
 * locale and returns the text. The tests check the chosen installers with their URLs and MD5s, the
 * fallback to English and the error when no locale has files, the insertLocale helper, and that
 * downloads are limited to the files found at start.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calralia.exception.OXException;
import com.calralia.groupware.ldap.User;
import com.calralia.outlook.updater.Updater;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.external.UpdaterExceptionCodes;
import com.calralia.outlook.updater.oxtender2.osgi.Activator;
import com.calralia.tools.session.ServerSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Oxtender2UpdateServiceTest {

    /**
     * Each base name has exactly one dot, so replace(".", ".de-de.") puts the locale right before
     * the extension, e.g. "ExampleSetup.de-de.exe".
     */
    private static final String[] INSTALLERS = { "ExampleSetup.exe", "ExampleSetup_x64.exe", "ExampleSetup.msi", "ExampleSetup_x64.msi" };

    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files written or deleted
     * in one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ProductUpdateService service;

    /**
     * Each file's content is its own name in UTF-8, so its size and bytes are known in advance;
     * the download test relies on this.
     */
    private void write(String name) throws IOException {
        Files.write(new File(folder.getRoot(), name).toPath(), name.getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void start() throws Exception {
        for (String installer : INSTALLERS) {
            write(installer.replace(".", ".de-de."));
            write(installer.replace(".", ".en-us."));
        }
        // The files must exist before this call, because the service only serves names it found at
        // start and fails to start when none match.
        service = Updater.start(new Activator(), "conf/oxtender2.properties", folder.getRoot().getPath());
    }

    /**
     * Login "anna" is also the user's login info. An OXException from rendering reaches the
     * caller, which the fallback test relies on.
     */
    private String describe(Locale locale) throws OXException {
        StringWriter writer = new StringWriter();
        ServerSession session = new ServerSession("anna", new User("anna", locale));
        service.getOxtenderSpecificTemplate().process(service.getTemplateValues("http://127.0.0.1:8080", session), writer);
        return writer.toString();
    }

    @Test
    public void descriptionGivesUrlAndMd5OfTheUsersInstallers() throws Exception {
        String description = describe(Locale.GERMANY);
        // These are the expected MD5 digests of the de-de files' contents, in the same order as
        // INSTALLERS.
        String[] md5s = { "7dc4f308a1a036a839697d9ee1139663", "fb8b1f48093155231278a299d153feae", "441ff3c468bf5094e6a312b051927893", "7072ac0e1630662ada02db947f612fd3" };
        for (int i = 0; i < INSTALLERS.length; i++) {
            String url = "http://127.0.0.1:8080/updater/files/" + INSTALLERS[i].replace(".", ".de-de.");
            // A German session must get the de-de file of every installer, each with the digest of
            // that exact file. The description is the failure message, so a failed check prints it
            // in full.
            assertTrue(description, description.contains("url=\"" + url + "\" md5=\"" + md5s[i] + "\""));
        }
        // The ampersand in the product name must appear escaped as &amp; in the XML.
        assertTrue(description, description.contains("\"Example Connector &amp; Sync\""));
        // The sync URL is the server URL joined with "/usm-json", and the username is the session
        // login.
        assertTrue(description, description.contains("url=\"http://127.0.0.1:8080/usm-json\" username=\"anna\""));
    }

    @Test
    public void descriptionFallsBackToEnglishThenFailsNamingTheLocales() throws Exception {
        // There are no fr-fr files, so the description must use the en-us installers and none of
        // the German ones.
        String description = describe(Locale.FRANCE);
        assertTrue(description, description.contains("/ExampleSetup_x64.en-us.msi\""));
        assertFalse(description, description.contains("de-de"));
        for (String installer : INSTALLERS) {
            // assertTrue makes sure each deletion worked. Otherwise the failure checked below
            // would not be reached.
            assertTrue(new File(folder.getRoot(), installer.replace(".", ".en-us.")).delete());
        }
        try {
            describe(Locale.FRANCE);
            fail("rendered without installers");
        } catch (OXException e) {
            // The message names the locales tried, in order: the user's, then en_US.
            assertTrue(e.getMessage(), e.getMessage().contains("for locales fr_FR en_US"));
        }
    }

    @Test
    public void insertLocaleGoesBeforeTheLastDot() {
        // insertLocale is tested on its own, so null collaborators are enough here.
        LocaleSpecificFileTool tool = new LocaleSpecificFileTool(null, null, null);
        assertEquals("Setup_x64.de-de.msi", tool.insertLocale("Setup_x64.msi", "de-de"));
        // A name with no dot gets the locale appended at the end.
        assertEquals("Setup.de-de", tool.insertLocale("Setup", "de-de"));
    }

    @Test
    public void downloadGivesInstallerAndRefusesNamesNotFoundAtStart() throws Exception {
        String name = "ExampleSetup_x64.de-de.msi";
        // The content is the name in ASCII, so the size equals the name length: 26 bytes here.
        assertEquals(name.length(), service.getFileSize(name));
        try (InputStream in = service.getFile(name)) {
            byte[] bytes = new byte[64];
            // The 64-byte buffer is larger than the 26-byte file, so this test expects one read to
            // return the whole content. The read of -1 below confirms nothing follows.
            assertEquals(name, new String(bytes, 0, in.read(bytes), StandardCharsets.UTF_8));
            assertEquals(-1, in.read());
        }
        // The name matches the installer pattern, but the file is written only after the service
        // started.
        write("ExampleSetup.fr-fr.exe");
        // The expected message comes from the same error code, so the test does not repeat the
        // message text.
        String refused = UpdaterExceptionCodes.SERVICE_NOT_RESPONSIBLE.create("ExampleSetup.fr-fr.exe").getMessage();
        try {
            service.getFile("ExampleSetup.fr-fr.exe");
            fail("served a file added after start");
        } catch (OXException e) {
            assertEquals(refused, e.getMessage());
        }
        // getFileSize must refuse the same name with the same error as getFile.
        try {
            service.getFileSize("ExampleSetup.fr-fr.exe");
            fail("sized a file added after start");
        } catch (OXException e) {
            assertEquals(refused, e.getMessage());
        }
    }
}
