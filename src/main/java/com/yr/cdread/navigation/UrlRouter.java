package com.yr.cdread.navigation;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.coder.mario.android.utils.NumberUtils;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.corelib.util.ObjectUtils;

import io.reactivex.Completable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * URL路由
 */
public class UrlRouter {
    @FunctionalInterface
    private interface RouteAction {
        void handle(UrlRouter router, Bundle arguments);
    }

    private static class RouteError extends RouteRequest {
        private final Exception error;

        private RouteError(Exception error) {
            this.error = error;
        }

        @Override
        public Completable toCompletable() {
            return Completable.error(error);
        }
    }

    private static class RouteBuilder extends RouteRequest {
        /**
         * The Bundle is never null, so for parsed URLs only the routes' emptiness checks on
         * arguments have any effect.
         */
        final Bundle arguments = new Bundle();
        final UrlRouter router;
        final RouteAction action;

        private RouteBuilder(UrlRouter router, RouteAction action) {
            ObjectUtils.requireNonNull(action);
            ObjectUtils.requireNonNull(router);
            this.router = router;
            this.action = action;
        }

        public RouteRequest addArgument(String key, String value) {
            if (ObjectUtils.nonNull(key) && ObjectUtils.nonNull(value)) {
                arguments.putString(key, value);
                return this;
            }
            // The builder is left unchanged in this case, and the error object is returned instead
            // of this.
            return new RouteError(new IllegalArgumentException(
                    String.format("RouterBuilder's [with] arguments must not be null : %s %s", key, value)));
        }

        public void invokeAction() {
            action.handle(router, arguments);
        }

        @Override
        public Completable toCompletable() {
            // fromAction defers the handler until subscription, so parsing alone never navigates.
            return Completable.fromAction(this::invokeAction);
        }
    }

    public static abstract class RouteRequest {
        public abstract Completable toCompletable();
    }

    /**
     * The map is filled once in the static block and keyed by URI path, including the leading
     * slash.
     */
    private static final Map<String, RouteAction> routes = new ConcurrentHashMap<>();

    static {
        routes.put("/book_detail", (router, arguments) -> {
            BookInfo book = new BookInfo();
            // A missing id falls back to "0". This route and the others that cast router.context
            // need an Activity context.
            book.setId(arguments.getString("id", "0"));
            Navigator.openBookDetail((Activity) router.context, book);
        });

        routes.put("/login", (router, arguments) -> Navigator.openLogin(router.context));
        routes.put("/super_charge_activity", (router, arguments) -> {
            String origin = router.context.getString(R.string.action_super_charge);
            int target = 2;
            // Without arguments, the default origin string and target 2 are used. With any
            // argument present, both values are read from the arguments, and target falls back to
            // 2.
            if (!(arguments == null || arguments.isEmpty())) {
                origin = arguments.getString("origin");
                target = NumberUtils.parseInt(arguments.getString("target"), 2);
            }
            // A null or blank origin falls back to the default string, and the result is trimmed;
            // e.g. ?target=3 alone opens with the default origin and target 3.
            origin = (origin == null || origin.trim().length() <= 0) ? router.context.getString(R.string.action_super_charge) : origin;
            Navigator.openSuperCharge(router.context, origin.trim(), target);
        });

        routes.put("/position_vip", (router, arguments) -> {
            if (arguments != null && !arguments.isEmpty()) {
                // type and sexIndex fall back to 0; bookType may be null.
                int type = NumberUtils.parseInt(arguments.getString("type"), 0);
                int sexIndex = NumberUtils.parseInt(arguments.getString("sexIndex"), 0);
                String categorySub = arguments.getString("bookType");
                Navigator.openVipBookSortListFiltered((Activity) router.context, type, sexIndex, categorySub);
            } else {
                Navigator.openVipBookSortList((Activity) router.context);
            }
        });

        routes.put("/inner_browser", (router, arguments) -> {
            // url is null when the query has no url parameter.
            String url = arguments.getString("url");
            Navigator.openUrl((Activity) router.context, url);
        });
    }

    private final Context context;

    private UrlRouter(Context context) {
        this.context = context;
    }

    public static UrlRouter create(Context context) {
        return new UrlRouter(context);
    }

    public RouteRequest parseUrl(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return new RouteError(new IllegalArgumentException("[parse]'s argument urlString must not be null"));
        }
        // Only null or empty strings are rejected here; every other check happens in parseUri.
        return parseUri(Uri.parse(urlString));
    }

    public RouteRequest parseUri(Uri urlToLoad) {
        if ("fiction".equals(urlToLoad.getScheme())) {
            if ("reader.example".equals(urlToLoad.getHost())) {
                String path = urlToLoad.getPath();
                RouteAction action = routes.get(path);

                if (action != null) {
                    RouteBuilder builder = new RouteBuilder(this, action);

                    for (String argName : urlToLoad.getQueryParameterNames()) {
                        // Blank parameter names are skipped. addArgument's return value is
                        // ignored, so a null value is left out without failing the parse.
                        if (!TextUtils.isEmpty(argName)) {
                            String argValue = urlToLoad.getQueryParameter(argName);
                            builder.addArgument(argName, argValue);
                        }
                    }
                    return builder;
                } else {
                    return new RouteError(new IllegalStateException(String.format("path [%s] is not support", path)));
                }
            } else {
                return new RouteError(new IllegalArgumentException("invalid host! " + urlToLoad.getHost()));
            }
        } else {
            return new RouteError(new IllegalArgumentException("invalid scheme! " + urlToLoad.getScheme()));
        }
    }
}
