// Stand-in for Firebase Storage's StorageReference: a path below the storage folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        StringBuilder clean = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                clean.append('/').append(part);
            }
        }
        this.path = clean.toString();
    }

    public StorageReference child(String child) {
        return new StorageReference(path + "/" + child);
    }

    public String getPath() {
        return path.isEmpty() ? "/" : path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public File getFile() {
        return new File(FirebaseStorage.folder(), path);
    }

    public Task<ListResult> listAll() {
        List<StorageReference> items = new ArrayList<>();
        List<StorageReference> prefixes = new ArrayList<>();
        File[] files = getFile().listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                (f.isDirectory() ? prefixes : items).add(child(f.getName()));
            }
        }
        return Tasks.forResult(new ListResult(items, prefixes));
    }

    /**
     * The stream is copied in full before returning, so the task is already finished, unlike
     * Firebase, which uploads in the background.
     */
    public UploadTask putStream(InputStream stream) {
        File file = getFile();
        try {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot(this)));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /**
     * This gives a file: Uri for the local copy, unlike Firebase, which gives an https download
     * URL.
     */
    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new IOException("Object does not exist at location " + path));
    }
}
