/*
 * Retrofit adapter for methods that return DataResponse. responseType hands Retrofit the declared
 * type, so the converter parses data into that generic type. adapt reuses
 * ApiResponseCallAdapter.execute with a fresh DataResponse as the failure value.
 */
package com.welmebex.house.net.data;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * 同 ApiResponseCallAdapter，返回 DataResponse&lt;T&gt;，data 按接口声明的泛型类型解析。
 */
public class DataResponseCallAdapter<R> implements CallAdapter<R, DataResponse<?>> {
    private final Type type;

    public DataResponseCallAdapter(Type type) {
        this.type = type;
    }

    @Override
    public Type responseType() {
        return type;
    }

    @Override
    public DataResponse<?> adapt(Call<R> call) {
        return ApiResponseCallAdapter.execute(call, new DataResponse<>());
    }
}
