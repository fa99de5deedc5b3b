/*
 * Scan screen that hands camera preview frames to a decode thread one at a time. onResume starts
 * the decode thread and opens the camera, at once if the surface exists or otherwise when
 * surfaceCreated fires. Each frame goes to handleMessage on that thread. The outcome is posted
 * back to the main thread, which either asks for another frame or returns the text and finishes.
 * onPause closes the camera and stops the thread, so every resume starts over.
 */
package com.cyvara.cloud.patient.scan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.scan.camera.CameraManager;
import com.cyvara.cloud.patient.scan.decode.FinishListener;
import com.cyvara.cloud.patient.scan.view.ViewfinderView;

import java.util.EnumMap;
import java.util.Map;

/**
 * 功能描述：扫描二维码/条码界面。extras: title 标题, description 扫描框下的说明；
 * 扫描成功后以 RESULT_OK 返回，内容在 extra "qrcodeData"
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        Handler.Callback {

    public SurfaceView surfaceView;
    public ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera straight away.
     */
    public boolean hasSurface;
    /**
     * Used only on the decode thread, so frames are decoded one by one with no locking.
     */
    public final MultiFormatReader reader = new MultiFormatReader();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** 解码线程 */
    public HandlerThread decodeThread;
    /**
     * Set to null in onPause so frames that arrive after pausing are dropped.
     */
    public Handler decodeHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any CameraManager.get() call, including the point callback below.
        CameraManager.init(getApplication());
        setContentView(R.layout.activity_capture);

        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(getIntent().getStringExtra("title"));
        View backBtn = findViewById(R.id.titlebar_back_btn);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(v -> finish());
        surfaceView = findViewById(R.id.preview_view);
        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setDescription(getIntent().getStringExtra("description"));

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // With this hint the reader reports candidate points while decoding, which the viewfinder
        // draws.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, (ResultPointCallback) point -> {
            // 解码线程中回调，换算后交给界面线程画出
            ResultPoint viewPoint = CameraManager.get().toViewPoint(point);
            mainHandler.post(() -> viewfinderView.addPossibleResultPoint(viewPoint));
        });
        reader.setHints(hints);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new thread on each resume, because onPause quits the last one and a quit HandlerThread
        // cannot be restarted.
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        // this is the Handler.Callback, so handleMessage runs on the decode thread's looper.
        decodeHandler = new Handler(decodeThread.getLooper(), this);
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface may still exist after a pause, and then surfaceCreated will not fire again.
        if (hasSurface) {
            initCamera(holder);
        } else {
            // surfaceCreated will open the camera once the surface is ready.
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // The camera is closed before the thread quits; pending decode messages are dropped with
        // the thread.
        CameraManager.get().closeDriver();
        decodeThread.quit();
        decodeHandler = null;
        // With a live surface the callback stays registered so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    public void initCamera(SurfaceHolder holder) {
        try {
            // Passes the preview view's current size to the camera manager.
            CameraManager.get().openDriver(holder, surfaceView.getWidth(), surfaceView.getHeight());
        } catch (Exception e) {
            // 无相机、相机被占用或无权限
            FinishListener finishListener = new FinishListener(this);
            // Both OK and cancelling the dialog go to the same listener; the camera is not
            // started.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.camera_open_failed)
                    .setPositiveButton(android.R.string.ok, finishListener)
                    .setOnCancelListener(finishListener)
                    .show();
            return;
        }
        // Preview must be running before a frame is requested; frames are asked for again only
        // after a failed decode, so one frame is in flight at a time.
        CameraManager.get().startPreview();
        viewfinderView.drawViewfinder();
        CameraManager.get().requestPreviewFrame(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Stops a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Local copy, so the check and the send use the same handler even if onPause clears the
        // field meanwhile.
        Handler handler = decodeHandler;
        if (handler != null) {
            // The raw preview bytes ride in msg.obj; what = 0 is not checked by handleMessage.
            handler.obtainMessage(0, data).sendToTarget();
        }
    }

    /**
     * 解码线程：解出则返回结果，否则再取一帧
     */
    @Override
    public boolean handleMessage(Message msg) {
        Result result = null;
        try {
            // HybridBinarizer turns the luminance data from CameraManager into the black-and-white
            // bitmap the reader decodes.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    CameraManager.get().buildLuminanceSource((byte[]) msg.obj))));
        } catch (ReaderException e) {
            // 本帧没有可识别的码
        } finally {
            // Resets the reader after every frame, decoded or not, so no state carries into the
            // next one.
            reader.reset();
        }
        // Effectively final copy so the main-thread lambda can capture the result.
        Result found = result;
        // Camera and view calls are posted to the main thread, where they were set up.
        mainHandler.post(() -> {
            if (found == null) {
                // No code in this frame: ask for the next one, keeping the one-frame loop going.
                CameraManager.get().requestPreviewFrame(this);
            } else {
                // Stops the scan line before the screen closes on a result.
                viewfinderView.pauseDrawScanLine();
                setResult(RESULT_OK, new Intent().putExtra("qrcodeData", found.getText()));
                finish();
            }
        });
        // Returning true marks the message as handled.
        return true;
    }
}
