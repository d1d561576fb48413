package com.prilera;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void appNameComesFromTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Prilera", context.getString(R.string.app_name));
    }
}
