/*
 * Uploads a batch of picked images as wallpapers under one category. A live listener on
 * WallpapersApp/Categories refills the category spinner and sets the storage root, and the chooser
 * result adds image URIs to FileList. Submit then starts one storage upload per URI and, as each
 * succeeds, pushes a node under the root wallpapers path holding the title, the image URL in the
 * video field, the category and a trending flag. The listener is removed in onDestroy.
 */
package com.melvivia.buntyfrombengal.admin.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.melvivia.buntyfrombengal.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.util.ArrayList;

public class AddWallpapersActivity extends AppCompatActivity {

    /**
     * Request code shared by the chooser intent and the onActivityResult check.
     */
    public static final int GALLERY_REQUEST = 1;
    DatabaseReference database, mDatabaseRef;
    StorageReference mStorageRef;
    ProgressDialog progressDialog;
    ImageView selectedWallpaperImage;
    Button submit;
    Button video;
    EditText title;
    CheckBox trending;
    private Spinner spinner1;
    String category_name = null;
    Uri video_uri = null;
    /**
     * Used as the loop index in startposting; it ends equal to the number of uploads started.
     */
    private int upload_count = 0;
    /**
     * Picked image URIs wait here across chooser visits until a submit starts their uploads.
     */
    ArrayList<Uri> FileList = new ArrayList();
    /**
     * Kept so onDestroy can detach the same listener from mDatabaseRef.
     */
    ValueEventListener categoriesListener;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_addwallpapers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        video = findViewById(R.id.video_id);
        submit = findViewById(R.id.submit_id);
        title = findViewById(R.id.title_id);
        trending = findViewById(R.id.trending_id);
        selectedWallpaperImage = findViewById(R.id.selectedWallpaperImage);
        progressDialog = new ProgressDialog(this);
        spinner1 = findViewById(R.id.spinner1);
        spinner1.setPrompt("Category");
        final ArrayList<String> categoriesList = new ArrayList<>();
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");
        categoriesList.clear();
        // Fills the category spinner from the database; the storage reference is also set only
        // here, so submit waits for a category to be selected.
        categoriesListener = mDatabaseRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot data) {
                // Cleared on every change so a reload does not append the names a second time.
                categoriesList.clear();

                for (DataSnapshot postSnapshot : data.getChildren()) {

                    String data_name = postSnapshot.child("Name").getValue().toString();
                    categoriesList.add(data_name);
                }

            // A new adapter is built from the refreshed list on each change.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(AddWallpapersActivity.this,

                android.R.layout.simple_spinner_item, categoriesList);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(dataAdapter);
            mStorageRef = FirebaseStorage.getInstance().getReference();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        database = FirebaseDatabase.getInstance().getReference().child("wallpapers");

        video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // EXTRA_ALLOW_MULTIPLE lets the chooser return several images through ClipData.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(intent, GALLERY_REQUEST);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startposting();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDatabaseRef.removeEventListener(categoriesListener);
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == GALLERY_REQUEST && resultCode == RESULT_OK) {
            // When the result carries no ClipData nothing is added and a toast asks for several
            // files. Each accepted pick appends, so images from earlier chooser visits stay in the
            // list.
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    FileList.add(clipData.getItemAt(i).getUri());
                }
            } else {
                Toast.makeText(this, "Please Select Multiple File", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void startposting() {
        final String saveTitle = title.getText().toString().trim();
        progressDialog.setMessage("Uploading...");
        progressDialog.show();
        // getSelectedItem is null while the spinner has no entries, which the check below catches.
        category_name = (String) spinner1.getSelectedItem();
        if (category_name == null || FileList.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(this, "Please Select Category and Images", Toast.LENGTH_SHORT).show();
            return;
        }

        final String trimedcategory = category_name.trim();
        // Uploads are only started in this loop; their callbacks run later and in any order. Title
        // and category are fixed at submit time, but the trending box is read when each upload
        // finishes.
        for (this.upload_count = 0; this.upload_count < this.FileList.size(); this.upload_count++) {
            Uri uri = this.FileList.get(this.upload_count);
            // The storage path is wallpapers/<segment>/Image<segment>, built from the URI's last
            // path segment; a URI ending in image:42 is stored at
            // wallpapers/image:42/Imageimage:42, so URIs with the same last segment go to the same
            // path.
            mStorageRef.child("wallpapers").child(uri.getLastPathSegment()).child("Image" + uri.getLastPathSegment()).putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The first upload to finish, success or failure, closes the dialog even if
                    // others of the batch are still running.
                    progressDialog.dismiss();
                    Uri downloadUrl = taskSnapshot.getDownloadUrl();
                        // Each image gets its own pushed node, so a batch of three images with one
                        // title yields three records.
                        DatabaseReference push = database.push();
                        push.child("title").setValue(saveTitle);
                        push.child("video").setValue(downloadUrl.toString());
                        push.child("category").setValue(trimedcategory);

                    if (trending.isChecked()) {
                    // Trending is stored as the string "1" or "0", not as a boolean.
                    push.child("trending").setValue("1");
                    }else {
                        push.child("trending").setValue("0");
                    }
                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    public void onFailure(@NonNull Exception e) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Upload Failed", Toast.LENGTH_SHORT).show();
                    }
                });
        }
        // Clearing right after the loop empties the list for the next batch; each putFile call
        // already holds its URI.
        FileList.clear();
    }
}
