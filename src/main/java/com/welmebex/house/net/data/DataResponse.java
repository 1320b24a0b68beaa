package com.welmebex.house.net.data;

/**
 * 带 data 的服务器返回，data 按接口声明的类型解析。
 */
public class DataResponse<T> extends ApiResponse {
    private T data;

    public T getData() {
        return data;
    }
}
