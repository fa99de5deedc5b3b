package app.network;

import net.http.v;

public class MediaTypes {
    /**
     * Built once when the class loads and shared by every request.
     */
    public static final v jsonType = v.b("application/json; charset=UTF-8");

    // the image media type is parsed, but the result is not kept
    static {
        v.b("image/png");
    }
}
