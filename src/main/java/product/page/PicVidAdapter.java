/*
 * Shows a list of image paths as rounded images in a RecyclerView, one per row. An entry equal to
 * "Fallback" loads a bundled drawable, and any other entry is resolved as a Firebase Storage
 * reference. Both branches load through Glide with the same rounded-corner transform. Both also
 * show a raw resource as a thumbnail and fall back to the bundled drawable on error.
 */
package product.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.RoundedCornerTransform;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;

public class PicVidAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Backs the rows one to one, so getItemCount is its size.
     */
    public ArrayList<String> items;

    public PicVidAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.fragment_pic_vid, parent, false);
        return new PicVidHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates PicVidHolder.
        final PicVidHolder holder1 = (PicVidHolder) holder ;

        // The match is exact and case-sensitive, and a null entry would throw here.
        if(items.get(position).equals("Fallback")){
            Glide.with(context).load(R.drawable.art_board)
                    .apply(RequestOptions
                            .bitmapTransform(new RoundedCornerTransform(context, 50, 2)))
                    .thumbnail(Glide
                            .with(context)
                            .load(R.raw.saya_gif)).error(R.drawable.art_board).into(holder1.image);
        } else {
            // Any other string is taken as a path inside the default Firebase Storage bucket.
            Glide.with(context)
                    .load(FirebaseStorage
                            .getInstance()
                            .getReference(items
                                    .get(position)))
                    .apply(RequestOptions
                            .bitmapTransform(new RoundedCornerTransform(context, 50, 2)))
                    .thumbnail(Glide
                            .with(context)
                            .load(R.raw.saya_gif)).error(R.drawable.art_board).into(holder1.image);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the single image view of a row layout, looked up once when the row is created.
     */
    public class PicVidHolder extends RecyclerView.ViewHolder{

        public ImageView image;

        public PicVidHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.main_a_image);
        }
    }
}
