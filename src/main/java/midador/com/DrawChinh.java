/*
 * Runs a tap-to-fly side-scrolling game inside one Android View: a skin-selection screen, the play
 * phase, and a result screen with replay and back buttons. onSizeChanged scales every bitmap to
 * the view size and sets the start positions. onDraw both paints and advances the game each frame,
 * then calls invalidate so it runs again. onTouchEvent only flips shared flags (choosedstart,
 * start, gameover, downplay, downback) and sets speeds that onDraw reads. Pillars, coins and
 * ground tiles live in parallel Vectors that share one index and all scroll toward larger x. reset
 * reloads best score and coins from MainActivity statics and rebuilds the round.
 */
package midador.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

/**
 * Deprecation warnings are suppressed because the three-argument SoundPool constructor used below
 * is deprecated in the Android API.
 */
@SuppressWarnings("deprecation")
public class DrawChinh extends View {
    /**
     * Black paint for the not-enough-money message that onDraw shows while errornomoney is true.
     */
    Paint perror;
    int bestscore;
    MainActivity main;
    /**
     * Width and height of the view, set in onSizeChanged; every position and bitmap size below is
     * derived from them, so they are zero until the first layout.
     */
    float xMax, yMax;
    /**
     * Counts death sounds so the sound plays once: updatebong plays it and increments this, and
     * onDraw plays it only while it is still 0.
     */
    int codie = 0;
    /**
     * Index 0 to 2 of the skin shown on the selection screen, used with mangchonchim and manggia;
     * arrow taps wrap it around.
     */
    int chonchim = 0;
    Paint p1;
    Paint p2, p3, p4, p5;
    /**
     * Copy of score taken when the replay or back button is released on the result screen.
     */
    public int score1;
    float xbong = 0, ybong = 0; //x y cua bong
    /**
     * timechuyenhinh grows by 7 per frame and the bird picture advances once it exceeds 35, so
     * after 7, 14, 21, 28, 35 and 42 it switches every 6 frames.
     */
    float timechuyenhinh = 0, timechuyen = 35;
    /**
     * cotimecot grows by 10 per frame and a pillar spawns when it exceeds 1000, which is every 101
     * frames.
     */
    float timecot = 1000, cotimecot = 0; float covecot = 0;
    /**
     * cotimedd grows by tocdoduong + 0.1 per frame and a new ground tile is added when it reaches
     * timedd, the tile width.
     */
    float cotimedd = 0, timedd = 0; //vector dd là kiêu vector để tạo ra những dải đường = hình "co"
    float xcot = 0, ycot = 0;
    float ydd = 0;
    float xnutstart = 0, ynutstart = 0;
    /**
     * Vertical speed in pixels per frame; positive moves the bird down the screen.
     */
    float speedY = 0;// tốc dộ bay trong game
    float rotation = 0; // gọc xoay của bay
    /**
     * On death speedXover grows by tocdodie every frame, so the bird drifts sideways faster and
     * faster while it falls.
     */
    float speedXover = 0;//tốc độ chạy ra ngoài khi chết
    float tocdodie = 2.4f;// tốc độ di chuyển sang ngang khi chết
    /**
     * Per-frame values: gravity added to speedY, upward speed set by a tap, ground scroll speed,
     * and pillar and coin scroll speed.
     */
    float tocdoroi = 0.5f, tocdonhay = 12, tocdoduong = 4, tocdocot = 4;

    int poshinh = 0;//vị trí hình ảnh của con chim

    int countcoin = 0;
    public int score = 0, coins = 0;
    /**
     * Highest skin index the player may use, derived from coins: below 1000 gives 0, 1000 to 1999
     * gives 1, 2000 or more gives 2.
     */
    public int cochonchim = 0;
    Bitmap hinhback;//ảnh nút trở về
    /**
     * True once the current pillar has been counted; cleared when a pillar is removed past the
     * right edge.
     */
    public boolean scored = false;// lấy điểm hay chưa true là lấy rồi
    public boolean gameover = false,//game kết thúc hay chưa
            coReplay = false, coBack = false, start = false, screen = false,
            getcoin = false, downplay = false, downback = false, choosedstart = false,
            choosestartdown = false, chonthanhcong = false, errornomoney = false;
    /**
     * The hinhchim, hinhchimdo and hinhchimvang bitmaps are decoded at full size in the
     * constructor, while hinh1 to hinh5, hinhdo and hinhvang hold copies scaled in onSizeChanged.
     */
    Bitmap hinhplay, hinhco, hinhchim1, hinhchim2, hinhchim3, hinhchim4, hinhchim5,
            hinhchimdo1, hinhchimdo2, hinhchimdo3, hinhchimdo4, hinhchimvang1, hinhchimvang2,
            hinhchimvang3, hinhchimvang4, hinh1, hinh2, hinh3, hinh4, hinh5, hinhdo1, hinhdo2,
            hinhdo3, hinhdo4, hinhvang1, hinhvang2, hinhvang3, hinhvang4, hinhcot, hinht1,
            hinhngontay, hinhnewscore, hinhbestscore, hinhbs, hinhns, hinhbt, hinhnt;

