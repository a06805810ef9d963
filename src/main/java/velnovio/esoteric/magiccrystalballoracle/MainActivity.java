/*
 * Runs the single screen of the oracle: the user picks a topic with four image buttons and touches
 * the crystal ball to get an answer. A touch plays a random sound, chooses one of two cloud
 * animations at random and posts it to the main thread through handler; when that animation ends,
 * databaseHelper supplies an answer for the current topic, which fades in and then out. The device
 * digit computed in onCreate is published in the static deviceDigit field for DatabaseHelper to
 * read. StartApp ads are set up at startup, shown on alternate topic presses and on the touch
 * after five finished answers, and are passed the activity's resume, pause and back events.
 */
package velnovio.esoteric.magiccrystalballoracle;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Random;

public class MainActivity extends Activity {
    /**
     * Topic codes are the tema values in the answer tables, and DatabaseHelper subtracts 1 from
     * them to offset its day index, so they must stay 1..4.
     */
    private static final int TOPIC_FRIENDSHIP = 1;
    private static final int TOPIC_LOVE = 2;
    private static final int TOPIC_MONEY = 3;
    private static final int TOPIC_LUCK = 4;
    /**
     * Static so DatabaseHelper can read it without a reference to the activity; it stays 0 until
     * onCreate sets it, before any touch can ask for an answer.
     */
    public static int deviceDigit = 0;
    /**
     * Created near the end of onCreate; if its constructor throws, it stays null.
     */
    DatabaseHelper databaseHelper;
    TextView responseText;
    ImageView cloudImage;
    Animation cloudAnimation;
    /**
     * Counts finished answer animations, not raw touches; it is reset only when the ad is shown at
     * a count of 5.
     */
    int touchCount = 0;
    /**
     * Created on the main thread along with the activity, so runnables posted to it run on the UI
     * thread even when posted from animationThread.
     */
    Handler handler = new Handler();
    /**
     * A boxed Integer, unboxed when switched on and when passed to respuesta.
     */
    Integer topic = TOPIC_LOVE;
    private ImageView loveButton;
    private SoundPool soundPool;
    private int buttonSoundId;
    private int ballSound1;
    private int ballSound2;
    private int ballSound3;
    private int ballSound4;
    private int ballSound5;
    private int ballSound6;
    private ImageView eyeImage;
    private Animation eyeAnimation;
    private ImageView friendshipButton;
    private ImageView moneyButton;
    private ImageView luckButton;
    /**
     * Toggles between 0 and 1 across all four topic buttons: the first press shows an ad and sets
     * 1, the next resets to 0 without an ad, so ads appear on the 1st, 3rd, 5th press and so on.
     */
    private Integer adCounter = 0;
    /**
     * Replaced on every touch; each thread ends right after posting the cloud runnable.
     */
    private Thread animationThread;
    private ImageView crystalBall;
    private StartAppAd ad;
    /*This runnable (task) is used to spin the cloud*/
    final Runnable showCloudRunnable = new Runnable() {
        @Override
        public void run() {
            cloudImage.bringToFront();
            cloudImage.setVisibility(View.VISIBLE); // sets the imageView to not disappear
            cloudImage.startAnimation(cloudAnimation); // start animation
            cloudImage.setVisibility(View.INVISIBLE); // sets the imageView to disappear
        }
    };
    final Runnable showEyeRunnable = new Runnable() {
        @Override
        public void run() {
            eyeImage.bringToFront();
            eyeImage.setVisibility(View.VISIBLE); // sets the imageView to not disappear
            eyeImage.startAnimation(eyeAnimation); // start animation
            eyeImage.setVisibility(View.INVISIBLE); // sets the imageView to disappear
        }
    };

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //STARTAPP
        try {
            ad = new StartAppAd(this);


            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);


