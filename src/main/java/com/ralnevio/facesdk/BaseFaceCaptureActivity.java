/*
 * Base activity for face capture; subclasses supply thresholds, ids and frame handling. onCreate
 * reads the config extra and sets an overlay as the whole screen. onResume checks camera
 * permission, opens the front camera with this activity as its preview callback, and picks a
 * session id and a frame count. Each frame goes to the subclass, and while the count is positive
 * it is also forwarded until the count ends. At the end the frame may be stored for BitmapDecoder
 * and onSuccess fires. onPause releases the camera, and finishWithResult ends the activity once.
 */
package com.ralnevio.facesdk;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import capture.BitmapDecoder;
import capture.CaptureController;
import capture.OverlayView;
import model.CameraError;
import model.FrameData;
import result.SdkResult;

public abstract class BaseFaceCaptureActivity extends FragmentActivity implements Camera.PreviewCallback {

    /**
     * Holds the "FaceConfig" intent extra, or null when it is absent.
     */
    protected Object faceConfig;
    protected Handler handler;
    protected CaptureController captureController = new CaptureController();
    protected OverlayView overlayView;
    protected boolean doRecordLiveness;
    /**
     * Set on the first finishWithResult, so later calls are ignored.
     */
    protected boolean resultSent;
    private String sessionId;
    /**
     * Counts the frames still to forward, and zero means no session is collecting.
     */
    private int framesNeeded;

    protected abstract Float getFaceSizeThreshold();
    protected abstract Float getLowerThreshold();
    protected abstract Float getUpperThreshold();
    protected abstract Integer getMinFrames();
    protected abstract Integer getDefaultTimeout();
    protected abstract boolean isRecordingEnabled();
    protected abstract boolean shouldShowOverlay();
    protected abstract String getSessionToken();
    protected abstract String generateRequestId();
    protected abstract void onPreviewFrame(FrameData fd);
    public abstract void onFrame(byte[] data, String traceId);
    public abstract void onError(byte[] data, String msg);
    public abstract void onTimeout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(getMainLooper());
        faceConfig = getIntent().getSerializableExtra("FaceConfig");
        overlayView = new OverlayView(this);
        overlayView.setOverlayVisibility(shouldShowOverlay() ? View.VISIBLE : View.INVISIBLE);
        setContentView(overlayView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            onCameraError(CameraError.CAMERA_NO_PERMISSION);
        } else if (!captureController.startCapture(this)) {
            onCameraError(CameraError.CAMERA_NOT_AVAILABLE);
        } else {
            // A new id on each successful resume, used both as the storage key and as the trace
            // id.
            sessionId = generateRequestId();
            // Every getter here must return non-null, because unboxing a null throws. With size
            // 0.3, lower 0.2 and upper 0.8 the count is getMinFrames(); if the size is 0 or lower
            // is not below upper, it is 0 and onStarted(false) follows.
            framesNeeded = getFaceSizeThreshold() > 0 && getLowerThreshold() < getUpperThreshold() ? getMinFrames() : 0;
            onStarted(framesNeeded > 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here pairs with the reopen in onResume.
        captureController.stopCapture();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        FrameData fd = new FrameData(data, size.width, size.height);
        // The subclass hook sees every frame, even when no count is running.
        onPreviewFrame(fd);
        if (framesNeeded > 0) {
            onFrame(data, sessionId);
            // The decrement runs after forwarding. With a count of 3, frames one to three are
            // forwarded, the third triggers success, and later frames are only passed to the hook.
            if (--framesNeeded == 0) {
                // doRecordLiveness starts false, so nothing is stored unless a subclass sets it.
                if (isRecordingEnabled() && doRecordLiveness) {
                    BitmapDecoder.FRAMES.put(sessionId, fd);
                }
                onSuccess(sessionId, data, sessionId);
            }
        }
    }

    public void onStarted(boolean success) {
    }

    public void onSuccess(String sessionId, byte[] data, String traceId) {
    }

    protected void onCameraError(CameraError cameraError) {
    }

    protected boolean isSessionReady() {
        return framesNeeded > 0;
    }

    /**
     * Zeroing the count stops frame forwarding, but the activity stays open.
     */
    public void onCancel() {
        framesNeeded = 0;
        captureController.stopCapture();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity here and only cancels an active
        // session.
        if (framesNeeded > 0) {
            onCancel();
        }
    }

    protected void finishWithResult(SdkResult result) {
        if (!resultSent) {
            resultSent = true;
            // On success result.livenessData must be non-null for its bitmap to be read, and an
            // error returns only its type.
            setResult(result.error == null ? RESULT_OK : RESULT_CANCELED, result.error == null
                    ? new Intent().putExtra("Bitmap", result.livenessData.bitmap)
                    : new Intent().putExtra("Error", result.error.type));
            finish();
        }
    }
}
