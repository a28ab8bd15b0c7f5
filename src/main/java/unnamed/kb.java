package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.util.ByteBufferUtil;

// A file's bytes as a buffer, handed on to Glide's ByteBufferUtil.
public final class kb {
    private kb() {
    }

    public static ByteBuffer a(File file) throws IOException {
        return ByteBufferUtil.fromFile(file);
    }
}
