package com.alvifen.passwordmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts the activity that the manifest names for MAIN/LAUNCHER, as a
 * launcher does, prints the texts that the screen shows and writes it to target/screen-0.png.
 * -Dsteps="idName,idName=text,..." then taps the view with that id, or types the text into it,
 * or chooses the options menu item with that id, one step after another; a screen that a step opens takes over, and each step writes its PNG.
 * While a dialog shows, steps act in it and it is what is written; a number is a view id there, or
 * the place of an item in its list. "idName.N" is the view's child at place N.
 * Run it with: mvn -q test -Dtest=Launcher -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        ActivityController<? extends Activity> screen = open(launch);
        Activity activity = screen.get();
        Deque<ActivityController<? extends Activity>> behind = new ArrayDeque<>();
        show(activity, 0);
        String steps = System.getProperty("steps", "");
        int step = 0;
        for (String command : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] parts = command.split("=", 2);
            String[] path = parts[0].split("\\.");
            Dialog dialog = openDialog();
            int id = path[0].matches("\\d+") ? Integer.parseInt(path[0]) : activity.getResources().getIdentifier(path[0], "id", packageName);
            View view = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView().findViewById(id);
            if (view != null && path.length == 2) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(path[1]));
            }
            if (view == null && dialog instanceof AlertDialog) {
                ((AlertDialog) dialog).getListView().performItemClick(null, id, id);
            } else if (view == null) {
                // Not a view: an options menu item, chosen as a tap on it would choose it.
                if (!activity.onOptionsItemSelected(new RoboMenuItem(id))) {
                    System.out.println("No view or menu item " + parts[0] + " on " + activity.getClass().getSimpleName());
                    return;
                }
            } else if (parts.length == 2) {
                ((TextView) view).setText(parts[1]);
            } else {
                view.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                if (activity.isFinishing() || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    behind.clear();
                    screen.pause().stop().destroy();
                } else {
                    behind.push(screen.pause().stop());
                }
                screen = open(next);
            } else if (activity.isFinishing() && !behind.isEmpty()) {
                // A screen that finishes uncovers the one behind it.
                screen.pause().stop().destroy();
                screen = behind.pop().restart().resume();
            }
            activity = screen.get();
            show(activity, ++step);
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The dialog on top of the screen, if one shows. */
    private static Dialog openDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void show(Activity activity, int step) throws Exception {
        Dialog dialog = openDialog();
        View root = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Scrolls and animations move on as frames are drawn: draw a second's worth of them.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(bitmap));
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (dialog != null ? ", dialog" : ""));
        printTexts(root);
        File file = new File("target/screen-" + step + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
