/*
 * Starts MainActivity under Robolectric and checks how the app is wired together. It asserts that
 * the application is MainApplication, that the pager has three pages with "Favorites" as the third
 * title, and that the add_category menu item starts AddCategoryActivity.
 */
package com.melvivia.buntyfrombengal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.melvivia.buntyfrombengal.admin.activity.AddCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheThreeTabsAndOpensAddCategory() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Robolectric builds the application class the manifest names, so this checks that the
        // manifest declares MainApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);

        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Favorites", pager.getAdapter().getPageTitle(2));

        // The shadow routes the click through onOptionsItemSelected and records the started intent
        // instead of launching it.
        shadowOf(activity).clickMenuItem(R.id.add_category);
        assertEquals(AddCategoryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
