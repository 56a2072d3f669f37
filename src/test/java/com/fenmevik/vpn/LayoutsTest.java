/*
 * Checks the layouts and MainActivity under Robolectric with the theme Theme_dvpn. The first test
 * finds every generated binding class in the databinding source folder and calls its static
 * inflate(LayoutInflater), expecting a non-null result. It then inflates two dialog layouts by
 * hand to check the view types behind their ids. The second test starts MainActivity and checks
 * the bottom navigation and the two containers.
 */
package com.fenmevik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsvpn.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;

/** Every layout inflates with the app theme: the bindings find all their ids with the right types. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest
{
    /**
     * Runs with a plain Application rather than the manifest's, so only inflation is exercised.
     */
    @Test @Config(application = Application.class)
    public void everyLayoutInflatesThroughItsBinding() throws Exception
    {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_dvpn));
        // The path is relative to the working directory, so the test must run from the module
        // root; if the folder is missing, listFiles returns null and the loop throws.
        File[] bindings = new File("src/main/java/com/fenmevik/vpn/databinding").listFiles();
        for (File file : bindings)
        {
            Class<?> binding = Class.forName("com.fenmevik.vpn.databinding." + file.getName().replace(".java", ""));
            Method inflate = binding.getMethod("inflate", LayoutInflater.class);
            assertNotNull(file.getName(), inflate.invoke(null, inflater));
        }
        // Pins the number of bindings, so adding or removing a layout fails the test until the
        // count is updated.
        assertEquals(32, bindings.length);

        View failed = inflater.inflate(R.layout.dialog_connection_failed, null);
        for (int id : new int[]{R.id.dct_description, R.id.dct_tv_cancel, R.id.dct_title})
        { assertTrue(failed.findViewById(id) instanceof TextView); }
        assertTrue(failed.findViewById(R.id.dct_btn_click) instanceof Button);
        assertNotNull(failed.findViewById(R.id.dct_cancel));
        assertNotNull(failed.findViewById(R.id.close_btn));
        View boost = inflater.inflate(R.layout.dialog_boost_time, null);
        for (int id : new int[]{R.id.dbt_ip, R.id.dbt_title, R.id.dbt_description})
        { assertTrue(boost.findViewById(id) instanceof TextView); }
        assertTrue(boost.findViewById(R.id.dbt_iv_process) instanceof ImageView);
    }

    @Test public void mainActivityShowsWithTheTheme()
    {
        // As the manifest's Firebase init provider does at a process start (Robolectric runs none).
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // setup() drives the activity through create, start, post-create, resume and visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottomNavigationView);
        assertEquals(4, nav.getMenu().size());
        assertNotNull(activity.findViewById(R.id.am_splash_container));
        assertNotNull(activity.findViewById(R.id.am_fragment_container));
    }
}
