package com.calralia.outlook.updater.external;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/**
 * Stand-in for the host updater's ResourceLoader: the installer files it serves.
 */
public interface ResourceLoader {

    Set<String> getAvailableFiles();

    boolean exists(String fileName);

    InputStream get(String fileName) throws IOException;

    long getSize(String fileName) throws IOException;

    String getMD5(String fileName) throws IOException;
}
