package unnamed;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

// Fetches the data of one load: a() its class, e(...) loads it into the callback, b() cleans up, d() its source.
public interface zl<T> {
    Class<T> a();

    void e(Priority priority, a<? super T> callback);

    void b();

    DataSource d();

    void cancel();

    interface a<T> {
        void f(T data);

        void c(Exception e);
    }
}
