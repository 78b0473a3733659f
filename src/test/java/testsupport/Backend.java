package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.net.RetrofitManager;
import app.util.ClickGuard;
import app.util.UserConfig;
import backend.BackendServer;

import java.util.function.BooleanSupplier;

/** Test support: the stand-in backend on a free loopback port, a signed-in courier, and waiting for background work. */
public final class Backend {
    private Backend() {
    }

    private static int port;

    /**
     * Starts the stand-in backend (fresh seed data) and points the app's network layer at it. Each start reuses the port of
     * the first, so the base URL that the app keeps for the whole process stays valid from test to test.
     */
    public static BackendServer start() throws Exception {
        BackendServer server;
        try {
            server = BackendServer.start(port);
        } catch (java.net.BindException e) {
            server = BackendServer.start(0);
        }
        if (server.getPort() != port) {
            port = server.getPort();
            System.setProperty("app.base.url", server.getBaseUrl());
            RetrofitManager.instance = null;
        }
        return server;
    }

    /** Stores the session of a seeded courier as a login does (token, courier type, market). */
    public static void signIn(String phone, int type, String marketId) {
        UserConfig.INSTANCE.saveToken("token-" + phone);
        UserConfig.INSTANCE.saveUserType(type);
        UserConfig.INSTANCE.saveMarketId(marketId);
    }

    /** The default courier of the seed (13800000001, type 1, market 1). */
    public static void signIn() {
        signIn("13800000001", 1, "1");
    }

    /** A user's tap: the screens drop a tap within 350 ms of the last one, so the guard is cleared first. */
    public static void tap(View view) {
        ClickGuard.lastClickTime = -100_000L;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network calls answer on background threads). */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
