package com.calralia.outlook.updater.external;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the host updater's FileSystemResourceLoader: the regular files of a folder whose
 * names the checker accepts.
 */
public class FileSystemResourceLoader implements ResourceLoader {

    private final File folder;
    private final FileNameChecker checker;

    public FileSystemResourceLoader(String path, FileNameChecker checker) {
        this.folder = new File(path);
        this.checker = checker;
    }

    @Override
    public Set<String> getAvailableFiles() {
        Set<String> names = new HashSet<String>();
        String[] listed = folder.list();
        if (listed != null) {
            for (String name : listed) {
                if (exists(name)) {
                    names.add(name);
                }
            }
        }
        return names;
    }

    @Override
    public boolean exists(String fileName) {
        return checker.isResponsibleFor(fileName) && new File(folder, fileName).isFile();
    }

    @Override
    public InputStream get(String fileName) throws IOException {
        return new FileInputStream(file(fileName));
    }

    @Override
    public long getSize(String fileName) throws IOException {
        return file(fileName).length();
    }

    @Override
    public String getMD5(String fileName) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = get(fileName);
        try {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1;) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }

    private File file(String fileName) throws FileNotFoundException {
        if (!exists(fileName)) {
            throw new FileNotFoundException(fileName);
        }
        return new File(folder, fileName);
    }
}
