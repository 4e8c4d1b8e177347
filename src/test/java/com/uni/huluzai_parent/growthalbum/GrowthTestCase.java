package com.uni.huluzai_parent.growthalbum;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.huluzai_parent.AppTestCase;

import org.robolectric.Robolectric;

/**
 * Steps the growth-album, AI-report and web-page tests share: opening a screen by its route and bringing up the
 * activity the app starts.
 */
public abstract class GrowthTestCase extends AppTestCase {

    /** Navigates to the route as the app does and brings up the activity it starts. */
    protected <T extends Activity> T open(String route, Class<T> cls) {
        ARouter.getInstance().build(route).navigation();
        return bringUp(cls, started(cls));
    }

    protected static <T extends Activity> T bringUp(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
