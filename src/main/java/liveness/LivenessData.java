/*
 * Pairs a capture mode with the bitmap returned on success.
 */
package liveness;

import android.graphics.Bitmap;
import model.CaptureMode;

public class LivenessData {
    public CaptureMode mode;
    public Bitmap bitmap;

    public LivenessData(CaptureMode mode, Bitmap bitmap) {
        this.mode = mode;
        this.bitmap = bitmap;
    }
}
