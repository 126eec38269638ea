/*
 * Shows a list of images in RecyclerView rows, using the same row layout as MainImageAdapter. The
 * list is a raw ArrayList, and each element goes to Glide's load(Object) unchanged. A tap on the
 * close icon goes to PrescriptionRemoveClickListener, and a tap on the image goes to
 * PrescriptionPreviewClickListener. Each of these listeners is created with this adapter and the
 * bound position.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class PrescriptionImageAdapter extends RecyclerView.Adapter<PrescriptionImageAdapter.PrescriptionImageViewHolder> {

    public Context context;
    /**
     * Raw list: element types are not checked at compile time, and Glide chooses a loader from
     * each element's runtime class.
     */
    public ArrayList images;
    public Boolean showCloseButton;

    /**
     * Public and null until a screen sets them; the click listeners check for null before using
     * them.
     */
    public PrescriptionImageAdapter.PrescriptionRemoveListener removeListener = null;
    public PrescriptionClickListener clickListener = null;

    public PrescriptionImageAdapter(Context context, ArrayList images, Boolean showCloseButton) {
        this.context = context;
        this.images = images;
        this.showCloseButton = showCloseButton;
    }


    @Override
    public PrescriptionImageAdapter.PrescriptionImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_main_activity, parent, false);
        return new PrescriptionImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PrescriptionImageViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Loads through the context's lifecycle-bound Glide request manager into the row's image
        // view.
        Glide.with(this.context)
                .load(this.images.get(position))
                .into(holder.image);

        // Both listeners capture the position at bind time rather than reading the holder's
        // current position when tapped.
        holder.closeButton.setOnClickListener(new PrescriptionRemoveClickListener(this, position));
        holder.image.setOnClickListener(new PrescriptionPreviewClickListener(this, position));

        if(this.showCloseButton) {
            holder.closeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }


    /**
     * Looks up the same view ids as MainImageAdapter's holder, because both adapters inflate the
     * same layout.
     */
    public class PrescriptionImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView closeButton;

        public PrescriptionImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.main_a_image);
            closeButton = v.findViewById(R.id.close);
        }
    }

    /**
     * Called with the bound index when a row's close icon is tapped.
     */
    public interface PrescriptionRemoveListener {
        void onRemove(Integer position);
    }

    /**
     * Declares no methods. PrescriptionPreviewClickListener casts whatever is set here to
     * PrescriptionUploadPreview.
     */
    public interface PrescriptionClickListener {
    }
}
