/*
 * Serves one product's localized installer files from a directory on disk and supplies the values
 * its download template needs. init reads the directory and base name from configuration and
 * builds a loader whose name checker accepts only names shaped like the base name, an optional
 * _x64, a five-character locale tag and a package suffix. It then takes a snapshot of the matching
 * files. isResponsibleFor, getFile and getFileSize consult only that snapshot, so init must run
 * first, and files added later are not seen. getTemplateValues hands the same loader to a per-call
 * LocaleSpecificFileTool, which picks the user's locale variant.
 */
package com.calralia.outlook.updater.oxtender2.impl;

import com.calralia.config.ConfigurationService;
import com.calralia.exception.OXException;
import com.calralia.outlook.updater.Utils;
import com.calralia.outlook.updater.external.FileNameChecker;
import com.calralia.outlook.updater.external.FileSystemResourceLoader;
import com.calralia.outlook.updater.external.ProductUpdateService;
import com.calralia.outlook.updater.external.ResourceLoader;
import com.calralia.outlook.updater.external.UpdaterExceptionCodes;
import com.calralia.templating.OXTemplate;
import com.calralia.templating.TemplateService;
import com.calralia.tools.session.ServerSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;

public class Oxtender2UpdateService implements ProductUpdateService {

    private ResourceLoader loader;
    private Set<String> files;
    
    public Oxtender2UpdateService() {
        super();
    }
    
    public void init() throws OXException {
        ConfigurationService config = Oxtender2ServiceRegistry.getService(ConfigurationService.class);
        String path = config.getProperty("com.calralia.outlook.updater.path", "/opt/open-xchange/files");

        final String baseName = config.getProperty(Oxtender2Properties.PROP_BASE_NAME);
        // With base name Setup this matches, for example, Setup_x64.en-us.msi or Setup.de-de.exe;
        // the five-character group fits a language-country tag as LocaleSpecificFileTool builds
        // it.
        final Pattern namePattern = Pattern.compile(baseName + "(_x64)?\\.[a-z-]{5}\\.(msi)?(exe)?");
        
        loader = new FileSystemResourceLoader(path, new FileNameChecker() {
            
            public boolean isResponsibleFor(String fileName) {
                return namePattern.matcher(fileName).matches();
            }
        });
        
        files = loader.getAvailableFiles();
        // init fails here when the directory holds no file the checker accepts.
        if (files.isEmpty()) {
            throw UpdaterExceptionCodes.NO_FILES_AVAILABLE.create();
        }
    }

    

    /* (non-Javadoc)
     * @see com.calralia.outlook.updater.external.ProductUpdateService#getOxtenderSpecificTemplate()
     */
    @Override
    public OXTemplate getOxtenderSpecificTemplate() throws OXException {
        TemplateService templateService = Oxtender2ServiceRegistry.getService(TemplateService.class);
        return templateService.loadTemplate(Oxtender2Properties.TEMPLATE_NAME);
    }



    @Override
    public Map<String, Object> getTemplateValues(String serverUrl, ServerSession session) throws OXException {
        final ConfigurationService config = Oxtender2ServiceRegistry.getService(ConfigurationService.class);
        final String servletName = config.getProperty(Oxtender2Properties.PROP_USM_ALIAS, "/usm-json");
        final Map<String,Object> values = new HashMap<String,Object>(8);
        values.put("PRODUCT_NAME", StringEscapeUtils.escapeXml(config.getProperty(Oxtender2Properties.PROP_PRODUCT_NAME)));
        values.put("ICON", config.getProperty(Oxtender2Properties.PROP_ICON));
        // A new tool is built on each call with the session's user and the given server URL, so
        // its URLs and checksums follow that user's locales.
        values.put("FILETOOL", new LocaleSpecificFileTool(loader, session.getUser(), serverUrl));
        values.put("SERVER_REQUIRED_VERSION", config.getProperty(Oxtender2Properties.PROP_SERVER_REQUIRED_VERSION));
        // Points the client at the configured servlet alias under the given server URL,
        // XML-escaped like the other text values.
        values.put("OX_SERVERURL", StringEscapeUtils.escapeXml(Utils.compileUrl(serverUrl, servletName)));
        values.put("OX_USERNAME", StringEscapeUtils.escapeXml(Utils.getUserName(session)));
        return values;
    }


   @Override
   public String[] getNecessaryPermission() {
       return new String[] { "olox20", "usm" };
   }

   @Override
   public String getProductName() {
       return "com.calralia.outlook.updater.oxtender2";
   }

   @Override
   public boolean isResponsibleFor(String fileName) {
       return files.contains(fileName);
   }
    

   @Override
   public InputStream getFile(String fileName) throws OXException {
       // Names outside the init snapshot are rejected before the loader is touched; an IOException
       // from the loader is wrapped in OXException.
       if (! files.contains(fileName)) {
           throw UpdaterExceptionCodes.SERVICE_NOT_RESPONSIBLE.create(fileName);
       }
       try {
           return loader.get(fileName);
       } catch (IOException e) {
           throw new OXException(e);
       }
   }

   @Override
   public long getFileSize(String fileName) throws OXException {
       // Applies the same snapshot check and exception wrapping as getFile, so sizes are reported
       // only for files found at init.
       if (! files.contains(fileName)) {
           throw UpdaterExceptionCodes.SERVICE_NOT_RESPONSIBLE.create(fileName);
       }
       try {
           return loader.getSize(fileName);
       } catch (IOException e) {
           throw new OXException(e);
       }

   }

}
