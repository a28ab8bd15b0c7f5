package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements cs0<File, ByteBuffer> {
    public static class FileByteBufferFactory implements ds0<File, ByteBuffer> {
        @Override
        public cs0<File, ByteBuffer> d(xs0 multiFactory) {
            return new FileByteBufferLoader();
        }
    }

    @Override
    public cs0.a<ByteBuffer> b(File model, int width, int height, cw0 options) {
        return new cs0.a<>(new su0(model), new FileFetcher(model));
    }

    @Override
    public boolean a(File model) {
        return true;
    }

    public static final class FileFetcher implements zl<ByteBuffer> {

        public final File file;

        public FileFetcher(File file) {
            this.file = file;
        }

        @Override
        public Class<ByteBuffer> a() {
            return ByteBuffer.class;
        }

        @Override
        public void e(Priority priority, zl.a<? super ByteBuffer> result) {
            try {
                ByteBuffer buffer = kb.a(this.file);
                result.f(buffer);
            } catch (IOException e) {
                String tag = StringDecoder.decode("").intern();
                if (Log.isLoggable(tag, 3)) {
                    Log.d(tag, StringDecoder.decode("").intern(), e);
                }
                result.c(e);
            }
        }

        @Override
        public void b() {
        }

        @Override
        public DataSource d() {
            return DataSource.LOCAL;
        }

        @Override
        public void cancel() {
        }
    }
}
