package midador.com;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

public class MainActivity extends Activity {
    public static int bestscore = 0, coins = 0;//diem cao nhat va so tien, DrawChinh doc o day
    DrawChinh drawChinh;
    SharedPreferences luu;//luu diem cao nhat va tien qua cac lan mo game

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        luu = getSharedPreferences("midador", MODE_PRIVATE);
        // Both default to 0 on the first launch, before anything has been saved.
        bestscore = luu.getInt("bestscore", 0);
        coins = luu.getInt("coins", 0);
        drawChinh = new DrawChinh(this);
        // DrawChinh draws no background of its own: a sky blue one keeps its white and black
        // text readable.
        drawChinh.setBackgroundColor(Color.rgb(135, 206, 235));
        setContentView(drawChinh);
    }

    /**
     * Play and Back on the results panel set coReplay or coBack while the view handles the touch.
     * The round's score and coins are taken here, before the view's reset() reads them back.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The view must handle the touch first, since that is where Play or Back sets the flags
        // checked next.
        boolean handled = super.dispatchTouchEvent(ev);
        if (drawChinh.coReplay || drawChinh.coBack) {
            if (drawChinh.score1 > bestscore) bestscore = drawChinh.score1;
            // The view's count is the running total, so it replaces coins rather than being added
            // to it.
            coins = drawChinh.coins;
            luu.edit().putInt("bestscore", bestscore).putInt("coins", coins).apply();
            if (drawChinh.coBack) finish();
        }
        return handled;
    }
}
