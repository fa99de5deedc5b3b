/*
 * Logs OkHttp traffic when enabled: each call writes a request line, proceeds down the chain, then
 * writes the status, the elapsed milliseconds and a copy of the body. When disabled, the request
 * passes straight through.
 */
package lib.base.framework.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and its response code, time and body under tag, when enabled.
 */
public class LoggingInterceptor implements Interceptor {
    private final String tag;
    private final boolean enabled;

    public LoggingInterceptor(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enabled) {
            return chain.proceed(request);
        }
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Whole milliseconds, truncated: 2,700,000 ns elapsed logs as 2ms.
        long millis = (System.nanoTime() - start) / 1000000L;
        // peekBody copies at most 1 MiB and leaves the body unread for the caller.
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + millis + "ms) "
                + response.peekBody(1024 * 1024).string());
        return response;
    }
}
