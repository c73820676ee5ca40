/*
 * Serializable settings passed as an intent extra. The face size threshold defaults to 0.3, the
 * lower threshold starts null and the overlay starts hidden.
 */
package config;

import java.io.Serializable;

public class FaceConfig implements Serializable {
    public Float faceSizeThreshold = 0.3F;
    public Float lowerThreshold;
    public boolean overlayVisible;

    public Float getFaceSizeThreshold() {
        return faceSizeThreshold;
    }

    public Float getLowerThreshold() {
        return lowerThreshold;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }
}
