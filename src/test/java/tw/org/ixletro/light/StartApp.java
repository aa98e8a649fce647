/*
 * Launches the app to the home screen and prints each banner page's title and each tile's text to
 * standard output. It then waits for the images and draws the whole window into target/home.png.
 * Native graphics mode lets the drawing produce real pixels.
 */
package tw.org.ixletro.light;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ocnyang.pagetransformerhelp.BannerViewPager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start (mvn test -Dtest=StartApp): opens the launcher, lands on the home screen,
 * prints what it shows and saves a picture of it as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {
    @Test
    public void start() throws Exception {
        Main1Activity home = launch();
        BannerViewPager banner = home.findViewById(R.id.viewPager2);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner's second child is the title text that follows the current page.
        TextView title = (TextView) banner.getChildAt(1);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Each page is shown without animation, so the title has changed before it is printed.
            pages.setCurrentItem(i, false);
            System.out.println("banner " + (i + 1) + ": " + title.getText());
        }
        pages.setCurrentItem(0, false);
        for (int id : TILES) {
            System.out.println("tile: " + ((TextView) home.findViewById(id)).getText());
        }
        ImageView lastImage = home.findViewById(R.id.item2content3);
        ImageView slide = (ImageView) pages.getChildAt(0);
        // Waits for the last tile's image and the first banner slide, so the picture is not drawn
        // before they arrive.
        waitFor(() -> lastImage.getDrawable() != null && slide.getDrawable() != null);
        View screen = home.getWindow().getDecorView();
        // ARGB_8888 keeps full colour, and the bitmap takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG ignores the quality argument, so the 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/home.png");
    }
}
