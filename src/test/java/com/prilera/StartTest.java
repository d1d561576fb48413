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
import com.prilera.core.component.main.BootstrapActivity;
import com.prilera.welcome.presentation.ui.WelcomeActivity;
import java.io.File;
import java.io.FileOutputStream;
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
 * target/start/screen.png (the README's start command).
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
        Activity activity = launcher;
        // The entry screen is chosen after a check on the IO dispatcher, then on the main thread;
        // each screen started is brought up in turn.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(classOf(next), next).setup().get();
            } else {
                Thread.sleep(10);
            }
        }
        assertTrue("the launcher did not finish", launcher.isFinishing());
        assertEquals(WelcomeActivity.class, activity.getClass());
        Fragment fragment = ((WelcomeActivity) activity).getSupportFragmentManager().findFragmentByTag("WelcomeFragment");
        assertNotNull("no welcome fragment", fragment);
        assertTrue(fragment.getView().isShown());
        // The welcome binding found the sign-in buttons the fragment reads.
        assertTrue(fragment.getView().findViewById(R.id.fourthButton).isShown());

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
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
