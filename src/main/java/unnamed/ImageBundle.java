/*
 * Keeps one pending ListenableFuture of ImageProxy per integer id and completes it when
 * deliverImage receives an image whose ImageInfo tag equals that id. initFutures builds the
 * futures, and its resolver callback stores each completer under the same id; getFuture hands the
 * futures out. Delivered images stay in images so close and reset can close them. reset clears
 * everything and builds fresh futures, while close clears without rebuilding and sets closed,
 * after which deliverImage and reset do nothing and getFuture throws. Every member that touches
 * this state holds lock.
 */
package unnamed;

import android.util.SparseArray;

import androidx.camera.core.ImageProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public final class ImageBundle implements ImageBundleSource {
    public final Object lock;
    public final SparseArray<CallbackToFutureAdapter.Completer<ImageProxy>> completers;
    public final SparseArray<ListenableFuture<ImageProxy>> futures;
    public final List<ImageProxy> images;
    /**
     * Only close sets this, and nothing here sets it back to false.
     */
    public boolean closed = false;
    public final List<Integer> ids;

    public ImageBundle(List<Integer> ids) {
        this.lock = new Object();
        this.completers = new SparseArray<>();
        this.futures = new SparseArray<>();
        this.images = new ArrayList<>();
        // The list is kept by reference and read again on each reset. With a duplicate id, the
        // later future and completer overwrite the earlier ones under the same key.
        this.ids = ids;

        this.initFutures();
    }

    public void deliverImage(ImageProxy image) {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            // A tag that is not an Integer fails this cast with ClassCastException; a null tag is
            // rejected just below.
            Integer tag = (Integer) image.getImageInfo().getTag();
            if (tag == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }
            // A tag with no completer, such as 7 when ids is [1, 2], throws. That image is not
            // added to images, so close and reset never close it.
            CallbackToFutureAdapter.Completer<ImageProxy> completer = this.completers.get(tag.intValue());
            if (completer == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + tag);
            }
            // The image is recorded before the future completes, so the bundle keeps ownership and
            // closes it on close or reset, even after a consumer has received it.
            this.images.add(image);
            completer.set(image);
        }
    }

    public void close() {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            for (ImageProxy image : this.images) {
                image.close();
            }

            this.images.clear();
            this.futures.clear();
            this.completers.clear();
            this.closed = true;
        }
    }

    public ListenableFuture<ImageProxy> getFuture(int id) {
        synchronized (this.lock) {
            if (this.closed) {
                throw new IllegalStateException(StringDecoder._se_v1("").intern());
            }
            // Repeated calls with the same id return the same future until reset replaces it.
            ListenableFuture<ImageProxy> future = this.futures.get(id);
            if (future == null) {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern() + id);
            }
            return future;
        }
    }

    public void reset() {
        synchronized (this.lock) {
            if (this.closed) {
                return;
            }
            for (ImageProxy image : this.images) {
                image.close();
            }

            this.images.clear();
            this.futures.clear();
            this.completers.clear();
            this.initFutures();
        }
    }

    // Creates one pending future per id; its completer is stored for deliverImage.
    public final void initFutures() {
        synchronized (this.lock) {
            for (Integer value : this.ids) {
                // Unboxing here throws NullPointerException for a null element. The int copy is
                // effectively final, so the anonymous resolver can capture it.
                int id = value;
                // CallbackToFutureAdapter runs attachCompleter during this call, so the completer
                // is stored before the future is put under the same id.
                ListenableFuture future = CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<ImageProxy>() {
                    @Override
                    public Object attachCompleter(CallbackToFutureAdapter.Completer<ImageProxy> completer) {
                        // The lock is reentrant, and initFutures already holds it when this runs,
                        // so taking it again does not block.
                        synchronized (ImageBundle.this.lock) {
                            ImageBundle.this.completers.put(id, completer);
                        }
                        // The returned string serves only as a description of the future.
                        return StringDecoder._se_v1("").intern() + id + StringDecoder._se_v1("").intern();
                    }
                });

                this.futures.put(id, future);
            }
        }
    }
}
