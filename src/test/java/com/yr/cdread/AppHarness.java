package com.yr.cdread;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device and its user do around the app under Robolectric: the stand-in backend the app
 * talks to, the permissions the user grants, the manifest's content providers the system starts, and
 * time for background work to finish.
 */
public final class AppHarness {
    private static final String STARTED = "app.server.started";
    private static StubServer server;

    private AppHarness() {
    }

    /**
     * the stand-in backend, started once per Robolectric sandbox (each has its own classes) unless the
     * command line's app.server.url names another one; the setting points at this sandbox's server
     */
    public static synchronized StubServer backend() throws Exception {
        boolean named = System.getProperty("app.server.url") != null && System.getProperty(STARTED) == null;
        if (server == null && !named) {
            server = StubServer.start(0);
            System.setProperty("app.server.url", server.baseUrl());
            System.setProperty(STARTED, "true");
        }
        if (server != null) {
            // tests in another sandbox (another graphics mode) run their own server in this JVM
            System.setProperty("app.server.url", server.baseUrl());
        }
        return server;
    }

    /**
     * grants the manifest's permissions and starts its content providers, as the system would, on a
     * fresh install: AppContext keeps its preferences in a static lazy value, which outlives one test's
     * Application, so it is emptied here
     */
    @SuppressWarnings("unchecked")
    public static void prepareDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.Companion.getPreferences().edit().clear().commit();
        // the signed-in user the Application read from those preferences at its start goes too
        Field user = AppContext.class.getDeclaredField("loggedInUser");
        user.setAccessible(true);
        user.set(AppContext.getInstance(), null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        if (info.providers != null) {
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        }
        reopenTapGate();
        // EventBus hands main-thread events over through one Handler message at a time; a message the
        // last test's end dropped would hold back every later event, so each test gets a new bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * what the start screen leaves behind: it is done, and the visitor account the server keeps for
     * this device is the app's user
     */
    public static UserInfo startAsVisitor() {
        AppContext.getInstance().screenHangState = 1;
        UserInfo visitor = EngineRegistry.getInstance().getUserEngine().getCurrentUser().blockingGet().getData();
        AppContext.getInstance().setCurrentUser(visitor);
        return visitor;
    }

    /**
     * ButterKnife lets one tap through until the main looper runs again; a tap the last test ended
     * on, or one the looper has not yet answered, would otherwise swallow the next one
     */
    public static void reopenTapGate() throws Exception {
        Field taps = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
    }

    /** runs the main looper while background threads work, for about the given time */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
        } while (System.currentTimeMillis() < end);
    }

    /** runs the main looper until the condition holds; false if it did not within the time */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle();
        }
        return true;
    }

    private static void idle() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
