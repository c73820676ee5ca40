/*
 * Runs a face-capture screen on top of a base capture activity, turning each capture callback into
 * one SdkResult handed to finishWithResult. onCreate reads the recording flag from the intent and
 * places the liveness fragment, and onStarted checks the session and sets overlay visibility from
 * the config. On success, capture stops, the session's bitmap is decoded on a worker thread, and
 * the liveness data is posted back through handler. A camera error is held as a pending result and
 * reported when the user cancels or presses back, in place of a plain cancel.
 */
package com.ralnevio.facesdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import config.FaceConfig;
import error.ResultError;
import liveness.LivenessData;
import logging.Logger;
import model.CameraError;
import model.ErrorType;
import model.CaptureMode;
import model.FrameData;
import result.SdkResult;
import result.SdkResultBuilder;

import java.util.UUID;

import res.FragmentIds;

import capture.BitmapDecoder;
import capture.LivenessFragment;

public final class FaceCaptureActivity extends BaseFaceCaptureActivity {

    /**
     * Null until a camera error arrives. Once set it is never cleared, so every later cancel or
     * back press reports that error.
     */
    private SdkResult pendingResult;

    @Override
    protected Float getFaceSizeThreshold() {
        // Casts faceConfig to FaceConfig, as getLowerThreshold and onStarted also do, so a config
        // of another type throws ClassCastException here.
        return ((FaceConfig) faceConfig).getFaceSizeThreshold();
    }

    @Override
    protected boolean isRecordingEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowOverlay() {
        return false;
    }

    @Override
    protected Float getUpperThreshold() {
        return 2.0F;
    }

    @Override
    public void onError(final byte[] data, final String msg) {
        finishWithResult(new SdkResultBuilder()
                .setError(new ResultError(ErrorType.TIMEOUT))
                .build());
    }

    @Override
    public void onSuccess(final String sessionId, final byte[] data, final String traceId) {
        super.onSuccess(sessionId, data, traceId);

        captureController.stopCapture();
        // Decoding runs on a new thread so the calling thread is not blocked. The thread ends
        // with the decode.
        new Thread(() -> decodeAndNotify(sessionId)).start();
    }

    @Override
    public void onStarted(final boolean success) {
        super.onStarted(success);

        if (!isSessionReady()) {
            finishWithResult(new SdkResultBuilder()
                    .setError(new ResultError(ErrorType.SESSION_START_FAILED))
                    .build());
            return;
        }

        resultSent = false;
        // The overlay is shown when the config asks for it. Otherwise it is made INVISIBLE rather
        // than GONE, so it keeps its layout space.
        overlayView.setOverlayVisibility(((FaceConfig) faceConfig).isOverlayVisible() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onFrame(final byte[] data, final String traceId) {
    }

    @Override
    public void onCancel() {
        super.onCancel();

        // CANCEL is used only when no camera error is pending. For example, after
        // CAMERA_NOT_AVAILABLE, cancelling reports CAMERA_NOT_AVAILABLE instead.
        finishWithResult(pendingResult != null ? pendingResult : new SdkResultBuilder()
                .setError(new ResultError(ErrorType.CANCEL))
                .build());
    }

    @Override
    protected void onCameraError(final CameraError cameraError) {
        super.onCameraError(cameraError);

        // Kept until the user leaves the screen, then reported instead of a plain cancel
        final ErrorType type = cameraError == CameraError.CAMERA_NOT_AVAILABLE
                ? ErrorType.CAMERA_NOT_AVAILABLE
                : ErrorType.CAMERA_NO_PERMISSION;
        // The ternary above maps CAMERA_NOT_AVAILABLE to itself and every other CameraError to
        // CAMERA_NO_PERMISSION.
        pendingResult = new SdkResultBuilder()
                .setError(new ResultError(type))
                .build();
    }

    @Override
    protected void onPreviewFrame(final FrameData fd) {
    }

    @Override
    protected Integer getMinFrames() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Same fallback as onCancel: a pending camera error is reported before a plain CANCEL.
        finishWithResult(pendingResult != null ? pendingResult : new SdkResultBuilder()
                .setError(new ResultError(ErrorType.CANCEL))
                .build());
    }

    @Override
    protected String getSessionToken() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            // Recording defaults to true when the extra is absent. With no intent at all,
            // doRecordLiveness keeps the value it already had.
            doRecordLiveness = intent.getBooleanExtra("DoRecordLiveness", true);
        }

        // replace removes any fragment already in the container, so a recreated activity still
        // ends up with a single LivenessFragment there.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(FragmentIds.container, new LivenessFragment())
                .commit();
    }

    @Override
    public void onTimeout() {
        finishWithResult(new SdkResultBuilder()
                .setError(new ResultError(ErrorType.TIMEOUT))
                .build());
    }

    @Override
    protected String generateRequestId() {
        return UUID.randomUUID().toString();
    }

    private void notifyClient(LivenessData ld) {
        Logger.log("Notify client with face results");
        finishWithResult(new SdkResultBuilder()
                .setLivenessData(ld)
                .build());
    }

    @Override
    protected Float getLowerThreshold() {
        final Float value = ((FaceConfig) faceConfig).getLowerThreshold();
        // A null lower threshold from the config falls back to 1.5, which sits below the fixed
        // upper threshold of 2.0.
        return value != null ? value : 1.5F;
    }

    @Override
    protected Integer getDefaultTimeout() {
        return -100000;
    }

    private void decodeAndNotify(final String sessionId) {
        // This runs on the worker thread. The bitmap is decoded from the sessionId and wrapped
        // with CaptureMode.LIVE.
        final LivenessData ld = new LivenessData(CaptureMode.LIVE, BitmapDecoder.decode(sessionId));
        // The result goes back through handler, so finishWithResult runs on the handler's thread,
        // not the decode thread.
        handler.post(() -> notifyClient(ld));
    }
}
