/*
 * Launches the app's launcher activity as a device launch would, lets it run for a while, then
 * reports what it reached. The report gives the application class, the activity and whether it is
 * finishing, the visible texts of its window and of any dialog still showing, and a PNG rendering
 * of both. start drives the flow. texts and collect walk a view tree depth first. screenshot uses
 * layout to measure each decor view and draws it into a bitmap the size of the configured display.
 */
package com.uni.huluzai_parent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start (README): launches the app as Android would — the manifest's Application, then its
 * launcher activity — and prints the screen it reaches, with a PNG screenshot under target/screenshots.
 * Not part of the test suite; run with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        // The intent comes from the manifest's launcher entry, so the activity declared there is
        // the one built, with that same intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // The controller takes the activity through its start-up lifecycle to a visible window
        // before any waiting starts.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launcher).setup().visible();
        // The wait lasts start.wait milliseconds, taken from the system property with 1500 as the
        // default. Each round idles the main looper and then sleeps 50 ms, so timers and network
        // callbacks get to run. For example, -Dstart.wait=4000 gives about 80 rounds.
        long end = System.currentTimeMillis() + Long.getLong("start.wait", 1500L);
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        Activity activity = controller.get();
        // Only the latest dialog is reported, and only while it is still showing. A dialog that
        // has been dismissed is left out of both the texts and the screenshot.
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder("\n=== screen reached ===\n");
        out.append("application: ").append(app.getClass().getName()).append('\n');
        out.append("activity:    ").append(activity.getClass().getName()).append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        out.append("texts:       ").append(texts(activity.getWindow().getDecorView())).append('\n');
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:      ").append(dialog.getClass().getName()).append('\n');
            out.append("dialog texts: ").append(texts(dialog.getWindow().getDecorView())).append('\n');
        }
        File png = screenshot(activity, dialog != null && dialog.isShowing() ? dialog : null);
        out.append("screenshot:  ").append(png.getAbsolutePath()).append('\n');
        System.out.println(out);
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so the list
        // holds only what the screen would show.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextViews with empty text are left out. The order is depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }

    private static File screenshot(Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The display metrics follow the @Config qualifiers: 360x640 dp at xhdpi, which is
        // 720x1280 pixels.
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The activity root is measured EXACTLY, so it fills the screen. A dialog is later
        // measured AT_MOST, so it keeps its own wrapped size.
        layout(root, w, h, true);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White is painted first, so areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (dialog != null) {
            // A black wash at alpha 0x99 dims the activity as a dialog's backdrop would. The
            // dialog is then drawn on top of it.
            canvas.drawColor(0x99000000);
            View decor = dialog.getWindow().getDecorView();
            layout(decor, w, h, false);
            canvas.save();
            // Centres the dialog by shifting it half of the space left over. For example, a 600 px
            // wide dialog on 720 px starts at x 60.
            canvas.translate((w - decor.getWidth()) / 2f, (h - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        // The directory is made if it is missing, and each run overwrites the same start.png.
        dir.mkdirs();
        File file = new File(dir, "start.png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    private static void layout(View view, int w, int h, boolean exact) {
        int mode = exact ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
        // Places the view at the origin with its measured size. Without this a view that was never
        // laid out has zero size and draws nothing.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
