/*
 * Stand-in for Firebase Storage (see FirebaseStorage): one path, whose download URL is a file:
 * Uri of the stored copy.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String childPath) {
        return new StorageReference(path.isEmpty() ? childPath : path + "/" + childPath);
    }

    /** Copies the file's bytes into storage; a file that can't be read fails the task. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        Application app = ActivityThread.currentApplication();
        File stored = stored();
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            stored.getParentFile().mkdirs();
            Files.copy(in, stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return Tasks.forResult(new UploadTask.TaskSnapshot(Uri.fromFile(stored)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File stored = stored();
        return stored.isFile() ? Tasks.forResult(Uri.fromFile(stored)) : Tasks.<Uri>forException(new FileNotFoundException(path));
    }

    private File stored() {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "firebase-storage"), path);
    }
}
