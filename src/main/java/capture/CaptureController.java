/*
 * Opens the first front-facing camera that starts, and streams its preview frames to a callback.
 * The held camera must be released with stopCapture before another start.
 */
package capture;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class CaptureController {
    private Camera camera;

    public boolean startCapture(Camera.PreviewCallback callback) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // A failure on one front camera releases it and moves on to the next one, so false
                // means no front camera could start.
                try {
                    camera = Camera.open(i);
                    // The preview gets an off-screen texture target, so frames arrive without any
                    // view showing them.
                    camera.setPreviewTexture(new SurfaceTexture(0));
                    camera.setPreviewCallback(callback);
                    camera.startPreview();
                    return true;
                } catch (Exception e) {
                    stopCapture();
                }
            }
        }
        return false;
    }

    public void stopCapture() {
        // This is a no-op once released, so it can be called repeatedly, including from the
        // failure path.
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
