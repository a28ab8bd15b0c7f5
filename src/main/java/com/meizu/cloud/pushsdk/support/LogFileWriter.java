/*
 * Writes log lines into a per-date file inside a directory, passing each line through LogCipher
 * first. open creates the directory and the day's file, prunes old files when it creates a new
 * one, and opens an appending writer. write and close act on that writer and do nothing while it
 * is null. A batch goes through open, then write for each line, then close.
 */
package com.meizu.cloud.pushsdk.support;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {
    private final LogCipher encoder = new LogCipher(StringDecoder._se_v1("").intern());
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
    /**
     * Null outside an open/close pair.
     */
    private BufferedWriter writer;

    // Orders files newest first.
    public class FileAgeComparator implements Comparator<File> {
        @Override
        public int compare(File lhs, File rhs) {
            // A newer lhs gives a positive diff and sorts first. Example: lhs modified at 2000 and
            // rhs at 1000 gives diff 1000, so compare returns -1.
            long diff = lhs.lastModified() - rhs.lastModified();
            if (diff > 0) {
                return -1;
            }
            return diff == 0 ? 0 : 1;
        }
    }

    public void open(String logDirectory) throws IOException {
        File dir = new File(logDirectory);
        // A directory that cannot be created raises IOException, which aborts the caller's batch.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException(StringDecoder._se_v1("").intern() + logDirectory + StringDecoder._se_v1("").intern());
            }
        }
        String date = dateFormat.format(new Date());
        File file = new File(logDirectory, date + StringDecoder._se_v1("").intern());
        // Pruning runs only when this call creates the file, so at most once per file name.
        if (!file.exists()) {
            if (!file.createNewFile()) {
                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + date + StringDecoder._se_v1("").intern());
            } else {
                pruneOldLogs(dir);
            }
        }
        // Append mode lets every flush on the same date add to the same file.
        this.writer = new BufferedWriter(new FileWriter(file, true));
    }

    public void write(String header, String tag, String encodedMessage) throws IOException {
        if (this.writer != null) {
            // Header, tag and message are joined, turned into bytes with the platform default
            // charset and encrypted, and a separator follows each line.
            this.writer.write(this.encoder.encrypt((header + tag + StringDecoder._se_v1("").intern() + encodedMessage).getBytes()));
            this.writer.write(StringDecoder._se_v1("").intern());
        }
    }

    public void close() throws IOException {
        if (this.writer != null) {
            this.writer.flush();
            this.writer.close();
            this.writer = null;
        }
    }

    // Keeps the seven newest log files and deletes the rest.
    public void pruneOldLogs(File dir) {
        File[] children = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(StringDecoder._se_v1("").intern());
            }
        });
        // Only files with the log suffix are counted. Example: with 9 such files, sorting newest
        // first and deleting from index 7 removes the two oldest; failed deletes are ignored.
        if (children != null && children.length > 7) {
            Arrays.sort(children, new FileAgeComparator());
            for (int i = 7; i < children.length; i++) {
                children[i].delete();
            }
        }
    }
}
