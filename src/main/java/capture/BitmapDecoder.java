/*
 * Turns a stored camera frame into a grey bitmap, reading only its first width×height bytes. Each
 * entry in FRAMES is handed out once, keyed by session id.
 */
package capture;

import android.graphics.Bitmap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import model.FrameData;

public class BitmapDecoder {
    public static final Map<String, FrameData> FRAMES = new ConcurrentHashMap<>();

    public static Bitmap decode(String sessionId) {
        // remove() means a second decode for the same id returns null, as does an id that was
        // never stored.
        FrameData frame = FRAMES.remove(sessionId);
        if (frame == null) {
            return null;
        }
        int[] pixels = new int[frame.width * frame.height];
        for (int i = 0; i < pixels.length; i++) {
            // Each luma byte is copied into all three colour channels over full alpha, so byte 100
            // (0x64) becomes 0xFF646464.
            pixels[i] = 0xFF000000 | (frame.data[i] & 0xFF) * 0x010101;
        }
        return Bitmap.createBitmap(pixels, frame.width, frame.height, Bitmap.Config.ARGB_8888);
    }
}
