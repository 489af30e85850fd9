/*
 * Describes a request as a server URL, an int method code (POST or GET) and three maps of headers,
 * body form fields and query parameters. Each value is stored as a string supplier, so it can be
 * fixed or produced when read. Requests are put together through the nested Builder, whose setters
 * return the builder for chaining. Its build call hands the builder's maps to the private
 * constructor, which exposes them only as read-only views.
 */
package com.yr.corelib.bean;

import com.yr.corelib.util.Functions.Supplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestInfo {
    /**
     * A Builder whose method is never set keeps the int default 0, so it builds a POST.
     */
    public static final int POST = 0;
    public static final int GET = 1;

    public final String serverUrl;

    public final int method;

    private Map<String, Supplier<String>> headerMap;

    private Map<String, Supplier<String>> bodyFormMap;

    private Map<String, Supplier<String>> queryMap;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }

    private RequestInfo(String serverUrl, @Method int method, LinkedHashMap<String, Supplier<String>> headerMap, LinkedHashMap<String, Supplier<String>> bodyFormMap, LinkedHashMap<String, Supplier<String>> queryMap) {
        this.serverUrl = serverUrl;
        this.method = method;
        // Each map is wrapped in a read-only view rather than copied, so entries the Builder adds
        // after build still show up here, while callers of the getters cannot change them.
        this.headerMap = Collections.unmodifiableMap(headerMap);
        this.bodyFormMap = Collections.unmodifiableMap(bodyFormMap);
        this.queryMap = Collections.unmodifiableMap(queryMap);
    }

    public Map<String, Supplier<String>> getBodyFormMap() {
        return bodyFormMap;
    }

    public Map<String, Supplier<String>> getHeaderMap() {
        return headerMap;
    }

    public Map<String, Supplier<String>> getQueryMap() {
        return queryMap;
    }

    public static class Builder {
        public String serverUrl;

        public int method;

        /**
         * LinkedHashMap keeps insertion order, so entries are read back in the order they were
         * added; putting an existing key again replaces its value but keeps its first position.
         */
        private LinkedHashMap<String, Supplier<String>> headerMap = new LinkedHashMap<>();

        private LinkedHashMap<String, Supplier<String>> bodyFormMap = new LinkedHashMap<>();

        private LinkedHashMap<String, Supplier<String>> queryMap =
                new LinkedHashMap<>();

        public Builder url(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder method(@Method int method) {
            this.method = method;
            return this;
        }

        public Builder header(String key, Supplier<String> headerValue) {
            headerMap.put(key, headerValue);
            return this;
        }

        public Builder form(String key, Supplier<String> bodyFormValue) {
            bodyFormMap.put(key, bodyFormValue);
            return this;
        }

        public Builder query(String key, Supplier<String> queryValue) {
            this.queryMap.put(key, queryValue);
            return this;
        }

        /**
         * The string is wrapped in a FormValue so it is stored like any other supplier; a null
         * value is wrapped too rather than rejected.
         */
        public Builder form(String key, String value) {
            return form(key, new FormValue(value));
        }

        public Builder query(String key, String value) {
            return query(key, new FormValue(value));
        }

        public Builder header(String key, String value) {
            return header(key, new FormValue(value));
        }

        public RequestInfo build() {
            // The builder's own maps are passed in, so building twice from one Builder yields
            // requests that share the same entries.
            return new RequestInfo(serverUrl, method, headerMap, bodyFormMap, queryMap);
        }
    }
}