            StartAppAd.showSplash(this, savedInstanceState,
                    new SplashConfig()
                            .setTheme(SplashConfig.Theme.DEEP_BLUE)
                            .setAppName(getString(R.string.app_name))
                            .setLogo(R.drawable.iconostart)
            );

        } catch (Exception e) {
            e.printStackTrace();

        }

        //Keep the Screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Volume keys adjust the music stream, the same stream the SoundPool below plays on.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The force-not-fullscreen flag is cleared before FLAG_FULLSCREEN is set, so the window
        // ends up fullscreen.
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_main);

        // Computed before any listener can run, so answers requested later see the final digit.
        deviceDigit = getDeviceDigit();
        responseText = findViewById(R.id.txtresp);
        // The answer text uses a font file bundled in the assets.
        final Typeface font = Typeface.createFromAsset(getAssets(), "vineritc.ttf");
        responseText.setTypeface(font);
        responseText.setSelected(false);
        responseText.setGravity(Gravity.CENTER);
        // The answer is centred and may wrap over several lines.
        responseText.setSingleLine(false);

        loveButton = findViewById(R.id.imgBotonAmor);
        luckButton = findViewById(R.id.imgBotonSuerte);
        moneyButton = findViewById(R.id.imgBotonDinero);
        friendshipButton = findViewById(R.id.imgBotonAmistad);
        crystalBall = findViewById(R.id.imgBola);
        cloudImage = findViewById(R.id.imgnube1);
        eyeImage = findViewById(R.id.imgOjo);


        // Each topic button follows the same pattern: a click sound, setting topic, then a switch
        // on the new topic that lights the chosen button and sets the other three to their off
        // images; since topic was just assigned, only its own case runs.
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // soundPool is assigned further down in onCreate, but it is read only when a click
                // arrives after onCreate has finished.
                soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);
                topic = TOPIC_LOVE;
                switch (topic) {
                    case TOPIC_FRIENDSHIP:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistad));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LOVE:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamor));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_MONEY:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinero));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LUCK:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerte));
                        break;
                }
                // Shares adCounter with the other three buttons, so the alternation runs across
                // all topic presses.
                if (adCounter <= 0) {
                    ad.showAd();
                    adCounter++;
                } else {
                    adCounter = 0;
                }


            }

        });
        friendshipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);

                // Same flow as the love button, with the friendship image lit.
                topic = TOPIC_FRIENDSHIP;
                switch (topic) {
                    case TOPIC_FRIENDSHIP:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistad));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LOVE:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamor));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_MONEY:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinero));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LUCK:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerte));
                        break;
                }


                if (adCounter <= 0) {
                    ad.showAd();
                    adCounter++;
                } else {
                    adCounter = 0;
                }


            }

        });
        moneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);
                // Same flow as the love button, with the money image lit.
                topic = TOPIC_MONEY;
                switch (topic) {
                    case TOPIC_FRIENDSHIP:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistad));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LOVE:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamor));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_MONEY:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinero));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LUCK:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerte));
                        break;
                }
                if (adCounter <= 0) {
                    ad.showAd();
                    adCounter++;
                } else {
                    adCounter = 0;
                }


            }

        });
        luckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundPool.play(buttonSoundId, 1, 1, 1, 0, 1);

                // Same flow as the love button, with the luck image lit.
                topic = TOPIC_LUCK;
                switch (topic) {
                    case TOPIC_FRIENDSHIP:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistad));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LOVE:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamor));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_MONEY:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinero));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerteoff));
                        break;
                    case TOPIC_LUCK:
                        loveButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamoroff));
                        friendshipButton.setImageDrawable(getResources().getDrawable(R.drawable.botonamistadoff));
                        moneyButton.setImageDrawable(getResources().getDrawable(R.drawable.botondinerooff));
                        luckButton.setImageDrawable(getResources().getDrawable(R.drawable.botonsuerte));
                        break;
                }
                if (adCounter <= 0) {
                    ad.showAd();
                    adCounter++;
                } else {
                    adCounter = 0;
                }

            }

        });

        // At most 4 sounds play at once on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        // load returns the ids later passed to play; loading happens in the background, so a touch
        // right after startup may play nothing.
        buttonSoundId = soundPool.load(this, R.raw.boton, 0);
        ballSound1 = soundPool.load(this, R.raw.sonidobola1, 0);
        ballSound2 = soundPool.load(this, R.raw.sonidobola2, 0);
        ballSound3 = soundPool.load(this, R.raw.sonidobola3, 0);
        ballSound4 = soundPool.load(this, R.raw.sonidobola4, 0);
        ballSound5 = soundPool.load(this, R.raw.sonidobola5, 0);
        ballSound6 = soundPool.load(this, R.raw.sonidobola6, 0);


        // Only ACTION_DOWN starts an answer; the listener returns true for every event, so the
        // ball consumes the whole gesture.
        crystalBall.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:


                        // Checked before the new answer starts: after five finished answers, the
                        // next touch shows an ad and restarts the count.
                        if (touchCount == 5) {
                            ad.showAd();
                            touchCount = 0;
                        }

                        // randomInt is inclusive, so each of the six ball sounds is equally
                        // likely.
                        switch (randomInt(1, 6)) {
                            case 1:
                                soundPool.play(ballSound1, 1, 1, 1, 0, 1);
                                break;
                            case 2:
                                soundPool.play(ballSound2, 1, 1, 1, 0, 1);
                                break;
                            case 3:
                                soundPool.play(ballSound3, 1, 1, 1, 0, 1);
                                break;
                            case 4:
                                soundPool.play(ballSound4, 1, 1, 1, 0, 1);
                                break;
                            case 5:
                                soundPool.play(ballSound5, 1, 1, 1, 0, 1);
                                break;
                            case 6:
                                soundPool.play(ballSound6, 1, 1, 1, 0, 1);
                                break;
                        }
                        // Defaults are set first; the switch below overwrites both for every value
                        // 1..20, so they matter only if that range changes.
                        cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));

                        cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);

                        // Cases 2, 7, 9, 11, 12, 16, 17 and 18 choose the protego animation with
                        // the engorgio image, 8 of 20 or 40%; the other 12 cases use remolino with
                        // the nube image.
                        switch (randomInt(1, 20)) {
                            case 1:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;

                            case 2:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 3:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;

                            case 4:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 5:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 6:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 7:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 8:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;

                            case 9:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 10:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 11:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 12:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 13:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;

                            case 14:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 15:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                            case 16:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 17:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 18:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.protego);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.engorgio));
                                break;
                            case 19:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;

                            case 20:
                                cloudAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.remolino);
                                cloudImage.setImageDrawable(getResources().getDrawable(R.drawable.nube));
                                break;
                        }


                        // A fresh listener is attached to the animation object just loaded, so
                        // each touch's answer follows its own cloud animation.
                        cloudAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The field is cleared here and loaded again on the next touch.
                                cloudAnimation = null;
                                cloudImage.setVisibility(View.INVISIBLE); // sets the imageView to disappear
                                // The answer is looked up when the cloud finishes, using the topic
                                // selected at that moment rather than at the time of the touch.
                                responseText.setText(databaseHelper.respuesta(topic));


                                // The text fades in over 2800 ms, and fadeOut, offset by 2800 ms,
                                // then takes 9000 ms, so the answer has faded away 11800 ms after
                                // the cloud ends.
                                Animation fadeIn = new AlphaAnimation(0, 1);
                                fadeIn.setDuration(2800); // Ve apareciendo la respuesta
                                Animation fadeOut = new AlphaAnimation(1, 0);
                                fadeOut.setDuration(9000);//Ve desapareciendo la respuesta
                                AnimationSet answerAnimation = new AnimationSet(true);
                                answerAnimation.addAnimation(fadeOut);
                                // The offset is set after fadeOut was added to the set, and it
                                // still applies because the set holds that same animation object.
                                fadeOut.setStartOffset(2800);
                                answerAnimation.addAnimation(fadeIn);
                                responseText.startAnimation(answerAnimation);


                                // Counted only here, when an answer is actually shown, so a touch
                                // whose animation never ends does not move the ball's ad counter.
                                touchCount++;


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                        });

                        // The thread only posts to handler; postAtTime with uptime 0 lies in the
                        // past, so the cloud runnable runs on the main thread as soon as its
                        // looper reaches it, and the thread's maximum priority does not affect the
                        // animation itself.
                        animationThread = new Thread() {
                            @Override
                            public void run() {
                                handler.postAtTime(showCloudRunnable, 0);
                            }
                        };
                        animationThread.setPriority(Thread.MAX_PRIORITY);
                        animationThread.start();
                        break;


                }
                return true;
            }
        });

        // The answer helper is created first, then the static reload recopies the database through
        // a second helper; any exception is printed, and if the constructor throws, databaseHelper
        // stays null.
        try {
            databaseHelper = new DatabaseHelper(this);
            DatabaseHelper.forceDatabaseReload(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        try {
            // Lifecycle events are passed to the ad object; any exception, including one from an
            // ad object that was never created in onCreate, is printed and the superclass call
            // still follows.
            ad.onResume();
        } catch (Exception e) {

            e.printStackTrace();

        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        try {
            // Same guarded forwarding as onResume, before the default back handling.
            ad.onBackPressed();
        } catch (Exception e) {

            e.printStackTrace();

        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        try {
            // Same guarded forwarding as onResume, before the superclass pause.
            ad.onPause();
        } catch (Exception e) {

            e.printStackTrace();

        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Frees all loaded sounds; the pool cannot be played after this.
        soundPool.release();
        super.onDestroy();
    }

    private static int randomInt(int min, int max) {

        Random r = new Random();
        // Inclusive range: nextInt(max - min + 1) gives 0..max-min, then min is added; for 1..20
        // that is nextInt(20) + 1, giving 1..20.
        return r.nextInt((max - min) + 1) + min;
    }

    // Last digit of the device id, or a random digit when it cannot be read.
    private int getDeviceDigit() {
        int digitoSeleccionado;
        try {
            TelephonyManager tManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs phone-state permission and may return null; a missing permission,
            // a null id or a non-digit last character all throw and reach the catch below.
            String deviceid = tManager.getDeviceId();
            // Only the final character is parsed, e.g. an id ending in 7 gives 7.
            digitoSeleccionado = Integer.parseInt(deviceid.substring(deviceid.length() - 1));
        } catch (Exception e) {
            // The fallback digit is drawn fresh at each launch, so the rotation in DatabaseHelper
            // can differ between runs on such devices.
            digitoSeleccionado = randomInt(0, 9);
        }
        return digitoSeleccionado;
    }
}
