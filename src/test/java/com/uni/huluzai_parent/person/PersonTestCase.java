package com.uni.huluzai_parent.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.RSAUtils;
import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.login.LoginByCodeModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordLoginModel;
import com.uni.huluzai_parent.login.password.v2.model.PasswordSendCodeModel;
import com.yanzhenjie.album.app.AlbumChooseActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.disposables.Disposable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the "me" tab's screens share: opening a screen by its route, waiting for the screen the app starts, choosing
 * and cropping a picture, and signing in (password or SMS code) through the app's own login models.
 */
public abstract class PersonTestCase extends AppTestCase {

    /** Navigates to the route as the app does and brings up the activity it starts. */
    protected <T extends Activity> T open(String route, Class<T> cls) {
        ARouter.getInstance().build(route).navigation();
        return bringUp(cls);
    }

    /** Navigates to the route as the app does; the intent it starts. */
    protected Intent navigate(String route) {
        ARouter.getInstance().build(route).navigation();
        Intent[] next = new Intent[1];
        waitUntil(route + " to start", 5000, () -> (next[0] = nextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the app to start an activity of this class, then brings it up. */
    protected <T extends Activity> T bringUp(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /**
     * Taps the avatar view, answers the album stand-in's system picker with a small PNG, then the system crop intent
     * the host starts (AlbumUtils cropMode 2) by writing the cropped PNG where the intent asks, as a crop app would.
     */
    protected void pickAndCrop(Activity host, int avatarId, int color) throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider caches its roots statically, from the first test's data directory; each test has a new one.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.findViewById(avatarId).performClick();
        AlbumChooseActivity chooser = bringUp(AlbumChooseActivity.class);
        Intent picker = shadowOf(chooser).getNextStartedActivityForResult().intent;
        File picked = new File(app.getCacheDir(), "picked.png");
        writePng(picked, color);
        shadowOf(chooser).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        waitUntil("the crop intent", 5000, () -> {
            ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
            if (next != null && "com.android.camera.action.CROP".equals(next.intent.getAction())) crop[0] = next;
            return crop[0] != null;
        });
        Uri output = crop[0].intent.getParcelableExtra("output");
        assertNotNull(output);
        writePng(new File(output.getPath()), color);
        shadowOf(host).receiveResult(crop[0].intent, Activity.RESULT_OK, new Intent());
    }

    /** A 4×4 PNG of one colour (RGB), written byte by byte. */
    protected static void writePng(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < 4; y++) {
            raw.write(0);
            for (int x = 0; x < 4; x++) {
                raw.write(color >> 16 & 0xff);
                raw.write(color >> 8 & 0xff);
                raw.write(color & 0xff);
            }
        }
        java.io.ByteArrayOutputStream idat = new java.io.ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        try (java.io.DataOutputStream out = new java.io.DataOutputStream(new FileOutputStream(file))) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 4, 0, 0, 0, 4, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
        }
    }

    private static void chunk(java.io.DataOutputStream out, String type, byte[] data) throws IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Signs in with an SMS code through the app's login models. */
    protected static LoginBean codeLogin(String phone) {
        Object[] result = new Object[1];
        NetConnect.request(PasswordSendCodeModel.class).params(phone, 0).execute(observer(result));
        waitUntil("the login code", 5000, () -> result[0] != null);
        result[0] = null;
        NetConnect.request(LoginByCodeModel.class).params(phone, StandIn.smsCode(phone)).execute(observer(result));
        waitUntil("the code login", 5000, () -> result[0] != null);
        return (LoginBean) result[0];
    }

    /** Puts the answer (or "done", or the server's message) into result[0]. */
    private static <T> BaseObserver<T> observer(Object[] result) {
        return new BaseObserver<T>() {
            @Override
            public void _onStart(Disposable d) {
            }

            @Override
            public void _onNext(T value) {
                result[0] = value;
            }

            @Override
            public void _onError(String msg) {
                result[0] = msg.split("\n")[0];
            }

            @Override
            public void _onFinish() {
                if (result[0] == null) result[0] = "done";
            }
        };
    }

    /** Signs in with a password through the app's login model: the answer, or the server's message. */
    protected static Object passwordLogin(String phone, String password) {
        Object[] result = new Object[1];
        String body = "{\"phone\":\"" + phone + "\",\"password\":\"" + RSAUtils.doRsaEncrypt(password) + "\"}";
        NetConnect.request(PasswordLoginModel.class).params(body).execute(observer(result));
        waitUntil("the password login", 5000, () -> result[0] != null);
        return result[0];
    }
}
