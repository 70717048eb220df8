/*
 * Tests the launcher's wallpaper list, deleting from it, and Full_screen. It also provides helpers
 * the other tests import. addWallpaper pushes a node shaped like the app's own, read fetches the
 * data at a path and returns it at once, and titles collects the item_name text of each laid-out
 * row.
 */
package com.melvivia.buntyfrombengal.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivia.buntyfrombengal.MainActivity;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.Full_screen;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    /** Writes a wallpaper node as AddWallpapersActivity does. */
    public static void addWallpaper(String title, String category, String url) {
        // These keys match the Video_detail setters for title and video. trending is stored as the
        // string "0", as the add screen stores "1".
        Map<String, Object> node = new HashMap<>();
        node.put("title", title);
        node.put("category", category);
        node.put("video", url);
        node.put("trending", "0");
        // push creates a new ordered key, so nodes list in the order they were added.
        FirebaseDatabase.getInstance().getReference("wallpapers").push().setValue(node);
    }

    /** The data at a path, as a listener is first told of it. */
    public static Object read(String path) {
        // A one-element array lets the anonymous listener hand its value back to this method.
        final Object[] value = new Object[1];
        // The value is returned right after the listener is added. A result is therefore seen only
        // if the listener runs before this call returns, and otherwise read gives null.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // null here means nothing is stored at the path, or no callback arrived before return.
        return value[0];
    }

    /**
     * Only rows attached to the list are read, in child order, so the result can be shorter than
     * the adapter's count.
     */
    public static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.item_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void gridShowsWallpapersAndTapOpensFullScreen() {
        addWallpaper("Sea", "Nature", "file:///sea.png");
        addWallpaper("Sky", "Nature", "file:///sky.png");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.video_list);
        // Both wallpapers appear in the order they were pushed.
        assertEquals(List.of("Sea", "Sky"), titles(list));

        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Full_screen.class.getName(), started.getComponent().getClassName());
        // Full_screen takes the URL under "key" and the title under "title_key", the extras it
        // reads through Tab1's constants.
        assertEquals("file:///sky.png", started.getStringExtra("key"));
        assertEquals("Sky", started.getStringExtra("title_key"));
    }

    @Test
    public void deleteRemovesEveryWallpaperWithThatExactTitle() {
        // Two nodes titled "Sea", one "Sky" and one lowercase "sea".
        addWallpaper("Sea", "Nature", "file:///sea1.png");
        addWallpaper("Sky", "Nature", "file:///sky.png");
        addWallpaper("Sea", "Beach", "file:///sea2.png");
        addWallpaper("sea", "Beach", "file:///sea3.png");
        RecyclerView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.video_list);

        // Deleting the first row, "Sea", removes both "Sea" nodes but keeps "sea". The title match
        // is therefore exact and case-sensitive, which leaves 2 of the 4 nodes.
        list.getChildAt(0).findViewById(R.id.delete_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Sky", "sea"), titles(list));
        assertEquals(2, ((Map<?, ?>) read("wallpapers")).size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreenShowsTheGivenImageAndTitle() throws Exception {
        // Uses a real one-pixel red PNG so the loaded bitmap can be checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Full_screen.class)
                .putExtra("key", AddScreensTest.picked("sea.png", Color.RED).toString())
                .putExtra("title_key", "Sea");
        Full_screen activity = Robolectric.buildActivity(Full_screen.class, intent).setup().get();
        assertEquals("Sea", ((TextView) activity.findViewById(R.id.full_screen_title)).getText().toString());

        ImageView image = activity.findViewById(R.id.full_screen_image);
        // The placeholder drawable is captured to tell when Glide has swapped in the real image.
        Drawable placeholder = image.getDrawable();
        // Glide decodes off the main thread, so this polls up to 100 times at 50 ms each, about 5
        // seconds. Each round idles the main looper to deliver any finished load.
        for (int i = 0; i < 100 && image.getDrawable() == placeholder; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The single pixel must be the red the file was written with.
        assertEquals(Color.RED, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
