/*
 * Builds and shows the prescription dialog on the tracker screen, storing it in
 * tracker.prescriptionDialog so the handlers below and the tracker reach the same instance. Its
 * three rows start a camera capture, start an image pick, or list earlier uploads in Firebase
 * Storage under the order's phone number. The upload button works on the tracker's paired lists
 * prescriptionPaths and prescriptionBitmaps. It drops entries marked as already existing and
 * compresses each remaining image into the cache. It then records the image's storage path in
 * uploadedPrescriptionNames and streams it to storage, with results reported through the upload
 * callbacks.
 */
package app.order.invoice;

import id.zelory.compressor.Compressor;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.obrorix.services.R;
import com.obrorix.services.UI.Order.Order_Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import common.serialization.ObjectSerializer;

public class PrescriptionUploadClickListener implements View.OnClickListener {
    public final Order_Tracker tracker;

    public PrescriptionUploadClickListener(Order_Tracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onClick(View v) {
        tracker.prescriptionDialog = new Dialog(tracker);
        tracker.prescriptionDialog.setContentView(R.layout.invoice_upload_prescription);

        // Sized to the full screen first; the layout parameters set below then make it full width,
        // only as tall as its content, and pinned to the bottom.
        int height = tracker.getResources().getDisplayMetrics().heightPixels;
        int width = tracker.getResources().getDisplayMetrics().widthPixels;
        tracker.prescriptionDialog.getWindow().setLayout(width,height);
        tracker.prescriptionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        tracker.prescriptionDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        LinearLayout topLin = tracker.prescriptionDialog.findViewById(R.id.top_lin);
        LinearLayout midLin = tracker.prescriptionDialog.findViewById(R.id.mid_lin);
        LinearLayout botLin = tracker.prescriptionDialog.findViewById(R.id.bot_lin);
        ImageView cameraImage = tracker.prescriptionDialog.findViewById(R.id.camera_image);
        ImageView gallImage = tracker.prescriptionDialog.findViewById(R.id.gallery_img);
        ImageView previous_pres = tracker.prescriptionDialog.findViewById(R.id.previous_pres);

        Glide.with(tracker.getApplicationContext()).load(R.drawable.cam_icon).into(cameraImage);
        Glide.with(tracker.getApplicationContext()).load(R.drawable.gall_icon).into(gallImage);
        Glide.with(tracker.getApplicationContext()).load(R.drawable.prev_icon).into(previous_pres);
        // copyFrom keeps the window's existing attributes, so only width, height, gravity and
        // animation change.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(tracker.prescriptionDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        tracker.prescriptionDialog.getWindow().setAttributes(layoutParams);

        topLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // Storage access is needed for the captured photo; ask for it and wait for the next tap
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both checks request the same pair of permissions under code 123, so
                    // whichever one is missing, the result reaches the tracker with that code.
                    if (ContextCompat.checkSelfPermission(tracker, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        tracker.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(tracker, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        tracker.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                }

                // Below API 24 a plain file URI can be passed to the camera app. From 24 on,
                // sharing a file URI with another app throws FileUriExposedException, so the same
                // file goes through the FileProvider with the app's authority and a read grant.
                if(Build.VERSION.SDK_INT < 24) {
                    try {
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tracker.createImageFile()));
                        Log.d("PharmacyApp", "Here We Are ");
                        // Request code 1 lets the tracker tell this capture apart when the result
                        // comes back.
                        tracker.startActivityForResult(camera_intent, 1);
                    } catch (IOException io) {
                        io.printStackTrace();
                        tracker.progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(tracker, "Something went wrong - Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    try {
                        camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(tracker, "com.obrorix.services", tracker.createImageFile()));
                        camera_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Log.d("PharmacyApp", "Here We Are ");
                        tracker.startActivityForResult(camera_intent, 1);
                    } catch (IOException io) {
                        io.printStackTrace();
                        tracker.progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(tracker, io.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        midLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery is left entirely to the tracker's static helper.
                Order_Tracker.pickImage(tracker);
            }
        });

        botLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressBar progressBar = tracker.prescriptionDialog.findViewById(R.id.cart_upload_progress);
                progressBar.setVisibility(View.VISIBLE);
                // Lists every item directly under the order phone number's folder. Only success is
                // handled, on the main thread, by PreviousPrescriptionsCallback, which is given
                // the dialog's progress bar.
                Task<ListResult> task = FirebaseStorage.getInstance()
                        .getReference(new StringBuilder("/images/users/").append(tracker.order.phoneNumber).toString()).listAll();
                Task<ListResult> taskImpl = (Task<ListResult>) task;
                taskImpl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new PreviousPrescriptionsCallback(tracker, progressBar));

                // Hiding the row at once stops this dialog from starting a second listing request.
                botLin.setVisibility(View.GONE);
            }
        });

        tracker.showPrescriptionList();
        LinearLayout choosePrescriptionLin = tracker.prescriptionDialog.findViewById(R.id.choose_pres_lin);
        choosePrescriptionLin.setVisibility(View.GONE);

        Button uploadButton = tracker.prescriptionDialog.findViewById(R.id.upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty path list shows a prompt and hides the tracker's own progress bar
                // rather than the dialog's.
                if(tracker.prescriptionPaths.size()>0) {
                    Order_Tracker order_tracker = PrescriptionUploadClickListener.this.tracker;

                    // Removes placeholder entries from both lists at the same index so they stay
                    // paired, and i-- rechecks the slot the next element shifted into. For example
                    // ["Already_Existing", "a.jpg"] becomes ["a.jpg"], and "a.jpg" is still
                    // checked.
                    for(int i = 0; i < order_tracker.prescriptionPaths.size(); i++) {
                        if(order_tracker.prescriptionPaths.get(i).equals("Already_Existing")) {
                            order_tracker.prescriptionPaths.remove(i);
                            order_tracker.prescriptionBitmaps.remove(i);
                            i--;
                        }
                    }

                    ProgressBar progressBar = order_tracker.prescriptionDialog.findViewById(R.id.cart_upload_progress);
                    progressBar.setVisibility(View.VISIBLE);
                    StorageReference personReference = FirebaseStorage.getInstance().getReference().child(new StringBuilder("images/users/").append(order_tracker.order.phoneNumber).toString());
                    // If only placeholders were present, nothing is uploaded and the progress bar
                    // is hidden.
                    if(order_tracker.prescriptionPaths.size()>0) {
                        for (int i = 0; i < order_tracker.prescriptionPaths.size(); i++) {
                            String imagePath = order_tracker.prescriptionPaths.get(i);

                            // The storage name is the last path segment, e.g. "/dir/sub/p1.jpg"
                            // uploads as p1.jpg under the user's folder, so files with the same
                            // name map to the same storage object.
                            String[] pathChunks = imagePath.split("/");
                            StorageReference reference = personReference.child(pathChunks[pathChunks.length-1]);
                            // The path is recorded as soon as the upload starts, before its
                            // success or failure is known.
                            order_tracker.uploadedPrescriptionNames.add(reference.getPath());

                            try {
                                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

                                // Compressed copies go to an images folder in the app cache under
                                // the original file name, replacing any earlier copy with that
                                // name.
                                String filePath = order_tracker
                                        .getCacheDir()
                                        .getPath()
                                        + File.separator
                                        + "images";
                                File imageFile = new File(imagePath);
                                String fileName = imageFile.getName();

                                String normalPath = filePath + File.separator + fileName;
                                File file = new File(normalPath);
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(normalPath);
                                    // Compressor decodes the original into a bitmap, which is
                                    // written out as JPEG at quality 80 of 100.
                                    new Compressor(order_tracker).compressToBitmap(imageFile).compress(compressFormat, 80, out);
                                } finally {
                                    if (out != null) {
                                        out.flush();
                                        out.close();
                                    }
                                }

                                File compressedImageFile = new File(normalPath);
                                InputStream stream = new FileInputStream(compressedImageFile);
                                // finalI gives the success callback this image's index in
                                // prescriptionPaths after the placeholders were removed.
                                final int finalI = i;
                                UploadTask uploadTask = reference.putStream(stream);
                                uploadTask.addOnFailureListener(new UploadFailureCallback(order_tracker));
                                uploadTask.addOnSuccessListener(new UploadSuccessCallback(order_tracker, finalI, progressBar));

                            } catch (IOException e) {
                                Toast.makeText(order_tracker, "Unable to Upload Prescription", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }

                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(tracker, "You Must Upload a Parchi", Toast.LENGTH_SHORT).show();
                    tracker.progressBar.setVisibility(View.INVISIBLE);

                }

            }
        });
        tracker.prescriptionDialog.show();
    }
}
