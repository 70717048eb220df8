/*
 * Reads an image URL and a title from the launching intent, shows the title and loads the image.
 * The favorite button adds that URL to a string set stored under DATE_LIST in the App_settings
 * preferences. Because the store is a set, marking the same URL twice keeps one entry.
 * FavoritesTest relies on this when three taps over two URLs give two favorites.
 */
package com.melvivia.buntyfrombengal.admin.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.fragment.Tab1;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows one wallpaper with its title, and adds it to the favorites that Tab4 lists.
 */
public class Full_screen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        // Declared final so the click listener below captures it, which means the URL stored as a
        // favorite is always the one this screen was opened with.
        final String imageUrl = getIntent().getStringExtra(Tab1.VIDEO_URL_KEY);
        TextView title = findViewById(R.id.full_screen_title);
        title.setText(getIntent().getStringExtra(Tab1.VIDEO_TITLE_KEY));
        ImageView image = findViewById(R.id.full_screen_image);
        // Glide shows the loading drawable until the image arrives, so the view briefly holds the
        // placeholder after onCreate returns.
        Glide.with(this).load(imageUrl).apply(RequestOptions.placeholderOf(R.drawable.loading)).into(image);

        findViewById(R.id.add_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences shared = getSharedPreferences("App_settings", MODE_PRIVATE);
                // The set that preferences return must not be changed, so a new copy is stored.
                Set<String> favorites = new HashSet<>(shared.getStringSet("DATE_LIST", new HashSet<String>()));
                // Adding a URL that is already in the set leaves the set unchanged.
                favorites.add(imageUrl);
                // apply writes the whole new set in place of the old one and does not wait for the
                // disk write.
                shared.edit().putStringSet("DATE_LIST", favorites).apply();
            }
        });
    }
}
