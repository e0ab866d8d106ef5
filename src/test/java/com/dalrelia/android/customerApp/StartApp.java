/*
 * Resolves the launcher activity from the package manager, builds it through Robolectric and waits
 * until it shows text. It then draws its decor view into a bitmap, writes it as a PNG and prints
 * one summary line. GraphicsMode NATIVE is what makes the draw produce real pixels.
 */
package com.dalrelia.android.customerApp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's launcher activity under Robolectric against
 * the replacement server, prints the texts the first screen shows and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the manifest, so no activity class is named here; setup()
        // takes the activity through create, start and resume.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitFor("the first screen", () -> !texts(activity).isEmpty());
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; an unmeasured view would be zero wide,
        // and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launch.getComponent().getShortClassName() + " against "
                + System.getProperty(ApplicationClass.SERVER_PROPERTY) + "; the screen shows " + texts(activity)
                + "; screenshot: " + png.getAbsolutePath());
    }
}
