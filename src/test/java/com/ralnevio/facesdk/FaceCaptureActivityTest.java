/*
 * Runs the capture activity under Robolectric with one fake front camera and camera permission
 * granted. It feeds a single preview frame, runs the main looper until the activity finishes or
 * the loop gives up, then checks a pixel of the returned bitmap.
 */
package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import config.FaceConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FaceCaptureActivityTest {
    @Test
    public void liveCaptureReturnsTheFrameAsBitmap() throws Exception {
        var info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        var screen = Robolectric.buildActivity(FaceCaptureActivity.class, new Intent().putExtra("FaceConfig", new FaceConfig()));
        shadowOf(screen.get().getApplication()).grantPermissions("android.permission.CAMERA");
        // setup() runs create, start and resume, so the camera is opened through onResume.
        var a = screen.setup().get();
        var camera = Camera.open(0);
        var size = camera.getParameters().getPreviewSize();
        // The buffer is sized for NV21, a width×height luma plane followed by half as many chroma
        // bytes.
        var frame = new byte[size.width * size.height * 3 / 2];
        // Index width is the first pixel of row 1, so (0,1) should read grey 0xFF646464.
        frame[size.width] = 100;
        a.onPreviewFrame(frame, camera);
        // Polls at most 500 times at 10 ms each, about five seconds.
        for (int i = 0; i < 500 && !a.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(a.getMainLooper()).idle();
        }
        Bitmap bitmap = shadowOf(a).getResultIntent().getParcelableExtra("Bitmap");
        assertEquals(0xFF646464, bitmap.getPixel(0, 1));
    }
}
