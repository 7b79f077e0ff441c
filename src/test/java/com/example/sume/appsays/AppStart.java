/*
 * Launches whichever activity the manifest marks as launcher, waits for its background tasks,
 * reports whether the first-launch sync ran, and renders the window's decor view into a PNG file.
 */
package com.example.sume.appsays;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.sume.appsays.datamodels.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: with the backend stand-in running, it launches the manifest's launcher
 * activity under Robolectric as Android would, and saves what it shows to target/start.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is read from the package manager and loaded by name, so the activity class
        // is not fixed in this code.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        finishBackground();
        // Prints true when IS_LAUNCHED has been cleared, which SyncTest shows happens only after a
        // sync that got data.
        System.out.println("First-launch sync done: " + !Constants.getBooleanPreference(context, Constants.IS_LAUNCHED));

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw produce real pixels; the bitmap matches the decor view's
        // laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.getSimpleName() + " started; its screen is in " + file.getAbsolutePath());
    }
}
