/*
 * Unpacks a zip archive file into a target directory and reports whether any bytes were written.
 * Each file entry is checked against the canonical target path, then streamed to disk through
 * copyStream, and the byte counts are summed. After the entries are written, the first entry's
 * top-level folder may be copied up into the target and removed. The source archive is then
 * deleted whether extraction succeeded or not, and extract turns the byte total into a boolean.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private final File sourceFile;
    private final File targetDir;
    /**
     * Absolute form of targetDir, compared as a string with the root folder path once extraction
     * finishes.
     */
    private final String targetPath;

    /**
     * Only builds File objects and logs them; no file is read or checked until extract runs.
     */
    public ZipExtractor(String sourcePath, String targetPath) {

        this.sourceFile = new File(sourcePath);
        this.targetDir = new File(targetPath);
        this.targetPath = this.targetDir.getAbsolutePath();
        String message = StringDecoder._se_v1("").intern() + this.sourceFile.toString();
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.i(tag, message);
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.targetDir.toString());
    }

    /**
     * Copies in 8192-byte chunks and returns the byte count as an int. Both streams are closed in
     * the finally block, so the caller's output stream is closed here too. A read or write failure
     * is logged and rethrown.
     */
    private int copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        String str1 = StringDecoder._se_v1("").intern();
        String str2 = StringDecoder._se_v1("").intern();
        String str3 = StringDecoder._se_v1("").intern();

        int totalRead = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream input = new BufferedInputStream(inputStream, buffer.length);
        BufferedOutputStream out = new BufferedOutputStream(outputStream, buffer.length);
        try {
            int read;
            while ((read = input.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, read);
                totalRead += read;
            }
            out.flush();
        } catch (IOException e1) {
            DebugLogger.e(str3, StringDecoder._se_v1("").intern() + e1.toString());
            throw e1;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                DebugLogger.e(str3, str2 + e.toString());
            }
            try {
                input.close();
            } catch (IOException e) {
                DebugLogger.e(str3, str1 + e.toString());
            }
        }
        return totalRead;
    }

    private void deleteSource() {
        // Runs after every unzip attempt, so the archive is gone even when extraction failed or
        // returned zero bytes.
        if ((this.sourceFile != null) && (this.sourceFile.exists())) {
            boolean result = this.sourceFile.delete();
            String str1 = StringDecoder._se_v1("").intern();
            String str2 = StringDecoder._se_v1("").intern();
            DebugLogger.i(str2, (result ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern())
                    + this.sourceFile.toString() + str1);
        }
    }

    private long unzip() {

        String separator = StringDecoder._se_v1("").intern();
        String str1 = StringDecoder._se_v1("").intern();
        String str2 = StringDecoder._se_v1("").intern();
        // Thread CPU time rather than wall-clock time, so the logged duration leaves out time
        // spent blocked on I/O.
        long time1 = SystemClock.currentThreadTimeMillis();

        int countRootEntries = 0;
        String rootFolder = null;
        ZipFile zipFile = null;
        long totalLength = 0L;
        try {
            zipFile = new ZipFile(this.sourceFile);
            // Resolved once so that each entry's canonical path can be checked against the same
            // prefix.
            String canonicalTarget = this.targetDir.getCanonicalPath();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped; folders come into being only as parents of files,
                // so empty folders in the archive are not recreated.
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // A name containing this marker aborts the whole extraction; the generic Exception
                // handler then sets the total to 0.
                if ((name != null) && (name.contains(StringDecoder._se_v1("").intern()))) {
                    throw new Exception(StringDecoder._se_v1("").intern());
                }
                if ((rootFolder == null) && (name != null)) {
                    // Taken from the first file entry only: split treats separator as a regex, and
                    // element 0 is the text before its first match.
                    rootFolder = name.split(separator)[0];
                    DebugLogger.i(str2, StringDecoder._se_v1("").intern() + this.targetDir + separator + rootFolder);
                }
                if (name != null) {
                    File extractEntry = new File(this.targetDir, name);
                    // Rejects entries whose resolved path escapes the target, which can happen
                    // through relative path segments or links. The IOException stops extraction
                    // and zeroes the total.
                    if (!isInsideTarget(extractEntry, canonicalTarget)) {
                        throw new IOException("Entry is outside the target directory: " + name);
                    }
                    if (!extractEntry.getParentFile().exists()) {
                        boolean result = extractEntry.getParentFile().mkdirs();
                        DebugLogger.i(str2, result ? StringDecoder._se_v1("").intern()
                                + extractEntry.getParentFile().getAbsolutePath() : StringDecoder._se_v1("").intern()
                                + extractEntry.getParentFile().getAbsolutePath());
                    }
                    FileOutputStream output = new FileOutputStream(extractEntry);
                    // Each entry needs a fresh stream from zipFile. copyStream has already closed
                    // output through its buffered wrapper, so the close below has nothing left to
                    // flush.
                    totalLength += copyStream(zipFile.getInputStream(entry), output);
                    output.close();
                }
            }
            // Move the archive's top-level folder contents into the target directory
            String destFolder = this.targetDir + separator + rootFolder;
            // When the root folder path equals the target path, nothing is copied and the flag
            // stays 0, so the folder is not deleted below.
            if (!this.targetPath.equals(destFolder)) {
                FileUtils.copyDirectory(destFolder, this.targetPath);
                countRootEntries = 1;
            }
        } catch (ZipException e1) {
            DebugLogger.e(str2, StringDecoder._se_v1("").intern() + e1.toString());
            totalLength = 0L; // a part of the archive is no extraction
        } catch (IOException e1) {
            DebugLogger.e(str2, str1 + e1.toString());
            totalLength = 0L;
        } catch (Exception e1) {
            DebugLogger.e(str2, StringDecoder._se_v1("").intern() + e1.toString());
            totalLength = 0L;
        } finally {
            // Runs on every path, so the archive handle is released before the source file is
            // deleted.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    DebugLogger.e(str2, str1 + e.toString());
                }
            }
        }
        long time2 = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(str2, StringDecoder._se_v1("").intern()
                + this.sourceFile + StringDecoder._se_v1("").intern() + (time2 - time1));
        // Set only after copyDirectory returns, so the root folder is removed only once its
        // contents have been copied.
        if (countRootEntries != 0) {
            FileUtils.deleteDirectory(this.targetDir + separator + rootFolder);
        }
        deleteSource();
        return totalLength;
    }

    public boolean extract() {
        // An archive holding only empty files or directories gives a total of 0 and so returns
        // false, the same result as a failure.
        return unzip() > 0L;
    }

    private static boolean isInsideTarget(File file, String canonicalTarget) throws IOException {
        String canonicalFile = file.getCanonicalPath();
        // The separator is appended so that a sibling path sharing the prefix fails the check. For
        // a target /data/t, the entry ../tx resolves to /data/tx, which does not start with
        // /data/t/, so the entry is rejected.
        String prefix = canonicalTarget.endsWith(File.separator) ? canonicalTarget : canonicalTarget + File.separator;
        return canonicalFile.startsWith(prefix);
    }
}
