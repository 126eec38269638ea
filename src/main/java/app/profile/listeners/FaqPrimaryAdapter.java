/*
 * A recycler adapter for the top level of FAQ groups, where each row shows the group's icon
 * through Glide and its title passed through TextFormatter. Every bind attaches a
 * FaqItemClickListener holding this adapter and the row position. When selectedListener is set,
 * that listener replaces the list with the group's questions.
 */
package app.profile.listeners;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;

import app.location.TextFormatter;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FaqPrimaryAdapter extends RecyclerView.Adapter<FaqPrimaryAdapter.PrimaryViewHolder> {
	public ArrayList<FaqItem> items;

	public Context context;
	public TextFormatter formatter = new TextFormatter();
	/**
	 * Stays null unless it is set from outside, and while it is null, row clicks do nothing.
	 */
	public FaqListener selectedListener = null;

	/**
	 * Told which group a row stands for; FaqItemClickListener opens that group's questions.
	 */
	public static interface FaqListener {
		void onGroupSelected(FaqItem group);
	}

	@Override
	public void onBindViewHolder(PrimaryViewHolder holder, @SuppressLint("RecyclerView") int position) {
		Glide.with(context)
			.load(items.get(position).icon)
			.into(holder.imageView);
		holder.nameView.setText(formatter.format(items.get(position).title));
		// A new listener is made on each bind so that it carries the position of the item this row
		// now shows.
		holder.layout.setOnClickListener(new FaqItemClickListener(this, position));
	}

	@Override
	public PrimaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.faq_primary_adapter, parent, false);
		PrimaryViewHolder holder = new PrimaryViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		// items must be non-null, and an empty list shows no rows.
		return items.size();
	}

	public class PrimaryViewHolder extends RecyclerView.ViewHolder {
		public ImageView imageView;
		public TextView nameView;
		public LinearLayout layout;
		/**
		 * Looks up the image, name and clickable layout once per row, so binding does not search
		 * the view tree again.
		 */
		public PrimaryViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.image);
			nameView = itemView.findViewById(R.id.name);
			layout = itemView.findViewById(R.id.layout);
		}
	}

	public FaqPrimaryAdapter(Context context, ArrayList<FaqItem> items) {
		this.context = context;
		this.items = items;
	}
}
