/*
 * Checks the favorites tab on the launcher. URLs marked on Full_screen must show up as one cell
 * each, with duplicates counted once, and with nothing stored the tab must show no cells.
 */
package com.melvivia.buntyfrombengal.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.melvivia.buntyfrombengal.MainActivity;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.Full_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Moves the pager to the third page without animation, then idles so its fragment's view
     * exists before the list is looked up.
     */
    private static RecyclerView favorites() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.video_list);
    }

    @Test
    public void wallpapersMarkedOnFullScreenShowInTheFavoritesTab() {
        // Three taps over two URLs, with sea.png marked twice.
        for (String url : new String[] {"file:///sea.png", "file:///sky.png", "file:///sea.png"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Full_screen.class).putExtra("key", url);
            Robolectric.buildActivity(Full_screen.class, intent).setup().get().findViewById(R.id.add_favorite).performClick();
        }
        // The set kept sea.png once, so two cells show.
        assertEquals(2, favorites().getChildCount());
    }

    @Test
    public void favoritesTabIsEmptyWithNoSetStored() {
        // Robolectric starts each test with empty preferences, so no set is stored here.
        assertEquals(0, favorites().getChildCount());
    }
}
