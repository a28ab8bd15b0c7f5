package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/** File helpers of the statistics code. */
public final class jd {
    private jd() {
    }

    /** Closes quietly. */
    public static void a(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    /** Creates the file and its parent directories when missing. */
    public static void b(File f) throws IOException {
        if (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            f.createNewFile();
        }
    }
}
