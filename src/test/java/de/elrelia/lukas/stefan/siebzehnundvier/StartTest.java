package de.elrelia.lukas.stefan.siebzehnundvier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android would launch splashActivity and give the game its display. Here
 * Robolectric hosts the activities, and Screen is the display: the project's own render loop
 * draws into it, and the screen lands in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensTheGameAndTheMenuIsDrawn() throws Exception {
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        siebzehnundvierActivity game =
                Robolectric.buildActivity(siebzehnundvierActivity.class, started).setup().get();

        Screen screen = new Screen();
        game.gameView.surfaceCreated(screen);
        game.gameView.surfaceChanged(screen, 0, 1080, 1920);
        assertTrue(screen.awaitMoreFrames(2));
        game.gameView.surfaceDestroyed(screen);
        screen.close();
        try (FileOutputStream png = new FileOutputStream("target/screen.png")) {
            screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }

        // the menu's placeholder over the whole screen
        assertEquals(0x4A235A, screen.pixel(540, 60));
    }
}
