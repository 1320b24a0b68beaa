/*
 * Logs each request's URL and body, then adds the authentication token header and sends the
 * request. It then logs the response headers and body without consuming the body, so callers can
 * still read the full response.
 */
package com.welmebex.house.net;

import com.welmebex.house.APPConfig;
import com.welmebex.house.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpInterceptor implements Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Charset UTF8 = Charset.forName("utf-8");
        Request request = chain.request();
        LogUtils.d("url:" + request.url());
        Buffer requestBuffer = new Buffer();
        if (null != request.body()) {
            request.body().writeTo(requestBuffer);
            LogUtils.d("body:" + requestBuffer.readString(UTF8));
        } else {
            LogUtils.d("body == null:");
        }


        // The header is added after logging, so the logged request never shows the token. OkHttp
        // rejects a null header value, so getToken must return non-null.
        request = request.newBuilder().addHeader("authentication", APPConfig.getToken()).build();
        Response response = chain.proceed(request);
        try {
            for (String name : response.headers().names()) {
                LogUtils.d(" header:" + name + "=" + response.header(name));
            }
            // Only an exact octet-stream content type skips body logging, which keeps file
            // downloads out of memory here.
            if ("application/octet-stream".equals(response.header("Content-Type"))) {
                //打印下载的文件信息
                LogUtils.d("response file: " + response.header("Content-Disposition"));
            } else {
                // peekBody copies up to the given byte count without consuming the original, so
                // Long.MAX_VALUE copies the whole body.
                ResponseBody responseBody = response.peekBody(Long.MAX_VALUE);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseBody.byteStream(), UTF8));
                StringBuilder result = new StringBuilder();
                String line = bufferedReader.readLine();
                while (line != null) {
                    result.append(line);
                    line = bufferedReader.readLine();
                }
                LogUtils.d("response: " + result.toString());
            }
        } catch (Exception e) {
            // Failures while logging are caught so the response is still returned.
            e.printStackTrace();
            LogUtils.d( e.getMessage());
        }
        return response;
    }
}
