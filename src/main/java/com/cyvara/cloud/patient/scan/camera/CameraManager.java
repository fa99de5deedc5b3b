/*
 * Keeps one shared camera controller, created by init and fetched by get, that opens the first
 * back-facing camera, shows its preview upright on a surface and hands single preview frames to a
 * callback. openDriver must come before startPreview and requestPreviewFrame. It records the
 * clockwise rotation and the upright frame size, which rotate, buildLuminanceSource and
 * toViewPoint use to map between the preview view and the frame. closeDriver releases the camera,
 * and a later openDriver opens it again.
 */
package com.cyvara.cloud.patient.scan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ResultPoint;

import java.io.IOException;

/**
 * 功能描述：相机管理：打开后置相机并预览，按需取一帧，给出取景框及其在帧中的区域
 */
public final class CameraManager {

    /**
     * Null until init; get returns it as is.
     */
    public static CameraManager cameraManager;

    /**
     * Always the application context, set in init, so the singleton does not hold on to an
     * activity.
     */
    public final Context context;
    public Camera camera;
    /**
     * True from startPreview until closeDriver; requestPreviewFrame only asks for frames while it
     * is set.
     */
    public boolean previewing;
    /** 预览控件尺寸 */
    public int viewWidth;
    public int viewHeight;
    /** 帧顺时针转正所需角度，及转正后的帧尺寸 */
    public int rotation;
    public int frameWidth;
    public int frameHeight;
    /**
     * Cached by getFramingRect; openDriver clears it so the next call recomputes it from the new
     * view size.
     */
    public Rect framingRect;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开第一个后置相机，预览显示在 holder 上，预览控件大小为 width x height
     */
    public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
        if (camera == null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            int id = 0;
            // Stops at the first back-facing camera; with none, id ends equal to the camera count,
            // which the next check turns into an IOException.
            for (; id < Camera.getNumberOfCameras(); id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    break;
                }
            }
            if (id == Camera.getNumberOfCameras()) {
                throw new IOException("no back camera");
            }
            camera = Camera.open(id);
            Display display = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE))
                    .getDisplay(Display.DEFAULT_DISPLAY);
            // Sensor angle minus screen rotation in degrees, kept in 0..359: sensor 90 with
            // display rotation 0 gives 90, and with display rotation 1 (90 degrees) gives 0.
            rotation = (info.orientation - display.getRotation() * 90 + 360) % 360;
            camera.setDisplayOrientation(rotation);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            Camera.Size size = parameters.getPreviewSize();
            // At 90 or 270 degrees the upright frame swaps sides, so a 1280x720 preview becomes
            // 720 wide and 1280 high.
            boolean turned = rotation % 180 != 0;
            frameWidth = turned ? size.height : size.width;
            frameHeight = turned ? size.width : size.height;
        }
        // Runs on every call, even when the camera is already open, so a new surface size only
        // updates the view size and forces a new framing rect.
        viewWidth = width;
        viewHeight = height;
        framingRect = null;
        camera.setPreviewDisplay(holder);
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    /**
     * 预览中时，下一帧交给 callback
     */
    public void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            // One-shot: the callback gets a single frame, so each further frame needs another
            // call.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    /**
     * 取景框（预览控件坐标），居中的正方形，边长为控件短边的 3/4；相机未打开时为 null
     */
    public Rect getFramingRect() {
        if (framingRect == null && viewWidth > 0 && viewHeight > 0) {
            // A 1080x1920 view gives side 810, left 135, top 555, so the rect runs from 135,555 to
            // 945,1365. It stays null until openDriver sets a positive view size.
            int side = Math.min(viewWidth, viewHeight) * 3 / 4;
            int left = (viewWidth - side) / 2;
            int top = (viewHeight - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 转正后的帧中，与 ViewfinderView 画出的扫描框（取景框上移其高度的 1/6）对应的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data) {
        Rect frame = getFramingRect();
        // The rect is used unchecked, so openDriver must run first; with the 810 rect the upward
        // shift is 135.
        int shift = frame.height() / 6;
        // Multiplies before dividing to keep integer precision; a 1080x1920 view and 720x1280
        // frame give left 90, top 280, right 630, bottom 820, a 540x540 crop.
        int left = frame.left * frameWidth / viewWidth;
        int top = (frame.top - shift) * frameHeight / viewHeight;
        int right = frame.right * frameWidth / viewWidth;
        int bottom = (frame.bottom - shift) * frameHeight / viewHeight;
        return new PlanarYUVLuminanceSource(rotate(data), frameWidth, frameHeight, left, top,
                right - left, bottom - top, false);
    }

    /**
     * 扫描框内帧坐标的点换算为扫描框内控件坐标
     */
    public ResultPoint toViewPoint(ResultPoint point) {
        // Inverse of the crop scaling with no offset added: with a 720-wide frame and 1080-wide
        // view, x 270 becomes 405.
        return new ResultPoint(point.getX() * viewWidth / frameWidth, point.getY() * viewHeight / frameHeight);
    }

    /**
     * 将 NV21 帧的亮度平面顺时针旋转 rotation 度
     */
    public byte[] rotate(byte[] data) {
        // At 0 degrees the input array itself comes back, chroma included; other angles return a
        // new array holding only the luminance plane.
        if (rotation == 0) {
            return data;
        }
        // w and h are the raw camera frame's sides: at 90 or 270, frameWidth and frameHeight swap
        // back.
        int w = rotation == 180 ? frameWidth : frameHeight;
        int h = rotation == 180 ? frameHeight : frameWidth;
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i;
                // Raw pixel (x, y) lands in row x, column h-1-y; for a 1280x720 raw frame, pixel
                // (0,0) goes to index 719, the top-right corner.
                if (rotation == 90) {
                    i = x * h + h - 1 - y;
                } else if (rotation == 180) {
                    i = (h - 1 - y) * w + w - 1 - x;
                } else {
                    // The remaining case, 270 degrees, puts (x, y) in row w-1-x, column y.
                    i = (w - 1 - x) * h + y;
                }
                out[i] = data[y * w + x];
            }
        }
        return out;
    }
}
