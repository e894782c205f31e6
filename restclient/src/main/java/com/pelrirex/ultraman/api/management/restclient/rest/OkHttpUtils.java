/*
 * Builds and caches pairs of OkHttp clients, one for plain HTTP and one for HTTPS, keyed by
 * timeout and retry settings, and sends requests through them. Each instance comes from
 * getInstance, which creates the pair once per key and reuses it afterwards. Both clients share a
 * retry interceptor driven by a Retries object, which repeats unsuccessful calls and sleeps
 * between attempts. The verb methods funnel into doOkRequest, which picks the client by the URL
 * scheme and turns any status of 400 or above into an IOException after closing the response.
 */
package com.pelrirex.ultraman.api.management.restclient.rest;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(OkHttpUtils.class);

    /**
     * Cache keyed by the string from getKey, with sleep and retry type appended for the Retries
     * overload; getInstances exposes it, so entries can be read or changed from outside.
     */
    private static final Map<String, OkHttpUtils> instances = new ConcurrentHashMap<>();

    private OkHttpClient okHttpClient;
    private OkHttpClient okHttpsClient;

    public static Map<String, OkHttpUtils> getInstances() {
        return instances;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpsClient() {
        return okHttpsClient;
    }

    public void setOkHttpsClient(OkHttpClient okHttpsClient) {
        this.okHttpsClient = okHttpsClient;
    }

    /**
     * Retry policy: retryTimes counts extra attempts after the first, and sleep is the base delay
     * in seconds; the one-argument constructor keeps sleep 3 and INCREASING.
     */
    public static class Retries {

        private int retryTimes;

        private int sleep = 3;

        private RetryType retryType = RetryType.INCREASING;

        public Retries(int retryTimes, int sleep, RetryType retryType) {
            this.retryTimes = retryTimes;
            this.sleep = sleep;
            this.retryType = retryType;
        }

        public Retries(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        public enum RetryType {
            INCREASING,
            REGULAR
        }

        /**
         * Blocks for the delay from getRetrySleepInSeconds; if interrupted it prints the trace,
         * restores the interrupt flag and returns early instead of throwing.
         */
        public void sleepForRetry(int currentRetries) {
            int sleepInSeconds = getRetrySleepInSeconds(currentRetries);
            try {
                Thread.sleep(sleepInSeconds * 1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        /**
         * INCREASING sums i * sleep for i below currentRetries, so with sleep 3 the waits after
         * tries 1, 2 and 3 are 0, 3 and 9 seconds; REGULAR multiplies, giving 3, 6 and 9.
         */
        public int getRetrySleepInSeconds(int currentRetries) {
            int sleepInSeconds = 0;
            if (retryType.equals(RetryType.INCREASING)) {
                for (int i = 0; i < currentRetries; i++) {
                    sleepInSeconds += i * sleep;
                }
            } else {
                sleepInSeconds = currentRetries * sleep;
            }
            return sleepInSeconds;
        }

        public int getRetryTimes() {
            return retryTimes;
        }

        public void setRetryTimes(int retryTimes) {
            this.retryTimes = retryTimes;
        }

        public int getSleep() {
            return sleep;
        }

        public void setSleep(int sleep) {
            this.sleep = sleep;
        }

        public RetryType getRetryType() {
            return retryType;
        }

        public void setRetryType(RetryType retryType) {
            this.retryType = retryType;
        }
    }

    /**
     * Timeouts are in seconds, and redirect following is off so 3xx responses come back to the
     * caller; the same builder later yields both clients, so they share this interceptor and its
     * Retries object.
     */
    private OkHttpClient.Builder getBuilder(long connectTimeOut, long readTimeOut,
                                            long writeTimeOut, final Retries retries) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.connectTimeout(connectTimeOut, TimeUnit.SECONDS)
                .readTimeout(readTimeOut, TimeUnit.SECONDS)
                .writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                .followRedirects(false).followSslRedirects(false)
                .addInterceptor(new Interceptor() {
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request request = chain.request();
                        // retryTimes counts extra attempts, so 2 gives 3 tries; a negative value
                        // runs the loop zero times and ends in the IOException below with an empty
                        // message.
                        final int totalTries = retries.getRetryTimes() + 1;
                        String errorMessage = "";
                        Integer errorCode = null;
                        Response response = null;
                        for (int tries = 1; tries <= totalTries; tries++) {
                            try {
                                // isSuccessful means 2xx, so 3xx, 4xx and 5xx responses are all
                                // retried while tries remain.
                                response = chain.proceed(request);
                                // TODO 可以根据返回值自行实现重试策略
                                if (response.isSuccessful()) {
                                    return response;
                                }

                                // On the last try the unsuccessful response is kept open and
                                // returned after the loop, so doOkRequest can inspect its status.
                                if (tries < totalTries) {
                                    // release the failed response before trying again
                                    response.close();
                                    response = null;
                                    // Only an unsuccessful response leads to a sleep; a try that
                                    // throws goes straight to the next try without waiting.
                                    retries.sleepForRetry(tries);
                                }
                            } catch (Exception e) {
                                if (null != response) {
                                    errorCode = response.code();
                                    errorMessage = "response code:" + errorCode
                                            + ", response message:" + response.message();
                                    if (tries < totalTries) {
                                        response.close();
                                    }
                                } else {
                                    // Only the last recorded message reaches the IOException
                                    // thrown after the loop.
                                    errorMessage = e.getClass().getName() + ":" + e.getMessage();
                                }
                            }
                        }
                        // Yields the final unsuccessful response, or, if the last try threw, an
                        // IOException with the most recent error message.
                        if (null != response) {
                            return response;
                        } else {
                            throw new IOException(String.format("chain.proceed error, message: %s", errorMessage));
                        }

                    }
                });
    }

    /**
     * Runs after build() has produced the plain client, so the socket factory set here affects
     * only the HTTPS client; any failure is wrapped in a RuntimeException that escapes from the
     * constructor and from getInstance.
     */
    private OkHttpClient getHttpsClient(OkHttpClient.Builder builder) {
        try {
            // Use the platform default trust manager for certificate validation
            final X509TrustManager trustManager = getX509TrustManager();
            // OkHttp receives the trust manager alongside the factory, so both come from this same
            // init call.
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Initialising the factory with a null KeyStore loads the JDK's default trusted certificates;
     * anything other than exactly one X509TrustManager raises IllegalStateException, which, like
     * any failure here, is only printed, so the method then returns null.
     */
    public static X509TrustManager getX509TrustManager() {
        X509TrustManager trustManager = null;
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            trustManager = (X509TrustManager) trustManagers[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trustManager;
    }

    /**
     * Wraps the count in a Retries with a 3-second base and INCREASING, builds the plain client,
     * then the HTTPS client from the same builder; that order matters, as getHttpsClient explains.
     */
    private OkHttpUtils(long connectTimeOut, long readTimeOut, long writeTimeOut, int retries) {
        OkHttpClient.Builder builder = getBuilder(connectTimeOut, readTimeOut,
                writeTimeOut, new Retries(retries));
        okHttpClient = builder.build();
        okHttpsClient = getHttpsClient(builder);
    }

    private OkHttpUtils(long connectTimeOut, long readTimeOut, long writeTimeOut, Retries retries) {
        OkHttpClient.Builder builder = getBuilder(connectTimeOut, readTimeOut,
                writeTimeOut, retries);
        okHttpClient = builder.build();
        okHttpsClient = getHttpsClient(builder);
    }

    /**
     * Returns the cached instance for these settings, building one on first use; this key omits
     * sleep and type, so it never matches an entry made by the Retries overload even when the
     * values agree, for example "10-30-30-2" versus "10-30-30-2-3-INCREASING".
     */
    public static OkHttpUtils getInstance(long connectTimeOut, long readTimeOut,
                                          long writeTimeOut, int retrys) {
        String key = getKey(connectTimeOut, readTimeOut, writeTimeOut, retrys);
        if (!instances.containsKey(key)) {
            synchronized (OkHttpUtils.class) {
                OkHttpUtils instance = new OkHttpUtils(connectTimeOut, readTimeOut, writeTimeOut, retrys);
                instances.put(key, instance);
            }
        }
        return instances.get(key);
    }

    /**
     * A null retries throws NullPointerException while the key is built; entries are never removed
     * from the cache.
     */
    public static OkHttpUtils getInstance(long connectTimeOut, long readTimeOut,
                                          long writeTimeOut, Retries retries) {
        String key = getKey(connectTimeOut, readTimeOut, writeTimeOut, retries.getRetryTimes())
                + "-" + retries.getSleep() + "-" + retries.getRetryType();
        if (!instances.containsKey(key)) {
            synchronized (OkHttpUtils.class) {
                OkHttpUtils instance = new OkHttpUtils(connectTimeOut, readTimeOut, writeTimeOut, retries);
                instances.put(key, instance);
            }
        }
        return instances.get(key);
    }

    private static String getKey(long connectTimeOut, long readTimeOut,
                                 long writeTimeOut, int retrys) {
        return connectTimeOut + "-" + readTimeOut + "-" + writeTimeOut + "-" + retrys;
    }

    /**
     * check the protocol
     *
     * @param urlStr
     * @return
     * @throws MalformedURLException
     */
    private boolean checkSSL(String urlStr) throws MalformedURLException {
        // new URL throws MalformedURLException for strings without a known protocol; the scheme
        // match ignores case, so "HTTPS" also selects the HTTPS client.
        URL url = new URL(urlStr);
        return "https".equalsIgnoreCase(url.getProtocol());
    }

    /**
     * 请求执行
     */
    public Response put(String url, RequestBody requestBody, Map<String, String> headerMaps) throws IOException {
        return doRequest("PUT", url, requestBody, headerMaps);
    }

    public Response post(String url, RequestBody requestBody, Map<String, String> headerMaps) throws IOException {
        return doRequest("POST", url, requestBody, headerMaps);
    }

    public Response patch(String url, RequestBody requestBody, Map<String, String> headerMaps) throws IOException {
        return doRequest("PATCH", url, requestBody, headerMaps);
    }

    public Response delete(String url, RequestBody requestBody, Map<String, String> headerMaps) throws IOException {
        return doRequest("DELETE", url, requestBody, headerMaps);
    }

    /**
     * GET, HEAD and OPTIONS take no body; doOkRequest builds them with a null body.
     */
    public Response get(String url, Map<String, String> headerMaps) throws IOException {
        return doRequest("GET", url, null, headerMaps);
    }

    public Response head(String url, Map<String, String> headerMaps) throws IOException {
        return doRequest("HEAD", url, null, headerMaps);
    }

    public Response options(String url, Map<String, String> headerMaps) throws IOException {
        return doRequest("OPTIONS", url, null, headerMaps);
    }


    /**
     * 执行请求
     *
     * @param type
     * @param url
     * @param body
     * @param headerMaps
     * @return
     * @throws IOException
     */
    public Response doRequest(String type, String url, RequestBody body, Map<String, String> headerMaps) throws IOException {
        return doOkRequest(type, url, body, headerMaps);
    }

    private OkHttpClient getClient(String url) throws MalformedURLException {
        if (checkSSL(url)) {
            return okHttpsClient;
        } else {
            return okHttpClient;
        }
    }

    /**
     * Callers own the returned response and must close it; it comes back only for statuses below
     * 400, which with redirects off includes 3xx.
     */
    public Response doOkRequest(String method, String url, RequestBody body, Map<String, String> headerMaps) throws IOException {

        Response response = null;
        try {
            Request.Builder builder = new Request.Builder().url(url);

            if (null != headerMaps && headerMaps.size() > 0) {
                // Replaces the builder's whole header set with the map's entries.
                builder.headers(Headers.of(headerMaps));
            }
            switch (method) {
                case "DELETE":
                case "PATCH":
                case "POST":
                case "PUT":
                    if (null == body) {
                        // OkHttp rejects POST, PUT and PATCH without a body, so an empty body with
                        // no media type is supplied; DELETE gets the same treatment.
                        body = RequestBody.create(null, new byte[0]);
                    }
                    builder.method(method, body);
                    break;
                case "GET":
                case "HEAD":
                case "OPTIONS":
                    builder.method(method, null);
                    break;
                // Any other method string leaves the builder at its default, so the request goes
                // out as GET.
                default:
                    break;
            }

            Request request = builder.build();

            OkHttpClient client = getClient(url);

            response = client.newCall(request).execute();
            if (response.code() >= 400) {
                // handleRequestError always throws, so control moves to the catch block, which
                // closes the response before rethrowing.
                handleRequestError(url, method, response);
            }
        } catch (Exception e) {
            if (null != response) {
                response.close();
            }
            // Rethrowing keeps the original type; only IOException needs declaring because
            // everything else caught here is unchecked.
            throw e;
        }
        return response;
    }

    /**
     * 错误处理并打印日志
     *
     * @param url
     * @param method
     * @param response
     * @throws IOException
     */
    private void handleRequestError(String url, String method, Response response) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("method : ").append(method).append(", ")
                .append("request for url : ").append(url).append(" failed");
        if (null == response) {
            stringBuilder.append(" due to response is null.");
            throw new IOException(stringBuilder.toString());
        } else {
            stringBuilder.append(", code : ").append(response.code());
            if (StringUtils.isNotBlank(response.message())) {
                stringBuilder.append(", message : ").append(response.message());
            }
        }
        Throwable throwable = null;
        if (null != response.body()) {
            // string() reads the whole body into memory and consumes it; the response itself is
            // closed afterwards by the catch block in doOkRequest.
            String errorResponse = response.body().string();

            // Example message: "method : GET, request for url : <url> failed, code : 404, message
            // : Not Found error-response : ..."; no comma comes before error-response.
            stringBuilder.append(" error-response : ").append(errorResponse);
            throwable = new Throwable(stringBuilder.toString());
        } else {
            throwable = new Throwable();
        }
        LOGGER.warn(stringBuilder.toString());
        // The same text is logged at warn and carried by both the IOException and its Throwable
        // cause; without a body the cause is an empty Throwable.
        throw new IOException(stringBuilder.toString(), throwable);
    }
}