    Bitmap hinhkq, hinhdd, hinhc;//ảnh kết quả, dải đường, hình cột
    /**
     * Hit box of the bird, inset 3 px left and right and 5 px top and bottom from the picture.
     */
    RectF rectbong = new RectF();//hình chữ nhật của con chim
    RectF rectcottren = new RectF(), rectcotduoi = new RectF(); //hinh cot tren,duoi
    /**
     * Destination rectangle for drawing the bird, 2 px larger than the picture on every side.
     */
    RectF rectchim = new RectF();// hinh chu nhat cua con chim
    RectF recttien = new RectF();//hinh chu nhat cua tien
    /**
     * Price per skin index (0, 1000, 2000), filled in onSizeChanged and drawn on the selection
     * screen.
     */
    Vector<Integer> manggia = new Vector<>();
    Bitmap hinhnst, hinhchtr, hinhchph;
    /**
     * One preview picture per skin, in the same order as chonchim.
     */
    Vector<Bitmap> mangchonchim = new Vector<>();
    /**
     * Animation frames of the skin in play: five for the default skin and four for the others.
     */
    Vector<Bitmap> manghinhchim1 = new Vector<>();
    /**
     * Pillar i uses mangxcot, mangycot and manghinhcot at the same index; mangxdd holds ground
     * tile x values in step with mangduongdep.
     */
    Vector<Float> mangxcot = new Vector<>(), mangycot = new Vector<>(), mangxdd = new Vector<>();
    /**
     * Coin i uses mangxtien, mangytien and manghinhtien at the same index.
     */
    Vector<Float> mangxtien = new Vector<>(), mangytien = new Vector<>();
    Vector<Bitmap> manghinhcot = new Vector<>(), mangduongdep = new Vector<>(),
            manghinhtien = new Vector<>();
    Matrix ma;//khai bao ma tran de xoay con chim
    Bitmap hinhnenkq;// hinh anh nen ket qua
    Bitmap hinhnutplay, hinhnutback, hinhtien1, hinhbaotien, hinhchoosetrai, hinhchoosephai,
            hinhnutstart;
    float xnutback = 0, ynutback = 0,
            xnutplay = 0, ynutplay = 0, xkq = 0, ykq = 0;
    /**
     * Five pools, each holding one loaded sound; the matching id field is the sample id passed to
     * play.
     */
    SoundPool soundnhay, sounddie, soundantien, soundchoose, soundnhannut;
    int idnhay, iddie, idantien, idchoose, idnhannut;

    /**
     * Only decodes the full-size bitmaps and loads sounds here, because the view size is not known
     * yet; scaling happens in onSizeChanged.
     */
    public DrawChinh(Context context) {
        super(context);
        // nap hinh goc
        hinhco = BitmapFactory.decodeResource(getResources(), R.drawable.hangrao);
        hinhchim1 = BitmapFactory.decodeResource(getResources(), R.drawable.chimnguoc1);
        hinhchim2 = BitmapFactory.decodeResource(getResources(), R.drawable.chimnguoc2);
        hinhchim3 = BitmapFactory.decodeResource(getResources(), R.drawable.chimnguoc3);
        hinhchim4 = BitmapFactory.decodeResource(getResources(), R.drawable.chimnguoc4);
        hinhchim5 = BitmapFactory.decodeResource(getResources(), R.drawable.chimnguoc5);
        hinhchimdo1 = BitmapFactory.decodeResource(getResources(), R.drawable.chimdo1);
        hinhchimdo2 = BitmapFactory.decodeResource(getResources(), R.drawable.chimdo2);
        hinhchimdo3 = BitmapFactory.decodeResource(getResources(), R.drawable.chimdo3);
        hinhchimdo4 = BitmapFactory.decodeResource(getResources(), R.drawable.chimdo4);
        hinhchimvang1 = BitmapFactory.decodeResource(getResources(), R.drawable.chimvang1);
        hinhchimvang2 = BitmapFactory.decodeResource(getResources(), R.drawable.chimvang2);
        hinhchimvang3 = BitmapFactory.decodeResource(getResources(), R.drawable.chimvang3);
        hinhchimvang4 = BitmapFactory.decodeResource(getResources(), R.drawable.chimvang4);
        hinhcot = BitmapFactory.decodeResource(getResources(), R.drawable.cotvector);
        hinhngontay = BitmapFactory.decodeResource(getResources(), R.drawable.ngontay);
        hinhnewscore = BitmapFactory.decodeResource(getResources(), R.drawable.newscore);
        hinhbestscore = BitmapFactory.decodeResource(getResources(), R.drawable.bestscore);
        hinhnenkq = BitmapFactory.decodeResource(getResources(), R.drawable.nenketqua);
        hinhnutplay = BitmapFactory.decodeResource(getResources(), R.drawable.nutplay);
        hinhnutback = BitmapFactory.decodeResource(getResources(), R.drawable.nutback);
        hinhtien1 = BitmapFactory.decodeResource(getResources(), R.drawable.tien1);
        hinhbaotien = BitmapFactory.decodeResource(getResources(), R.drawable.tien2);
        hinhchoosetrai = BitmapFactory.decodeResource(getResources(), R.drawable.choosetrai);
        hinhchoosephai = BitmapFactory.decodeResource(getResources(), R.drawable.choosephai);
        hinhnutstart = BitmapFactory.decodeResource(getResources(), R.drawable.nutstart);
        setFocusableInTouchMode(true);

        // Pool for up to 10 streams on the music stream; load returns the sample id used later
        // with play.
        soundnhay = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);// nhac
        idnhay = soundnhay.load(getContext(), R.raw.nhay, 1);// nhay len

