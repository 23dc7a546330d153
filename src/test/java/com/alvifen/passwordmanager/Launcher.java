package com.alvifen.passwordmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: starts the activity that the manifest names for MAIN/LAUNCHER, as a
 * launcher does, prints the texts that the screen shows and writes it to target/screen-0.png.
 * -Dsteps="idName,idName=text,..." then taps the view with that id, or types the text into it,
 * or chooses the options menu item with that id, one step after another; a screen that a step opens takes over, and each step writes its PNG.
 * Run it with: mvn -q test -Dtest=Launcher -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Activity activity = open(launch);
        show(activity, 0);
        String steps = System.getProperty("steps", "");
        int step = 0;
        for (String command : steps.isEmpty() ? new String[0] : steps.split(",")) {
            String[] parts = command.split("=", 2);
            int id = activity.getResources().getIdentifier(parts[0], "id", packageName);
            View view = activity.findViewById(id);
            if (view == null) {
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
                activity = open(next);
            }
            show(activity, ++step);
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Scrolls and animations move on as frames are drawn: draw a second's worth of them.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(new Canvas(bitmap));
        }
        System.out.println("== " + activity.getClass().getSimpleName());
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
