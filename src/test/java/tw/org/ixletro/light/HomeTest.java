/*
 * Checks the launch path from WelcomeActivity to the home screen: the theme stored and applied on
 * first and later starts, the six tiles, the banner and the series buttons. Theme state lives in
 * three places that the tests compare together: the setting row read through DB2, the
 * Application's msgbid and WelcomeActivity's static_msgbid. One test points MediaServer at a
 * smaller data folder, and its finally puts the original folder back.
 */
package tw.org.ixletro.light;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ocnyang.pagetransformerhelp.BannerViewPager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.MediaServer;

import tw.org.ixletro.light.util.DB2;
import tw.org.ixletro.light.util.GlobalVariable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHost {
    private static void checkTiles(Main1Activity home, String... subjects) {
        for (int i = 0; i < TILES.length; i++) {
            // subjects must give one entry per tile, in TILES order; an empty string means that
            // tile stays blank.
            assertEquals(subjects[i], ((TextView) home.findViewById(TILES[i])).getText().toString());
        }
    }

    @Test
    public void firstStartStoresTheLightThemeAndOpensHome() {
        Main1Activity home = launch();
        assertEquals("1", ((GlobalVariable) home.getApplication()).getMsgbid());
        // The Application's string and the static int must both hold the light theme.
        assertEquals(1, WelcomeActivity.static_msgbid);
        assertFalse(dark(root(home)));
        DB2 db = new DB2(home);
        db.open();
        Cursor rows = db.getAll();
        // A first start with an empty setting table must write exactly one row, with vid 1 and bid
        // 1.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(asList("1", "1"), asList(rows.getString(1), rows.getString(2)));
        rows.close();
        db.close();
    }

    @Test
    public void aServerWithFewerThanSixVideosLeavesTheLastTilesEmpty() throws Exception {
        Path given = Paths.get(System.getProperty("standin.data"));
        Path data = Files.createTempDirectory("media");
        // Writes only the first five lines of videos.tsv and leaves kinds.tsv whole. The home feed
        // then fills four tiles and leaves the last two blank.
        Files.write(data.resolve("videos.tsv"), Files.readAllLines(given.resolve("videos.tsv")).subList(0, 5));
        Files.copy(given.resolve("kinds.tsv"), data.resolve("kinds.tsv"));
        // MediaServer is stopped before standin.data changes and started after the change, so it
        // runs on the new folder.
        MediaServer.stop();
        System.setProperty("standin.data", data.toString());
        try {
            MediaServer.start();
            Main1Activity home = launch();
            checkTiles(home, "[傳道者的真情告白 第十九講]日光之下愛恨都消滅", "福音的應許", "認識人生的主宰(一)生命的主",
                    "找到永生的入門(一)", "", "");
            home.findViewById(R.id.item2content3).performClick();
            // Clicking the empty last tile starts nothing.
            assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        } finally {
            MediaServer.stop();
            // Restores the property and restarts the server so that later tests read the full data
            // again.
            System.setProperty("standin.data", given.toString());
            MediaServer.start();
        }
    }

    @Test
    public void startReadsTheStoredTheme() {
        DB2 db = new DB2(RuntimeEnvironment.getApplication());
        db.open();
        // Stores vid 1 and bid 2 before launch; the start must read this row and turn the screen
        // dark.
        db.create(1, 2);
        db.close();
        Main1Activity home = launch();
        assertEquals("2", ((GlobalVariable) home.getApplication()).getMsgbid());
        assertEquals(2, WelcomeActivity.static_msgbid);
        assertTrue(dark(root(home)));
    }

    @Test
    public void homeShowsBannerTilesAndSeries() {
        Main1Activity home = launch();
        checkTiles(home, "禱告的力量", "信心的功課", "[傳道者的真情告白 第十九講]日光之下愛恨都消滅",
                "喜樂的祕訣", "福音的應許", "盼望的源頭");
        home.findViewById(R.id.item2content1).performClick();
        assertEquals("404", started(PlayActivity.class).getStringExtra("vid"));

        BannerViewPager banner = home.findViewById(R.id.viewPager2);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        // The banner has four pages. setCurrentItem with smooth scrolling off switches pages at
        // once.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        assertNotNull(find(banner, "找到永生的入門(一) | 主講：王明德 2017/04/28"));
        pages.getChildAt(1).performClick(); // pages 0 and 1 are made first, then 2
        assertEquals("1011", started(PlayActivity.class).getStringExtra("vid"));
        pages.setCurrentItem(3, false);
        assertNotNull(find(banner, "[傳道者的真情告白 第十九講]日光之下愛恨都消滅 | 主講：李建華 2017/11/12"));

        tap(home, "真光之聲");
        // Each series button passes its kind as a string extra.
        assertEquals("4", started(RelationListActivity.class).getStringExtra("kind"));
        tap(home, "新真光之聲");
        RelationListActivity series = next(RelationListActivity.class);
        assertEquals("新真光之聲", ((TextView) series.findViewById(R.id.search_text)).getText().toString());
        // The series list holds its videos in ascending id order.
        assertEquals(asList("1011", "1013", "1029", "1039", "1105", "1112"), ids(loaded(series)));
    }
}
