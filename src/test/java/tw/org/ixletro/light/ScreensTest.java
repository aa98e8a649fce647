/*
 * Covers the in-app web page, the theme switch and the menu bar that the screens carry. The theme
 * test switches to dark on the setting screen and walks on to other screens, checking each root
 * view and list row by its background colour, then switches back to light. checkMenu ties each
 * menu label to a handler method that must exist on the screen's class, taps every button it finds
 * and checks which screen starts. A label shown without a handler, or a handler with no label,
 * fails the check.
 */
package tw.org.ixletro.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import tw.org.ixletro.light.util.GlobalVariable;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHost {
    private static final String HOME = "https://media-site.example/app/home";

    private static boolean back(Activity activity) {
        // Returns what the activity's onKeyDown gives for a back key press; true means the screen
        // handled the key itself.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webPageLoadsTheSiteAndBackWalksItsHistory() {
        Main5Activity web = open("網頁", Main5Activity.class);
        WebView page = (WebView) ((ConstraintLayout) web.findViewById(R.id.ContentView)).getChildAt(0);
        ShadowWebView engine = shadowOf(page);
        assertEquals(HOME, engine.getLastLoadedUrl());
        engine.pushEntryToHistory(HOME); // the host's engine has shown the page
        // The page's client must load a link in the same WebView and return true.
        assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(page, HOME + "/news"));
        assertEquals(HOME + "/news", engine.getLastLoadedUrl());
        engine.pushEntryToHistory(HOME + "/news");
        // With two history entries, back goes back inside the page and reports the key as handled.
        assertTrue(back(web));
        assertEquals(HOME, page.getUrl());
        back(web);
        // The single goBack call comes from the first press, so the second press at the first page
        // leaves the history alone.
        assertEquals(1, engine.getGoBackInvocations());
    }

    private static int background(Activity activity, int id) {
        // Compares background drawable resource ids, which tell the selected theme's pressed icon
        // apart from the plain one.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void themeSettingIsStoredAndUsedByEveryScreenAndRow() {
        // a screen that a new process restores without the splash opens light
        Main3Activity restored = Robolectric.buildActivity(Main3Activity.class).setup().get();
        // WelcomeActivity has not run, so GlobalVariable keeps its default "1" and the screen
        // opens light.
        assertFalse(dark(root(restored)));
        assertTrue(loaded(restored).getChildCount() > 0);

        SettingActivity setting = open("設定", SettingActivity.class);
        assertEquals(R.drawable.bg_icon_w_click, background(setting, R.id.BgWButton));
        setting.findViewById(R.id.BgBButton).performClick();
        assertTrue(dark(root(setting)));
        assertEquals(R.drawable.bg_icon_b_click, background(setting, R.id.BgBButton));
        assertEquals(R.drawable.bg_icon_w, background(setting, R.id.BgWButton));
        // The choice reaches the Application, which later screens read.
        assertEquals("2", ((GlobalVariable) setting.getApplication()).getMsgbid());

        tap(setting, "最新");
        Main2Activity videos = next(Main2Activity.class);
        assertTrue(dark(root(videos)));
        // List rows follow the theme as well as the screen root.
        assertTrue(dark(loaded(videos).getChildAt(0)));

        tap(videos, "首頁");
        Main1Activity home = next(Main1Activity.class);
        assertTrue(dark(root(home)));
        tap(home, "設定");
        setting = next(SettingActivity.class);
        // Switching back to light must undo the dark look on the setting screen at once.
        setting.findViewById(R.id.BgWButton).performClick();
        assertFalse(dark(root(setting)));
        assertEquals(R.drawable.bg_icon_w_click, background(setting, R.id.BgWButton));
        tap(setting, "分類");
        Main3Activity categories = next(Main3Activity.class);
        assertFalse(dark(root(categories)));
        assertFalse(dark(loaded(categories).getChildAt(0)));
    }

    /**
     * LABELS, HANDLERS and SCREENS run in parallel: index i pairs a menu label with its handler
     * name and the screen it opens.
     */
    private static final String[] LABELS = {"首頁", "最新", "分類", "最愛", "網頁", "搜尋", "設定"};
    private static final String[] HANDLERS = {"to_Main1", "to_Main2", "to_Main3", "to_Main4", "to_Main5",
            "to_Search", "to_Setting"};
    private static final Class<?>[] SCREENS = {Main1Activity.class, Main2Activity.class, Main3Activity.class,
            Main4Activity.class, Main5Activity.class, SearchActivity.class, SettingActivity.class};

    /** The screen has a menu button for each handler its class has, and each opens its screen. */
    @SuppressWarnings("unchecked")
    private static void checkMenu(Activity screen) {
        // Screens whose ContentView is a list wait for their feed before any menu tap.
        if (screen.findViewById(R.id.ContentView) instanceof ListView) loaded(screen);
        for (int i = 0; i < LABELS.length; i++) {
            boolean handled;
            try {
                // getMethod finds only public methods, here the handler that takes the tapped
                // View.
                screen.getClass().getMethod(HANDLERS[i], View.class);
                handled = true;
            } catch (NoSuchMethodException e) {
                handled = false;
            }
            View button = find(screen.getWindow().getDecorView(), LABELS[i]);
            // A button must be on screen exactly when the class has the handler. The message names
            // the screen and the label that disagree.
            assertEquals(screen.getLocalClassName() + " " + LABELS[i], handled, button != null);
            if (button == null) continue;
            button.performClick();
            // started consumes each tap's intent, so the next check sees only the next tap.
            started((Class<? extends Activity>) SCREENS[i]);
        }
    }

    @Test
    public void eachScreensMenuReachesItsScreens() {
        Main1Activity home = launch();
        checkMenu(home);
        // Starts at 1 because the home menu was checked just above. Each menu screen is opened
        // from home and checked in turn.
        for (int i = 1; i < LABELS.length; i++) {
            tap(home, LABELS[i]);
            checkMenu(next((Class<? extends Activity>) SCREENS[i]));
        }
        // Player, series list and search results have no menu entry. They are reached through a
        // tile, a series button and a preset search word.
        home.findViewById(R.id.item1content1).performClick();
        checkMenu(next(PlayActivity.class));
        tap(home, "真光之聲");
        checkMenu(next(RelationListActivity.class));
        tap(home, "搜尋");
        tap(next(SearchActivity.class), "人生");
        checkMenu(next(SearchListActivity.class));
    }
}
