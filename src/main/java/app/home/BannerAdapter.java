/*
 * Binds a list of BannerItem records to image pages. Each image is loaded with Glide through a
 * rounded-corner transform, and a click listener is chosen by the item's drugCode.
 * "Banner_Fallback" shows a bundled drawable and leads to the cart. "Cart" loads its image from
 * Firebase Storage and also leads to the cart. Any other code loads from Storage and opens the
 * product page for that code. The listeners get the adapter itself and read its public context and
 * banners fields at click time.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.RoundedCornerTransform;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.storage.FirebaseStorage;

public class BannerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The adapter keeps the caller's list rather than a copy. Items added to it later change what
     * the pager shows only once the adapter is notified.
     */
    public ArrayList<BannerItem> banners;
    public BannerAdapter(Context context, ArrayList<BannerItem> banners) {
        this.context=context;
        this.banners=banners;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.fragment_pic,parent,false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        BannerViewHolder viewHolder=(BannerViewHolder)holder;
        // The checks run in this order, and "Banner_Fallback" is the only case that never reads
        // imageUrl.
        if(banners.get(position).drugCode.equals("Banner_Fallback")){
            Glide.with(context).load(R.drawable.fallback_banner)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(context,50,2)))
                    .into(viewHolder.image);
            viewHolder.image.setOnClickListener(new FallbackBannerListener(this));
        } else if(banners.get(position).drugCode.equals("Cart")){
            // imageUrl is used as a path into the default Firebase Storage bucket, not as a web
            // address. The bundled raw animation serves as a thumbnail while the real image loads.
            Glide.with(context).load(FirebaseStorage.getInstance().getReference(banners.get(position).imageUrl))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(context,50,2)))
                    .thumbnail(Glide.with(context).load(R.raw.saya_gif))
                    .into(viewHolder.image);
            viewHolder.image.setOnClickListener(new CartBannerListener(this));
        }
        else {
            Glide.with(context).load(FirebaseStorage.getInstance().getReference(banners.get(position).imageUrl))
                    .apply(RequestOptions.bitmapTransform(new RoundedCornerTransform(context, 50, 2)))
                    .thumbnail(Glide.with(context).load(R.raw.saya_gif))
                    .into(viewHolder.image);
            // The position is captured when the page is bound, and the listener looks the item up
            // by that index when tapped.
            viewHolder.image.setOnClickListener(new BannerItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
    /**
     * Holds the single ImageView found by id in the inflated page layout.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.main_a_image);
        }
    }
}
