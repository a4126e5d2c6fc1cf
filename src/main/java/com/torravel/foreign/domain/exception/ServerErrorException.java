package com.torravel.foreign.domain.exception;

/**
 * The server answered with an HTTP status other than 200.
 */
public class ServerErrorException extends RuntimeException {

    private final int httpCode;

    public ServerErrorException(int httpCode) {
        super("HTTP " + httpCode);
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
