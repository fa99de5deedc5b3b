package stub.devices;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * DEVICE STAND-IN, not app code: the phone's back camera (and the display that creates the preview surface), for
 * tests and the start, on Robolectric's camera shadow. Use with {@code @Config(shadows = {FakeCamera.class,
 * FakeCamera.PreviewSurface.class})} and {@link #show(Bitmap)}: one back camera, sensor mounted at 90 degrees, whose
 * lens sees the given image held upright in the middle of the picture (its longer side 40% of the picture's shorter
 * side) on white. While previewing it hands the app's preview callback NV21 frames of the preview size every 33 ms
 * of the main looper's clock.
 */
@Implements(Camera.class)
public class FakeCamera extends ShadowCamera {

    private static final int FRAME_MS = 33;
    private static Bitmap scene;

    @RealObject private Camera camera;
    private Camera.PreviewCallback callback;
    private boolean oneShot;
    private boolean scheduled;

    /** Installs the camera and puts the image in front of its lens. */
    public static void show(Bitmap image) {
        scene = image;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        schedule();
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        oneShot = false;
        schedule();
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        callback = cb;
        oneShot = true;
        schedule();
    }

    private void schedule() {
        if (!scheduled && callback != null && isPreviewing()) {
            scheduled = true;
            new Handler(Looper.myLooper()).postDelayed(this::frame, FRAME_MS);
        }
    }

    private void frame() {
        scheduled = false;
        Camera.PreviewCallback cb = callback;
        if (cb == null || !isPreviewing() || isReleased()) {
            return;
        }
        if (oneShot) {
            callback = null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        cb.onPreviewFrame(nv21(size.width, size.height), camera);
        schedule();
    }

    /** The sensor's w x h picture: the upright scene (h wide, w high) turned 90 degrees counter-clockwise. */
    private static byte[] nv21(int w, int h) {
        byte[] out = new byte[w * h * 3 / 2];
        Arrays.fill(out, (byte) 255);
        Arrays.fill(out, w * h, out.length, (byte) 128);
        if (scene == null) {
            return out;
        }
        int iw = scene.getWidth();
        int ih = scene.getHeight();
        int[] pixels = new int[iw * ih];
        scene.getPixels(pixels, 0, iw, 0, 0, iw, ih);
        float scale = Math.min(w, h) * 0.4f / Math.max(iw, ih);
        float left = (h - iw * scale) / 2;
        float top = (w - ih * scale) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ix = (int) Math.floor((h - 1 - y - left) / scale);
                int iy = (int) Math.floor((x - top) / scale);
                if (ix >= 0 && ix < iw && iy >= 0 && iy < ih) {
                    int c = pixels[iy * iw + ix];
                    out[y * w + x] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
                }
            }
        }
        return out;
    }

    /** The display: creates a SurfaceView's surface once it is attached and laid out. */
    @Implements(SurfaceView.class)
    public static class PreviewSurface extends ShadowSurfaceView {

        @RealObject private SurfaceView view;

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            view.post(() -> {
                SurfaceHolder holder = getFakeSurfaceHolder();
                for (SurfaceHolder.Callback c : new ArrayList<>(getFakeSurfaceHolder().getCallbacks())) {
                    c.surfaceCreated(holder);
                }
                getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, view.getWidth(), view.getHeight());
            });
        }
    }
}
