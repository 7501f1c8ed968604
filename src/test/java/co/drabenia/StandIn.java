package co.drabenia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import standin.ShopServer;

/**
 * Runs the stand-in shop server of stubs/ on 127.0.0.1:8700 around each test, with its data fresh
 * from stubs/standin/data.
 */
public class StandIn extends ExternalResource {

    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = ShopServer.start(8700);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Signs the user in, as the app's sign-in would.
     */
    public static void signIn(String id_user) {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("id_user", id_user).commit();
    }

    /**
     * Runs the main looper until the condition holds: answers arrive from other threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
