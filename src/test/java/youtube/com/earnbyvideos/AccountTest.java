/*
 * Tests the app's launch and sign-up screens under Robolectric, against the in-process database
 * that AppTest empties before each test. splash and signUp each build a fresh activity, run the
 * work it posted to the main looper, and report which activity it started. The tests then read the
 * database back with value to check what sign-up stored.
 */
package youtube.com.earnbyvideos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTest {

    /**
     * Returns the class name of the activity the launch screen opens. The first assertNull shows
     * that nothing starts before time passes, and idling one second lets the delayed hand-off run.
     */
    private static String splash() {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(MainActivity.class));
        assertNull(splash.getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash.getNextStartedActivity().getComponent().getClassName();
    }

    /** Fills login's fields and taps Register; what it opens, if anything. */
    private static Intent signUp(String name, String number, String password, String refer) {
        // Cleared so this sign-up's toast checks see only what this sign-up showed.
        ShadowToast.reset();
        login screen = Robolectric.setupActivity(login.class);
        ((EditText) screen.findViewById(R.id.email)).setText(name);
        ((EditText) screen.findViewById(R.id.number)).setText(number);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.refer)).setText(refer);
        screen.findViewById(R.id.registernow).performClick();
        // Runs the work the tap posted to the main looper, such as the database's replies, before
        // the started activity is read.
        shadowOf(getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void newDeviceIsSentToLoginAndKnownOneHome() {
        assertEquals(login.class.getName(), splash());
        // Once this device has a view entry, the same launch should go home.
        db("view").child(ID).setValue("0");
        assertEquals(home.class.getName(), splash());
    }

    @Test
    public void signUpStoresTheUserAndOpensHome() {
        assertEquals(home.class.getName(), signUp("alice.smith", "9876543210", "secret", "").getComponent().getClassName());
        // The name is stored under a key with its dot turned into a comma, since the database
        // refuses '.' in a path: "alice.smith" becomes username/alice,smith.
        assertEquals(ID, value("username/alice,smith"));
        assertEquals("alice.smith", value("username/" + ID));
        assertEquals("0", value("view/" + ID));
    }

    @Test
    public void referralGivesTheReferrerTwo() {
        db("username/bob,jones").setValue("device2");
        db("view/device2").setValue("10");
        assertEquals(home.class.getName(), signUp("alice", "9876543210", "secret", "bob.jones").getComponent().getClassName());
        // The referrer, found as device2 through username/bob,jones, goes from 10 to 12, while the
        // new user starts at 0.
        assertEquals("12", value("view/device2"));
        assertEquals("0", value("view/" + ID));
    }

    @Test
    public void badSignUpsAreRefusedAndUnknownReferCodeIgnored() {
        // Each row breaks one rule: an empty name, a nine-digit number, or an empty password.
        String[][] invalid = {{"", "9876543210", "secret"}, {"alice", "987654321", "secret"}, {"alice", "9876543210", ""}};
        for (String[] details : invalid) {
            assertNull(signUp(details[0], details[1], details[2], ""));
            assertEquals("Enter Valid Details", ShadowToast.getTextOfLatestToast());
        }
        // None of the refused sign-ups wrote anything.
        assertNull(value("username"));

        db("username/alice").setValue("device2");
        assertNull(signUp("alice", "9876543210", "secret", ""));
        assertEquals("Username Already Taken", ShadowToast.getTextOfLatestToast());
        // A taken name stops sign-up before any balance is written.
        assertNull(value("view"));

        db("view/device2").setValue("10");
        assertEquals(home.class.getName(), signUp("carol", "9876543210", "secret", "nobody").getComponent().getClassName());
        // An unknown refer code still signs the user up, but credits nobody.
        assertEquals("10", value("view/device2"));
        assertEquals("0", value("view/" + ID));
    }
}
