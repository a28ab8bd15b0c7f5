/*
 * Holds a status code and the whole body as bytes. body() returns null when there are no bytes;
 * otherwise it returns a view that decodes the bytes as UTF-8 or writes them to a file.
 */
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class Response {
    public final int code;
    private final byte[] body;

    public Response(int code, byte[] body) {
        this.code = code;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public Body body() {
        return body == null ? null : new Body();
    }

    public final class Body {
        public String string() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public void file(File file) throws IOException {
            // Missing parent directories are created, and an existing file at that path is
            // overwritten.
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
        }
    }
}
