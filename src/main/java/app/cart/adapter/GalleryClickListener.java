/*
 * Handles the gallery button by opening the system image picker, with result request code 0, after
 * checking the storage permission.
 */
package app.cart.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.obrorix.services.UI.marketplace.cart;

public class GalleryClickListener implements View.OnClickListener {
    public final cart cart;

    @Override
    public void onClick(View v) {
        // Recorded before a possible permission prompt, so the cart knows to reopen the gallery.
        cart.pendingAction = "gal";
        // Both version branches check only the write permission, while the request asks for read
        // and write together.
        if (Build.VERSION.SDK_INT > 28) {
            if (ContextCompat.checkSelfPermission(cart, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                cart.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        }
        else if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(cart, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                cart.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        }

        Log.d("Tag", "Here we are");
        // The picked image comes back to the cart activity as request code 0.
        cart.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
    }

    public GalleryClickListener(cart cart1) {
        cart = cart1;
    }
}
