package com.mivorio.dev849576.app970606;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the launcher activity from the real manifest, resources and assets,
 * prints what its screen shows and saves a screenshot to target/launcher.png. Run it with
 * {@code mvn test -Dtest=LaunchApp}; its name keeps it out of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling the main looper lets posted layout and loads run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + activity.getTitle());
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Entry: " + ((TextView) list.getChildAt(i)).getText());
        }
        final View root = activity.getWindow().getDecorView();
        // The decor view has its size only after setup and idling; createBitmap throws on a zero
        // size.
        final Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory; FileOutputStream needs target/ to exist,
        // which a Maven build creates.
        final File file = new File("target/launcher.png");
        final OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
