/*
 * Extracts a zip archive into a folder by streaming each entry through one shared 8 KB buffer.
 * unzip1 does the work, and closeQuietly releases the archive stream whatever happens. Failures
 * reach the caller as false, not as an exception, so callers must check the return value.
 */
package com.talbevel.app.util;

import org.apache.log4j.Logger;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip packages (SCORM) into a folder.
 */
public class FileHelper {

    private static Logger MLog = Logger.getLogger(FileHelper.class);

    /**
     * Unpacks the zip file into destinationDir (created when missing). False when the file cannot
     * be read, or an entry would lie outside destinationDir.
     */
    public static boolean unzip1(String zipFile, String destinationDir) {
        ZipInputStream zipStream = null;
        try {
            File destination = new File(destinationDir);
            if (!destination.exists() && !destination.mkdirs()) {
                MLog.warn("unzip: cannot create " + destinationDir);
                return false;
            }
            // The trailing separator makes the prefix check exact: for destination /a/b, a target
            // /a/bc/x does not start with /a/b/ and is refused.
            String destinationPath = destination.getCanonicalPath() + File.separator;
            zipStream = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipStream.getNextEntry()) != null) {
                File target = new File(destination, entry.getName());
                // Canonical paths resolve .. segments and links, so an entry named ../x ends the
                // whole extraction with false. Files already written before that entry stay on
                // disk.
                if (!target.getCanonicalPath().startsWith(destinationPath)) {
                    MLog.warn("unzip: entry outside the destination: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created too, because an archive may list a file before its
                // directory entry, or without one.
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file receives only its own bytes.
                    while ((count = zipStream.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
                zipStream.closeEntry();
            }
            return true;
        } catch (Exception e) {
            ApplicationUtil.loggerInfo(e);
            return false;
        } finally {
            closeQuietly(zipStream);
        }
    }

    public static void closeQuietly(Closeable in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                ApplicationUtil.loggerInfo(e);
            }
        }
    }
}
