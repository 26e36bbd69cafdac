/*
 * Checks under Robolectric that the id constants in DimenIds and DrawableIds agree with the
 * packaged resources' ids, and that MyContextWrapper.wrapper switches both the wrapped resources'
 * locale and the JVM's default locale.
 */
package com.talbevel.app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.resources.DimenIds;
import app.resources.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void idsNamedByNumberMatchThePackagedResources() {
        Context c = RuntimeEnvironment.getApplication();
        // The id is checked both ways: looked up by name and type here, then mapped back to its
        // entry name.
        assertEquals(DimenIds.abc_action_bar_content_inset_material,
                c.getResources().getIdentifier("abc_action_bar_content_inset_material", "dimen", c.getPackageName()));
        assertEquals("abc_action_bar_content_inset_material", c.getResources().getResourceEntryName(DimenIds.abc_action_bar_content_inset_material));
        assertEquals(com.talbevel.app.uilib.R.drawable.abc_vector_test, DrawableIds.abc_vector_test);
    }

    @Test
    public void languageWrapperSwitchesTheResourcesLocale() {
        ContextWrapper w = MyContextWrapper.wrapper(RuntimeEnvironment.getApplication(), "fr");
        assertEquals("fr", w.getResources().getConfiguration().locale.getLanguage());
        // The default locale is asserted as well, so the wrapper's change must reach process-wide
        // state, not only this wrapper's configuration.
        assertEquals("fr", Locale.getDefault().getLanguage());
    }
}
