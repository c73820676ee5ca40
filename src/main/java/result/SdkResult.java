/*
 * Result holder in which a null error means success and the liveness data supplies the bitmap.
 */
package result;

import error.ResultError;
import liveness.LivenessData;

public class SdkResult {
    public ResultError error;
    public LivenessData livenessData;
}
