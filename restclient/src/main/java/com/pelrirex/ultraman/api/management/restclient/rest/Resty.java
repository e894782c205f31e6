/*
 * Builds one HTTP request — a url with query parameters, headers in insertion order, a media type
 * and a body — and sends it through the OkHttpUtils client with fixed timeouts. Call setMediaType
 * before any body method, because each body method reads the media type when it is called. The
 * plain verb methods return the open okhttp3.Response. The typed ones parse its body as JSON with
 * Gson into the given type and close it.
 */
package com.pelrirex.ultraman.api.management.restclient.rest;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.springframework.web.multipart.MultipartFile;

/**
 * One request: url, headers, query parameters, media type and body, sent through OkHttpUtils.
 * The untyped methods return the okhttp3.Response (the caller closes it); the typed ones read the
 * body as JSON into the given type.
 */
public class Resty {

    /**
     * A single Gson instance is shared by every Resty, since Gson can be used from many threads at
     * once.
     */
    private static final Gson gson = new Gson();

    /**
     * These same three timeouts are passed to OkHttpUtils.getInstance on every send.
     */
    private static final long CONNECT_TIMEOUT = 10;
    private static final long READ_TIMEOUT = 60;
    private static final long WRITE_TIMEOUT = 60;

    private final HttpUrl.Builder urlBuilder;

    /**
     * A LinkedHashMap keeps headers in the order they were added. Adding the same key again
     * replaces its value, so only one value per name is sent.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    private MediaType mediaType;

    private RequestBody requestBody;

    private Resty(String url) {
        // HttpUrl.get throws IllegalArgumentException for a url that is malformed or whose scheme
        // is not http or https.
        this.urlBuilder = HttpUrl.get(url).newBuilder();
    }

    /**
     * The headers argument must not be null. Each value is turned into text by addHeader.
     */
    public static Resty create(String url, Map<String, ?> headers) {
        Resty resty = new Resty(url);
        headers.forEach(resty::addHeader);
        return resty;
    }

    public void addHeader(String key, Object value) {
        // A null value is stored as the string "null".
        headers.put(key, String.valueOf(value));
    }

    public void addParameter(String key, Object value) {
        // The key and value are encoded and appended, so a repeated key gives repeated pairs, e.g.
        // a=1&a=2.
        urlBuilder.addQueryParameter(key, String.valueOf(value));
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Builds the url from every parameter added so far, and execute calls it again at send time.
     */
    public String getUrl() {
        return urlBuilder.build().toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void requestBody(byte[] body) {
        // If setMediaType has not been called, mediaType is null and the body carries no content
        // type.
        this.requestBody = RequestBody.create(body, mediaType);
    }

    public void requestBodyToJson(Object body) {
        this.requestBody = RequestBody.create(gson.toJson(body), mediaType);
    }

    /**
     * A form for x-www-form-urlencoded, a multipart form (MultipartFile values as file parts) for
     * multipart types, JSON otherwise.
     */
    public void requestBody(Map<String, ?> body) throws IOException {
        // subtype() ignores parameters, so application/x-www-form-urlencoded;charset=UTF-8 takes
        // this branch. Every value becomes text through String.valueOf.
        if (mediaType != null && "x-www-form-urlencoded".equals(mediaType.subtype())) {
            FormBody.Builder form = new FormBody.Builder();
            body.forEach((k, v) -> form.add(k, String.valueOf(v)));
            this.requestBody = form.build();
        } else if (mediaType != null && "multipart".equals(mediaType.type())) {
            MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, ?> entry : body.entrySet()) {
                // For a file with no content type, String.valueOf gives "null". MediaType.parse
                // returns null for that text, so the part is sent without a content type.
                if (entry.getValue() instanceof MultipartFile) {
                    MultipartFile file = (MultipartFile) entry.getValue();
                    form.addFormDataPart(entry.getKey(), file.getOriginalFilename(),
                            RequestBody.create(file.getBytes(), MediaType.parse(String.valueOf(file.getContentType()))));
                } else {
                    // Any other value becomes a plain text field through String.valueOf.
                    form.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            this.requestBody = form.build();
        } else {
            // A null media type, or any other type, falls through to here, and Gson writes the map
            // as a JSON object.
            requestBodyToJson(body);
        }
    }

    public Response get() throws IOException {
        return execute("GET");
    }

    public Response post() throws IOException {
        return execute("POST");
    }

    public Response put() throws IOException {
        return execute("PUT");
    }

    public Response patch() throws IOException {
        return execute("PATCH");
    }

    public Response delete() throws IOException {
        return execute("DELETE");
    }

    public <T> T get(ParameterTypeReference<T> typeReference) throws IOException {
        return read(get(), typeReference);
    }

    public <T> T post(ParameterTypeReference<T> typeReference) throws IOException {
        return read(post(), typeReference);
    }

    public <T> T put(ParameterTypeReference<T> typeReference) throws IOException {
        return read(put(), typeReference);
    }

    public <T> T patch(ParameterTypeReference<T> typeReference) throws IOException {
        return read(patch(), typeReference);
    }

    public <T> T delete(ParameterTypeReference<T> typeReference) throws IOException {
        return read(delete(), typeReference);
    }

    private Response execute(String method) throws IOException {
        // Each send asks OkHttpUtils.getInstance for its client with the same timeouts and passes
        // the live headers map.
        return OkHttpUtils.getInstance(CONNECT_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT, 0)
                .doRequest(method, getUrl(), requestBody, headers);
    }

    private <T> T read(Response response, ParameterTypeReference<T> typeReference) throws IOException {
        // Try-with-resources closes the response even when parsing throws. A body that is the JSON
        // literal null makes this return null.
        try (Response res = response) {
            return gson.fromJson(res.body().string(), typeReference.getType());
        }
    }
}
