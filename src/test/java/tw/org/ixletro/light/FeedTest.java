/*
 * Drives the list screens that read their feeds from MediaServer, tapping through them from the
 * home screen as a user does: newest videos, categories, a series, search and search results. Each
 * test checks the row ids, texts and thumbnails that the screen fills in, and the intent that a
 * tapped row or button starts. The last test stops MediaServer and checks that each feed screen
 * reports the failure with one toast and closes its loading dialog. Its finally restarts the
 * server so later tests still get answers.
 */
package tw.org.ixletro.light;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.MediaServer;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppHost {
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A category row's icon visibility and left margin. */
    private static List<Integer> look(View row) {
        // Puts the icon's visibility first and the border's left margin second. A heading
        // therefore compares to [VISIBLE, 0] and an indented page row to [INVISIBLE, 100].
        return asList(row.findViewById(R.id.loadingBg0).getVisibility(),
                ((LinearLayout.LayoutParams) row.findViewById(R.id.llBorder).getLayoutParams()).leftMargin);
    }

    private static void tapRow(ListView list, int position) {
        // Uses the position as both the child index and the item id. Child index and adapter
        // position only match while the list sits at its top.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** A list screen with a title and one row: the row plays, 返回 opens the screen it names. */
    private static void checkListScreen(Activity screen, String title, String id, Class<? extends Activity> back) {
        assertEquals(title, text(root(screen), R.id.search_text));
        ListView list = loaded(screen);
        assertEquals(asList(id), ids(list));
        // These rows are checked at width 480, against 600 for the newest-videos rows.
        checkThumbnail(list.getChildAt(0), R.id.loadingBg0, 480);
        tapRow(list, 0);
        assertEquals(id, started(PlayActivity.class).getStringExtra("vid"));
        tap(screen, "返回");
        // started both checks the intent and consumes it, so the next lookup of a started activity
        // sees only later ones.
        started(back);
    }

    @Test
    public void newVideosListTheFeedAndPlayATappedRow() {
        ListView list = loaded(open("最新", Main2Activity.class));
        // The row order must match the feed exactly; ids reads the first column of each row's
        // String[] item.
        assertEquals(asList("1112", "1105", "1039", "404", "1029", "403", "1013", "1011", "402", "401"), ids(list));
        View row = list.getChildAt(0);
        assertEquals(asList("禱告的力量", "王明德", "2018/04/15"),
                asList(text(row, R.id.tvTitle), text(row, R.id.tvSubTitle1), text(row, R.id.tvSubTitle2)));
        checkThumbnail(row, R.id.tvImg, 600);
        tapRow(list, 1);
        assertEquals("1105", started(PlayActivity.class).getStringExtra("vid"));
    }

    @Test
    public void categoriesIndentTheirPagesAndOpenTheirSeries() {
        ListView list = loaded(open("分類", Main3Activity.class));
        // A category row's first column is 1 for a heading and 2 for a page. Rows 0 and 3 are
        // headings, with two pages and three pages under them.
        assertEquals(asList("1", "2", "2", "1", "2", "2", "2"), ids(list));
        View heading = list.getChildAt(3);
        View page = list.getChildAt(4);
        assertEquals(asList("真光之聲", "1~100 集"), asList(text(heading, R.id.tvTitle), text(page, R.id.tvTitle)));
        assertEquals(asList(View.VISIBLE, 0), look(heading));
        assertEquals(asList(View.INVISIBLE, 100), look(page));
        // a page row that the list recycles for a heading shows the icon again, not indented
        assertEquals(asList(View.VISIBLE, 0), look(list.getAdapter().getView(3, page, list)));

        tapRow(list, 3);
        // Tapping a heading starts nothing; only page rows open a series.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tapRow(list, 2);
        Intent series = started(RelationListActivity.class);
        // Row 2, the second page under the first heading, puts kind 9 and page 2 into its intent.
        assertEquals(asList("9", "2"), asList(series.getStringExtra("kind"), series.getStringExtra("page")));
    }

    @Test
    public void seriesListTitlesItsPageAndPlaysARow() {
        Main3Activity categories = open("分類", Main3Activity.class);
        tapRow(loaded(categories), 6);
        // Row 6 is the last page under the second heading. Its series screen must take the heading
        // and the page's range as its title and list video 404.
        checkListScreen(next(RelationListActivity.class), "真光之聲 201~300 集", "404", Main3Activity.class);
    }

    @Test
    public void searchBySubjectBySpeakerAndByAPresetWord() {
        SearchActivity search = open("搜尋", SearchActivity.class);
        ((EditText) search.findViewById(R.id.editText)).setText("福音");
        tap(search, "搜尋主題");
        // Each search button opens its own result screen. next consumes the started intent, so the
        // second search is checked on a fresh screen.
        assertEquals(asList("1029", "402"), ids(loaded(next(SearchListActivity.class))));
        ((EditText) search.findViewById(R.id.editText2)).setText("陳光明");
        tap(search, "搜尋主講");
        assertEquals(asList("402", "401"), ids(loaded(next(SearchListActivity.class))));
        tap(search, "盼望");
        Intent preset = started(SearchListActivity.class);
        // A preset word is not typed in. Its button starts the result screen directly, with skind
        // set to subject and the word as sword.
        assertEquals(asList("subject", "盼望"), asList(preset.getStringExtra("skind"), preset.getStringExtra("sword")));
    }

    @Test
    public void searchResultsTitleTheWordAndPlayARow() {
        SearchActivity search = open("搜尋", SearchActivity.class);
        tap(search, "人生");
        checkListScreen(next(SearchListActivity.class), "人生", "1013", SearchActivity.class);
    }

    /** Opens the screen that the last tap started while the server is down. */
    private static <T extends Activity> T failing(Class<T> expected) {
        // Counts toasts before the screen opens, so exactly one new toast must come from this
        // screen's failed fetch.
        int toasts = ShadowToast.shownToastCount();
        T screen = next(expected);
        // The latest dialog right after setup is taken as this screen's loading dialog. The wait
        // ends once the failed fetch has dismissed it.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("讀取網站資料失敗", ShadowToast.getTextOfLatestToast());
        return screen;
    }

    @Test
    public void aFailedFetchShowsAToastAndClosesTheLoadingDialogOnEveryFeedScreen() throws Exception {
        Main1Activity home = launch();
        MediaServer.stop();
        try {
            tap(home, "首頁");
            failing(Main1Activity.class);
            tap(home, "最新");
            // On the newest-videos screen, the failure leaves the list with no adapter at all.
            assertNull(((ListView) failing(Main2Activity.class).findViewById(R.id.ContentView)).getAdapter());
            tap(home, "分類");
            failing(Main3Activity.class);
            // The player is reached by clicking the first tile's view by its id.
            home.findViewById(R.id.item1content1).performClick();
            failing(PlayActivity.class);
            tap(home, "真光之聲");
            failing(RelationListActivity.class);
            tap(home, "搜尋");
            tap(next(SearchActivity.class), "人生");
            failing(SearchListActivity.class);
        } finally {
            // Restarting here keeps MediaServer up for the other tests even when an assertion
            // above fails.
            MediaServer.start();
        }
    }
}
