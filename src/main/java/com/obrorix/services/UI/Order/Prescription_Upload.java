/*
 * Lets a signed-in user gather one or more prescription images from the camera or the gallery,
 * preview them in a horizontal list, and upload them. A camera capture is written to a temporary
 * file from createImageFile, whose file URI is kept in photoUri and saved across recreation so
 * that onActivityResult can find it. A gallery pick is turned into a file path through the media
 * store DATA column. Each accepted image is compressed to a bitmap and appended to bitmaps, with
 * its source path added to imagePaths at the same index. The bottom button uploads every path to
 * Firebase Storage, and the success of the last index writes the joined storage paths to the
 * realtime database.
 */
package com.obrorix.services.UI.Order;

import app.util.LocaleHelper;
import id.zelory.compressor.Compressor;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.obrorix.services.R;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import app.location.PrescriptionImageAdapter;
import app.order.invoice.PrescriptionUploadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import common.serialization.ObjectSerializer;

public class Prescription_Upload extends AppCompatActivity {
    /**
     * Holds the signed-in user's phone number, set in onCreate, and serves as both the storage
     * folder name and a database key.
     */
    public String userId;

    public ProgressBar progressBar;
    /**
     * Source path of the most recently accepted image; it is overwritten on each capture or pick.
     */
    public String imagePath;
    public File imageFile;
    public ImageView cameraImage, galleryImage;
    /**
     * Set by createImageFile to "file:" plus the capture file's absolute path; onActivityResult
     * parses it to locate the camera's output.
     */
    public String photoUri;
    public LinearLayout uploadCover;
    public ConstraintLayout firstPage, secondPage, thirdPage;
    public View viewParchiButton;
    public ConstraintLayout bottomButton;
    public View cameraView, galleryView;
    /**
     * Set to this activity in onCreate; the camera branch of onActivityResult reads the cache
     * directory through it.
     */
    public Context context;
    public ImageView previewImage;
    /**
     * The compressed bitmap of the latest accepted image; it is also appended to bitmaps.
     */
    public Bitmap currentBitmap;
    /**
     * Parallel to imagePaths: both get one element per accepted image and lose the same position
     * on removal, so index i in each describes the same image.
     */
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Storage paths for the current upload, rebuilt on each press of the bottom button in
     * imagePaths order.
     */
    public ArrayList<String> cloudPaths = new ArrayList<>();
    /**
     * True until the first image is accepted, so the switch from the first page to the second page
     * and the rebinding of the source buttons happen once.
     */
    public Boolean firstImage = true;
    /**
     * Either "cam" or "gal", set before any permission check so onRequestPermissionsResult can
     * resume the source the user chose.
     */
    public String pendingSource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_prescription__upload);
        // Restores the capture file URI when the activity is recreated while the camera app is
        // open; without it, onActivityResult would have no file to read.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getString("photoUri");
        }
        Toolbar toolbar = findViewById(R.id.pupload_toolbar);
        setSupportActionBar(toolbar);
        ImageView backButton = toolbar.findViewById(R.id.back_icon);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Upload Prescription");
        Glide.with(getApplicationContext()).load(R.drawable.ic_baseline_arrow_back_ios_24).into(backButton);

        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cameraImage = findViewById(R.id.camera_image);
        galleryImage = findViewById(R.id.gallery_img);
        Glide.with(getApplicationContext()).load(R.drawable.cam_icon).into(cameraImage);
        Glide.with(getApplicationContext()).load(R.drawable.gall_icon).into(galleryImage);
        firstPage = findViewById(R.id.first_page);
        secondPage = findViewById(R.id.second_page);
        thirdPage = findViewById(R.id.third_page);
        viewParchiButton = findViewById(R.id.view_parchi);
        cameraView = findViewById(R.id.top_lin);
        galleryView = findViewById(R.id.mid_lin);
        progressBar = findViewById(R.id.progressBar);

        bottomButton = findViewById(R.id.main_bottom_button);

        context = this;
        uploadCover = findViewById(R.id.pres_upload_cover);
        getResources();
        // The screen expects a signed-in user, since getCurrentUser is dereferenced directly
        // below.
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // phone number of the signed-in user
        userId = mAuth.getCurrentUser().getPhoneNumber();

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingSource = "cam";
                // On Marshmallow and later, a missing write or read storage permission requests
                // both with code 123 and returns; the capture is then restarted from
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(Prescription_Upload.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                    if (ContextCompat.checkSelfPermission(Prescription_Upload.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                }
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Below Nougat the file URI is handed to the camera app directly; from Nougat on,
                // a file URI shared with another app is rejected, so a FileProvider content URI
                // with a read grant is used instead.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
                    File photoFile = null;
                    try {
                        // createImageFile also sets the photoUri field as a side effect; the local
                        // photoUri here is only the URI passed to the camera.
                        photoFile = createImageFile();
                        Uri photoUri = Uri.fromFile(photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        // Request code 1 marks a camera result in onActivityResult.
                        startActivityForResult(takePictureIntent, 1);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(Prescription_Upload.this, "Something went wrong - Try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        Uri photoUri = FileProvider.getUriForFile(Prescription_Upload.this, "com.obrorix.services", photoFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(takePictureIntent, 1);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        Toast.makeText(Prescription_Upload.this, ex.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        galleryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingSource = "gal";
                int permission=0;
                // On Marshmallow and later only the write permission is checked; when it is
                // missing, both storage permissions are requested with code 123 and the pick
                // resumes after the grant.
                if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
                    permission = ContextCompat.checkSelfPermission(Prescription_Upload.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                } else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                    permission = ContextCompat.checkSelfPermission(Prescription_Upload.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        return;
                    }
                }

                Log.d("Tag", "Here we are");
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 0 is used for the gallery, and onActivityResult treats any
                // successful result other than code 1 as a gallery pick.
                startActivityForResult(intent, 0);
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // At least one image must be in both lists before anything is uploaded; otherwise
                // only a toast is shown.
                if (bitmaps.size() > 0 && imagePaths.size() > 0) {

                    progressBar.setVisibility(View.VISIBLE);

                    // Every image goes under images/users/<userId>, so two images with the same
                    // file name map to the same storage object.
                    StorageReference folderReference = FirebaseStorage.getInstance().getReference().child("images/users/" + userId);
                    // Cleared so that a second press does not append paths from the earlier
                    // attempt.
                    cloudPaths.clear();

                    for (int i=0;i<imagePaths.size();i++) {
                        String thisImagePath = imagePaths.get(i);
                        // The storage object is named after the last path segment; for example,
                        // "/dir/sub/IMG_1.jpg" splits to a final element "IMG_1.jpg", giving
                        // images/users/<userId>/IMG_1.jpg.
                        String[] placePath = thisImagePath.split("/");
                        final StorageReference reference = folderReference.child(placePath[placePath.length - 1]);
                        // The path is recorded before the upload starts, so cloudPaths keeps the
                        // same order as imagePaths no matter which upload finishes first.
                        cloudPaths.add(reference.getPath());
                        // Captured as a final copy so the asynchronous success callback knows
                        // which image it belongs to.
                        final int index = i;
                        try {
                            String imageName;
                            String path;
                            FileOutputStream outStream = null;
                            File file = new File(thisImagePath);
                            imageName = file.getName();
                            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                            // A recompressed copy is written to <cacheDir>/images under the source
                            // file's name and replaces any earlier copy with that name.
                            String outputImagePath = getCacheDir().getPath()+ File.separator+"images";
                            path = outputImagePath+File.separator+imageName;
                            File outputFile = new File(path);
                            // The images folder in the cache is created the first time it is
                            // needed.
                            if(!outputFile.getParentFile().exists()){
                                outputFile.getParentFile().mkdirs();
                            }
                            try{
                                outStream = new FileOutputStream(path);
                                // The original file is decoded again through Compressor and
                                // written as JPEG at quality 80.
                                Bitmap bitmap = new Compressor(Prescription_Upload.this).compressToBitmap(file);
                                bitmap.compress(compressFormat, 80, outStream);
                            }finally {
                                if(outStream!=null){
                                    outStream.flush();
                                    outStream.close();
                                }
                            }
                            File fil = new File(path);

                            // The upload reads the compressed copy from the cache, not the
                            // original file.
                            InputStream inp3 = new FileInputStream(fil);

                            // putStream starts the upload asynchronously; the loop continues to
                            // the next image at once.
                            UploadTask uploadTask = reference.putStream(inp3);

                            // A failure hides the progress bar and the cover but does not stop the
                            // other uploads in the loop.
                            uploadTask.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception exception) {
                                    Toast.makeText(Prescription_Upload.this, "Unable to Upload Prescription", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.INVISIBLE);
                                    uploadCover.setVisibility(View.INVISIBLE);
                                }
                            });
                            uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                                    // Only the success callback for the last index writes to the
                                    // database; successes for earlier indices do nothing.
                                    if (index == imagePaths.size()-1) {

                                        String cloudPathString = "";

                                        // Joins the stored paths with commas; for example,
                                        // cloudPaths [A, B, C] becomes "A,B,C".
                                        for (int i=0; i<cloudPaths.size(); i++) {
                                            if (i == 0) {
                                                cloudPathString = cloudPaths.get(i);
                                            } else {
                                                cloudPathString = cloudPathString + "," + cloudPaths.get(i);
                                            }
                                        }

                                        // The key is whole seconds since the epoch as a decimal
                                        // string, so two uploads by the same user within one
                                        // second get the same key.
                                        long timeSinceEpoch = System.currentTimeMillis()/1000;
                                        String key = Long.valueOf(timeSinceEpoch).toString();

                                        // One multi-path update at the root writes the unverified
                                        // entry and the user's prescription record together.
                                        Map<String, Object> childUpdates = new HashMap<>();
                                        Map<String, String> unverifiedValues = new HashMap<>();
                                        unverifiedValues.put("Cloud_Path", cloudPathString);
                                        unverifiedValues.put("Time_of_Upload", Calendar.getInstance().getTime().toString());
                                        // Stores the path list and the upload time under
                                        // Unverified_new2/<key>/<userId>.
                                        childUpdates.put("Unverified_new2/"+key+"/"+userId, unverifiedValues);

                                        // Records the prescription under
                                        // Prescriptions/<userId>/<key>, with status "Unverified"
                                        // and the same comma-joined path string.
                                        childUpdates.put("Prescriptions/"+userId+"/"+key+"/Status", "Unverified");
                                        childUpdates.put("Prescriptions/"+userId+"/"+key+"/Cloud_Path", cloudPathString);

                                        // The empty path gives the database root, so the keys
                                        // above act as full paths; PrescriptionUploadCallback
                                        // handles success.
                                        FirebaseDatabase.getInstance().getReference("")
                                                .updateChildren(childUpdates)
                                                .addOnSuccessListener(new PrescriptionUploadCallback(Prescription_Upload.this));
                                    }
                                }
                            });
                        } catch (IOException e) {
                            // Reached when creating, compressing or opening a cache copy fails;
                            // the loop then goes on with the next image.
                            Toast.makeText(Prescription_Upload.this, "Unable to Upload Prescription", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    Toast.makeText(Prescription_Upload.this, "Please upload a parchi or wrapper", Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    /**
     * The camera app may outlive this screen, so the file it writes to is kept for the recreated
     * one.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same "photoUri" key that onCreate reads back.
        outState.putString("photoUri", photoUri);
    }

    /**
     * Does the same work as the first page's camera click handler, but on the activity passed in,
     * so the second page's camera control can call it from a listener.
     */
    public static void launchCamera(Prescription_Upload context) {
        context.pendingSource = "cam";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        }
        // As in the first page's handler, the capture target is a file URI below Nougat and a
        // FileProvider URI with a read grant from Nougat on.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            File photoFile = null;
            try {
                photoFile = context.createImageFile();
                Uri photoUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                context.startActivityForResult(takePictureIntent, 1);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(context, "Something went wrong - Try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            File photoFile = null;
            try {
                photoFile = context.createImageFile();
                Uri photoUri = FileProvider.getUriForFile(context, "com.obrorix.services", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivityForResult(takePictureIntent, 1);
            } catch (IOException ex) {
                ex.printStackTrace();
                Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Does the same work as the first page's gallery click handler on the activity passed in; a
     * missing write permission requests both storage permissions with code 123 and returns.
     */
    public static void openGallery(Prescription_Upload context) {
        context.pendingSource = "gal";
        int permission=0;
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P){
            permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        } else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                return;
            }
        }

        Log.d("Tag", "Here we are");
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Builds a new adapter over bitmaps each time it is called, which happens after every accepted
     * image, and attaches it to the horizontal list.
     */
    public final void setupImageList() {
        RecyclerView imageList = findViewById(R.id.prescription_view_pager);
        PrescriptionImageAdapter adapter = new PrescriptionImageAdapter(this, bitmaps, true);
        adapter.removeListener = new PrescriptionImageAdapter.PrescriptionRemoveListener() {
            @Override
            public void onRemove(Integer position) {
                // Removes the same position from both lists to keep them aligned; if imagePaths is
                // empty, only the bitmap is removed.
                if (bitmaps.size()>0) {
                    bitmaps.remove((int) position);
                    if (imagePaths.size()>0) {
                        imagePaths.remove((int) position);
                    }
                    // Both notifications are sent, so the list redraws in full after the item
                    // animation is posted.
                    adapter.notifyItemRemoved(position);
                    adapter.notifyDataSetChanged();
                    int size = bitmaps.size();
                } else {
                    // Shown when a remove is requested while bitmaps is already empty.
                    Toast.makeText(Prescription_Upload.this, "You must upload a picture", Toast.LENGTH_SHORT).show();
                }
            }
        };
        adapter.clickListener = new PrescriptionUploadPreview(this);
        imageList.setAdapter(adapter);
        // Lays the images out in one horizontal row, not reversed.
        imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Runs before the activity's resources exist, so the locale chosen here applies to every
     * string this screen loads.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("language", Context.MODE_PRIVATE);
        // Reads "Language" from the "language" preferences; only "hi" changes the context, and any
        // other value or the "none" default keeps the base context.
        String languageCode = sharedPreferences.getString("Language", "none");
        if(languageCode.equals("hi")){
            Context newContext= LocaleHelper.setLocale(newBase, "hi");
            super.attachBaseContext(newContext);
        }
        else{
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 123, the code used by every storage request here, is handled.
        if (requestCode == 123){
            // Only the first result is checked, which is the write permission, since every request
            // lists it first.
            if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                // Resumes whichever source was chosen before the permission dialog: the camera
                // with request code 1 or the gallery with request code 0.
                if (pendingSource.equals("cam")) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Uri photoUri = null;
                        try {
                            photoUri = Uri.fromFile(createImageFile());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePictureIntent, 1);
                    } else {
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                            Uri photoUri = FileProvider.getUriForFile(this, "com.obrorix.services", photoFile);
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivityForResult(takePictureIntent, 1);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            Toast.makeText(this, ex.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (pendingSource.equals("gal")) {
                    Log.d("Tag", "Here we are");
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 0);
                }

            } else {
                // A denial or an empty result array only shows the permission message; the user
                // has to tap the source again.
                Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the output location comes from the photoUri field, not from data, because
        // the capture was written to the file named in EXTRA_OUTPUT.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            progressBar.setVisibility(View.VISIBLE);
            uploadCover.setVisibility(View.VISIBLE);

            Uri imageUri=Uri.parse(photoUri);
            // Parsing "file:/a/b.jpg" gives the path "/a/b.jpg", which serves as both the file to
            // decode and the path stored for upload.
            imageFile = new File(imageUri.getPath());
            imagePath = imageUri.getPath();

            try {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String path = context.getCacheDir().getPath() + File.separator + "images";
                // Decoding failures land in the catch below, which hides the progress UI and shows
                // the error.
                currentBitmap = new Compressor(Prescription_Upload.this).compressToBitmap(imageFile);
                // The bitmap and its path are appended together, which keeps index i of both lists
                // on the same image.
                bitmaps.add(currentBitmap);

                imagePaths.add(imagePath);

                bottomButton.setEnabled(true);
                bottomButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                uploadCover.setVisibility(View.INVISIBLE);

                // The first accepted image moves to the second page and rebinds the camera and
                // gallery fields to that page's controls, which call the static helpers.
                if (firstImage) {
                    firstImage = false;
                    firstPage.setVisibility(View.GONE);
                    secondPage.setVisibility(View.VISIBLE);
                    previewImage = findViewById(R.id.img);
                    galleryView = findViewById(R.id.gallery_2);
                    cameraView = findViewById(R.id.camera_2);

                    galleryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Prescription_Upload.openGallery(Prescription_Upload.this);
                        }
                    });

                    cameraView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Prescription_Upload.launchCamera(Prescription_Upload.this);
                        }
                    });
                }
                // The list is rebuilt, and then the newest bitmap is shown in the large preview.
                setupImageList();
                Glide.with(getApplicationContext()).load(bitmaps.get(bitmaps.size()-1)).into(previewImage);

            } catch (IOException e) {
                uploadCover.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                bottomButton.setEnabled(true);
                bottomButton.setVisibility(View.VISIBLE);
                Toast.makeText(Prescription_Upload.this, e.toString(), Toast.LENGTH_SHORT).show();
            }


        } else if (resultCode == RESULT_OK){
            progressBar.setVisibility(View.VISIBLE);
            uploadCover.setVisibility(View.VISIBLE);
            Uri imageUri=null;

            imageUri = data.getData();

            Context context = getApplicationContext();
            String imgDecodableString=null;
            // The media store DATA column is queried to get a file path, because Compressor and
            // the upload both work on a File.
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = context.getContentResolver().query(imageUri, filePathColumn, null, null, null);
            if (cursor != null) {
                // An empty cursor or a null cursor leaves imgDecodableString null.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                }
                cursor.close();
            }

            // A missing path falls back to the literal "Not found" instead of null before a File
            // is built from it.
            if (imgDecodableString == null) imgDecodableString = "Not found";
            imagePath = imgDecodableString;

            try {
                imageFile = new File(imagePath);

                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String path = getCacheDir().getPath() + File.separator + "images";
                currentBitmap = new Compressor(Prescription_Upload.this).compressToBitmap(imageFile);
                bitmaps.add(currentBitmap);

                imagePaths.add(imagePath);

                if (firstImage) {
                    firstImage = false;
                    firstPage.setVisibility(View.GONE);
                    secondPage.setVisibility(View.VISIBLE);
                    previewImage = findViewById(R.id.img);
                    galleryView = findViewById(R.id.gallery_2);
                    cameraView = findViewById(R.id.camera_2);

                    galleryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Prescription_Upload.openGallery(Prescription_Upload.this);
                        }
                    });

                    cameraView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Prescription_Upload.launchCamera(Prescription_Upload.this);
                        }
                    });
                }
                setupImageList();
                Glide.with(getApplicationContext()).load(bitmaps.get(bitmaps.size()-1)).into(previewImage);

                // The upload button is shown only after the list and the preview have been
                // updated.
                bottomButton.setEnabled(true);
                bottomButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                uploadCover.setVisibility(View.INVISIBLE);
            } catch (FileNotFoundException e) {
                uploadCover.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                bottomButton.setEnabled(true);
                Toast.makeText(Prescription_Upload.this, e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (IOException e) {
                uploadCover.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                bottomButton.setEnabled(true);
                Toast.makeText(Prescription_Upload.this, e.toString(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

        }
    }

    /**
     * Creates an empty uniquely named .jpg for the camera to write into and records its URI in
     * photoUri.
     */
    public final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The name is "JPEG_" plus the timestamp and an underscore; createTempFile then adds a
        // random part and ".jpg".
        String imageFileName = "JPEG_" + timeStamp + "_";
        // An empty name gives the root of the app's own external files directory.
        File storageDir = getExternalFilesDir("");


        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Each call overwrites photoUri, so only the most recently created capture file can be
        // read by onActivityResult.
        photoUri = "file:" + image.getAbsolutePath();

        return image;
    }

}
