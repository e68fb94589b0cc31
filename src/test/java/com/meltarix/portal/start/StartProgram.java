/*
 * Runs the same start path as StartTest inside a JUnit method, then draws the main screen's decor
 * view into an ARGB bitmap and writes it as a PNG. Native graphics mode is what makes drawing
 * produce real pixels. The qualifiers fix the screen size and density that the decor view is laid
 * out at. The servers are stopped in finally, so a failed sign-in does not leave the ports held
 * for the next run.
 */
package com.meltarix.portal.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.meltarix.portal.evernotejob.BackgroundJobs.SystemAccountManager;
import com.meltarix.portal.ui.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the program under Robolectric (README, "Start the program"): the stand-ins on loopback, the registered
 * Application, the sign-in of the seeded account and HostActivity with its Inbox; then it writes a screenshot of the
 * screen (PNG, system property start.screenshot, default target/start-screen.png) and prints the texts it shows.
 * Not a test of its own (StartTest is): it runs only when named, mvn test -Dtest=StartProgram.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi", shadows = SystemAccountManager.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppStart app = new AppStart();
        app.startServers();
        try {
            HostActivity host = app.startAndSignIn();
            View screen = host.getWindow().getDecorView();
            // The bitmap is sized to the laid-out decor view, and draw paints the whole view tree
            // into it.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
            // The result of mkdirs is not checked, so a directory that cannot be made shows up as
            // the exception from FileOutputStream.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
            System.out.println("The screen shows:");
            for (String text : AppStart.texts(host)) {
                System.out.println("  " + text);
            }
        } finally {
            app.stopServers();
        }
    }
}
