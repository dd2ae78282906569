/*
 * Task screen that shows an interstitial ad, opens a randomly chosen YouTube video and adds 4 to
 * this device's balance. Control runs through the interstitial listener. Once an ad has loaded, a
 * video is picked from the "video" node. Opening the ad launches the YouTube app and starts a
 * 50-second timer. Closing the ad enables the claim button only if that timer has already written
 * "Done". The claim handler then adds the reward and leaves the screen.
 */
package youtube.com.earnbyvideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Random;

public class youtube_2 extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    /**
     * Both layouts stay hidden until a video link has been found.
     */
    RelativeLayout youtubelay , claimlay;

    Button claimbtn;


    /**
     * randomnumber holds the chosen key, link holds the video reference passed to YouTube, and
     * active holds the timer's "Done" marker that is checked when the ad closes.
     */
    TextView randomnumber, link, active, videotitle;

    ProgressBar loading;

    private DatabaseReference videos;
    /**
     * Balance node keyed by device ID, the same node home and login use.
     */
    private DatabaseReference addmoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        // Initializes the ads SDK before any interstitial is created or loaded.
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        videos = FirebaseDatabase.getInstance().getReference("video");
        addmoney = FirebaseDatabase.getInstance().getReference("view");

        randomnumber = findViewById(R.id.randomnumber);
        link = findViewById(R.id.link);
        active = findViewById(R.id.active);
        videotitle = findViewById(R.id.videotitle);
        youtubelay = findViewById(R.id.youtubelay);
        claimlay = findViewById(R.id.claimlay);

        claimbtn = findViewById(R.id.claimbtn);

        loading = findViewById(R.id.loading);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The video lookup starts only once an ad is ready, so the task panels appear only
                // when the ad can be shown.
                loadvideobyfirebase();




                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                // A failed load requests another ad at once; no video is looked up until a load
                // succeeds.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());


                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {

                // The link text is appended to the vnd.youtube scheme so the YouTube app opens
                // that video.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + link.getText().toString()));
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Watch Video for 40 Seconds to get your bonus", Toast.LENGTH_LONG).show();


                // 50000 ms is 50 seconds, ten seconds longer than the watch time the toast above
                // mentions.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Toast.makeText(getApplicationContext(), "Come Back to Claim bonus", Toast.LENGTH_LONG).show();

                        active.setText("Done");


                    }
                },50000);



            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {


                // Code to be executed when when the interstitial ad is closed.

                if (active.getText().toString().length()==4){

                    Toast.makeText(getApplicationContext(), "Press Claim Button", Toast.LENGTH_LONG).show();

                    claimbtn.setEnabled(true);

                }else {

                    Toast.makeText(getApplicationContext(), "Task Failed", Toast.LENGTH_LONG).show();

                }


            }
        });













    }

    /**
     * Picks a random key. If that key is missing, this method detaches and calls itself again;
     * each retry attaches a fresh listener, so it reads a new snapshot and draws a new number.
     */
    private void loadvideobyfirebase() {

        videos.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                final Random r = new Random();
                // nextInt(100) returns 0 to 99, so n ranges from 1 to 100.
                int n = r.nextInt(100) + 1;

                randomnumber.setText(String.valueOf(n));


                // The number is used as text, so key "7" is looked up for n = 7.
                if (dataSnapshot.child(randomnumber.getText().toString()).exists()){

                    link.setText(dataSnapshot.child(randomnumber.getText().toString()).getValue().toString());
                    // Detached before updating the views so later changes under "video" do not
                    // replace the chosen link.
                    videos.removeEventListener(this);
                    videotitle.setText(link.getText().toString());
                    youtubelay.setVisibility(View.VISIBLE);
                    claimlay.setVisibility(View.VISIBLE);
                    loading.setVisibility(View.INVISIBLE);






                }else {


                    videos.removeEventListener(this);

                    loadvideobyfirebase();



                }








            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





    }

    public void openyoutubeapp(View view) {

        // Showing the interstitial drives the rest of the task through the listener callbacks set
        // in onCreate.
        mInterstitialAd.show();

    }

    public void rewardmoney(View view) {



        addmoney.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String usersid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String earning = dataSnapshot.child(usersid).getValue().toString();
                int c = Integer.parseInt(earning);
                // Adds 4 to the stored balance string, so "12" becomes "16".
                addmoney.child(usersid).setValue(String.valueOf(c + 4));
                addmoney.removeEventListener(this);

                // closetask ignores its view argument, so passing null is enough.
                closetask(null);


            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });




    }

    public void closetask(View view) {

        // Runs the default back behaviour, which finishes this screen and returns to the one that
        // opened it.
        super.onBackPressed();


    }
}
