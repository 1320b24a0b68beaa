/*
 * Common server reply with a code and message. isSuccess compares the code with 200, and successk
 * and fail build replies locally; fail always uses code -1.
 */
package com.welmebex.house.net.data;

/**
 * 服务器返回的通用结构 {"code":200,"message":"...","data":...}，code 为 200 表示成功。
 */
public class ApiResponse {
    public static final int SUCCESS_CODE = 200;

    /**
     * Package-private so the call adapters in this package can overwrite code and message
     * directly.
     */
    int code;
    String message;

    public ApiResponse() {
    }

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public String getMessage() {
        return message;
    }

    public static ApiResponse successk() {
        ApiResponse response = new ApiResponse();
        response.code = SUCCESS_CODE;
        response.message = "成功";
        return response;
    }

    public static ApiResponse fail(String msg) {
        ApiResponse response = new ApiResponse();
        response.code = -1;
        response.message = msg;
        return response;
    }
}
