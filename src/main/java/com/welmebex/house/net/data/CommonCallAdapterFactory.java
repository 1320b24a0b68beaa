/*
 * Gives Retrofit an adapter only for ApiResponse and DataResponse return types.
 */
package com.welmebex.house.net.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CommonCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type type, Annotation[] annotations, Retrofit retrofit) {
        // 判断是否是我们能处理的返回值类型
        Class<?> rawType = getRawType(type);
        // ApiResponse must match exactly. For DataResponse<LoginRes>, only the raw type is
        // checked, and the full type is passed to the adapter.
        if(type==ApiResponse.class){
            return  new  ApiResponseCallAdapter<>();
        }else if(rawType==DataResponse.class)
            return  new DataResponseCallAdapter<>(type);

        // Returning null makes Retrofit try its other factories.
        return null;
    }
}
