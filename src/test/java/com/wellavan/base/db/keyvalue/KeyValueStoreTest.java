package com.wellavan.base.db.keyvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings saved in the key-value store are still there when the file is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyValueStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOtherTestsStore() {
        // the store is one per process: another test of the run may have left it open on its files
        KeyValueManager.close();
    }

    @After
    public void closeStore() {
        KeyValueManager.close();
    }

    @Test
    public void settingsAreKeptAcrossARestart() {
        KeyValueManager store = KeyValueManager.getInstance(context);
        assertTrue(store.save(new KeyValueItem("login_save_interval", "30")));
        assertTrue(store.save(new KeyValueItem("login_save_time", Long.valueOf(1700000000000L))));
        ArrayList<KeyValueItem> more = new ArrayList<KeyValueItem>();
        more.add(new KeyValueItem("print_enabled", Boolean.TRUE));
        more.add(new KeyValueItem("dept", "D-1"));
        assertTrue(store.saveAll(more));
        // saving a key again replaces its value
        assertTrue(store.save(new KeyValueItem("login_save_interval", "45")));
        assertTrue(store.removeAll(Arrays.asList("dept")));

        KeyValueManager.close();
        KeyValueManager reopened = KeyValueManager.getInstance(context);

        assertEquals("45", reopened.get("login_save_interval").getStringValue());
        assertEquals(Long.valueOf(1700000000000L), reopened.get("login_save_time").getLongValue());
        assertNull(reopened.get("login_save_time").getStringValue());
        assertEquals(Boolean.TRUE, reopened.get("print_enabled").getBooleanValue());
        assertNull(reopened.get("dept"));

        assertTrue(reopened.remove("print_enabled"));
        KeyValueManager.close();
        assertNull(KeyValueManager.getInstance(context).get("print_enabled"));
    }
}
