/*
 * Each instance is configured through setters and then fired once with request. run reads the
 * fields on a pool thread without locking, so changes made after request may or may not be seen.
 * Decoding goes to a named decoder class when one is set, otherwise to fromJson, a reflective
 * mapper from JSON keys to bean field names. Caching happens only when AdMediationManager has been
 * initialised and a cache domain is set.
 */
package com.oblalin.advertise.admediation.module.request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblalin.advertise.admediation.api.AdMediationManager;
import com.oblalin.advertise.admediation.base.util.AdMediationLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One config request: sent on a background thread (method 1 = POST form, else GET), the answer
 * decoded into the rsp class, kept under the cache domain/key, and the callback told once on the
 * main thread.
 */
public class AdMediationRequester {
    /**
     * One pool is shared by every requester; it is cached so concurrent requests each get a
     * thread, and its threads are daemons so pending requests never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "admediation-request");
        thread.setDaemon(true);
        return thread;
    });

    private String url;
    private String cacheDomain;
    private String cacheKey;
    private Class<?> rspClass;
    private String decodeClass;
    /**
     * Insertion-ordered, so the query lists parameters in the order fillPara was called; a
     * repeated key keeps its first position but takes the last value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    /**
     * The default 0, like any value other than 1, sends a GET with the query appended.
     */
    private int method;
    /**
     * In milliseconds, applied separately to connecting and to each read; the default is 10 s.
     */
    private int timeout = 10000;
    private ReadCacheCtrl readCacheCtrl = ReadCacheCtrl.HTTP_FIRST;
    private IRequestCallback callback;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCacheKey(String domain, String key) {
        this.cacheDomain = domain;
        this.cacheKey = key;
    }

    public void setRspClass(Class<?> rspClass) {
        this.rspClass = rspClass;
    }

    public void setDecodeClass(String className) {
        this.decodeClass = className;
    }

    public void fillPara(String key, String value) {
        params.put(key, value);
    }

    public void setMethod(int method) {
        this.method = method;
    }

    /** Connect and read timeout in milliseconds. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setReadCacheCtrl(ReadCacheCtrl readCacheCtrl) {
        this.readCacheCtrl = readCacheCtrl;
    }

    public void setCallback(IRequestCallback callback) {
        this.callback = callback;
    }

    public void request() {
        EXECUTOR.execute(this::run);
    }

    private void run() {
        byte[] bytes;
        Object rsp;
        boolean fromCache = false;
        // Decoding comes before writeCache, so bytes that fail to decode never overwrite a good
        // cached copy.
        try {
            bytes = http();
            rsp = decode(bytes);
            writeCache(bytes);
        } catch (Exception e) {
            // HTTP_ONLY skips the cache; otherwise the last saved bytes are tried, or null if
            // there are none.
            bytes = readCacheCtrl == ReadCacheCtrl.HTTP_ONLY ? null : readCache();
            try {
                // With no cached bytes, the original network or decode error is rethrown, so that
                // is the error logged and reported.
                if (bytes == null) {
                    throw e;
                }
                rsp = decode(bytes);
                fromCache = true;
            } catch (Exception failed) {
                AdMediationLogUtil.e("[http] request failed: " + url, failed);
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError(failed));
                }
                return;
            }
        }
        // Copied into final locals so the lambda posted to the main thread can capture them.
        final byte[] body = bytes;
        final Object result = rsp;
        final boolean cached = fromCache;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(body, result, cached));
        }
    }

    private byte[] http() throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> para : params.entrySet()) {
            form.appendQueryParameter(para.getKey(), para.getValue());
        }
        String query = form.build().getEncodedQuery();
        String target = url;
        // A non-empty api.host system property replaces the scheme and host of the URL, while the
        // path and any existing query stay.
        String host = System.getProperty("api.host");
        if (host != null && !host.isEmpty()) target = target.replaceFirst("^[a-zA-Z]+://[^/]+", host);
        // For GET the query is joined with & if the URL already has a query, otherwise with ?; a
        // null query adds nothing.
        if (method != 1 && query != null) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            if (method == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, becomes an IOException that
            // run treats like a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode() + " " + target);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
                // bytes is appended in order.
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return buf.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    private Object decode(byte[] bytes) throws Exception {
        if (rspClass == null) {
            return null;
        }
        if (decodeClass != null) {
            // A new decoder is created on every decode; an exception thrown inside deserialize
            // arrives wrapped in InvocationTargetException.
            Object decoder = Class.forName(decodeClass).getConstructor().newInstance();
            return decoder.getClass().getMethod("deserialize", byte[].class, Class.class)
                    .invoke(decoder, bytes, rspClass);
        }
        return fromJson(bytes, rspClass);
    }

    private File cacheFile() {
        Context context = AdMediationManager.getContext();
        // Null before AdMediationManager.init or without a cache domain, which turns caching off;
        // otherwise domain sdk with key init gives the file sdk_init in the app cache directory.
        return context == null || cacheDomain == null ? null
                : new File(context.getCacheDir(), cacheDomain + "_" + cacheKey);
    }

    private void writeCache(byte[] bytes) {
        File file = cacheFile();
        try {
            // Overwrites any earlier copy; a write failure is only logged, so a good network
            // answer is still delivered.
            if (file != null) Files.write(file.toPath(), bytes);
        } catch (IOException e) {
            AdMediationLogUtil.e("[cache] write failed: " + file, e);
        }
    }

    private byte[] readCache() {
        File file = cacheFile();
        try {
            return file != null && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            AdMediationLogUtil.e("[cache] read failed: " + file, e);
            return null;
        }
    }

    /** Fills a new cls from a JSON object whose keys are the field names (nested beans, lists). */
    public static Object fromJson(byte[] bytes, Class<?> cls) throws Exception {
        return toBean(new JSONObject(new String(bytes, StandardCharsets.UTF_8)), cls);
    }

    private static Object toBean(JSONObject json, Class<?> cls) throws Exception {
        Object bean = cls.getConstructor().newInstance();
        // Walking up to Object also fills inherited fields, so a MixSdkInitRsp gets BaseRsp's code
        // as well as its own value.
        for (Class<?> c = cls; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields are skipped, and keys that are absent or JSON null leave the field
                // at its default.
                if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                field.set(bean, toValue(json.get(field.getName()), field.getGenericType()));
            }
        }
        return bean;
    }

    private static Object toValue(Object value, Type type) throws Exception {
        if (type instanceof ParameterizedType) {
            // Any generic field is treated as a List of its first type argument and the JSON value
            // must be an array; [1,2] into List<Integer> becomes a list holding 1 and 2.
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i), item));
            }
            return list;
        }
        Class<?> cls = (Class<?>) type;
        if (cls == String.class) {
            return String.valueOf(value);
        }
        if (cls == int.class || cls == Integer.class) {
            // Numbers are truncated, so 3.9 gives 3, and strings are parsed, so "12" gives 12; a
            // non-numeric string throws NumberFormatException.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
        }
        // Every other type is treated as a nested bean, so the JSON value must be an object; a
        // long or boolean field fails here with ClassCastException, which fails the whole decode.
        return toBean((JSONObject) value, cls);
    }
}
