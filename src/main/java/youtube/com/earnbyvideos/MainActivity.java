/*
 * Splash screen that waits one second, then checks whether this device's ANDROID_ID has a balance
 * entry under the "view" node. If it has one, home opens; otherwise login opens. The listener
 * removes itself after its first callback, so it works as a single read.
 */
package youtube.com.earnbyvideos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {


    /**
     * Reference to the "view" node, which maps each device ID to that device's balance string.
     */
    DatabaseReference loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loading = FirebaseDatabase.getInstance().getReference("view");


        // The one-second delay keeps the splash layout on screen before routing to the next
        // activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                        String usersid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Only login writes this entry, as "0" at registration, so its presence
                        // marks a registered device.
                        if (dataSnapshot.child(usersid).exists()){
                            Intent i = new Intent(MainActivity.this, home.class);
                            startActivity(i);
                            // Removed after the first snapshot so later balance changes do not
                            // start home again.
                            loading.removeEventListener(this);
                        }else {
                            Intent i = new Intent(MainActivity.this, login.class);
                            startActivity(i);
                            loading.removeEventListener(this);
                        }


                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        },1000);






    }
}
