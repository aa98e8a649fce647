package tw.org.ixletro.light;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ocnyang.pagetransformerhelp.BannerViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tw.org.ixletro.light.util.DB2;
import tw.org.ixletro.light.util.GlobalVariable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppHost {
    @Test
    public void firstStartStoresTheLightThemeAndOpensHome() {
        Main1Activity home = launch();
        assertEquals("1", ((GlobalVariable) home.getApplication()).getMsgbid());
        assertEquals(1, WelcomeActivity.static_msgbid);
        assertFalse(dark(root(home)));
        DB2 db = new DB2(home);
        db.open();
        Cursor rows = db.getAll();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(asList("1", "1"), asList(rows.getString(1), rows.getString(2)));
        rows.close();
        db.close();
    }

    @Test
    public void startReadsTheStoredTheme() {
        DB2 db = new DB2(RuntimeEnvironment.getApplication());
        db.open();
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
        String[] tiles = {"禱告的力量", "信心的功課", "[傳道者的真情告白 第十九講]日光之下愛恨都消滅",
                "喜樂的祕訣", "福音的應許", "盼望的源頭"};
        int[] ids = {R.id.item1text1, R.id.item1text2, R.id.item1text3,
                R.id.item2text1, R.id.item2text2, R.id.item2text3};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(tiles[i], ((TextView) home.findViewById(ids[i])).getText().toString());
        }
        home.findViewById(R.id.item2content1).performClick();
        assertEquals("404", started(PlayActivity.class).getStringExtra("vid"));

        BannerViewPager banner = home.findViewById(R.id.viewPager2);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(1, false);
        assertNotNull(find(banner, "找到永生的入門(一) | 主講：王明德 2017/04/28"));
        pages.getChildAt(1).performClick(); // pages 0 and 1 are made first, then 2
        assertEquals("1011", started(PlayActivity.class).getStringExtra("vid"));
        pages.setCurrentItem(3, false);
        assertNotNull(find(banner, "[傳道者的真情告白 第十九講]日光之下愛恨都消滅 | 主講：李建華 2017/11/12"));

        tap(home, "真光之聲");
        assertEquals("4", started(RelationListActivity.class).getStringExtra("kind"));
        tap(home, "新真光之聲");
        RelationListActivity series = next(RelationListActivity.class);
        assertEquals("新真光之聲", ((TextView) series.findViewById(R.id.search_text)).getText().toString());
        assertEquals(asList("1011", "1013", "1029", "1039", "1105", "1112"), ids(loaded(series)));
    }
}
