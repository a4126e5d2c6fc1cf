package com.torravel.foreign.domain.exception;

/**
 * The server answered with a status_code other than success; the message is the server's
 * status_message, shown to the user by the presenters.
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiException(String message) {
        this(0, message);
    }

    /** The server's status_code, or 0 when only a message is known. */
    public int getCode() {
        return code;
    }
}
