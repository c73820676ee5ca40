/*
 * Fills one SdkResult through chained setters.
 */
package result;

import error.ResultError;
import liveness.LivenessData;

public class SdkResultBuilder {
    private final SdkResult result = new SdkResult();

    public SdkResultBuilder setError(ResultError error) {
        result.error = error;
        return this;
    }

    public SdkResultBuilder setLivenessData(LivenessData livenessData) {
        result.livenessData = livenessData;
        return this;
    }

    /**
     * The same instance comes back on every call, so setters called afterwards still change
     * results already built.
     */
    public SdkResult build() {
        return result;
    }
}
