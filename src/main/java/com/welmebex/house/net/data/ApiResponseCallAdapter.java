/*
 * Retrofit call adapter that runs each request synchronously on the calling thread. execute is the
 * shared path, also used by DataResponseCallAdapter. If the HTTP reply succeeded and its body
 * parsed as an ApiResponse, that body is returned, with a default message when it failed without
 * one. Every other outcome is written into the caller's failed object and returned. errorMessage
 * prefers the message field of an error body's JSON and falls back to the HTTP status.
 */
package com.welmebex.house.net.data;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * 在调用线程上同步执行请求，返回解析后的 ApiResponse。网络错误、HTTP 错误、无法解析的返回
 * 都变成失败的 ApiResponse（带可直接提示的 message），不抛异常。
 */
public class ApiResponseCallAdapter<R> implements CallAdapter<R, ApiResponse> {

    @Override
    public Type responseType() {
        return ApiResponse.class;
    }

    @Override
    public ApiResponse adapt(Call<R> call) {
        return execute(call, new ApiResponse());
    }

    /**
     * 执行请求；失败时把 code 和 message 写进 failed 并返回它。
     */
    static <T extends ApiResponse> T execute(Call<?> call, T failed) {
        // Set up front, so every path that returns failed already reports failure without setting
        // the code again.
        failed.code = -1;
        try {
            Response<?> response = call.execute();
            Object body = response.body();
            if (response.isSuccessful()) {
                // A null body, as from an empty reply, also fails this check and is reported as a
                // parse error.
                if (body instanceof ApiResponse) {
                    @SuppressWarnings("unchecked")
                    T res = (T) body;
                    // A body with a non-200 code but an empty message still gets text the UI can
                    // show.
                    if (!res.isSuccess() && (res.message == null || res.message.isEmpty())) {
                        res.message = "请求失败";
                    }
                    return res;
                }
                failed.message = "数据解析错误";
                return failed;
            }
            failed.message = errorMessage(response);
        } catch (IOException e) {
            failed.message = "网络错误";
        } catch (RuntimeException e) {
            // 返回内容不是约定的 JSON
            failed.message = "数据解析错误";
        }
        return failed;
    }

    private static String errorMessage(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        try {
            if (errorBody != null) {
                ApiResponse error = new Gson().fromJson(errorBody.string(), ApiResponse.class);
                if (error != null && error.message != null && !error.message.isEmpty()) {
                    return error.message;
                }
            }
        } catch (Exception ignored) {
            // 错误内容不是 JSON，用 HTTP 状态信息
        }
        String msg = response.message();
        // For example, HTTP 500 with reason "Internal Server Error" and no usable JSON message
        // gives 服务器错误(500 Internal Server Error); an empty reason drops the space and text.
        return "服务器错误(" + response.code() + (msg == null || msg.isEmpty() ? "" : " " + msg) + ")";
    }
}
