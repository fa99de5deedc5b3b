package app.network;

import okhttp3.MediaType;

public class MediaTypes {
    /**
     * Built once when the class loads and shared by every request.
     */
    public static final MediaType jsonType = MediaType.parse("application/json; charset=UTF-8");

    // the image media type is parsed, but the result is not kept
    static {
        MediaType.parse("image/png");
    }
}
