package com.torravel.foreign.domain.exception;

/**
<<<<<<< HEAD
 * The server answered a call with a status_code other than success; the message is its
 * status_message.
=======
 * The server answered with a status_code other than success; the message is the server's
 * status_message, shown to the user by the presenters.
>>>>>>> h-user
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

<<<<<<< HEAD
=======
    /** The server's status_code, or 0 when only a message is known. */
>>>>>>> h-user
    public int getCode() {
        return code;
    }
}
