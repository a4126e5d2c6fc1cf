package com.torravel.health.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's plain reply envelope: {"status_code": 20000, "status_message": "..."}.
 * Parsed with Gson by the callers; only status code 20000 counts as success.
 */
public class ApiResponse {

    public static final int SUCCESS_CODE = 20000;

    @SerializedName("status_code")
    private int code;

    @SerializedName("status_message")
    private String message;

    public ApiResponse() {
    }

    public ApiResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    @Override
    public String toString() {
        return "ApiResponse{code=" + code + ", message='" + message + "'}";
    }
}
