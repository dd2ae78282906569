/*
 * Main screen of the app. It shows this device's balance from the "view" node and a notification
 * text from the "update" node, offers a daily-bonus prompt, and switches between five panels from
 * the navigation drawer. Every user record is keyed by the device's ANDROID_ID. Balance writes
 * made here (bonus credit, payout reset) and in other screens come back through the long-lived
 * balance listener, which rewrites the balance text. Payout requests copy the displayed balance
 * into the "paytm" or "paypal" node and then set the balance to "0".
 */
package youtube.com.earnbyvideos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Implements the drawer's item listener, so drawer taps arrive in onNavigationItemSelected.
 */
public class home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * homelay, redem, paytmlay, referlay and up are the five panels that onNavigationItemSelected
     * swaps, leaving one visible at a time.
     */
    private RelativeLayout homelay;
    /**
     * Hidden once the daily bonus is claimed in showdatanow.
     */
    RelativeLayout clainbonus;
    private RelativeLayout redem;
    private RelativeLayout referlay;
    private RelativeLayout paytmlay;
    private RelativeLayout up;

    /**
     * balance mirrors the stored balance string, and its text is also the amount sent with a
     * payout request.
     */
    private TextView balance, notitext;

    private EditText paytm, paypalemail;

    /**
     * bal and paybonus both point at the "view" node, so a bonus written through paybonus reaches
     * the balance listener on bal.
     */
    private DatabaseReference bal;
    private DatabaseReference payr;
    private DatabaseReference payp;
    private DatabaseReference refershare;
    private DatabaseReference updateforapp;
    private DatabaseReference paybonus;
    private DatabaseReference checkbonus;

    /**
     * Kept so onDestroy can detach exactly these three listeners; the one-shot listeners elsewhere
     * remove themselves.
     */
    private ValueEventListener bonuslistener, updatelistener, balancelistener;

    /**
     * Set by the first back press and cleared five seconds later; a second press inside that
     * window exits the app.
     */
    boolean doubleTap=false;

    /**
     * Loaded once in onCreate, then shown on each drawer panel switch and on a bonus claim.
     */
    private RewardedVideoAd mRewardedVideoAd;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        bal = FirebaseDatabase.getInstance().getReference("view");
        payr = FirebaseDatabase.getInstance().getReference("paytm");
        payp = FirebaseDatabase.getInstance().getReference("paypal");
        refershare = FirebaseDatabase.getInstance().getReference("username");
        checkbonus= FirebaseDatabase.getInstance().getReference("daily");
        updateforapp = FirebaseDatabase.getInstance().getReference("update");
        paybonus=FirebaseDatabase.getInstance().getReference("view");

        mInterstitialAd = new InterstitialAd(this);

        notitext=findViewById(R.id.notitext);



        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/5224354917");
        mAdView = findViewById(R.id.adView);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        homelay = findViewById(R.id.home);
        balance = findViewById(R.id.balance);
        paytm = findViewById(R.id.paytm);
        paypalemail = findViewById(R.id.paypalemail);
        redem = findViewById(R.id.paypal);
        referlay = findViewById(R.id.referlay);
        paytmlay = findViewById(R.id.pay);
        up = findViewById(R.id.noti);
        clainbonus=findViewById(R.id.claimbonus);



        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Sends drawer item taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);




        // Stays attached until onDestroy, so any change under "daily" runs this check again.
        bonuslistener = checkbonus.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String earnid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // No entry for this device under "daily" means the bonus has not been claimed from
                // this device yet; showdatanow writes that entry on claim.
                if (!dataSnapshot.child(earnid).exists()){
                    // The five-second wait gives the rewarded ad time to load. If it is still not
                    // loaded then, no prompt appears for this snapshot.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mRewardedVideoAd.isLoaded()) {

                                showdatanow();


                            }
                        }
                    },5000);

                }


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





        updatelistener = updateforapp.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Shows the text of the "update" child when it exists, otherwise a fixed fallback
                // message.
                if (dataSnapshot.child("update").exists()){
                    notitext.setText(dataSnapshot.child("update").getValue().toString());
                }else {
                    notitext.setText("No notification Found");
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });






        // Only a failed load does anything here: it immediately requests a new interstitial.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
            }
        });


        // Rewrites the balance text on every change under "view", including bonus credits, payout
        // resets and rewards added by youtube_2.
        balancelistener = bal.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String earnid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


                balance.setText(dataSnapshot.child(earnid).getValue().toString());

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });








    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the long-lived listeners so they stop updating this activity's views after it
        // is destroyed.
        checkbonus.removeEventListener(bonuslistener);
        updateforapp.removeEventListener(updatelistener);
        bal.removeEventListener(balancelistener);
    }

    /**
     * Builds a non-cancellable prompt with a single button. That button plays the rewarded ad and
     * credits the bonus, so the dialog can only be closed through it.
     */
    private void showdatanow() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your Daily Bonus is Ready");
        builder.setCancelable(false);
        builder.setPositiveButton(
                "Claim Now",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mRewardedVideoAd.show();

                        // One-shot read of all balances, used to add the bonus to this device's
                        // current value.
                        paybonus.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                String usersid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                                String earning = dataSnapshot.child(usersid).getValue().toString();
                                int c = Integer.parseInt(earning);
                                // Balances are stored as strings, so the value is parsed,
                                // increased and written back as text: "10" becomes "12".
                                paybonus.child(usersid).setValue(String.valueOf(c + 2));
                                // Detached after the first snapshot so later changes under "view"
                                // do not credit the bonus again.
                                paybonus.removeEventListener(this);


                                // Any value under "daily" marks the bonus as claimed, because
                                // bonuslistener only checks that the entry exists.
                                checkbonus.child(usersid).setValue("2");

                                // INVISIBLE hides the claim control but keeps its space in the
                                // layout.
                                clainbonus.setVisibility(View.INVISIBLE);




                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });






                    }
                });



        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Click handler that opens the claim dialog directly, without the ad-loaded check that
     * bonuslistener performs.
     */
    public void getbonus(View view) {
        showdatanow();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each panel item first shows the rewarded ad, then makes its own panel visible and the
        // other four invisible.
        if (id == R.id.nav_camera) {
            mRewardedVideoAd.show();
            homelay.setVisibility(View.VISIBLE);
            redem.setVisibility(View.INVISIBLE);
            paytmlay.setVisibility(View.INVISIBLE);
            referlay.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);





        } else if (id == R.id.nav_gallery) {
            mRewardedVideoAd.show();
            redem.setVisibility(View.VISIBLE);
            homelay.setVisibility(View.INVISIBLE);
            paytmlay.setVisibility(View.INVISIBLE);
            referlay.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);


        } else if (id == R.id.nav_slideshow) {
            mRewardedVideoAd.show();
            paytmlay.setVisibility(View.VISIBLE);
            redem.setVisibility(View.INVISIBLE);
            homelay.setVisibility(View.INVISIBLE);
            referlay.setVisibility(View.INVISIBLE);
            up.setVisibility(View.INVISIBLE);


        } else if (id == R.id.nav_share) {
            mRewardedVideoAd.show();
            redem.setVisibility(View.INVISIBLE);
            homelay.setVisibility(View.INVISIBLE);
            paytmlay.setVisibility(View.INVISIBLE);
            referlay.setVisibility(View.VISIBLE);
            up.setVisibility(View.INVISIBLE);


        } else if (id == R.id.update) {
            mRewardedVideoAd.show();
            redem.setVisibility(View.INVISIBLE);
            homelay.setVisibility(View.INVISIBLE);
            paytmlay.setVisibility(View.INVISIBLE);
            referlay.setVisibility(View.INVISIBLE);
            up.setVisibility(View.VISIBLE);

        } else if (id == R.id.nav_send) {
            // Sends the task to the background, then ends the process outright instead of
            // finishing the activity.
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);



        }

        // Reached for every item except nav_send, whose process exit never returns here.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the video-watching task screen; opentask does the same.
     */
    public void startbutton(View view) {

        Intent i = new Intent(home.this, youtube_2.class);
        startActivity(i);
    }

    public void paytmopen(View view) {


        // Compares the length of the text, not its value: "999" (3 characters) is refused, while
        // "1000" (4 characters) passes.
        if (balance.getText().toString().length() >=4) {

            // The number must be exactly 10 characters; its digits are not otherwise checked.
            if (paytm.getText().toString().length() != 10) {
                paytm.setError("Enter Valid Paytm Number");
            } else {

                // The amount is read from the balance text before the reset below, so the full
                // shown balance is requested. The request is keyed by the phone number.
                requestpayout(payr.child(paytm.getText().toString()), balance.getText().toString());

                String earnid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);


                // The reset is written at once, without waiting for requestpayout's write. The
                // balance listener then shows "0".
                bal.child(earnid).setValue("0");
                Toast.makeText(getApplicationContext(), "Paytm Requested", Toast.LENGTH_SHORT).show();


            }

        } else {
            Toast.makeText(getApplicationContext(), "Minimum Withdraw is 1000 Cents", Toast.LENGTH_SHORT).show();
        }
    }

    public void paypalopen(View view) {


        if (balance.getText().toString().length() >=4) {

            // Only an empty email is refused.
            if (paypalemail.getText().toString().length() == 0) {
                paypalemail.setError("Enter Valid Paypal Email");
            } else {

                requestpayout(payp.child(paypalemail.getText().toString().replace(".", ",")), balance.getText().toString());

                String earnid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                bal.child(earnid).setValue("0");

                Toast.makeText(getApplicationContext(), "PapPal Requested", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(getApplicationContext(), "Minimum Withdraw is 1000 Cents", Toast.LENGTH_SHORT).show();
        }
    }

    // Adds the amount to what this payee is still owed, so an unpaid request is not overwritten.
    private void requestpayout(final DatabaseReference payee, final String amount) {
        payee.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A payee with no entry starts at 0. With "1500" pending and an amount of "1200",
                // the stored value becomes "2700".
                int pending = dataSnapshot.exists() ? Integer.parseInt(dataSnapshot.getValue().toString()) : 0;
                payee.setValue(String.valueOf(pending + Integer.parseInt(amount)));
                // Removed after the first snapshot so each request adds its amount once.
                payee.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public void referfrd(View view) {

        // One-shot read of the "username" node to find this device's user name, which is shared as
        // the referral code.
        refershare.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {


                String earnid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // login stores the user name under the device ID key, and login also accepts that
                // same name as a refer code.
                String refrid = dataSnapshot.child(earnid).getValue().toString();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text places the user's name after the refer-code label so a new user
                // can type it into login's refer field.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and get Unlimited Money to your paytm and paypal account  Use my refercode:- "+ refrid +"  App download link:- https://play.google.com/store/apps/details?id=youtube.com.earnbyvideos");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent,"Share via"));


                // Detached so later changes under "username" do not open the share chooser again.
                refershare.removeEventListener(this);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


    }

    public void opentask(View view) {

        Intent joy = new Intent(home.this,youtube_2.class);
        startActivity(joy);

    }

    @Override
    public void onBackPressed() {
        // A second press within five seconds of the first exits the process the same way nav_send
        // does.
        if (doubleTap) {
            moveTaskToBack(true);
            Process.killProcess(Process.myPid());
            System.exit(1);

        } else {
            Toast.makeText(getApplicationContext(), "Press Back Again to close App", Toast.LENGTH_LONG).show();
            this.doubleTap = true;
            Handler handler = new Handler();
            // Closes the double-tap window after five seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleTap = false;
                }
            },5000);
        }
    }
}
