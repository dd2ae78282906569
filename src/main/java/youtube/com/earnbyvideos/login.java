/*
 * Registration screen that checks the form, claims the entered user name under the "username"
 * node, gives the device a zero balance under "view" and then opens home. If a refer code is
 * given, it first credits 2 to the referring user's balance. The name claim stores both
 * directions, name to device ID and device ID to name, and home reads the second one when sharing
 * a referral. Each database read is a value listener that removes itself after its first snapshot.
 */
package youtube.com.earnbyvideos;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class login extends AppCompatActivity {

    /**
     * username and refermoney both point at the "username" node; enter points at the balance node.
     */
    private DatabaseReference username;

    private EditText user, number, password, refer;
    private DatabaseReference enter;
    private DatabaseReference refermoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        user = findViewById(R.id.email);
        username = FirebaseDatabase.getInstance().getReference("username");

        enter = FirebaseDatabase.getInstance().getReference("view");
        refermoney= FirebaseDatabase.getInstance().getReference("username");


        number = findViewById(R.id.number);
        password = findViewById(R.id.password);
        refer = findViewById(R.id.refer);


    }

    public void registernow(View view) {
        // Registration requires a non-empty name, a non-empty password and a number of exactly 10
        // characters.
        if (user.getText().toString().length() == 0 || number.getText().toString().length() != 10 || password.getText().toString().length() == 0) {

            Toast.makeText(getApplicationContext(), "Enter Valid Details", Toast.LENGTH_SHORT).show();


        } else {

            username.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Names are stored with dots turned into commas because Firebase keys may not
                    // contain '.'. As a result, "a.b" and "a,b" map to the same key and count as
                    // taken.
                    if (dataSnapshot.child(user.getText().toString().replace(".", ",")).exists()) {
                        Toast.makeText(getApplicationContext(), "Username Already Taken", Toast.LENGTH_SHORT).show();
                        // Detached so this check runs once per button press.
                        username.removeEventListener(this);


                    } else {
                        String usersid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                        // Writes two entries: the name key holds the device ID, and the device ID
                        // key holds the name exactly as typed.
                        username.child(user.getText().toString().replace(".", ",")).setValue(usersid);
                        username.child(usersid).setValue(user.getText().toString());
                        username.removeEventListener(this);

                        // MainActivity later looks for this zero balance to skip straight to home.
                        enter.child(usersid).setValue("0");


                        // Without a refer code, registration ends here by opening home.
                        if (refer.getText().toString().length() == 0) {


                            Intent joy = new Intent(login.this, home.class);
                            startActivity(joy);


                        } else {

                            refermoney.addValueEventListener(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {

                                    // A refer code is a registered user name, looked up with the
                                    // same dot-to-comma rule as at registration.
                                    if (dataSnapshot.child(refer.getText().toString().replace(".", ",")).exists()) {

                                        // referid is the referrer's device ID, which is also the
                                        // key of their balance under "view".
                                        String referid =dataSnapshot.child(refer.getText().toString().replace(".", ",")).getValue().toString();

                                        // kept so the inner listener can detach this one
                                        final ValueEventListener referListener = this;

                                        enter.addValueEventListener(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(DataSnapshot dataSnapshot) {

                                                String earning = dataSnapshot.child(referid).getValue().toString();

                                                int c = Integer.parseInt(earning);



                                                Intent joy = new Intent(login.this, home.class);
                                                startActivity(joy);

                                                // The referrer's balance string grows by 2, for
                                                // example "5" becomes "7".
                                                enter.child(referid).setValue(String.valueOf(c + 2));
                                                // Both the balance listener and the outer refer
                                                // listener are detached, so the credit is applied
                                                // once.
                                                enter.removeEventListener(this);
                                                refermoney.removeEventListener(referListener);






                                            }

                                            @Override
                                            public void onCancelled(DatabaseError databaseError) {

                                            }
                                        });











                                    } else {


                                        // An unknown refer code is ignored and registration still
                                        // completes.
                                        Intent joy = new Intent(login.this, home.class);
                                        startActivity(joy);

                                        refermoney.removeEventListener(this);



                                    }

                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });




                        }


                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
    }
}
