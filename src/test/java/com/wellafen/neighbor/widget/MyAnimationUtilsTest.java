/*
 * Checks MyAnimationUtils.animate on a bare row view. The row starts 200 px below its place when
 * goesDown is true and 200 px above when false. After 1100 ms of main-looper time it must be back
 * at 0.
 */
package com.wellafen.neighbor.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MyAnimationUtilsTest {

    @Test
    public void rowSlidesFromTwoHundredPixelsAwayBackToItsPlace() {
        for (boolean goesDown : new boolean[]{true, false}) {
            View row = new View(RuntimeEnvironment.getApplication());
            MyAnimationUtils.animate(new RecyclerView.ViewHolder(row) { }, goesDown);
            assertEquals(goesDown ? 200f : -200f, row.getTranslationY(), 0.01f);
            // Robolectric drives animators from the main looper clock, so idling 1100 ms plays the
            // slide out.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
            assertEquals(0f, row.getTranslationY(), 0.01f);
        }
    }
}
