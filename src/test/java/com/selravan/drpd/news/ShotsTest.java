package com.selravan.drpd.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.selravan.drpd.AppTestBase;
import com.selravan.drpd.R;
import com.selravan.drpd.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShotsTest extends AppTestBase {

    static void shot(Activity a, String name) throws Exception {
        View decor = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/shot-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void tabs() throws Exception {
        MainActivity main = launchToMain();
        idleFor(2000);
        waitFor("x", () -> true);
        idleFor(1000);
        shot(main, "news");
        main.findViewById(R.id.tab_video).performClick();
        idleFor(2000);
        for (int i = 0; i < 20; i++) { waitFor("x", () -> true); Thread.sleep(50); }
        idleFor(1000);
        shot(main, "video");
        main.findViewById(R.id.tab_service).performClick();
        idleFor(2000);
        shot(main, "service");
    }
}
