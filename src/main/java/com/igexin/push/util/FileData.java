/*
 * Holds a file attachment as a name, MIME type and bytes. Each can be given directly or derived
 * lazily from a backing File. readFileBytes loads the file once and caches it in data, resolveName
 * falls back to the file's own name, and resolveMimeType reads the bytes and passes them to
 * detectMimeType. detectMimeType picks a type from signature bytes at fixed offsets. All
 * constructors are private, so instances are only created inside this class.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileData {
    public String name;
    public String mimeType;
    public File file;
    private byte[] data;

    private FileData(File file) {
        this.file = file;
    }

    private FileData(String path) {
        this(new File(path));
    }

    private FileData(String name, byte[] data, String mimeType) {
        this(name, data);
        this.mimeType = mimeType;
    }

    private FileData(byte[] data) {
        this.data = data;
    }

    private FileData(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Needs at least 10 bytes. It tests GIF at offsets 0–2, PNG at 1–3, JFIF at 6–9 and BM at 0–1,
     * in that order, and the first match wins. Unmatched input returns null.
     */
    private static String sniffMimeType(byte[] data) {
        if (data == null || data.length < 10) {
            return null;
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            return StringDecoder._se_v1("").intern();
        }
        if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            return StringDecoder._se_v1("").intern();
        }
        if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
            return StringDecoder._se_v1("").intern();
        }
        if (data[0] == 'B' && data[1] == 'M') {
            return StringDecoder._se_v1("").intern();
        }
        return null;
    }


    public byte[] readFileBytes() throws IOException {
        // Reads only when nothing is cached and the file exists; otherwise the cached or null data
        // is returned as is.
        if (data == null && file != null && file.exists()) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                out = new ByteArrayOutputStream();
                int b;
                // Copies one byte at a time until read returns -1 at end of stream.
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                data = out.toByteArray();
            } finally {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }
        return data;
    }

    private String resolveName() {
        // An explicitly given name wins over the file name.
        if (name == null && file != null && file.exists()) {
            name = file.getName();
        }
        return name;
    }

    private String resolveMimeType() throws IOException {
        // Computed once and cached; an IOException from reading propagates to the caller.
        if (mimeType == null) {
            byte[] fileData = readFileBytes();
            mimeType = detectMimeType(fileData);
        }
        return mimeType;
    }

    private static String detectMimeType(byte[] data) {
        String bmp = StringDecoder._se_v1("").intern();
        String png = StringDecoder._se_v1("").intern();
        String gif = StringDecoder._se_v1("").intern();
        String jpeg = StringDecoder._se_v1("").intern();
        String result = null;
        // Unlike sniffMimeType, null or short input returns a default string rather than null.
        if (data == null || data.length < 10) {
            return StringDecoder._se_v1("").intern();
        }
        if (data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
            result = gif;
        } else if (data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
            result = png;
        } else if (data[6] == 'J' && data[7] == 'F' && data[8] == 'I' && data[9] == 'F') {
            result = jpeg;
        } else if (data[0] == 'B' && data[1] == 'M') {
            result = bmp;
        }
        // Maps the matched label to the returned MIME string; no match falls through to the final
        // default.
        if (jpeg.equals(result)) {
            return StringDecoder._se_v1("").intern();
        }
        if (gif.equals(result)) {
            return StringDecoder._se_v1("").intern();
        }
        if (png.equals(result)) {
            return StringDecoder._se_v1("").intern();
        }
        if (bmp.equals(result)) {
            return StringDecoder._se_v1("").intern();
        }
        return StringDecoder._se_v1("").intern();
    }
}
