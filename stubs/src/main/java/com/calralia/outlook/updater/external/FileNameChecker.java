package com.calralia.outlook.updater.external;

/**
 * Stand-in for the host updater's FileNameChecker: tells which file names a loader serves.
 */
public interface FileNameChecker {

    boolean isResponsibleFor(String fileName);
}
