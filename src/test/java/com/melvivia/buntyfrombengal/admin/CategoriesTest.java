/*
 * Seeds categories and wallpapers in the database and checks two screens: the category grid on the
 * launcher and the Category_name list. Each test keeps its activity controller and takes it
 * through pause, stop and destroy. It then writes more data and asserts that the lists do not
 * change, so the screens must stop listening once closed.
 */
package com.melvivia.buntyfrombengal.admin;

import static com.melvivia.buntyfrombengal.admin.WallpapersTest.addWallpaper;
import static com.melvivia.buntyfrombengal.admin.WallpapersTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melvivia.buntyfrombengal.MainActivity;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.AddWallpapersActivity;
import com.melvivia.buntyfrombengal.admin.activity.Category_name;
import com.melvivia.buntyfrombengal.admin.activity.Full_screen;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    @Test
    public void gridShowsCategoriesTapOpensOneAndClosedTabsStopListening() {
        // Pushed in this order, so the grid shows Love first and Nature second.
        for (String name : new String[] {"Love", "Nature"}) {
            DatabaseReference node = FirebaseDatabase.getInstance().getReference("WallpapersApp/Categories").push();
            node.child("Name").setValue(name);
            node.child("Image").setValue("file:///" + name + ".png");
        }
        // buildActivity keeps the controller, so the activity can later be taken through its
        // lifecycle end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        RecyclerView grid = activity.findViewById(R.id.vertical_recyclerview);
        // Kept to show after destroy that the grid's adapter was not replaced.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        RecyclerView wallpapers = activity.findViewById(R.id.video_list);
        assertEquals(2, grid.getChildCount());
        // The second cell is Nature, matching push order.
        assertEquals("Nature", ((TextView) grid.getChildAt(1).findViewById(R.id.category_name)).getText().toString());

        // Tapping the cell starts Category_name with the name, as CategoryAdapter binds it.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Category_name.class.getName(), started.getComponent().getClassName());
        assertEquals("Nature", started.getStringExtra(Category_name.CAT_KEY));
        // Everything written after this, to both the wallpapers and category paths, must leave the
        // closed screens untouched.
        main.pause().stop().destroy();
        addWallpaper("Sea", "Nature", "file:///sea.png");
        // A category written under a fixed key rather than a pushed one.
        FirebaseDatabase.getInstance().getReference("WallpapersApp/Categories/Sea").setValue(Map.of("Name", "Sea", "Image", "file:///s.png"));
        // The wallpapers list on the destroyed activity stays empty despite the new node.
        assertEquals(0, wallpapers.getAdapter().getItemCount());
        assertSame(shown, grid.getAdapter());
    }

    @Test
    public void categoryShowsOnlyItsWallpapersAndOpensTheOtherScreens() {
        // Four categories chosen to probe matching: Love, Nature, Lovely, and lowercase love.
        addWallpaper("Heart", "Love", "file:///heart.png");
        addWallpaper("Tree", "Nature", "file:///tree.png");
        addWallpaper("Rose", "Lovely", "file:///rose.png");
        addWallpaper("Kiss", "love", "file:///kiss.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Category_name.class)
                .putExtra(Category_name.CAT_KEY, "Love");
        ActivityController<Category_name> controller = Robolectric.buildActivity(Category_name.class, intent).setup();
        Category_name activity = controller.get();
        // The action bar title is the category name from the intent.
        assertEquals("Love", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.single_cat_list);
        // Only Heart and Rose are expected. Lovely, which begins with Love, is listed, while
        // lowercase love is not, so the match is case-sensitive and accepts names that start with
        // the category.
        assertEquals(List.of("Heart", "Rose"), titles(list));

        // The inner add button starts AddWallpapersActivity.
        activity.findViewById(R.id.addImagesInner).performClick();
        assertEquals(AddWallpapersActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Up navigation leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
        // The second row is Rose, so its URL is passed under "key".
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Full_screen.class.getName(), started.getComponent().getClassName());
        assertEquals("file:///rose.png", started.getStringExtra("key"));
        // Lace is added after destroy, and the closed list must stay at zero.
        controller.pause().stop().destroy();
        addWallpaper("Lace", "Love", "file:///lace.png");
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
