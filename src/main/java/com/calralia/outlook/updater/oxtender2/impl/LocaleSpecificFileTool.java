/*
 * Finds, for one user, which localized installer file exists in the resource loader, and reports
 * its download URL or its MD5 checksum. Each public accessor first builds a base file name from
 * the configured base name: 32- or 64-bit, and .exe or .msi. It then walks the user's locales in
 * the order LocaleLoader returns them and takes the first locale-tagged name that the loader
 * reports as existing. URL accessors pass that name with the server prefix to Utils.getFileUrl and
 * XML-escape the result, while checksum accessors ask the loader for its MD5. Nothing is cached,
 * so each call repeats the configuration read and the lookup.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import com.calralia.config.ConfigurationService;
import com.calralia.groupware.ldap.User;
import com.calralia.outlook.updater.Utils;
import com.calralia.outlook.updater.external.LocaleLoader;
import com.calralia.outlook.updater.external.ResourceLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

public class LocaleSpecificFileTool {
    
    private final User user;
    private final ResourceLoader loader;
    private final String serverUrl;
    
    public LocaleSpecificFileTool(ResourceLoader loader, User user, String urlPrefix) {
        super();
        this.loader = loader;
        this.user = user;
        this.serverUrl = urlPrefix;
    }

    /**
     * Checksum of the 32-bit .exe for the user's locales; throws FileNotFoundException when no
     * localized variant exists.
     */
    public String md5() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(false, false), LocaleLoader.getLocaleObjects(user));
        return loader.getMD5(localizedName);
    }
    
    public String url() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(false, false), LocaleLoader.getLocaleObjects(user));
        return StringEscapeUtils.escapeXml(Utils.getFileUrl(serverUrl, localizedName));
    }
    
    public String md5x64() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(true, false), LocaleLoader.getLocaleObjects(user));
        return loader.getMD5(localizedName);
    }
    
    public String urlx64() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(true, false), LocaleLoader.getLocaleObjects(user));
        return StringEscapeUtils.escapeXml(Utils.getFileUrl(serverUrl, localizedName));
    }
    
    /**
     * The MSI accessors differ from the others only in the flags passed to getBaseName, where the
     * pair (x64, msi) selects one of four suffixes.
     */
    public String msiUrl() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(false, true), LocaleLoader.getLocaleObjects(user));
        return StringEscapeUtils.escapeXml(Utils.getFileUrl(serverUrl, localizedName));
    }
    
    public String msiUrlx64() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(true, true), LocaleLoader.getLocaleObjects(user));
        return StringEscapeUtils.escapeXml(Utils.getFileUrl(serverUrl, localizedName));
    }
    
    public String msiMd5() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(false, true), LocaleLoader.getLocaleObjects(user));
        return loader.getMD5(localizedName);
    }
    
    public String msiMd5x64() throws IOException {
        String localizedName = lookForExistingFile(getBaseName(true, true), LocaleLoader.getLocaleObjects(user));
        return loader.getMD5(localizedName);
    }
    
    /**
     * Appends the architecture and package suffix to the configured base name: with base name
     * Setup, x64=true and msi=true give Setup_x64.msi, and both false give Setup.exe.
     */
    private String getBaseName(boolean x64, boolean msi) {
        ConfigurationService config = Oxtender2ServiceRegistry.getService(ConfigurationService.class);
        String baseName = config.getProperty(Oxtender2Properties.PROP_BASE_NAME);
        final String modified;
        if (x64) {
            if(msi) {
                modified = baseName + "_x64.msi";
            } else {
                modified = baseName + "_x64.exe";
            }
        } else {
            if(msi) {
                modified = baseName + ".msi";
            } else {
                modified = baseName + ".exe";
            }
        }
        
        return modified;
    }
    
    
    /**
     * Returns the first candidate the loader reports as existing, so the order of the locales sets
     * the preference; an empty array goes straight to the exception.
     */
    private String lookForExistingFile(String name, Locale[] locales) throws IOException {
        for (Locale locale : locales) {
            // Language en with country US gives the tag en-us; a locale without a country gives a
            // shorter tag such as en-.
            String localeTag = locale.getLanguage() + '-' + locale.getCountry().toLowerCase();
            String withLocale = insertLocale(name, localeTag);
            if (loader.exists(withLocale)) {
                return withLocale;
            }
        }
        // The message lists the base name and every locale that was tried.
        final StringBuilder sb = new StringBuilder("Did not find oxtender2 file with base name ").append(name);
        sb.append(" for locales ");
        for (Locale locale : locales) {
            sb.append(locale.toString()).append(" ");
        }
        throw new FileNotFoundException(sb.toString());
    }

    /**
     * Puts the locale before the last extension, so Setup_x64.msi with de-de becomes
     * Setup_x64.de-de.msi; a name without a dot gets a new dot and the tag appended, so Setup
     * becomes Setup.de-de.
     */
    public String insertLocale(String name, String locale) {
        final StringBuilder builder = new StringBuilder(name.length() + locale.length() + 1);
        final int index = name.lastIndexOf('.'); // find last .
        if (index == -1) {
            return builder.append(name).append('.').append(locale).toString();
        }
        return builder.append(name.substring(0, index)).append('.').append(locale).append(name.substring(index)).toString();
    }
    
}
