package com.calralia.templating;

import com.calralia.exception.OXException;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Stand-in for the host server's OXTemplate: a loaded FreeMarker template.
 */
public class OXTemplate {

    private final Template template;

    OXTemplate(Template template) {
        this.template = template;
    }

    public void process(Map<String, Object> values, Writer writer) throws OXException {
        try {
            template.process(values, writer);
        } catch (TemplateException e) {
            // A method that the template calls failed: its exception tells why
            throw new OXException(e.getCause() == null ? e : e.getCause());
        } catch (IOException e) {
            throw new OXException(e);
        }
    }
}
