/*
 * Copies and deletes directory trees recursively through java.io.File.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Copies and deletes directory trees. */
public class FileUtils {
    /**
     * Creates the target if it is missing, then copies child by child, recursing into
     * subdirectories and overwriting existing files. If the source cannot be listed, only the
     * target directory is created.
     */
    public static void copyDirectory(String source, String target) throws IOException {
        File from = new File(source);
        File to = new File(target);
        if (!to.exists() && !to.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File dest = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child.getPath(), dest.getPath());
            } else {
                Files.copy(child.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Deletes children depth-first, because a directory can only be removed once it is empty.
     * Failures on children are ignored, and the result only says whether the top path itself was
     * deleted.
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
