package com.prilera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.prilera.background.Background;
import com.prilera.core.component.main.BootstrapActivity;
import com.prilera.core.component.main.MainActivity;
import com.prilera.core.component.today.TodayFragment;
import com.prilera.welcome.presentation.ui.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.server.PrileraServer;

/**
 * Starts the program as Android does: the manifest's Application, then the launcher, following
 * each screen it opens, with the server replacement running on this machine. Checks that a
 * signed-out start ends on the welcome screen, prints the view tree of that screen and saves it as
 * target/start/screen.png (the README's start command); then does the same for a signed-in start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    private PrileraServer server;

    @Before
    public void startServer() {
        server = new PrileraServer(0).start();
        System.setProperty("prilera.server.url", server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signedOutStartShowsTheWelcomeScreen() throws Exception {
        Activity launcher = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        List<Activity> screens = follow(launcher);
        assertTrue("the launcher did not finish", launcher.isFinishing());
        assertEquals(List.of(BootstrapActivity.class, WelcomeActivity.class), classes(screens));
        Activity activity = screens.get(1);
        Fragment fragment = ((WelcomeActivity) activity).getSupportFragmentManager().findFragmentByTag("WelcomeFragment");
        assertNotNull("no welcome fragment", fragment);
        assertTrue(fragment.getView().isShown());
        // The welcome binding found the sign-in buttons the fragment reads.
        assertTrue(fragment.getView().findViewById(R.id.fourthButton).isShown());

        show(activity, "screen.png");
    }

    /**
     * A signed-in start goes from the launcher straight to the main screen, which shows the
     * dashboard in its panel and the user's default view (Today for a new account); the command
     * prints it and saves it as target/start/main-screen.png.
     */
    @Test
    public void signedInStartGoesStraightToTheMainScreen() throws Exception {
        Background background = new Background();
        try {
            background.signIn();
            Activity launcher = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
            List<Activity> screens = follow(launcher);
            assertTrue("the launcher did not finish", launcher.isFinishing());
            assertEquals(List.of(BootstrapActivity.class, MainActivity.class), classes(screens));
            Activity activity = screens.get(1);
            Fragment main = ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag("MainFragment");
            assertTrue(main.getChildFragmentManager().findFragmentByTag("DashboardFragment").getView().isShown());
            Fragment content = main.getChildFragmentManager().findFragmentByTag("ContentFragment");
            assertTrue(content instanceof TodayFragment);
            assertEquals("Today", ((TextView) content.getView().findViewById(R.id.title)).getText().toString());
            show(activity, "main-screen.png");
        } finally {
            background.close();
        }
    }

    /**
     * Brings up each screen started in turn, from [first]: the entry screen is chosen after a check
     * on the IO dispatcher, then on the main thread. Returns them all, in order.
     */
    private static List<Activity> follow(Activity first) throws Exception {
        List<Activity> screens = new ArrayList<>(List.of(first));
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screens.get(screens.size() - 1)).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screens.add(Robolectric.buildActivity(classOf(next), next).setup().get());
            } else {
                Thread.sleep(10);
            }
        }
        return screens;
    }

    private static List<Class<?>> classes(List<Activity> screens) {
        List<Class<?>> classes = new ArrayList<>();
        for (Activity screen : screens) classes.add(screen.getClass());
        return classes;
    }

    /** Prints the view tree of [activity]'s window and saves it as target/start/[name]. */
    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name);
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
