/*
 * Drives AddCategoryActivity and AddWallpapersActivity under Robolectric. Picker results are fed
 * back through the activity shadow, and the tests then check what ends up in the database. Images
 * are one-pixel PNGs written to the app's files directory, so an uploaded copy can be compared
 * with its source byte for byte. After each submit the main looper is idled before the database is
 * read through WallpapersTest.read.
 */
package com.melvivia.buntyfrombengal.admin;

import static com.melvivia.buntyfrombengal.admin.WallpapersTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.melvivia.buntyfrombengal.R;
import com.melvivia.buntyfrombengal.admin.activity.AddCategoryActivity;
import com.melvivia.buntyfrombengal.admin.activity.AddWallpapersActivity;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddScreensTest {

    /** A one-pixel PNG file of that colour, as a picker would hand it. */
    static Uri picked(String name, int color) throws Exception {
        // The name keeps separate picks in one test apart, as with a.png and b.png in the
        // multi-select test.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // One colour value fills a 1×1 bitmap, so each file differs only by its colour.
            Bitmap.createBitmap(new int[] {color}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI, which the activities open the same way they would open a picker's result.
        return Uri.fromFile(file);
    }

    /** Taps the picker button and hands its result back as Android does. */
    private static void pick(Activity activity, int button, Intent result) {
        // The click must start an activity for result. Handing the result back with that same
        // intent lets the activity's onActivityResult see its own request code.
        activity.findViewById(button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    @Test
    public void addCategoryUploadsTheImageAndRecordsIt() throws Exception {
        AddCategoryActivity activity = Robolectric.setupActivity(AddCategoryActivity.class);
        pick(activity, R.id.category_image_select, new Intent().setData(picked("love.png", Color.RED)));
        ((EditText) activity.findViewById(R.id.category_title_text)).setText("Love");
        activity.findViewById(R.id.add_category_button).performClick();
        // Runs the work the click posted to the main looper, so the written node, the toast and
        // the finish are all in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // The category is stored under a pushed key, so the first and only value is taken rather
        // than a known key.
        Map<?, ?> category = (Map<?, ?>) ((Map<?, ?>) read("WallpapersApp/Categories")).values().iterator().next();
        assertEquals("Love", category.get("Name"));
        // Image is stored as a URI string, and its path points at the uploaded file.
        String image = Uri.parse((String) category.get("Image")).getPath();
        // The stored path starts with the category name and an underscore, and the test does not
        // pin down the rest of the name.
        assertTrue(image.contains("WallpapersApp/Categories/Love_"));
        // Comparing bytes shows the picked file was stored unchanged.
        assertArrayEquals(Files.readAllBytes(new File(activity.getFilesDir(), "love.png").toPath()),
                Files.readAllBytes(new File(image).toPath()));
        assertEquals("Upload Success", ShadowToast.getTextOfLatestToast());
        // A successful upload closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addCategoryWithoutImageOrFailedUploadWritesNothing() {
        // Covers two failures on one screen: first submitting with no image picked, then
        // submitting a URI whose file does not exist.
        AddCategoryActivity activity = Robolectric.setupActivity(AddCategoryActivity.class);
        ((EditText) activity.findViewById(R.id.category_title_text)).setText("Love");
        activity.findViewById(R.id.add_category_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.category_image_select, new Intent().setData(Uri.parse("file:///missing.png")));
        activity.findViewById(R.id.add_category_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed upload the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // null means nothing at all was written under Categories.
        assertNull(read("WallpapersApp/Categories"));
    }

    @Test
    public void addWallpapersUploadsEachPickedImage() throws Exception {
        for (String name : new String[] {"Love", "Nature"}) {
            // Two categories are seeded before the screen starts, because its spinner is filled
            // from them in push order, which puts Nature at index 1.
            FirebaseDatabase.getInstance().getReference("WallpapersApp/Categories").push().child("Name").setValue(name);
        }
        AddWallpapersActivity activity = Robolectric.setupActivity(AddWallpapersActivity.class);
        Spinner spinner = activity.findViewById(R.id.spinner1);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("Nature", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);
        // Two picks delivered as ClipData, the form a multi-select picker returns.
        ClipData clip = ClipData.newRawUri("", picked("a.png", Color.RED));
        clip.addItem(new ClipData.Item(picked("b.png", Color.BLUE)));
        Intent result = new Intent();
        result.setClipData(clip);
        pick(activity, R.id.video_id, result);
        ((EditText) activity.findViewById(R.id.title_id)).setText("Sea ");
        ((CheckBox) activity.findViewById(R.id.trending_id)).setChecked(true);
        // The title is typed as "Sea " and read back as "Sea", so it is trimmed. The checked box
        // is stored as the string "1".
        activity.findViewById(R.id.submit_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Map<?, ?> wallpapers = (Map<?, ?>) read("wallpapers");
        // Each picked image becomes its own node, so two picks give two nodes with the same title
        // and category.
        assertEquals(2, wallpapers.size());
        for (Object value : wallpapers.values()) {
            Map<?, ?> wallpaper = (Map<?, ?>) value;
            assertEquals("Sea", wallpaper.get("title"));
            assertEquals("Nature", wallpaper.get("category"));
            assertEquals("1", wallpaper.get("trending"));
            // The stored video value must point at an existing file.
            assertTrue(new File(Uri.parse((String) wallpaper.get("video")).getPath()).isFile());
        }
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // A second submit with no new pick leaves the count at 2, so the picked images are not
        // reused after a successful upload.
        activity.findViewById(R.id.submit_id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((Map<?, ?>) read("wallpapers")).size());
    }

    @Test
    public void addWallpapersRejectsASinglePickOrNoCategory() throws Exception {
        AddWallpapersActivity activity = Robolectric.setupActivity(AddWallpapersActivity.class);
        // A single-URI result carries data but no ClipData, and it is refused with a toast.
        pick(activity, R.id.video_id, new Intent().setData(picked("a.png", Color.RED)));
        assertEquals("Please Select Multiple File", ShadowToast.getTextOfLatestToast());
        // With no category in the database and no images accepted, submit refuses to upload.
        activity.findViewById(R.id.submit_id).performClick();
        assertEquals("Please Select Category and Images", ShadowToast.getTextOfLatestToast());
    }
}