        sounddie = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);//giong chat
        iddie = sounddie.load(getContext(), R.raw.punch, 1);//khi chim chet

        soundantien = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);//nhac tien
        idantien = soundantien.load(getContext(), R.raw.coin, 1);//an tien

        soundchoose = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);//nhac chon
        idchoose = soundchoose.load(getContext(), R.raw.choose, 1);

        soundnhannut = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);//nhac nhan nut
        idnhannut = soundnhannut.load(getContext(), R.raw.nhannut, 1);

    }

    /**
     * Restores a new round after replay. It needs onSizeChanged to have run first, because it
     * reads the sizes of hinh1, hinhdd, hinhc and hinhkq. It sets choosedstart to false, so the
     * selection screen appears again.
     */
    private void reset() {
        bestscore = MainActivity.bestscore;
        coins = MainActivity.coins;
        score = 0;
        chonchim = 0;
        poshinh = 0;
        rotation = 0;
        tocdodie = 2.4f;
        codie = 0;
        speedY = 0;
        speedXover = 0;
        ybong = yMax / 2;
        // Puts the bird at three quarters of the width, centered on that point.
        xbong = (3 * xMax / 4) - (hinh1.getWidth() / 2);
        timedd = hinhdd.getWidth();//lấy chiều rộng của dải đường
        ydd = yMax - hinhdd.getHeight();
        xcot = -hinhc.getWidth();
        xkq = xMax / 8;
        // The result panel starts above the top edge and the buttons start below the bottom edge,
        // so updategameover slides them into view.
        ykq = -hinhkq.getHeight();
        xnutplay = xMax / 4;
        ynutplay = yMax + xMax / 5;
        xnutback = xMax / 4;
        ynutback = yMax + (2 * xMax) / 5;
        scored = false;
        gameover = false;
        coReplay = false;
        coBack = false;
        screen = false;
        getcoin = false;
        downplay = false;
        downback = false;
        start = false;
        choosedstart = false;
        choosestartdown = false;
        chonthanhcong = false;
        // The seven ground tiles sit at 5/6 down to -1/6 of the width. For xMax 1080 that gives
        // 900, 720, 540, 360, 180, 0 and -180, which covers the screen plus one tile off its left
        // side.
        mangxcot.clear();
        mangycot.clear();
        manghinhcot.clear();
        mangxtien.clear();
        mangytien.clear();
        manghinhtien.clear();
        mangduongdep.clear();
        mangxdd.clear();
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangxdd.add(5 * xMax / 6);
        mangxdd.add(4 * xMax / 6);
        mangxdd.add(3 * xMax / 6);
        mangxdd.add(2 * xMax / 6);
        mangxdd.add(1 * xMax / 6);
        mangxdd.add(0f);
        mangxdd.add(-xMax / 6);
        // Same unlock thresholds as onSizeChanged; for example 1500 coins gives cochonchim 1,
        // which unlocks the yellow skin but not the red one.
        if (coins < 1000) cochonchim = 0;
        if (coins >= 1000 && coins <= 1999) cochonchim = 1;
        if (coins >= 2000) cochonchim = 2;


    }

    /**
     * Note the parameter order: height first, then width. Each axis is scaled on its own, so the
     * aspect ratio can change; for example 200x100 resized to width 300 and height 50 uses scaleW
     * 1.5 and scaleH 0.5. Filtering is off.
     */
    public Bitmap getResizeBitmap(Bitmap bm, float newH, float newW) {// dung de resize bitmap
        int oldH = bm.getHeight();
        int oldW = bm.getWidth();
        float scaleW = newW / oldW;
        float scaleH = newH / oldH;

        Matrix ma = new Matrix();

        ma.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bm, 0, 0, oldW, oldH, ma, false);
    }

    /**
     * A button is pressed on ACTION_DOWN, which nudges it 2 px up-left and sets a down flag, and
     * it acts on ACTION_UP only if that flag is set and the release is still inside it. Returning
     * true keeps the following events coming to this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (start && gameover) {
                float x = event.getX();
                float y = event.getY();
                // Play and back buttons both sit at x xMax/4 with width xMax/2, so the one x test
                // here covers both.
                if (x >= xnutplay && x <= xnutplay + hinhplay.getWidth()) {
                    if (y >= ynutplay && y <= ynutplay + hinhplay.getHeight()) {
                        soundnhannut.play(idnhannut, 1, 1, 0, 0, 1.5f);
                        xnutplay -= 2;
                        ynutplay -= 2;
                        downplay = true;
                    }
                    if (y >= ynutback && y <= ynutback + hinhback.getHeight()) {
                        soundnhannut.play(idnhannut, 1, 1, 0, 0, 1.5f);
                        xnutback -= 2;
                        ynutback -= 2;
                        downback = true;
                    }
                }
            }
            if (!gameover && choosedstart) {//nếu chưa kết thúc và dơ canh bắt vao game
                // A tap sets an upward speed only while the bird is below the top edge, but the
                // jump sound plays either way.
                if (ybong > 0)
                    speedY = -tocdonhay;
                soundnhay.play(idnhay, 1, 1, 0, 0, 1.5f);
            }
            if (choosedstart == false) {//chon đã bắt đầu rồi thì k cho click nữa
                float x = event.getX();
                float y = event.getY();
                if (x > xnutstart && x < xnutstart + hinhnst.getWidth() && y > ynutstart &&
                        y < ynutstart + hinhnst.getHeight()) {
                    soundnhannut.play(idnhannut, 1, 1, 0, 0, 1.5f);
                    xnutstart -= 2;
                    ynutstart -= 2;
                    choosestartdown = true;
                }
                // Arrow row at height 2/5 of yMax: the left arrow starts at xMax/4 and the right
                // arrow ends at 3xMax/4. Each press clears chonthanhcong and wraps the index, so 0
                // minus 1 gives 2 and 2 plus 1 gives 0.
                if (y > (2 * yMax) / 5 && y < (2 * yMax) / 5 + hinhchtr.getHeight()) {
                    if (x > xMax / 4 && x < xMax / 4 + hinhchtr.getWidth()) {
                        soundchoose.play(idchoose, 1, 1, 0, 0, 1.5f);
                        chonthanhcong = false;
                        chonchim--;
                        if (chonchim < 0)
                            chonchim = 2;
                    }
                    if (x > (3 * xMax) / 4 - hinhchph.getWidth() && x < (3 * xMax) / 4) {
                        soundchoose.play(idchoose, 1, 1, 0, 0, 1.5f);
                        chonthanhcong = false;
                        chonchim++;
                        if (chonchim > 2)
                            chonchim = 0;
                    }
                }

                // Frames are loaded and chonthanhcong set only for an unlocked skin. For a locked
                // one chonthanhcong stays false after the arrow press, so pressing start then
                // shows the money error instead of starting.
                if (chonchim == 0) {
                    manghinhchim1.clear();
                    manghinhchim1.add(hinh1);
                    manghinhchim1.add(hinh2);
                    manghinhchim1.add(hinh3);
                    manghinhchim1.add(hinh4);
                    manghinhchim1.add(hinh5);
                    chonthanhcong = true;
                }
                if (chonchim == 1 && cochonchim >= 1) {
                    manghinhchim1.clear();
                    manghinhchim1.add(hinhvang1);
                    manghinhchim1.add(hinhvang2);
                    manghinhchim1.add(hinhvang3);
                    manghinhchim1.add(hinhvang4);
                    chonthanhcong = true;
                }
                if (chonchim == 2 && cochonchim >= 2) {
                    manghinhchim1.clear();
                    manghinhchim1.add(hinhdo1);
                    manghinhchim1.add(hinhdo2);
                    manghinhchim1.add(hinhdo3);
                    manghinhchim1.add(hinhdo4);
                    chonthanhcong = true;
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (start && gameover && choosedstart) {
                float x = event.getX();
                float y = event.getY();
                if (x >= xnutplay && x <= xnutplay + hinhplay.getWidth()) {
                    // downplay makes sure the press began on the button. The reset is delayed 200
                    // ms through a Handler on this thread's looper, so frames keep drawing the
                    // result screen until then.
                    if (y >= ynutplay && y <= ynutplay + hinhplay.getHeight() && downplay) {
                        score1 = score;
                        coReplay = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reset();
                            }
                        }, 200);
                    }
                    if (y >= ynutback && y <= ynutback + hinhback.getHeight() && downback) {
                        score1 = score;
                        coBack = true;
                    }
                }
                // The 2 px press offset is undone whenever a press was recorded, even if the
                // release falls outside the button.
                if (downplay) {
                    xnutplay += 2;
                    ynutplay += 2;
                    downplay = false;
                }
                if (downback) {
                    xnutback += 2;
                    ynutback += 2;
                    downback = false;
                }
            }
            // This check runs before choosedstart is set below. So the release that confirms start
            // leaves start false, and the next tap's release sets it, while that tap's press
            // already makes the bird jump.
            if (choosedstart && !start) {
                start = true;
            }
            if (choosedstart == false) {
                float x = event.getX();
                float y = event.getY();
                // Both the press and the release must be inside the start button.
                if (x > xnutstart && x < xnutstart + hinhnst.getWidth() && choosestartdown &&
                        y > ynutstart && y < ynutstart + hinhnst.getHeight() && choosestartdown) {
                    // A locked skin shows the error text for 1000 ms instead of starting.
                    if (chonthanhcong) choosedstart = true;
                    else {
                        errornomoney = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                errornomoney = false;
                            }
                        }, 1000);
                    }
                }
                if (choosestartdown) {
                    xnutstart += 2;
                    ynutstart += 2;
                    choosestartdown = false;
                }
            }
        }
        return true;
    }

    /**
     * Adds gravity, steps the animation, derives the tilt and moves the bird. For example a tap
     * sets speedY to -12, and +0.5 per frame brings it back to 0 after 24 frames; the tilt is
     * speedY × 5, so -60 right after the tap.
     */
    private void updatebong() {

        speedY += tocdoroi;
        timechuyenhinh += 7;
        if (timechuyenhinh > timechuyen) {
            poshinh++;
            // Wraps by the current list size, since the yellow and red skins have 4 pictures and
            // the default has 5.
            if (poshinh >= manghinhchim1.size()) poshinh = 0;
            timechuyenhinh = 0;
        }
        rotation = speedY * 5;
        ybong += speedY;
        // Reaching the top of the ground strip (bird height plus tile height above the bottom)
        // ends the game; codie is incremented so onDraw does not play the sound again.
        if (ybong >= yMax - hinh1.getHeight() - hinhdd.getHeight()) {
            gameover = true;
            sounddie.play(iddie, 1, 1, 0, 0, 1.5f);
            codie++;
        }
    }

    /**
     * Spawns a pillar just off the left edge at x -width, with its top at a random offset.
     * Math.random() is in [0,1), so soy lies in (-(2yMax/5 + 1), -1]; for yMax 1920 that is (-769,
     * -1]. The coin is centered in the pillar image at 0.7·yMax + soy, which is the middle of the
     * gap between the two hit rectangles drawn in onDraw. getcoin is cleared so the new coin can
     * be collected.
     */
    private void taocot() {
        cotimecot += 10;
        if (cotimecot > timecot) {
            cotimecot = 0;
            mangxcot.add(xcot);
            float soy = (float) ((Math.random() * (2 * yMax / 5) + 1) * -1);

            mangycot.add(soy);
            manghinhcot.add(hinhc);
            manghinhtien.add(hinht1);
            mangxtien.add(xcot + hinhc.getWidth() / 2 - hinht1.getWidth() / 2);
            mangytien.add(hinhc.getHeight() / 2 + soy - hinht1.getHeight() / 2);
            getcoin = false;

        }
    }

    /**
     * Adds a tile at -xMax/6 each time the counter reaches the tile width, then shifts every tile
     * right by tocdoduong. For xMax 1080 (tile 180) a tile is added every 44 frames, after the row
     * has moved 176 px.
     */
    private void updateduongdep() {
        cotimedd += tocdoduong + 0.1f;
        if (cotimedd >= timedd) {
            cotimedd = 0;
            mangduongdep.add(hinhdd);
            mangxdd.add(-xMax / 6);
        }
        for (int i = 0; i < mangduongdep.size(); i++) {
            mangxdd.setElementAt(mangxdd.get(i) + tocdoduong, i);
        }
    }

    /**
     * Possibly spawns a pillar, then moves every pillar right by tocdocot.
     */
    private void updatecot() {
        taocot();
        if (mangxcot.size() > 0) {
            for (int i = 0; i < mangxcot.size(); i++) {
                mangxcot.setElementAt(mangxcot.get(i) + tocdocot, i);
            }
        }
    }

    /**
     * Coins move at the same speed as the pillars, so each coin stays centered in its pillar's
     * gap.
     */
    private void updatetien() {
        if (mangxtien.size() > 0) {
            for (int i = 0; i < mangxtien.size(); i++) {
                mangxtien.setElementAt(mangxtien.get(i) + tocdocot, i);
            }
        }
    }

    /**
     * The panel falls 10 px per frame until ykq reaches yMax/4 + 20. Both buttons rise 15 px per
     * frame until ynutplay is at most yMax/3 plus the panel height, so back stays xMax/5 below
     * play.
     */
    private void updategameover() {
        if (ykq < yMax / 4 + 20)//dong toc do roi xuong cua ket qua
            ykq += 10;
        if (ynutplay > yMax / 3 + hinhkq.getHeight()) {
            ynutplay -= 15;
            ynutback -= 15;
        }
    }

    /**
     * Death fall: gravity 1.6 per frame plus a growing sideways speed. If the bird leaves the left
     * or right edge, the speed and its increment both flip sign and the hit sound plays.
     * Everything stops once the bird reaches the ground line.
     */
    private void updateranggay() {
        if (ybong < yMax - (hinh1.getHeight() + hinhdd.getHeight())) {//kiểm tra xem bay đã xuống đáy chưa
            speedY += 1.6f;//toc do roi bat dau tang
            ybong += speedY;
            speedXover += tocdodie;
            xbong += speedXover;
            if (xbong < 0 || xbong > xMax) {
                sounddie.play(iddie, 1, 1, 0, 0, 1.5f);
                speedXover = -speedXover;
                tocdodie = -tocdodie;

            }
        }
    }

    /**
     * All sizes and positions come from w and h here. The Vectors that list skins, prices and
     * ground tiles are filled, and the paints are built.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        xMax = w;
        yMax = h;
        manggia.add(0);
        manggia.add(1000);
        manggia.add(2000);
        // Bird frames take both sides from the height (yMax/12 tall and yMax/8 wide), so their
        // shape is the same on any screen; yMax 1920 gives 160 by 240 px.
        hinhdo1 = getResizeBitmap(hinhchimdo1, yMax / 12, yMax / 8);
        hinhdo2 = getResizeBitmap(hinhchimdo2, yMax / 12, yMax / 8);
        hinhdo3 = getResizeBitmap(hinhchimdo3, yMax / 12, yMax / 8);
        hinhdo4 = getResizeBitmap(hinhchimdo4, yMax / 12, yMax / 8);
        hinhvang1 = getResizeBitmap(hinhchimvang1, yMax / 12, yMax / 8);
        hinhvang2 = getResizeBitmap(hinhchimvang2, yMax / 12, yMax / 8);
        hinhvang3 = getResizeBitmap(hinhchimvang3, yMax / 12, yMax / 8);
        hinhvang4 = getResizeBitmap(hinhchimvang4, yMax / 12, yMax / 8);
        hinh1 = getResizeBitmap(hinhchim1, yMax / 12, yMax / 8);
        hinh2 = getResizeBitmap(hinhchim2, yMax / 12, yMax / 8);
        hinh3 = getResizeBitmap(hinhchim3, yMax / 12, yMax / 8);
        hinh4 = getResizeBitmap(hinhchim4, yMax / 12, yMax / 8);
        hinh5 = getResizeBitmap(hinhchim5, yMax / 12, yMax / 8);

        manghinhchim1.add(hinh1);
        manghinhchim1.add(hinh2);
        manghinhchim1.add(hinh3);
        manghinhchim1.add(hinh4);
        manghinhchim1.add(hinh5);
        mangchonchim.add(hinh1);
        mangchonchim.add(hinhvang1);
        mangchonchim.add(hinhdo1);
        ybong = yMax / 2;
        xbong = (3 * xMax / 4) - (hinh1.getWidth() / 2);
        // Ground tiles are yMax/10 tall and xMax/6 wide, so six tiles span the width.
        hinhdd = getResizeBitmap(hinhco, yMax / 10, xMax / 6);//set lai size cho dai duong
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangduongdep.add(hinhdd);
        mangxdd.add(5 * xMax / 6);
        mangxdd.add(4 * xMax / 6);
        mangxdd.add(3 * xMax / 6);
        mangxdd.add(2 * xMax / 6);
        mangxdd.add(1 * xMax / 6);
        mangxdd.add(0f);
        mangxdd.add(-xMax / 6);
        timedd = hinhdd.getWidth();//lấy chiều rộng của dải đường
        ydd = yMax - hinhdd.getHeight();
        // The pillar image is 7/5 of yMax tall and xMax/6 wide. With soy between about -2yMax/5
        // and -1, its bottom lands between about yMax and 1.4·yMax, so it reaches the screen
        // bottom.
        hinhc = getResizeBitmap(hinhcot, yMax + (2 * yMax) / 5, xMax / 6);
        xcot = -hinhc.getWidth();
        // The panel is 3/4 of the width at x xMax/8, which centers it; the buttons are xMax/2 wide
        // at xMax/4, which centers them too.
        hinhkq = getResizeBitmap(hinhnenkq, yMax / 4, xMax - xMax / 4);
        hinhplay = getResizeBitmap(hinhnutplay, xMax / 6, xMax / 2);
        hinhback = getResizeBitmap(hinhnutback, xMax / 6, xMax / 2);
        xkq = xMax / 8;
        ykq = -hinhkq.getHeight();
        xnutplay = xMax / 4;
        ynutplay = yMax + xMax / 5;
        xnutback = xMax / 4;
        ynutback = yMax + (2 * xMax) / 5;
        hinhnt = getResizeBitmap(hinhngontay, yMax / 8, xMax / 8);
        // The new-score and best-score labels are a quarter of the panel's height and half its
        // width.
        hinhns = getResizeBitmap(hinhnewscore, hinhkq.getHeight() / 4, hinhkq.getWidth() / 2);
        hinhbs = getResizeBitmap(hinhbestscore, hinhkq.getHeight() / 4, hinhkq.getWidth() / 2);
        hinht1 = getResizeBitmap(hinhtien1, yMax / 12, yMax / 12);
        hinhbt = getResizeBitmap(hinhbaotien, yMax / 16, yMax / 16);
        hinhchtr = getResizeBitmap(hinhchoosetrai, yMax / 12, yMax / 12);
        hinhchph = getResizeBitmap(hinhchoosephai, yMax / 12, yMax / 12);
        hinhnst = getResizeBitmap(hinhnutstart, xMax / 6, xMax / 2);
        xnutstart = xMax / 4;
        ynutstart = yMax / 2 + hinhnst.getHeight();
        bestscore = MainActivity.bestscore;
        coins = MainActivity.coins;

        // p2 (orange) draws the live score, p1 draws result numbers, p4 the skin price and p5 the
        // coin count.
        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
        p1 = new Paint();
        p1.setTypeface(tf);
        p1.setColor(Color.WHITE);
        p1.setStyle(Paint.Style.FILL);
        p1.setTextSize(60);
        p1.setAntiAlias(true);
        p1.setStrokeWidth(20);

        p2 = new Paint();
        p2.setTypeface(tf);
        p2.setColor(Color.rgb(232, 131, 30));
        p2.setStyle(Paint.Style.FILL);
        p2.setTextSize(60);
        p2.setAntiAlias(true);
        p2.setStrokeWidth(20);

        p3 = new Paint();
        p3.setTypeface(tf);
        p3.setColor(Color.rgb(154, 24, 5));
        p3.setStyle(Paint.Style.FILL);
        p3.setTextSize(60);
        p3.setAntiAlias(true);
        p3.setStrokeWidth(20);

        p4 = new Paint();
        p4.setColor(Color.WHITE);
        p4.setStyle(Paint.Style.FILL);
        p4.setTextSize(40);
        p4.setAntiAlias(true);
        p4.setStrokeWidth(20);

        p5 = new Paint();
        p5.setColor(Color.WHITE);
        p5.setStyle(Paint.Style.FILL);
        p5.setTextSize(45);
        p5.setAntiAlias(true);
        p5.setStrokeWidth(20);

        perror = new Paint();
        perror.setColor(Color.BLACK);
        perror.setStyle(Paint.Style.FILL);
        perror.setTextSize(35);
        perror.setAntiAlias(true);
        perror.setStrokeWidth(20);

        // Uses the same thresholds as reset, applied to the coins read above.
        if (coins < 1000) cochonchim = 0;
        if (coins >= 1000 && coins <= 1999) cochonchim = 1;
        if (coins >= 2000) cochonchim = 2;
    }

    /**
     * Draws and steps the game in this order: bird, pillars with collision, coins with pickup,
     * death sound, score and ground, then updates during play, the result overlay, hints, the
     * selection UI and the coin counter. Ending with invalidate schedules the next frame, so every
     * speed is per frame and the game pace follows the drawing rate.
     */
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        rectbong.set(xbong + 3, ybong + 5, xbong + hinh1.getWidth() - 3, ybong + hinh1.getHeight() - 5);
        rectchim.set(xbong - 2, ybong - 2, xbong + hinh1.getWidth() + 2, ybong + hinh1.getHeight() + 2);
        // Each frame builds a rotated copy of the current picture. Its bounds grow to hold the
        // turned image and it is drawn into the fixed rectchim, so the bird shrinks a little as it
        // tilts.
        ma = new Matrix();//khai bao ma tran dung cho xoay hinh con chim
        ma.setRotate(-rotation);//ham xoay con chim
        Bitmap pic = Bitmap.createBitmap(manghinhchim1.get(poshinh), 0, 0,
                manghinhchim1.get(poshinh).getWidth(), manghinhchim1.get(poshinh).getHeight(),
                ma, true);
        canvas.drawBitmap(pic, null, rectchim, null);
        if (manghinhcot.size() > 0) {
            for (int i = 0; i < manghinhcot.size(); i++) {
                // Top hit rectangle runs from soy to soy + 14/25·yMax, and the bottom one from soy
                // + 21/25·yMax to the image bottom at soy + 7/5·yMax. That leaves a gap of
                // 7/25·yMax, about 538 px for yMax 1920 against a 160 px bird.
                rectcottren.set(mangxcot.get(i), mangycot.get(i), mangxcot.get(i) + hinhc.getWidth(),
                        mangycot.get(i) + (14 * yMax) / 25);
                rectcotduoi.set(mangxcot.get(i), mangycot.get(i) + (21 * yMax) / 25,
                        mangxcot.get(i) + hinhc.getWidth(), mangycot.get(i) + (7 * yMax) / 5);
                // A collision only sets gameover; the sound is handled by the codie check further
                // down.
                if ((rectbong.intersect(rectcotduoi) || rectbong.intersect(rectcottren)) && !gameover) {
                    gameover = true;
                }
                canvas.drawBitmap(manghinhcot.get(i), mangxcot.get(i), mangycot.get(i), null);
            }
        }
        if (manghinhtien.size() > 0) {
            for (int i = 0; i < manghinhtien.size(); i++) {
                recttien.set(mangxtien.get(i), mangytien.get(i), mangxtien.get(i) + hinht1.getWidth(),
                        mangytien.get(i) + hinht1.getHeight());
                canvas.drawBitmap(manghinhtien.get(i), mangxtien.get(i), mangytien.get(i), null);
                // getcoin allows one pickup until taocot spawns the next pillar or a coin leaves
                // the screen.
                if (rectbong.intersect(recttien) && getcoin == false) {
                    coins++;
                    manghinhtien.remove(i);
                    mangxtien.remove(i);
                    mangytien.remove(i);
                    soundantien.play(idantien, 1, 1, 0, 0, 1.5f);
                    getcoin = true;

                }
            }
        }
        if (gameover == true && codie == 0) {
            sounddie.play(iddie, 1, 1, 0, 0, 1.5f);
            codie++;
        }
        canvas.drawText("" + score, (xMax / 2) - 10, yMax / 4, p2);
        for (int i = 0; i < mangduongdep.size(); i++) {
            canvas.drawBitmap(mangduongdep.get(i), mangxdd.get(i), ydd, null);

        }

        // Runs only during play. It removes items that have moved one width past the right edge
        // and scores a pillar once its x passes xbong. scored lets only one pillar count until a
        // pillar is removed.
        if (gameover == false && start && choosedstart) {

            for (int i = 0; i < manghinhtien.size(); i++) {
                if (mangxtien.get(i) > xMax + hinht1.getWidth()) {
                    getcoin = false;
                    manghinhtien.remove(i);
                    mangxtien.remove(i);
                    mangytien.remove(i);
                }
            }
            for (int i = 0; i < mangxcot.size(); i++) {
                if (mangxcot.get(i) > xMax + hinhc.getWidth()) {
                    manghinhcot.remove(i);
                    mangxcot.remove(i);
                    mangycot.remove(i);
                    scored = false;
                } else if (mangxcot.get(i) > xbong) {
                    if (scored == false) {
                        //xu ly de an diem
                        scored = true;
                        score++;
                    }
                }
            }
            for (int i = 0; i < mangduongdep.size(); i++) {
                if (mangxdd.get(i) > xMax + hinhdd.getWidth()) {
                    mangduongdep.remove(i);
                    mangxdd.remove(i);
                }
            }
            for (int i = 0; i < manghinhtien.size(); i++) {
                if (mangxtien.get(i) > xMax + hinht1.getWidth()) {
                    manghinhtien.remove(i);
                    mangxtien.remove(i);
                }
            }
            // Update order: ground, bird, pillars (which may spawn a new one), coins.
            updateduongdep();
            updatebong();
            updatecot();
            updatetien();
        }
        if (gameover && start && choosedstart) {
            canvas.drawBitmap(hinhkq, xkq, ykq, null);
            // If the best score is higher, both are shown. Otherwise both lines show the current
            // score; for example best 12 and score 15 prints 15 twice.
            if (bestscore > score) {
                canvas.drawBitmap(hinhns, xkq + (hinhkq.getWidth() / 6), ykq + (hinhkq.getHeight() / 6), null);
                canvas.drawText("" + score, xkq + (hinhkq.getWidth() / 6) + hinhns.getWidth() + 10,
                        ykq + (hinhkq.getHeight() / 6) + hinhns.getHeight(), p1);
                canvas.drawBitmap(hinhbs, xkq + (hinhkq.getWidth() / 6), ykq + (hinhkq.getHeight() * 7) / 12, null);
                canvas.drawText("" + bestscore, xkq + (hinhkq.getWidth() / 6) + hinhns.getWidth() + 10,
                        ykq + (hinhkq.getHeight() * 7) / 12 + hinhbs.getHeight(), p1);
            } else {

                canvas.drawBitmap(hinhns, xkq + (hinhkq.getWidth() / 6), ykq + (hinhkq.getHeight() / 6), null);
                canvas.drawText("" + score, xkq + (hinhkq.getWidth() / 6) + hinhns.getWidth() + 10,
                        ykq + (hinhkq.getHeight() / 6) + hinhns.getHeight(), p1);
                canvas.drawBitmap(hinhbs, xkq + (hinhkq.getWidth() / 6), ykq + (hinhkq.getHeight() * 7) / 12, null);
                canvas.drawText("" + score, xkq + (hinhkq.getWidth() / 6) + hinhns.getWidth() + 10,
                        ykq + (hinhkq.getHeight() * 7) / 12 + hinhbs.getHeight(), p1);

            }

            canvas.drawBitmap(hinhplay, xnutplay, ynutplay, null);

            canvas.drawBitmap(hinhback, xnutback, ynutback, null);
            // Slides the panel and buttons into place and runs the death fall while the result
            // screen is up.
            updategameover();
            updateranggay();
        }
        // Finger hint shown after start is confirmed and before the release that sets start.
        if (!start && choosedstart) canvas.drawBitmap(hinhnt, xMax / 2 - hinhnt.getWidth(), yMax / 2 - hinhnt.getHeight(), null);
        if (errornomoney) canvas.drawText("You have no enough money!", xMax / 4, yMax / 4, perror);

        // Selection screen: arrows, the start button, the chosen skin's preview centered on the
        // arrow row, and its price from manggia beside a coin icon.
        if (!choosedstart) {
            canvas.drawBitmap(hinhchtr,xMax / 4,(2*yMax)/5,null);
            canvas.drawBitmap(hinhchph,(3*xMax)/4-hinhchph.getWidth(),(2*yMax)/5,null);
            canvas.drawBitmap(hinhnst,xnutstart,ynutstart,null);
            float chimX = (xMax/2 - mangchonchim.get(chonchim).getWidth()/2);
            float chimBaseY = (2*yMax)/5;
            canvas.drawBitmap(mangchonchim.get(chonchim), chimX,(hinhchtr.getHeight()/2 + chimBaseY) - (mangchonchim.get(chonchim).getHeight()/2),null);
            canvas.drawBitmap(hinhbt, (xMax / 4) + hinhchtr.getWidth(), (2 * yMax) / 5 - hinhbt.getHeight() - 20, null);
            canvas.drawText("" + (manggia.get(chonchim)), ((xMax / 4) + hinhchtr.getWidth()) + hinhbt.getWidth(), ((2 * yMax) / 5) - 20, p4);
        }
        // Coin counter at 3/5 of the width, drawn on every screen.
        canvas.drawBitmap(hinhbt, (xMax * 3) / 5, hinhbt.getHeight(), null);
        canvas.drawText("x" + coins, (xMax * 3) / 5 + hinhbt.getWidth() + 5, hinhbt.getHeight() * 2, p5);
        // Asks for another draw right away, which drives the frame loop.
        invalidate();
    }
}
