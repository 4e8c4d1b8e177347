package com.uni.huluzai_parent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the manifest's application (ParentApplication) runs before each test, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestCase {

    protected Application app;
    private final AtomicBoolean running = new AtomicBoolean(true);

    @Before
    public void setUpRouter() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ARouter keeps its state in statics that outlive Robolectric's per-test application: start it again on this one.
        setStatic(ARouter.class, "hasInit", false);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(app);
        // EventBus is a static too: screens of earlier tests that were never destroyed stay subscribed and would
        // answer this test's events (and ask the server again). A fresh default bus drops them.
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        StandIn.reset();
        // Animations off, as the developer setting does: Robolectric runs animation frames back to back, so an
        // endlessly repeating animator (the family screen's clouds) would never let the main looper go idle.
        android.animation.ValueAnimator.setDurationScale(0f);
        // The app's answers reach the main thread through RxAndroid (BaseObserver.thread_main). An answer to a
        // request of an earlier test would run on this test's main looper (a toast, a reload): each test's answers
        // go through a scheduler that drops them once the test has ended.
        Handler main = new Handler(Looper.getMainLooper());
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler ->
                io.reactivex.schedulers.Schedulers.from(task -> main.post(() -> {
                    if (running.get()) task.run();
                })));
    }

    @After
    public void dropLateAnswers() {
        running.set(false);
        io.reactivex.android.plugins.RxAndroidPlugins.reset();
    }

    /**
     * Signs in as the seeded parent with this phone (the server issues a token), storing the login and the children as
     * the login screen does. Returns the login answer.
     */
    protected static com.uni.huluzai_parent.login.LoginBean signIn(String phone) {
        String json = StandIn.call("POST", "token", StandIn.map("phone", phone)).toString();
        com.uni.huluzai_parent.login.LoginBean login =
                com.uni.baselib.utils.GsonUtils.GsonToBean(json, com.uni.huluzai_parent.login.LoginBean.class);
        com.uni.huluzai_parent.login.password.v2.PasswordV2Presenter.saveBaseInfo(login);
        com.uni.baselib.utils.sp.SPUtils person = com.uni.baselib.utils.sp.SPUtils.getInstance("Person");
        if (login.getChildList() != null && !login.getChildList().isEmpty()) {
            person.put("childList", com.uni.baselib.utils.GsonUtils.GsonToString(login.getChildList()));
            person.put("childId", login.getChildList().get(0).getId().intValue());
            person.put("child", com.uni.baselib.utils.GsonUtils.GsonToString(login.getChildList().get(0)));
            person.put("hasChildren", true);
        } else {
            person.put("childList", "");
            person.put("childId", -1);
            person.put("child", "");
            person.put("hasChildren", false);
        }
        com.uni.huluzai_parent.utils.UserHelper.getInstance().setNeedSetPsw(login.getNeedSetPwdFirst());
        com.uni.baselib.utils.sp.SPUtils.getInstance("SYSTEM").put("hasSeePolicy", true);
        return login;
    }

    /**
     * Marks the stored child list (when there is one), so that childrenStored() tells when the app has stored the
     * server's answer over it. Returns false when there was no list to mark.
     */
    protected static boolean markStoredChildren() {
        com.uni.baselib.utils.sp.SPUtils person = com.uni.baselib.utils.sp.SPUtils.getInstance("Person");
        String stored = person.getString("childList");
        if (stored == null || !stored.startsWith("[{")) return false;
        person.put("childList", "[{\"stale\":1," + stored.substring(2));
        return true;
    }

    protected static boolean childrenStored() {
        return !com.uni.baselib.utils.sp.SPUtils.getInstance("Person").getString("childList").contains("\"stale\"");
    }

    /** The text of the newest dialog's view with this id, or null when no dialog shows. */
    protected static String dialogText(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        android.widget.TextView view = dialog.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The text of the newest toast (the app's custom toasts carry it in tv_custom_toast). */
    protected static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        if (toast.getView() != null) {
            android.widget.TextView text = toast.getView().findViewById(R.id.tv_custom_toast);
            if (text != null) return text.getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the condition holds, letting background threads (timers, HTTP) work meanwhile. */
    protected static void waitUntil(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like waitUntil, but also moves the main looper's clock on (20 ms a round), so animations (e.g. a
     * SmartRefreshLayout's autoRefresh) and delayed posts run.
     */
    protected static void waitUntilAdvancing(String what, long timeoutMs, BooleanSupplier condition) {
        waitUntil(what, timeoutMs, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Lets the screen run on for half a second, so answers already on their way arrive. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitUntilAdvancing("a moment", 2000, () -> System.currentTimeMillis() > end);
    }

    /** The next activity the app asked Android to start, or null. */
    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next activity the app asks Android to start, which must be of this class, and returns its intent. */
    protected Intent nextStarted(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", 5000, () -> (next[0] = nextStartedActivity()) != null);
        assertTrue("started " + next[0], isClass(next[0], cls));
        return next[0];
    }

    /** Waits for the app to ask for an activity of this class (skipping others) and returns its intent. */
    protected Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitUntil(cls.getSimpleName() + " to start", 5000, () -> {
            Intent i = nextStartedActivity();
            if (isClass(i, cls)) next[0] = i;
            return next[0] != null;
        });
        return next[0];
    }

    protected static boolean isClass(Intent intent, Class<? extends Activity> cls) {
        return intent != null && intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName());
    }
}
