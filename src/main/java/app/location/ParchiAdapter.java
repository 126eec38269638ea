/*
 * Shows a list of Firebase Storage images in a RecyclerView, one cloud_parchi_viewer row per
 * StorageReference. Glide loads each image into the row and shows an animated placeholder while it
 * loads. Tapping an image turns it by another 90 degrees through ParchiRotateClickListener. The
 * rotation count is kept in the view holder.
 */
package app.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import com.bumptech.glide.Glide;

import java.util.List;
import com.google.firebase.storage.StorageReference;

public class ParchiAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<StorageReference> items;

    public ParchiAdapter(Context context, List<StorageReference> items) {
        this.context = context;
        this.items = items;
    }

    public class ParchiViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        /**
         * This is the angle applied on the next tap. It starts at 90, so the first tap turns the
         * image to 90 degrees.
         */
        public Integer rotation = 90;

        public ParchiViewHolder(View item) {
            super(item);
            image = item.findViewById(R.id.main_a_image);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cloud_parchi_viewer, parent, false);
        RecyclerView.ViewHolder viewHolder;
        viewHolder = new ParchiViewHolder(itemView);
        return viewHolder;
    }

    /**
     * The list position picks the StorageReference. The saya_gif raw resource is loaded as a
     * thumbnail request that shows until the full image arrives.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParchiViewHolder vh = (ParchiViewHolder) holder;
        Glide.with(context).
                load(items.get(position)).
                thumbnail(Glide.with(context).load(R.raw.saya_gif)).
                into(vh.image);
        // A new listener is attached on every bind. The rotation it updates belongs to the holder,
        // so a recycled holder keeps its count across items.
        vh.image.setOnClickListener(new ParchiRotateClickListener(this, vh));
    }

    public int getItemCount() {
        // The row count follows the list's size, so changes to the list are seen on the next
        // layout pass.
        return items.size();
    }

}
