/*
 * Shows a list of prescription images kept in Firebase Storage, one row per path in imageUrls.
 * Binding a row only starts an asynchronous download-URL lookup. ImageLoadListener fills the row's
 * image when the lookup succeeds, and PrescriptionNotFoundListener shows a toast when it fails.
 */
package app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class PrescriptionAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Storage paths, not web addresses: each one is passed to getReference, and the list size is
     * the row count.
     */
    public ArrayList<String> imageUrls;

    public PrescriptionAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.cloud_parchi_viewer,
                viewGroup, false);
        return new PrescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        final PrescriptionViewHolder viewHolder = (PrescriptionViewHolder) holder;
        String imageUrl = imageUrls.get(index);
        StorageReference storageRef = FirebaseStorage.getInstance().getReference(imageUrl);
        // Resolves the download address of the stored image
        Task task = storageRef.getDownloadUrl();
        // Both listeners run on the main thread, where their view and toast work must happen.
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new ImageLoadListener(PrescriptionAdapter.this, viewHolder));
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new PrescriptionNotFoundListener(PrescriptionAdapter.this));
    }

    public class PrescriptionViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        /**
         * The angle applied on the next tap; it starts at 90 degrees and RotateClickListener adds
         * 90 after each tap.
         */
        public Integer rotation = 90;

        public PrescriptionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.main_a_image);
        }
    }
}
