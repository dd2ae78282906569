/*
 * Tests the home screen: balance and notification display, the daily bonus dialog, the drawer's
 * sections, Paytm and PayPal payout requests, the refer share, and the back-to-exit rule. open
 * seeds alice's records and starts home. click taps a view and idles the main looper, so database
 * replies land before the asserts. value then reads back what the screen wrote.
 */
package youtube.com.earnbyvideos;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTest {

    /** Opens home for user alice with this balance, her daily bonus claimed unless said. */
    private static home open(String balance, boolean bonusClaimed) {
        db("view/" + ID).setValue(balance);
        db("username/" + ID).setValue("alice");
        // Setting null removes daily/ID, so the bonus counts as not yet claimed; "2" counts as
        // claimed.
        db("daily/" + ID).setValue(bonusClaimed ? "2" : null);
        return Robolectric.setupActivity(home.class);
    }

    private static String text(home screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(home screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(home screen, int id) {
        screen.findViewById(id).performClick();
        // Lets the database work posted by the tap run before the test checks toasts or values.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs what should end the app, stopping System.exit short of ending the tests' own JVM. */
    private static void assertEndsApp(Runnable action) {
        // checkPermission allows everything, so only exit is refused, and setting the manager back
        // to null in finally still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit(n) into an exception whose message carries the status, which
                // is checked as 1 below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws AssertionError, not SecurityException, so a run that never exits skips
            // the catch and fails the test.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void showsBalance() {
        assertEquals("1234", text(open("1234", true), R.id.balance));
    }

    @Test
    public void showsNotificationOrSaysThereIsNone() {
        db("update/update").setValue("New videos today");
        home screen = open("0", true);
        assertEquals("New videos today", text(screen, R.id.notitext));
        // Removing the entry and then idling delivers the change to the open screen, which should
        // then show the fallback text.
        db("update/update").setValue(null);
        shadowOf(getMainLooper()).idle();
        assertEquals("No notification Found", text(screen, R.id.notitext));
    }

    @Test
    public void dailyBonusIsOfferedAfterFiveSecondsAndPaysTwo() {
        home screen = open("10", false);
        assertNull(ShadowDialog.getLatestDialog());
        // The offer waits five seconds after opening; before that, no dialog exists.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your Daily Bonus is Ready", ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Claiming adds two, so 10 becomes 12, and daily/ID is set to "2" to mark the claim.
        assertEquals("12", value("view/" + ID));
        assertEquals("2", value("daily/" + ID));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.claimbonus).getVisibility());
    }

    @Test
    public void claimedBonusIsNotOfferedButThePanelOpensTheDialog() {
        home screen = open("10", true);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With daily/ID already "2", no dialog appears on its own.
        assertNull(ShadowDialog.getLatestDialog());
        click(screen, R.id.claimbonus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Your Daily Bonus is Ready", ((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void drawerShowsOneSectionAtATime() {
        home screen = open("0", true);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_settings));
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton in the toolbar, which should include the drawer's toggle.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 20; frame++) { // the frames that a device would draw, which run the slide
            drawer.computeScroll();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Twenty frames of 50 ms give the slide one second to finish.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        int[] items = {R.id.nav_gallery, R.id.nav_slideshow, R.id.nav_share, R.id.update, R.id.nav_camera};
        int[] sections = {R.id.paypal, R.id.pay, R.id.referlay, R.id.noti, R.id.home};
        // Menu item i should show section i and hide the other four, so the two arrays pair up by
        // index: nav_gallery shows paypal, and nav_camera shows home.
        for (int i = 0; i < items.length; i++) {
            ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(items[i], 0);
            for (int j = 0; j < sections.length; j++) {
                assertEquals(i == j ? View.VISIBLE : View.INVISIBLE, screen.findViewById(sections[j]).getVisibility());
            }
        }
    }

    @Test
    public void paytmPayoutIsRequestedOnceAndAddsToOneNotYetPaid() {
        db("paytm/9876543210").setValue("1000");
        home screen = open("10000", true);
        type(screen, R.id.paytm, "9876543210");
        click(screen, R.id.paytmopen);
        assertEquals("Paytm Requested", ShadowToast.getTextOfLatestToast());
        // The request adds the whole balance to what the number already has pending: 1000 + 10000
        // = 11000, and the balance drops to 0.
        assertEquals("11000", value("paytm/9876543210"));
        assertEquals("0", value("view/" + ID));
        click(screen, R.id.paytmopen);
        // With the balance now 0, a second tap is refused, and the pending amount stays at 11000.
        assertEquals("Minimum Withdraw is 1000 Cents", ShadowToast.getTextOfLatestToast());
        assertEquals("11000", value("paytm/9876543210"));
    }

    @Test
    public void paypalPayoutIsRequested() {
        home screen = open("1500", true);
        type(screen, R.id.paypalemail, "alice@example.com");
        click(screen, R.id.paypalopen);
        assertEquals("PapPal Requested", ShadowToast.getTextOfLatestToast());
        // The email's dot becomes a comma in the key, since the database refuses '.' in paths.
        assertEquals("1500", value("paypal/alice@example,com"));
        assertEquals("0", value("view/" + ID));
    }

    @Test
    public void badPayoutsAreRefused() {
        home screen = open("1000", true);
        // Five digits, short of the ten the valid tests use, so the field should show an error.
        type(screen, R.id.paytm, "98765");
        click(screen, R.id.paytmopen);
        assertEquals("Enter Valid Paytm Number", ((EditText) screen.findViewById(R.id.paytm)).getError());
        // The PayPal field was left empty.
        click(screen, R.id.paypalopen);
        assertEquals("Enter Valid Paypal Email", ((EditText) screen.findViewById(R.id.paypalemail)).getError());
        // Field errors show no toast.
        assertNull(ShadowToast.getLatestToast());

        screen = open("999", true);
        type(screen, R.id.paytm, "9876543210");
        type(screen, R.id.paypalemail, "alice@example.com");
        for (int button : new int[] {R.id.paytmopen, R.id.paypalopen}) {
            // Reset before each tap, so a missing toast reads as null rather than as the previous
            // button's message.
            ShadowToast.reset();
            click(screen, button);
            assertEquals("Minimum Withdraw is 1000 Cents", ShadowToast.getTextOfLatestToast());
        }
        // 999 is one short of the 1000 minimum, so nothing is written and the balance stays as it
        // was.
        assertNull(value("paytm"));
        assertNull(value("paypal"));
        assertEquals("999", value("view/" + ID));
    }

    @Test
    public void referShareHoldsTheReferCode() {
        home screen = open("0", true);
        click(screen, R.id.referfrd);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The refer code is the username alice, which open stored.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("refercode:- alice "));
    }

    @Test
    public void startAndTaskButtonsOpenTheVideoTask() {
        home screen = open("0", true);
        for (int button : new int[] {R.id.startbutton, R.id.opentask}) {
            click(screen, button);
            // Both buttons should open the video task screen.
            assertEquals(youtube_2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backTwiceWithinFiveSecondsOrExitEndsTheApp() {
        final home screen = open("0", true);
        screen.onBackPressed();
        assertEquals("Press Back Again to close App", ShadowToast.getTextOfLatestToast());
        // Waiting five seconds lets the first press expire, so the next press warns again instead
        // of exiting.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        ShadowToast.reset();
        screen.onBackPressed();
        assertEquals("Press Back Again to close App", ShadowToast.getTextOfLatestToast());
        // A third press, right after the second, should end the app.
        assertEndsApp(screen::onBackPressed);
        // The drawer's nav_send item should end the app too.
        assertEndsApp(() -> ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu()
                .performIdentifierAction(R.id.nav_send, 0));
    }
}
