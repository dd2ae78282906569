package youtube.com.earnbyvideos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class AccountTest extends AppTest {

    private static String splash() {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(MainActivity.class));
        assertNull(splash.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash.getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newDeviceIsSentToLoginAndKnownOneHome() {
        assertEquals(login.class.getName(), splash());
        db("view").child(ID).setValue("0");
        assertEquals(home.class.getName(), splash());
    }
}
