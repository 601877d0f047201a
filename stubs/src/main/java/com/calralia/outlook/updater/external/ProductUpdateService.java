package com.calralia.outlook.updater.external;

import com.calralia.exception.OXException;
import com.calralia.templating.OXTemplate;
import com.calralia.tools.session.ServerSession;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the host updater's ProductUpdateService: what a product bundle offers the updater.
 */
public interface ProductUpdateService {

    OXTemplate getOxtenderSpecificTemplate() throws OXException;

    Map<String, Object> getTemplateValues(String serverUrl, ServerSession session) throws OXException;

    String[] getNecessaryPermission();

    String getProductName();

    boolean isResponsibleFor(String fileName);

    InputStream getFile(String fileName) throws OXException;

    long getFileSize(String fileName) throws OXException;
}
