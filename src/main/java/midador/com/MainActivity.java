package midador.com;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

public class MainActivity extends Activity {
    public static int bestscore = 0, coins = 0;//diem cao nhat va so tien, DrawChinh doc o day
    DrawChinh drawChinh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawChinh = new DrawChinh(this);
        // DrawChinh draws no background of its own: a sky blue one keeps its white and black
        // text readable.
        drawChinh.setBackgroundColor(Color.rgb(135, 206, 235));
        setContentView(drawChinh);
    }
}
