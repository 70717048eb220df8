/*
 * Creates a new category from a title and one picked image. The image chooser result is kept in
 * mImageUri. Tapping add shows a blocking progress dialog and calls uploadFile, which uploads the
 * image to Firebase Storage under WallpapersApp/Categories, then asks for its download URL, then
 * pushes a database node holding Name and Image. The dialog is closed on each outcome: success, a
 * failure at either stage, or no image chosen. After success the screen closes through the
 * back-press path.
 */
package com.melvivia.buntyfrombengal.admin.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;

public class AddCategoryActivity extends AppCompatActivity {

    ImageView selectedImage;
    private EditText categoryName;
    private Button selectCategoryButton;
    private Button addCategoryButton;
    private String categoryTitle;
    /**
     * Null until the chooser returns an image; a later pick replaces it, and a cancelled pick
     * keeps it.
     */
    private Uri mImageUri;
    private StorageReference mStorageRef;
    private DatabaseReference mDatabaseRef;
    private ProgressDialog uploadProgressDialog;
    /**
     * Reset to zero and recounted on every upload tap by the single-value listener.
     */
    private int itemCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_category);
        categoryName = findViewById(R.id.category_title_text);
        selectCategoryButton = findViewById(R.id.category_image_select);
        addCategoryButton = findViewById(R.id.add_category_button);
        selectedImage = findViewById(R.id.selectedImage);
        uploadProgressDialog = new ProgressDialog(this);
        uploadProgressDialog.setMessage("Uploading......");
        // Not cancelable, so the user cannot act until uploadFile or its callbacks close it.
        uploadProgressDialog.setCancelable(false);
        // The database and storage references point at the same WallpapersApp/Categories path, so
        // each category's record and file sit under the same path in both services.
        mDatabaseRef = FirebaseDatabase.getInstance().getReference("WallpapersApp").child("Categories");
        mStorageRef = FirebaseStorage.getInstance().getReference("WallpapersApp").child("Categories");

        selectCategoryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

        addCategoryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                uploadProgressDialog.show();
                uploadFile();
            }
        });
    }

    private void uploadFile() {
        itemCount = 0;
        // The title is copied into a field that the upload callbacks read later, when they build
        // the record.
        categoryTitle = categoryName.getText().toString();
        // The categories are counted once per tap; the count is filled asynchronously and nothing
        // here reads it.
        mDatabaseRef.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    itemCount++;
                }
            }

            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        if (mImageUri != null) {
            // The storage name is title, upload time and extension, so two categories with the same
            // title keep their own files; "Love" with a JPEG gives "Love_<millis>.jpg".
            final StorageReference fileReference = mStorageRef.child(categoryTitle + "_" + System.currentTimeMillis() + "." + getFileExtension(mImageUri));
            // One failure listener serves both the upload and the download-URL request, so either
            // failing closes the dialog and shows the same toast.
            final OnFailureListener onFailure = new OnFailureListener() {
                public void onFailure(@NonNull Exception e) {
                    uploadProgressDialog.cancel();
                    Toast.makeText(AddCategoryActivity.this, "Upload Failed", Toast.LENGTH_SHORT).show();
                }
            };
            fileReference.putFile(mImageUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // The download URL is requested only after the upload succeeds, because the
                    // file must exist in storage before it has one.
                    fileReference.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        public void onSuccess(Uri uri) {
                            // push() makes a new unique child key, so categories are always added
                            // and never overwritten, even when titles match.
                            DatabaseReference newRef = mDatabaseRef.push();
                            HashMap hashMap = new HashMap();
                            hashMap.put("Name", categoryTitle);
                            hashMap.put("Image", uri.toString());
                            newRef.setValue(hashMap);
                            uploadProgressDialog.cancel();
                            Toast.makeText(AddCategoryActivity.this, "Upload Success", Toast.LENGTH_SHORT).show();
                            navigateToHome();
                        }
                    }).addOnFailureListener(onFailure);
                }
            }).addOnFailureListener(onFailure);
            // Returning here keeps the no-file toast below from running while the upload is still
            // in progress.
            return;
        }
        uploadProgressDialog.cancel();
        Toast.makeText(this, "No file selected", Toast.LENGTH_SHORT).show();
    }

    private void navigateToHome() {
        onBackPressed();
    }

    private String getFileExtension(Uri uri) {
        // Maps the content type the resolver reports for the URI, such as image/jpeg, to an
        // extension such as jpg.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result for request 1 with RESULT_OK is used; a cancelled chooser leaves the
        // earlier image and preview in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mImageUri = intent.getData();
            selectedImage.setVisibility(View.VISIBLE);
            selectedImage.setImageURI(mImageUri);
            selectCategoryButton.setText("Change Image");
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
