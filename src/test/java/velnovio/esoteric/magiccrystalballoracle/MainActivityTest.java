/*
 * Robolectric tests that drive MainActivity through launch, the topic buttons, touches on the
 * ball, the device digit and the ad lifecycle. Ad calls are seen only through the StartAppAd log,
 * which adCalls turns into a list of call names in order. The tests inspect the activity directly
 * through soundPool, read by reflection, and through cloudAnimation, topic, touchCount and
 * deviceDigit. DatabaseHelperTest.setDay and rows tie the answer shown to the rows of the copied
 * database.
 */
package velnovio.esoteric.magiccrystalballoracle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** What the app asked of the ad stand-in, in order. */
    private static List<String> adCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StartAppAd.TAG)) {
            // The part before the first colon is the call name, so "showSplash: theme ..." becomes
            // showSplash and "showAd" stays whole. The SDK's init lines sit under the same tag, so
            // callers compare counts or the tail of the list.
            calls.add(item.msg.split(":")[0]);
        }
        return calls;
    }

    private static ShadowSoundPool soundPoolOf(MainActivity activity) {
        // The field named soundPool is read by reflection, and its shadow records which raw
        // resources were played.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "soundPool"));
    }

    private static int drawableOf(MainActivity activity, int viewId) {
        // getCreatedFromResId gives the drawable resource the image was set from, so tests can
        // compare R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    /** Touches the ball and lets the cloud animation end, until the answer is shown. */
    private static void askTheBall(MainActivity activity) throws InterruptedException {
        // A single ACTION_DOWN at (10, 10) is sent, with no up event.
        activity.findViewById(R.id.imgBola).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Each pass moves the main looper on 100 ms until the animation field clears. The deadline
        // is in wall-clock time, so a ball that never answers fails after about ten seconds
        // instead of hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (activity.cloudAnimation != null && System.currentTimeMillis() < deadline) {
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNull("no answer shown", activity.cloudAnimation);
    }

    @Test
    public void launchShowsTheBallFullScreenWithLoveAndCopiesTheDatabase() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        int flags = activity.getWindow().getAttributes().flags;
        // Only these two flags are masked out, since the window may carry others.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                flags & (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertEquals(R.drawable.botonamor, drawableOf(activity, R.id.imgBotonAmor));
        assertEquals(R.drawable.botonamistadoff, drawableOf(activity, R.id.imgBotonAmistad));
        // Topics follow the button order friendship 1, love 2, money 3, luck 4, so launch starts
        // on love.
        assertEquals(Integer.valueOf(2), activity.topic);
        Typeface font = ((TextView) activity.findViewById(R.id.txtresp)).getTypeface();
        // Anything but the default typeface shows that a custom font was set on the answer text.
        assertNotEquals(Typeface.DEFAULT, font);
        assertTrue(adCalls().contains("showSplash"));
        assertTrue(activity.getDatabasePath("data.db").exists());
    }

    @Test
    public void topicButtonsLightTheirTopicAndAskForAnAdEveryOtherTap() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.imgBotonAmistad, R.id.imgBotonAmor, R.id.imgBotonDinero, R.id.imgBotonSuerte};
        int[] lit = {R.drawable.botonamistad, R.drawable.botonamor, R.drawable.botondinero, R.drawable.botonsuerte};
        int[] off = {R.drawable.botonamistadoff, R.drawable.botonamoroff, R.drawable.botondinerooff,
                R.drawable.botonsuerteoff};

        for (int tapped = 0; tapped < 4; tapped++) {
            int adsBefore = adCalls().size();
            activity.findViewById(buttons[tapped]).performClick();

            // Tapping button index i selects topic i + 1. Only that button shows its lit drawable;
            // the other three show their off drawables.
            assertEquals(Integer.valueOf(tapped + 1), activity.topic);
            for (int button = 0; button < 4; button++) {
                assertEquals(button == tapped ? lit[button] : off[button], drawableOf(activity, buttons[button]));
            }
            // The first and third taps ask for an ad, the second and fourth do not.
            assertEquals(tapped % 2 == 0 ? 1 : 0, adCalls().size() - adsBefore);
        }
        assertTrue(soundPoolOf(activity).wasResourcePlayed(R.raw.boton));
    }

    @Test
    public void theBallAnswersForTheTopicAndAsksForAnAdAfterFiveAnswers() throws Exception {
        // Day 14 and money give entry 16 of the list, class 1, turned by digit 7 to class 2.
        DatabaseHelperTest.setDay(2026, 5, 14);
        // The permission is granted before launch so that the activity may read the device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The device id is set on the shadow before setup, because the digit is taken during
        // launch. Its last digit, 7, is what deviceDigit must hold afterwards.
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setDeviceId("352000000000007");
        MainActivity activity = controller.setup().get();
        assertEquals(7, MainActivity.deviceDigit);
        activity.findViewById(R.id.imgBotonDinero).performClick();
        // The count is taken after the money tap, since a tap may itself ask for an ad.
        int adsBefore = adCalls().size();

        for (int answer = 0; answer < 5; answer++) {
            askTheBall(activity);
        }
        String shown = ((TextView) activity.findViewById(R.id.txtresp)).getText().toString();
        assertTrue(shown, DatabaseHelperTest.rows(activity, "en", 3, 2).contains(shown));
        // Five answers in a row ask for no ad.
        assertEquals(adsBefore, adCalls().size());
        boolean ballSoundPlayed = false;
        // Any one of the six ball sounds counts, since which one plays is not fixed.
        for (int sound : new int[]{R.raw.sonidobola1, R.raw.sonidobola2, R.raw.sonidobola3, R.raw.sonidobola4,
                R.raw.sonidobola5, R.raw.sonidobola6}) {
            ballSoundPlayed |= soundPoolOf(activity).wasResourcePlayed(sound);
        }
        assertTrue(ballSoundPlayed);

        // The sixth touch asks for one ad. touchCount then reads 1, so the counter has started
        // over.
        askTheBall(activity);
        assertEquals(adsBefore + 1, adCalls().size());
        assertEquals(1, activity.touchCount);
    }

    @Test
    public void deviceDigitIsRandomWithoutThePhonePermission() {
        // -1 lies outside 0 to 9, so passing the range check proves that the launch assigned the
        // digit.
        MainActivity.deviceDigit = -1;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.deviceDigit >= 0 && MainActivity.deviceDigit <= 9);
    }

    @Test
    public void adLifecycleIsHandedOnAndBackClosesTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The pause, resume and back calls must reach the ad object in this order, as the last
        // three log entries.
        controller.pause().resume();
        controller.get().onBackPressed();

        List<String> calls = adCalls();
        assertEquals(List.of("onPause", "onResume", "onBackPressed"), calls.subList(calls.size() - 3, calls.size()));
        assertTrue(controller.get().isFinishing());
    }
}
