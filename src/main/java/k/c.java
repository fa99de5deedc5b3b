/*
 * Closes and flushes by passing both calls on to field b, which must be non-null before either
 * call.
 */
package k;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * 文件缓存
 */
public final class c implements Closeable, Flushable {

    public k.e0.e.d_2 b;


    @Override
    public void close() throws IOException {
        b.close();
    }

    @Override
    public void flush() throws IOException {
        b.flush();
    }

}
