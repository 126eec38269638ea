/*
 * Binds a list of Firebase StorageReference images to RecyclerView rows. Each bind loads the row's
 * reference with Glide into main_a_image. It also attaches two listeners, each built from this
 * adapter and the bound position: one on the close icon and one on the image. showCloseButton
 * decides whether the close icon is visible. The list is stored as given rather than copied, so a
 * caller that changes it must notify the adapter under RecyclerView's usual rules.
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

import java.util.List;
import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

public class MainImageAdapter extends RecyclerView.Adapter<MainImageAdapter.MainImageViewHolder> {

    public Context context;
    public List<StorageReference> images;
    public Boolean showCloseButton;

    /**
     * Both callbacks start as null and are public fields for the hosting screen to set.
     */
    public MainImageAdapter.MainRemoveListener removeListener = null;
    public MainClickListener clickListener = null;

    public MainImageAdapter(Context context, List<StorageReference> images, Boolean showCloseButton) {
        this.context = context;
        this.images = images;
        this.showCloseButton = showCloseButton;
    }


    @Override
    public MainImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_main_activity, parent, false);
        return new MainImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainImageViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // Glide.with(context) ties the load to that context's lifecycle, so it is cleared when
        // that lifecycle ends.
        Glide.with(this.context)
                .load(this.images.get(position))
                .into(holder.image);

        holder.closeButton.setOnClickListener(new ItemClickListener(this, position));
        // The index is fixed at bind time; if items shift without a rebind, these listeners still
        // carry the older position.
        holder.image.setOnClickListener(new ItemSelectListener(this, position));

        // Visibility is set in both branches because holders are recycled. Without that, a row
        // last bound with the icon shown would keep it.
        if(this.showCloseButton == true) {
            holder.closeButton.setVisibility(View.VISIBLE);
        } else {
            holder.closeButton.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its enclosing adapter.
     */
    public class MainImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ImageView closeButton;

        public MainImageViewHolder(View v) {
            super(v);
            image = v.findViewById(R.id.main_a_image);
            closeButton = v.findViewById(R.id.close);
        }
    }

    /**
     * Receives the bound row index when its close icon is tapped.
     */
    public interface MainRemoveListener {
        void onRemove(Integer position);
    }

    /**
     * Receives the bound row index when its image is tapped.
     */
    public interface MainClickListener {
        void onClick(Integer position);
    }
}
