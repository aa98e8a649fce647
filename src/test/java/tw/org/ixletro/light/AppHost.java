package tw.org.ixletro.light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.MediaServer;

/** Runs the app the way a user does: from the launcher, with the media stand-in answering. */
public abstract class AppHost {
    /** The ids of the home screen's six tile subjects. */
    static final int[] TILES = {R.id.item1text1, R.id.item1text2, R.id.item1text3,
            R.id.item2text1, R.id.item2text2, R.id.item2text3};

    @BeforeClass
    public static void startMediaServer() throws Exception {
        MediaServer.start();
    }

    @Before
    public void createPicassoProvider() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Lets the main looper's clock run until the condition holds (the feeds answer on other threads). */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** The intent of the activity that the last tap or handler started. */
    static Intent started(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity that the last tap or handler started. */
    static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, started(expected)).setup().get();
    }

    /** Taps a menu button of the home screen and opens the screen it starts. */
    static <T extends Activity> T open(String label, Class<T> expected) {
        tap(launch(), label);
        return next(expected);
    }

    /** Taps the view that shows this label, as a user does. */
    static void tap(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label + " on " + activity.getLocalClassName(), view);
        view.performClick();
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** The screen's list once its feed has filled it, laid out. */
    static ListView loaded(Activity activity) {
        ListView list = activity.findViewById(R.id.ContentView);
        waitFor(() -> list.getAdapter() != null && (list.getCount() == 0 || list.getChildCount() > 0));
        return list;
    }

    /** The video ids (or first columns) of the list's rows. */
    static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(((String[]) list.getItemAtPosition(i))[0]);
        return ids;
    }

    /** Waits for the row's thumbnail, fetched at the width given, and checks that it keeps its colours. */
    static void checkThumbnail(View row, int id, int width) {
        ImageView image = row.findViewById(id);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == width);
        assertNotEquals(Bitmap.Config.ALPHA_8, ((BitmapDrawable) image.getDrawable()).getBitmap().getConfig());
    }

    static boolean dark(View view) {
        return ((ColorDrawable) view.getBackground()).getColor() == 0xFF121212;
    }

    /** Starts the launcher activity, lets its 2 s splash pass and waits for the home feed. */
    static Main1Activity launch() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Main1Activity home = next(Main1Activity.class);
        TextView firstTile = home.findViewById(R.id.item1text1);
        waitFor(() -> firstTile.getText().length() > 0);
        return home;
    }

    static View root(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }
}
