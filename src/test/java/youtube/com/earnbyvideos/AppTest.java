/*
 * Base for the app's Robolectric tests. Before each test it clears the database's shared instance,
 * so the next getInstance call builds an empty one, and it sets the device's ANDROID_ID to ID. db
 * and value let tests write and read that database by path.
 */
package youtube.com.earnbyvideos;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test is a new device ("device1") with an empty database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The tests expect the app to key each user's records by this id, as in view/device1.
     */
    static final String ID = "device1";

    @Before
    public void newDevice() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, ID);
    }

    static DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** What the database holds at path, read as the app reads it. */
    static Object value(final String path) {
        // A one-element array, so the anonymous listener can hand its result back.
        final Object[] seen = new Object[1];
        db(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                seen[0] = dataSnapshot.getValue();
                // Removed after the first reply, so later writes cannot overwrite the value
                // already read.
                db(path).removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // Replies are posted to the main looper, and idling runs them; seen stays null when the
        // path holds nothing.
        shadowOf(getMainLooper()).idle();
        return seen[0];
    }
}
