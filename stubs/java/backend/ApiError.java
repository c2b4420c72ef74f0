// Part of the stand-in for the app's server (see stubs/BACKEND.md).
package backend;

/** A refused request: answered as HTTP 200 with errcode 1, this message and this data. */
class ApiError extends Exception {

    final Object data;

    ApiError(String message) {
        this(message, "");
    }

    /** data names the field at fault (user/reg), or is "" when none is named. */
    ApiError(String message, Object data) {
        super(message);
        this.data = data;
    }
}
