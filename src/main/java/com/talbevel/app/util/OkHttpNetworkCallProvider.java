package com.talbevel.app.util;

import org.apache.log4j.Logger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain GET requests over OkHttp, for the server's small JSON pages (e.g. SERVICE_URL/countryList.php).
 */
public class OkHttpNetworkCallProvider {

    private static Logger MLog = Logger.getLogger(OkHttpNetworkCallProvider.class);
    private static OkHttpClient client;

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Body of the reply to a GET of url. Throws IOException when the server cannot be reached or
     * answers with an error status.
     */
    public static String okHttpGetRequest(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        Response response = getClient().newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                MLog.warn("GET failed with HTTP " + response.code());
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            return body != null ? body.string() : "";
        } finally {
            response.close();
        }
    }
}
