/*
 * Tests the video task screen: it loads a video id from the database, sends the user to YouTube,
 * and pays four once the user comes back after enough time, or fails the task if the user returns
 * early. watch seeds one video and a balance of 10, opens the task and starts watching. The tests
 * then pass time on the main looper and resume the activity as a return from YouTube.
 */
package youtube.com.earnbyvideos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class VideoTest extends AppTest {

    /** Opens the task with one video in the database and taps Watch Video once the ad has loaded. */
    private static ActivityController<youtube_2> watch() {
        db("view/" + ID).setValue("10");
        db("video/42").setValue("a1b2c3d4e5f");
        ActivityController<youtube_2> task = Robolectric.buildActivity(youtube_2.class).setup();
        // Runs the posted database replies and the ad's load before the tap.
        shadowOf(getMainLooper()).idle();
        task.get().findViewById(R.id.openyoutubeapp).performClick();
        return task;
    }

    @Test
    public void watchedVideoEarnsFour() {
        ActivityController<youtube_2> task = watch();
        youtube_2 screen = task.get();
        assertEquals("a1b2c3d4e5f", ((TextView) screen.findViewById(R.id.videotitle)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.youtubelay).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.claimlay).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.loading).getVisibility());
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video id from video/42 is opened through the vnd.youtube scheme.
        assertEquals("vnd.youtube://a1b2c3d4e5f", video.getDataString());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(50));
        assertEquals("Done", ((TextView) screen.findViewById(R.id.active)).getText().toString());
        // Pausing, stopping and resuming stands for the user coming back from YouTube.
        task.pause().stop().restart().resume();
        assertEquals("Press Claim Button", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.claimbtn).isEnabled());
        screen.findViewById(R.id.claimbtn).performClick();
        shadowOf(getMainLooper()).idle();
        // Four is added, so 10 becomes 14.
        assertEquals("14", value("view/" + ID));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void comingBackEarlyFailsTheTaskAndCloseEndsIt() {
        ActivityController<youtube_2> task = watch();
        // One second short of the 50 that the other test waits, so coming back now fails the task.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(49));
        task.pause().stop().restart().resume();
        youtube_2 screen = task.get();
        assertEquals("Task Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.claimbtn).isEnabled());
        screen.findViewById(R.id.closetask).performClick();
        assertTrue(screen.isFinishing());
        // The failed task pays nothing.
        assertEquals("10", value("view/" + ID));
    }
}
