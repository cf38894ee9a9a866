/*
 * Robolectric tests for MainActivity and its DrawChinh view, using real touches and hand-called
 * draws. Before each test, startApp builds a new activity. Taps are sent through the window's
 * decor view, so MainActivity.dispatchTouchEvent sees them as it would a finger. Each frames call
 * draws the view once onto an offscreen bitmap, and the tests step a round this way. Columns and
 * coins are put straight into the view's lists, so a point, a hit or a pickup happens on a known
 * frame. The Play and Back tests check the statics and preferences that MainActivity writes.
 */
package midador.com;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    DrawChinh view;
    Canvas canvas;

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, resume and visible, so the view is
        // laid out and has a size for the bitmap below.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setContentView puts the view as the only child of the content frame.
        view = (DrawChinh) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    /** A tap at the view's (x, y), sent through the window as a finger would. */
    void tap(float x, float y) {
        int[] at = new int[2];
        // Events sent to the decor view use window coordinates, so the view's offset in the window
        // is added to reach its own (x, y).
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0);
            // The decor view passes the event to the activity's dispatchTouchEvent, so the score
            // and coin saving runs as in the app.
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) view.draw(canvas);
    }

    void tapStart() {
        tap(view.xnutstart + view.hinhnst.getWidth() / 2f, view.ynutstart + view.hinhnst.getHeight() / 2f);
    }

    void tapArrow(boolean right) {
        tap(right ? 3 * view.xMax / 4 - 5 : view.xMax / 4 + 5, 2 * view.yMax / 5 + 5);
    }

    /** Start on the chosen skin, then the first tap that starts the round. */
    void startRound() {
        tapStart();
        // The test below expects this second tap, at any point, to set start and give speedY of
        // -tocdonhay.
        tap(view.xMax / 2, view.yMax / 2);
    }

    /** A column just past the bird's left edge, its gap centred on the bird. */
    void columnAtTheBird() {
        view.mangxcot.add(view.xbong + 1);
        // With yMax 1000, ybong 400 and a bird 50 high, the column's y is 400 + 25 - 700 = -275.
        view.mangycot.add(view.ybong + view.hinh1.getHeight() / 2f - 7 * view.yMax / 10);
        view.manghinhcot.add(view.hinhc);
    }

    void coinAtTheBird() {
        view.mangxtien.add(view.xbong);
        view.mangytien.add(view.ybong);
        view.manghinhtien.add(view.hinht1);
    }

    /** Frames until the round ends, then while the results panel and its buttons come in. */
    void endRound() {
        // The 200-frame bound makes a round that never ends fail the assertions below instead of
        // looping forever.
        for (int i = 0; i < 200 && !view.gameover; i++) frames(1);
        frames(30);
    }

    /** Play and Back share their x; y is the button's top. */
    void tapButton(float y) {
        tap(view.xnutplay + 5, y + 5);
    }

    @Test
    public void startsOnTheSkinChooserAndDraws() {
        assertFalse(view.choosedstart);
        assertFalse(view.start);
        frames(1);
    }

    @Test
    public void arrowsCycleTheSkinBothWays() {
        int[] left = new int[3], right = new int[3];
        for (int i = 0; i < 3; i++) {
            tapArrow(false);
            left[i] = view.chonchim;
        }
        for (int i = 0; i < 3; i++) {
            tapArrow(true);
            right[i] = view.chonchim;
        }
        // Three skins in a cycle: going left from 0 wraps to 2, and going right from 0 comes back
        // to 0 after three taps.
        assertArrayEquals(new int[]{2, 1, 0}, left);
        assertArrayEquals(new int[]{1, 2, 0}, right);
    }

    @Test
    public void startOnALockedSkinShowsTheMessageForOneSecond() {
        tapArrow(true);
        tapStart();
        assertFalse(view.choosedstart);
        assertTrue(view.errornomoney);
        // idleFor moves the main looper's clock on, so work posted with a one-second delay runs
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(view.errornomoney);
    }

    @Test
    public void firstTapAfterStartStartsTheRoundWithAJump() {
        tapStart();
        assertTrue(view.choosedstart);
        assertFalse(view.start);
        tap(view.xMax / 2, view.yMax / 2);
        assertTrue(view.start);
        assertEquals(-view.tocdonhay, view.speedY, 0);
    }

    @Test
    public void aColumnThatPassesTheBirdAddsOnePoint() {
        startRound();
        columnAtTheBird();
        frames(2);
        assertEquals(1, view.score);
        assertFalse(view.gameover);
    }

    @Test
    public void aColumnThatMeetsTheBirdEndsTheRound() {
        startRound();
        columnAtTheBird();
        view.mangycot.set(0, view.mangycot.get(0) + 3 * view.yMax / 10);// its top part on the bird
        frames(1);
        assertTrue(view.gameover);
    }

    @Test
    public void aCoinThatMeetsTheBirdAddsOneCoin() {
        startRound();
        coinAtTheBird();
        frames(2);
        assertEquals(1, view.coins);
        assertTrue(view.manghinhtien.isEmpty());
    }

    @Test
    public void theBirdOnTheGroundEndsTheRound() {
        startRound();
        endRound();
        assertTrue(view.gameover);
        assertTrue(view.ybong >= view.yMax - view.hinh1.getHeight() - view.hinhdd.getHeight());
    }

    @Test
    public void playCarriesTheRoundIntoTheChooserAndKeepsTheBestScore() {
        startRound();
        columnAtTheBird();
        coinAtTheBird();
        endRound();
        tapButton(view.ynutplay);
        // These are set during the tap by MainActivity, before any looper time passes.
        assertEquals(1, MainActivity.bestscore);
        assertEquals(1, MainActivity.coins);
        // After 200 ms of looper time, the test expects the view to be back on the chooser, with
        // bestscore and coins read back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(view.choosedstart);
        assertEquals(1, view.bestscore);
        assertEquals(1, view.coins);

        startRound();
        endRound();
        tapButton(view.ynutplay);
        // The second round scores 0, and bestscore only changes for a higher score, so it stays 1.
        assertEquals(1, MainActivity.bestscore);
    }

    @Test
    public void backLeavesAndTheNextStartShowsTheSameRecord() {
        startRound();
        columnAtTheBird();
        coinAtTheBird();
        endRound();
        tapButton(view.ynutback);
        assertTrue(activity.isFinishing());
        // The statics would otherwise keep the values in memory. Clearing them shows the new
        // activity reads them from the saved preferences.
        MainActivity.bestscore = MainActivity.coins = 0;// as in a new process
        startApp();
        assertEquals(1, view.bestscore);
        assertEquals(1, view.coins);
    }

    @Test
    public void theYellowSkinAfterARoundEndingOnTheFifthPicture() {
        startRound();
        // The coins are set while the round runs, so they carry through Play into the chooser.
        // There, the test expects them to pay for skin 1.
        view.coins = 1000;// enough for the yellow skin
        endRound();
        view.poshinh = 4;
        tapButton(view.ynutplay);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapArrow(true);
        frames(1);
        tapStart();
        assertEquals(1, view.chonchim);
        assertTrue(view.choosedstart);
    }
}
