/*
 * Plays one of 23 bundled audio tracks picked from a list, with play, pause and 5-second skip
 * buttons, a progress bar, and a spinning disc image that replaces the list while a track plays.
 * Picking a row creates a MediaPlayer and enables play. Play starts the player, sets the bar's max
 * once per pick and posts the UpdateSongTime poll, which refreshes the clock every 100 ms and
 * resets the controls when progress reaches the max. Pause, back press and the bottom navigation
 * can pause playback and bring the list back. Banner, interstitial and rewarded video ads load in
 * onCreate, pause and back press show one when it is loaded, and closing one requests the next.
 */
package com.pelbedex.king.zakirnaik;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

public class ActivityTwo extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * The one player for the picked track. It is null until a row at positions 1 to 23 is picked,
     * replaced on each later such pick with the old one released, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private ImageView forwardButton, backwardButton, playButton, pauseButton, discImage;
    /**
     * Track titles from R.array.audiotitle, indexed by list position, so row n's title is web[n];
     * the adapter and the click handler both read it.
     */
    String [] web;
    private SeekBar seekbar;
    private TextView currentTimeText, durationText, trackTitleText, toolbarTitle;
    private ListView list;
    /**
     * listtest turns true on any row click and btntest on any play click, even with no track; the
     * bottom navigation pauses only when both are true and a player exists.
     */
    private boolean listtest = false;
    private boolean btntest = false;
    /**
     * Position and duration in milliseconds, held as doubles and cast to int or long where used.
     * The skip buttons move startTime, and each poll tick overwrites it with the player's real
     * position.
     */
    private double startTime = 0.0;
    private double finalTime = 0.0;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    Integer imageId= R.drawable.disc;
    private RewardedVideoAd mAd;
    private Animation rotation;
    Typeface mface;
    /**
     * Created with the activity on the main thread, so UpdateSongTime runs on the UI thread and
     * may update views directly.
     */
    private Handler myHandler = new Handler();
    /**
     * This is static, so it outlives this activity instance and is shared by all of them. It is 1
     * once the bar's max has been set; picking a track or onBackPressed resets it to 0, so the next
     * play sets the max from that track's duration.
     */
    public static int oneTimeOnly = 0;
    /**
     * Skip step in milliseconds for the forward and backward buttons; 5000 matches the "5 seconds"
     * in their toasts.
     */
    private int forwardTime = 5000;
    private int backwardTime = 5000;
    private String VideoAd_Id;
    private String InterstitialAd_Id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is laid out without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_two);

        // Loaded before the adapter and click listener are built, since both index into it.
        web = getResources().getStringArray(R.array.audiotitle);

        VideoAd_Id = getString(R.string.VideoAd_Id);
        // This activity receives the rewarded ad's callbacks, and loading starts at once so the
        // pause button can show an ad later.
        mAd = MobileAds.getRewardedVideoAdInstance(this);
        mAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        InterstitialAd_Id = getString(R.string.InterstitialAd_Id);
        // The interstitial starts loading here; pause and back press show it only once isLoaded is
        // true.
        mInterstitialAd =  new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(InterstitialAd_Id);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        //================Bottom navigation View

        BottomNavigationView bottomNavigationView = (BottomNavigationView)findViewById(R.id.bottomNavView_Bar);
        BottomNavigationViewHelper.disableShiftMode(bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        // Index 2 is this screen's tab. The listener below returns false, which leaves the tapped
        // item unselected, so this check mark stays put.
        MenuItem menuItem = menu.getItem(2);
        menuItem.setChecked(true);



        // Loaded once and reused; play sets an infinite repeat count before each start, and pause,
        // back press and track end stop it with clearAnimation.
        rotation = AnimationUtils.loadAnimation(this, R.anim.rotation);

        forwardButton = (ImageView) findViewById(R.id.button);
        pauseButton = (ImageView) findViewById(R.id.button2);
        playButton = (ImageView) findViewById(R.id.button3);
        backwardButton = (ImageView) findViewById(R.id.button4);
        currentTimeText = (TextView) findViewById(R.id.textView2);
        durationText = (TextView) findViewById(R.id.textView3);
        trackTitleText = (TextView) findViewById(R.id.textView4);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);

        mface = Typeface.createFromAsset(getAssets(), "fonts/world.ttf");
        toolbarTitle.setTypeface(mface);
        trackTitleText.setTypeface(mface);


        //================ AdBanner
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        seekbar = (SeekBar) findViewById(R.id.seekBar);
        // The bar only shows progress; nothing here listens for user changes, so only play and the
        // poll move it.
        seekbar.setClickable(false);
        // Pause and play start disabled: play waits for a track pick, and pause waits for play.
        pauseButton.setImageResource(R.drawable.pauseoff);
        pauseButton.setEnabled(false);

        discImage = (ImageView) findViewById(R.id.imageView);
        discImage.setVisibility(View.GONE);

        playButton.setImageResource(R.drawable.playoof);
        playButton.setEnabled(false);


        // The adapter shows the titles from web with the disc drawable id; list positions match
        // web indices.
        CustomList adapter = new CustomList(ActivityTwo.this,web,imageId);
        trackTitleText.setSelected(true);

        list=(ListView)findViewById(R.id.list);

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions map one-to-one to raw resources for 1 through 23. Position 0 and
                // any position above 23 leave mediaPlayer as it was, but still set listtest and
                // the title below. A player that is replaced is released after the switch.
                MediaPlayer previous = mediaPlayer;
                switch(position) {
                    case 1:  mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.o);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 2: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.oo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 3: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ooo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 4: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.oooo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 5: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ooooo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 6: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.oooooo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 7: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ooooooo);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 8:  mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.i);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 9: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 10: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.iii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 11: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.iiii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 12: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.iiiii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 13: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.iiiiii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 14: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.iiiiiii);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 15:  mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.p);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 16: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.pp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 17: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ppp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 18: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.pppp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 19: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ppppp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 20: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.pppppp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 21: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.ppppppp);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 22: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.u);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;
                    case 23: mediaPlayer = MediaPlayer.create(ActivityTwo.this, R.raw.uu);
                        playButton.setImageResource(R.drawable.play);
                        playButton.setEnabled(true);
                        break;

                }
                // The identity check matters when no case matched: mediaPlayer is then still the
                // previous player and must not be released.
                if (previous != null && previous != mediaPlayer) {
                    previous.release();
                }
                listtest = true;
                oneTimeOnly = 0;
                // A newly picked player is only prepared, so pause waits for the next play.
                pauseButton.setEnabled(false);
                // The title is set for every position with a matching web entry, including rows
                // that load no track.
                trackTitleText.setText("" + web[position]);
            }
        });


        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads","onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads","onAdFailedToLoad");
            }
            @Override
            public void onAdOpened() {
                Log.i("Ads","onAdOpened");

            }
            @Override
            public void onAdLeftApplication() {
                Log.i("Ads","onAdLeftApplication");

            }
            @Override
            public void onAdClosed() {
                Log.i("Ads","onAdClosed");

            }
        });

        // When an interstitial is closed a fresh one is requested, so the next pause or back press
        // can show one.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                requestNewInterstitialAd();
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Set before the null check, so the bottom navigation also tests mediaPlayer
                // rather than trusting this flag.
                btntest = true;

                if (mediaPlayer==null){
                    Toast.makeText(getBaseContext(), "Select any track before playing", Toast.LENGTH_LONG).show();
                    if(oneTimeOnly == 0){
                        seekbar.setMax((int) finalTime);
                        oneTimeOnly = 1;
                    }
                }else{
                    // After a pause the same player resumes from where it stopped; duration and
                    // position are read after start.
                    mediaPlayer.start();
                    finalTime = mediaPlayer.getDuration();
                    startTime = mediaPlayer.getCurrentPosition();
                    if(oneTimeOnly == 0){
                        seekbar.setMax((int) finalTime);
                        oneTimeOnly = 1;
                    }
                    // Minutes, then the seconds left over. Example: 185000 ms gives toMinutes 3
                    // and 185 - 180 = 5, shown as "3:5".
                    durationText.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime)))
                    );

                    currentTimeText.setText(String.format("%d:%d",
                            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                            TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
                    );

                    seekbar.setProgress((int)startTime);
                    // The first poll runs 100 ms after play; from then on it reposts itself.
                    myHandler.postDelayed(UpdateSongTime,100);
                    // Only one of the two buttons is enabled while playing. The list is hidden and
                    // the spinning disc is shown, and back press reads that visibility to tell
                    // whether a track is playing.
                    pauseButton.setEnabled(true);
                    pauseButton.setImageResource(R.drawable.pause);
                    playButton.setImageResource(R.drawable.playoof);
                    playButton.setEnabled(false);
                    list.setVisibility(View.GONE);
                    discImage.setVisibility(View.VISIBLE);
                    rotation.setRepeatCount(Animation.INFINITE);
                    discImage.startAnimation(rotation);

                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The rewarded video is tried before the interstitial, and at most one ad is shown
                // per click. Pausing follows either way.
                if (mAd.isLoaded()) {
                    mAd.show();
                } else if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }


                Toast.makeText(getBaseContext(),"Pausing sound",Toast.LENGTH_SHORT).show();
                // pause keeps the position, so the next play click resumes from here, not from the
                // start.
                mediaPlayer.pause();
                pauseButton.setImageResource(R.drawable.pauseoff);
                playButton.setImageResource(R.drawable.play);
                playButton.setEnabled(true);
                discImage.clearAnimation();
                discImage.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);


            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int temp = (int)startTime;

                // Example: at startTime 9000 with finalTime 15000, 14000 fits and the player seeks
                // there; at 12000, 17000 is past the end and only the toast shows.
                if((temp+forwardTime)<=finalTime){
                    startTime = startTime + forwardTime;
                    mediaPlayer.seekTo((int) startTime);
                }else{
                    Toast.makeText(getBaseContext(), "Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
                }


            }
        });

        backwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int temp = (int)startTime;
                // The test is strict: at 5000, 5000 - 5000 = 0 is not above 0, so the toast shows;
                // at 7000 the player seeks to 2000.
                if((temp-backwardTime)>0){
                    startTime = startTime - backwardTime;
                    mediaPlayer.seekTo((int) startTime);
                }
                else{
                    Toast.makeText(getBaseContext(), "Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
                }


            }
        });


        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        switch (item.getItemId()){


                            case R.id.ic_android :

                                // Playback pauses only once a track was picked, play was clicked
                                // and a player exists; the buttons are then set as after a pause,
                                // with play enabled.
                                if (listtest && btntest && mediaPlayer != null){
                                    mediaPlayer.pause();
                                    pauseButton.setImageResource(R.drawable.pauseoff);
                                    pauseButton.setEnabled(false);
                                    playButton.setImageResource(R.drawable.play);
                                    playButton.setEnabled(true);
                                }
                                Intent intent1 = new Intent(ActivityTwo.this, MainActivity.class);
                                // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity
                                // instance forward instead of stacking a new one.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent1);
                                break;

                            // Same pause step as above, then ActivityOne is brought to the front
                            // the same way.
                            case R.id.ic_arrow :

                                if (listtest && btntest && mediaPlayer != null){
                                    mediaPlayer.pause();
                                    pauseButton.setImageResource(R.drawable.pauseoff);
                                    pauseButton.setEnabled(false);
                                    playButton.setImageResource(R.drawable.play);
                                    playButton.setEnabled(true);
                                }
                                Intent intent0 = new Intent(ActivityTwo.this, ActivityOne.class);
                                intent0.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                startActivity(intent0);
                                break;

                        }

                        // Returning false leaves the tapped item unselected in the bar.
                        return false;
                    }
                });

    }

    /**
     * Polls playback every 100 ms to refresh the clock and the bar. It reposts itself before the
     * end check, so it keeps running after playback stops, until onDestroy removes it. Example:
     * 125000 ms gives toMinutes 2 and 125 - 120 = 5 seconds, shown as "2:5", since seconds are not
     * zero-padded.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            // The player's position drives both the clock text and the bar, in the same minutes
            // and seconds format as play.
            startTime = mediaPlayer.getCurrentPosition();
            currentTimeText.setText(String.format("%d:%d",
                    TimeUnit.MILLISECONDS.toMinutes((long) startTime),
                    TimeUnit.MILLISECONDS.toSeconds((long) startTime) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
            );
            seekbar.setProgress((int)startTime);
            myHandler.postDelayed(this, 100);

            // The end of a track is detected only when progress equals the bar's max exactly. The
            // max is set only while oneTimeOnly is 0, so it holds the duration seen on the play
            // that set it: the first play after a pick or a back press.
            if (seekbar.getMax()==seekbar.getProgress()){

                // At track end the controls return to the paused layout, with the list back in
                // view.
                mediaPlayer.pause();
                pauseButton.setImageResource(R.drawable.pauseoff);
                playButton.setImageResource(R.drawable.play);
                playButton.setEnabled(true);
                discImage.clearAnimation();
                discImage.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                // The same player is rewound, so the re-enabled play button replays the track
                // whose title shows.
                mediaPlayer.seekTo(0);

            }
        }
    };


    @Override
    public void onBackPressed() {

        oneTimeOnly = 0;

        // The disc is visible only between play and a pause, track end or earlier back press. So
        // the first back press during playback only pauses and shows the list, and a later press
        // leaves through super. Either way the interstitial shows if it is loaded.
        if(discImage.getVisibility() == View.VISIBLE) {
            mediaPlayer.pause();
            discImage.clearAnimation();
            discImage.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
            pauseButton.setImageResource(R.drawable.pauseoff);
            playButton.setImageResource(R.drawable.play);
            playButton.setEnabled(true);

            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }else{

            super.onBackPressed();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }




    @Override
    protected void onDestroy() {
        // The poll and the player end with the screen.
        myHandler.removeCallbacks(UpdateSongTime);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Once a rewarded video closes, another is requested. The other callbacks do nothing, so
        // after a failed load isLoaded stays false and pause falls back to the interstitial.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    /**
     * Uses VideoAd_Id, which onCreate sets before the first call.
     */
    private void loadRewardedVideoAd() {
        mAd.loadAd(VideoAd_Id,
                new AdRequest.Builder().build());
    }


    //request new interstitial ad
    public void requestNewInterstitialAd() {

        // A new request each time; the interstitial's close listener calls this, so a shown ad is
        // followed by a fresh load.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

    }

}
