package com.torravel.foreign.domain.exception;

/**
 * The server answered a call with a status_code other than success; the message is its
 * status_message.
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

    public int getCode() {
        return code;
    }
}
