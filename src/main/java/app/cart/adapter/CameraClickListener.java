/*
 * Handles the cart screen's camera button by starting the camera app so that it writes its photo
 * into a file the cart activity creates. On Android 6.0 and later it first makes sure both storage
 * permissions are granted, asking for them and returning if not. Once the checks pass, it starts
 * the capture for result with request code 1, and the result comes back to the cart activity.
 */
package app.cart.adapter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.obrorix.services.UI.marketplace.cart;

import java.io.IOException;

public class CameraClickListener implements View.OnClickListener {
    public final cart cart;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Set before any permission prompt, so the cart already records "cam" when the method
        // returns early to ask.
        cart.pendingAction = "cam";
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(cart, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 123 is also used by the gallery listener; the cart tells the two
                // apart through pendingAction.
                cart.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
            if (ContextCompat.checkSelfPermission(cart, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                cart.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        }
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String toastText = "Something went wrong - Try again";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            try {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cart.createImageFile()));
                Log.d("Medora", "Here We Are ");
                cart.startActivityForResult(intent, 1);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(cart, "com.obrorix.services", cart.createImageFile()));
                // Lets the camera app open the content Uri granted through the FileProvider
                // authority.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Log.d("Medora", "Here We Are ");
                cart.startActivityForResult(intent, 1);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // Only this branch swaps the generic message for the exception text; below N the
                // user sees "Something went wrong - Try again".
                toastText = e.toString();
            }
        }
        // Reached only when creating the image file failed, since every successful launch returns
        // first.
        Toast.makeText(cart,toastText,Toast.LENGTH_SHORT).show();
    }

    public CameraClickListener(cart cart1) {
        cart = cart1;
    }
}
