/*
 * Covers the player screen and the favourites stored in DB. Tests open a video from the home
 * screen or from the favourites list, check its list of videos, and use the favourite button to
 * add and remove the current video. favourites reads the favor table directly through DB, so the
 * tests can compare what the button wrote with what the screens show. A row written before launch
 * lets the favourites screen start with data already in place.
 */
package tw.org.ixletro.light;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tw.org.ixletro.light.util.DB;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppHost {
    /** Home's first tile, the newest video: 1112 of kind 9. */
    private static PlayActivity playFirstTile() {
        launch().findViewById(R.id.item1content1).performClick();
        return next(PlayActivity.class);
    }

    private static List<String> favourites(PlayActivity play) {
        DB db = new DB(play);
        db.open();
        Cursor cursor = db.getAll();
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            // Flattens the five data columns of each row (vid, subject, img, speaker, ptime) and
            // skips the row id in column 0. One favourite therefore gives a list of five strings.
            for (int column = 1; column <= 5; column++) rows.add(cursor.getString(column));
        }
        cursor.close();
        db.close();
        return rows;
    }

    /** Taps the favourite button and checks its icon and text colour. */
    private static void toggle(PlayActivity play, String toast, int icon, int color) {
        ImageView button = play.findViewById(R.id.FavorButton);
        button.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getCreatedFromResId tells which drawable resource the button's icon was built from, so
        // the on and off states can be told apart.
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(color, ((TextView) play.findViewById(R.id.FavorText)).getCurrentTextColor());
    }

    @Test
    public void aFavouriteThatTheServerNoLongerHasOpensAnEmptyPlayer() {
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        // A favourite whose vid 9999 the server does not serve. Opening it must give a player
        // whose list has no rows.
        db.create(9999, "已下架", "https://media.example/img/9999.png", "王明德", "2016/01/01");
        db.close();
        ListView favourites = loaded(open("最愛", Main4Activity.class));
        favourites.performItemClick(favourites.getChildAt(0), 0, 0);
        PlayActivity play = next(PlayActivity.class);
        // loaded waits for the adapter even when the list stays empty.
        assertEquals(0, loaded(play).getCount());
    }

    @Test
    public void favouritesWithoutAnyShowTheToast() {
        Main4Activity favourites = open("最愛", Main4Activity.class);
        // With an empty table, opening favourites shows this toast and an empty list.
        assertEquals("--- 您尚未有最愛影片資料 ----", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) favourites.findViewById(R.id.ContentView)).getCount());
    }

    @Test
    public void playShowsTheVideoItsClarityAndItsKind() {
        PlayActivity play = playFirstTile();
        ListView list = loaded(play);
        // The played video heads the list, followed by the rest in ascending id order.
        assertEquals(asList("1112", "1011", "1013", "1029", "1039", "1105"), ids(list));
        NiceVideoPlayer player = play.findViewById(R.id.nice_video_player);
        assertNotNull(find(player, "禱告的力量"));
        assertNotNull(find(player, "標清"));
        // The player is given the _low file of video 1112.
        assertEquals("https://media.example/video/1112_low.mp4", player.getUrl());
        checkThumbnail(list.getChildAt(1), R.id.loadingBg0, 480);

        // scrolling down and back up, only the top row carries the favourite button
        for (int step = 0; step < 14; step++) {
            // Seven steps of 60 px down and then seven back up return the list to where it
            // started. Recycled row views are therefore checked in both directions.
            list.scrollListBy(step < 7 ? 60 : -60);
            for (int i = 0; i < list.getChildCount(); i++) {
                // getFirstVisiblePosition plus the child index gives each on-screen child's
                // adapter position.
                assertEquals(list.getFirstVisiblePosition() + i == 0,
                        list.getChildAt(i).findViewById(R.id.FavorButton) != null);
            }
        }

        list.performItemClick(list.getChildAt(2), 2, 2);
        // Tapping another row finishes this player and starts a new one for that video.
        assertTrue(play.isFinishing());
        assertEquals("1013", started(PlayActivity.class).getStringExtra("vid"));
    }

    @Test
    public void favouriteToggleAddsThenRemovesTheVideo() {
        PlayActivity play = playFirstTile();
        loaded(play);
        // Adding writes a favor row from the played video's own fields; the list below is that
        // row's five columns.
        toggle(play, "已加入您喜愛的影片", R.drawable.favor_icon_click, 0xFFA19349);
        assertEquals(asList("1112", "禱告的力量", "https://media.example/img/1112.png", "王明德", "2018/04/15"),
                favourites(play));

        tap(play, "最愛");
        ListView list = loaded(next(Main4Activity.class));
        assertEquals(asList("1112"), ids(list));
        checkThumbnail(list.getChildAt(0), R.id.tvImg, 600);
        list.performItemClick(list.getChildAt(0), 0, 0);
        PlayActivity again = next(PlayActivity.class);
        loaded(again);
        ImageView button = again.findViewById(R.id.FavorButton);
        // Opened from favourites, the player must show the button as on before any tap.
        assertEquals(R.drawable.favor_icon_click, shadowOf(button.getDrawable()).getCreatedFromResId());
        toggle(again, "已取消您喜愛的影片", R.drawable.favor_icon, 0xFF666666);
        // Removing the favourite leaves the favor table empty.
        assertEquals(asList(), favourites(again));

        tap(again, "最愛");
        // The favourites list then opens with no rows.
        assertEquals(0, loaded(next(Main4Activity.class)).getCount());
    }
}
