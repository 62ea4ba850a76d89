/*
 * Each public method builds a request through builder(), which may redirect the host. It then adds
 * the token header and a Gson-made JSON body where needed and passes the request to enqueue() on
 * the one shared OkHttpClient. OkHttp reports back on its own worker thread. deliver() then moves
 * the outcome to the main looper, so the ResultCallback calls onError with the failure or
 * onResponse with the body text. The singleton instance holds no state, because every method is
 * static.
 */
package wish.education.com.universityvolunteering.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import wish.education.com.universityvolunteering.bean.JsonParamsBean;

/**
 * Asynchronous HTTP calls of the app. Bodies are the params bean as JSON, the login token goes in
 * the Authorization header, and callbacks run on the main thread with the response body text
 * (whatever the HTTP status). The system property "api.host" (e.g. http://127.0.0.1:8765), read
 * per request, replaces the scheme, host and port of every URL.
 */
public class OkHttpClientManager {

    /**
     * Media type of every POST and PUT body, which is the params bean serialized by GSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClientManager INSTANCE = new OkHttpClientManager();
    /**
     * One client for all calls, so they share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private OkHttpClientManager() {
    }

    public static OkHttpClientManager getInstance() {
        return INSTANCE;
    }

    public static void getAsyn(String url, ResultCallback callback) {
        enqueue(builder(url), callback);
    }

    public static void getAsynWithHeader(String url, String token, ResultCallback callback) {
        // The server expects the word Token, a space and then the raw token, for example "Token
        // abc123".
        enqueue(builder(url).header("Authorization", "Token " + token), callback);
    }

    public static void postAsyn(String url, ResultCallback callback, JsonParamsBean params) {
        enqueue(builder(url).post(jsonBody(params)), callback);
    }

    public static void postAsynWithHeader(String url, ResultCallback callback, String token, JsonParamsBean params) {
        enqueue(builder(url).header("Authorization", "Token " + token).post(jsonBody(params)), callback);
    }

    public static void putAsynWithHeader(String url, ResultCallback callback, String token, JsonParamsBean params) {
        enqueue(builder(url).header("Authorization", "Token " + token).put(jsonBody(params)), callback);
    }

    /**
     * HttpUrl.get throws IllegalArgumentException on a malformed url, before anything is queued.
     */
    private static Request.Builder builder(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String host = System.getProperty("api.host");
        // The property is read on every call, so changing it takes effect on the next request.
        // Unset or empty leaves the url unchanged.
        if (host != null && !host.isEmpty()) {
            HttpUrl base = HttpUrl.get(host);
            httpUrl = httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return new Request.Builder().url(httpUrl);
    }

    private static RequestBody jsonBody(JsonParamsBean params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    private static void enqueue(Request.Builder builder, final ResultCallback callback) {
        final Request request = builder.build();
        // Both OkHttp callbacks run on a background thread, so neither may touch views directly.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, request, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here, off the main thread, and string() also closes it. A
                    // 404 or 500 answer still arrives as text through onResponse.
                    deliver(callback, request, null, response.body().string());
                } catch (IOException e) {
                    deliver(callback, request, e, null);
                }
            }
        });
    }

    /**
     * ResultCallback is used raw, so passing the String body to onResponse is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static void deliver(final ResultCallback callback, final Request request, final Exception e,
                                final String body) {
        // Posting to the main looper lets callbacks update views. Exactly one of e and body is
        // set, so e alone chooses the branch.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (e != null) {
                    callback.onError(request, e);
                } else {
                    callback.onResponse(body);
                }
            }
        });
    }

    /** Receives the response body text (T is used as Object or raw) or the failure. */
    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
