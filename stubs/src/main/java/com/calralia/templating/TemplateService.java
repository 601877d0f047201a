package com.calralia.templating;

import com.calralia.exception.OXException;

import freemarker.template.Configuration;
import freemarker.template.TemplateExceptionHandler;

import java.io.IOException;

/**
 * Stand-in for the host server's TemplateService: FreeMarker templates from the classpath folder
 * templates/, with no auto-escaping.
 */
public class TemplateService {

    private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);

    public TemplateService() {
        configuration.setClassForTemplateLoading(TemplateService.class, "/templates");
        configuration.setDefaultEncoding("UTF-8");
        // Errors go to the caller as OXException, not into the output or the log
        configuration.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
        configuration.setLogTemplateExceptions(false);
    }

    public OXTemplate loadTemplate(String name) throws OXException {
        try {
            return new OXTemplate(configuration.getTemplate(name));
        } catch (IOException e) {
            throw new OXException(e);
        }
    }
}
