package com.xiaomi.push;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public class jd {
    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                com.xiaomi.channel.commonutils.logger.b.a(e);
            }
        }
    }

    /** Creates the file and its folders. */
    public static void b(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
    }
}
