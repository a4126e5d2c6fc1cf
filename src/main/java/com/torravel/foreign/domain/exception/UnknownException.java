package com.torravel.foreign.domain.exception;

/**
 * A call failed for a reason the app cannot name (no answer it understands).
 */
public class UnknownException extends RuntimeException {

    public UnknownException() {
        super();
    }

    public UnknownException(String message) {
        super(message);
    }
}
