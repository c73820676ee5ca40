/*
 * Carries the error type reported in a failed result.
 */
package error;

import model.ErrorType;

public class ResultError {
    public ErrorType type;

    public ResultError(ErrorType type) {
        this.type = type;
    }
}
