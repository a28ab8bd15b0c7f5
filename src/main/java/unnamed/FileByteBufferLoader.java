/*
 * Lets Glide load File models as ByteBuffers. The factory creates a stateless loader, the loader
 * pairs each file with a cache key and a fetcher, and the fetcher gets the buffer and reports it
 * or the error through Glide's callback before loadData returns.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class FileByteBufferLoader implements ModelLoader<File, ByteBuffer> {
    public static class FileByteBufferFactory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new FileByteBufferLoader();
        }

        /**
         * Nothing to release, because the factory keeps no state.
         */
        @Override
        public void teardown() {
        }
    }

    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File model, int width, int height, Options options) {
        // ObjectKey compares the File by equals, which compares paths, so a file rewritten in
        // place keeps the same cache key; width, height and options are ignored.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new FileFetcher(model));
    }

    @Override
    public boolean handles(File model) {
        // Every File is accepted here, so a missing or unreadable file only shows up as a failure
        // during loading.
        return true;
    }

    public static final class FileFetcher implements DataFetcher<ByteBuffer> {

        public final File file;

        public FileFetcher(File file) {
            this.file = file;
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> result) {
            try {
                ByteBuffer buffer = ByteBufferUtil.fromFile(this.file);
                result.onDataReady(buffer);
            } catch (IOException e) {
                // The debug log is written only when the tag's level allows it, but onLoadFailed
                // is always called so Glide is told the load failed.
                String tag = StringDecoder.decode("").intern();
                if (Log.isLoggable(tag, Log.DEBUG)) {
                    Log.d(tag, StringDecoder.decode("").intern(), e);
                }
                result.onLoadFailed(e);
            }
        }

        /**
         * Empty because the whole load finishes inside loadData, leaving nothing open to release.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the data came from the device rather than the network.
            return DataSource.LOCAL;
        }

        /**
         * Nothing to interrupt, because loadData works synchronously.
         */
        @Override
        public void cancel() {
        }
    }
}
