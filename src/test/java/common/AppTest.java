package common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import server.StandInServer;
import utils.SPUtils;

/** Runs each test against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Runs the main looper until no request is under way and every reply has been handled: a reply
     * can reach the app after one sent later, and would undo a change the test then makes.
     */
    protected static void settle() throws InterruptedException {
        ThreadPoolExecutor http = ((PriorityExecutor) ReflectionHelpers.getStaticField(HttpTask.class, "HTTP_EXECUTOR")).getThreadPoolExecutor();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A registered account, stored as the logged-in user. */
    protected Map<String, String> logIn(String... fields) {
        Map<String, String> user = server.newUser(fields);
        SPUtils.getSharedPreferences().edit().putString("USER_ID", user.get("id")).commit();
        return user;
    }
}
