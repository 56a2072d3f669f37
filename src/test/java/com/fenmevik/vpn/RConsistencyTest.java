/*
 * Reads public.xml as plain text and finds each public type and name with a regex. It then reads
 * the matching field of the nested R class by reflection and checks that the loaded resources map
 * that id back to the same entry name, type and package.
 */
package com.fenmevik.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The checked-in R must match the linked resource table: each pinned entry has R's id, name and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RConsistencyTest
{
    @Test public void pinnedEntriesMatchTheResourceTable() throws Exception
    {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String pub = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")));
        // Matches only entries whose type attribute comes directly before name; a dot in a name
        // becomes an underscore in the R field.
        Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\"").matcher(pub);
        int count = 0;
        while (m.find())
        {
            String type = m.group(1), name = m.group(2);
            int id = Class.forName("com.fenmevik.vpn.R$" + type).getField(name.replace('.', '_')).getInt(null);
            assertEquals(type + "/" + name, name, res.getResourceEntryName(id));
            assertEquals(type + "/" + name, type, res.getResourceTypeName(id));
            assertEquals("com.fenmevik.vpn", res.getResourcePackageName(id));
            count++;
        }
        // Guards against a regex that matches nothing, which would otherwise pass with no checks
        // made.
        assertTrue(count > 0);
    }
}
