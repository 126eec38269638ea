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

/**
 * drugCode picks the branch. Banner_Fallback uses R.drawable.fallback_banner, while Cart and every
 * other code use imageUrl with R.raw.saya_gif.
 */
public class BannerAdapter extends RecyclerView.Adapter {
    public Context context;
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
        // drugCode must be non-null for these equals checks; the fallback branch never reads
        // imageUrl.
        if(banners.get(position).drugCode.equals("Banner_Fallback")){
            d.b.a.c_2.f(context).s(R.drawable.fallback_banner)
                    .z_3(d.b.a.s.e_2.y(new RoundedCornerTransform(context,50,2)))
                    .E(viewHolder.image);
            // A listener is set on every bind, so a recycled holder never keeps the previous
            // banner's click target.
            viewHolder.image.setOnClickListener(new FallbackBannerListener(this));
        } else if(banners.get(position).drugCode.equals("Cart")){
            // The Cart branch repeats the product chain exactly; only the listener differs.
            d.b.a.c_2.f(context).t(d.f.c.c0.c_2.b().e(banners.get(position).imageUrl))
                    .z_3(d.b.a.s.e_2.y(new RoundedCornerTransform(context,50,2)))
                    .L(d.b.a.c_2.f(context).s(R.raw.saya_gif))
                    .E(viewHolder.image);
            viewHolder.image.setOnClickListener(new CartBannerListener(this));
        }
        else {
            d.b.a.c_2.f(context).t(d.f.c.c0.c_2.b().e(banners.get(position).imageUrl))
                    .z_3(d.b.a.s.e_2.y(new RoundedCornerTransform(context, 50, 2)))
                    .L(d.b.a.c_2.f(context).s(R.raw.saya_gif))
                    .E(viewHolder.image);
            viewHolder.image.setOnClickListener(new BannerItemClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.main_a_image);
        }
    }
}
