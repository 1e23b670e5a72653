/*
 * Builds one Retrofit HttpInterface and caches it for the whole app. On the first call,
 * getHttpInterface creates an OkHttp client whose interceptor adds the saved token header to
 * requests. It points Retrofit at the base_url string resource and uses Gson conversion, and later
 * calls return the same instance.
 */
package com.brisavia.morebenefittravel;

import com.brisavia.morebenefittravel.util.HttpInterface;
import com.brisavia.morebenefittravel.util.SharedPreferencesUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Constance {
    /**
     * Created lazily by the synchronized getter, so concurrent first calls still build only one
     * instance.
     */
    private static HttpInterface httpInterface;

    public static synchronized HttpInterface getHttpInterface() {
        if (httpInterface == null) {
            // 每个请求都带上登录后保存的token
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read per request, not when the client is built, so a token
                    // saved after login applies without a rebuild. An empty value sends no header.
                    String token = SharedPreferencesUtil.getString("token", "");
                    if (token != null && token.length() > 0) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            httpInterface = new Retrofit.Builder()
                    .baseUrl(MyApplication.getApplication().getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(HttpInterface.class);
        }
        return httpInterface;
    }
}
