/*
 * Builds the launcher screen from a toolbar, a pager and an options menu. The three fragments are
 * created once in onCreate and kept in a final array that the anonymous adapter reads by index.
 * Page titles come from the tab_titles string array and are read at the same index. The only menu
 * item handled here starts AddCategoryActivity, and every other item falls through to the
 * superclass.
 */
package com.melvivia.buntyfrombengal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.melvivia.buntyfrombengal.admin.activity.AddCategoryActivity;
import com.melvivia.buntyfrombengal.admin.fragment.Tab1;
import com.melvivia.buntyfrombengal.admin.fragment.Tab2;
import com.melvivia.buntyfrombengal.user.fragment.Tab4;

/**
 * Launcher: the wallpapers, categories and favorites tabs as pages, and the way to add a category.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Titles and fragments are paired only by position, so the array needs at least three
        // entries. Index 2, for example, pairs the third title with Tab4, and a shorter array
        // would throw in getPageTitle.
        final String[] titles = getResources().getStringArray(R.array.tab_titles);
        // Because the array is captured by the adapter, getItem hands out these same instances
        // rather than building a new fragment on each call.
        final Fragment[] tabs = {new Tab1(), new Tab2(), new Tab4()};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                // The page count is the array length, 3, which MainActivityTest asserts.
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true is what makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only add_category is consumed here, and returning true stops further handling of that
        // item.
        if (item.getItemId() == R.id.add_category) {
            startActivity(new Intent(this, AddCategoryActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
