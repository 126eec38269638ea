/*
 * Toggles one FAQ question row between a hidden and a shown answer, keeping the open state in
 * holder.expanded. Collapsing fades the content view out while moving it to -20, then sets it GONE
 * when the animation ends. Expanding makes it visible at once, fades it in while moving it to 20,
 * and fills in the answer from the adapter's item at the bound position.
 */
package app.profile.listeners;

import android.animation.Animator;
import android.view.View;

/**
 * Listener for FAQ expand/collapse toggle
 * Animates the content view visibility with translation and fade effects
 */
public class ExpandToggleListener implements View.OnClickListener {
    public final FaqSecondaryAdapter adapter;
    public final FaqSecondaryAdapter.SecondaryViewHolder holder;
    public final int position;

    public ExpandToggleListener(FaqSecondaryAdapter adapter, FaqSecondaryAdapter.SecondaryViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (holder.expanded) {
            // Collapse the item
            holder.expanded = !holder.expanded;
            // Alpha is reset to 1 so the fade always starts from fully visible.
            holder.contentView.setAlpha(1f);
            // A view has one shared property animator, so a listener left on it would also fire
            // when later animations end. Clearing it here and again before expanding keeps the
            // GONE callback from hiding an expanded answer.
            holder.contentView.animate().setListener(null);
            holder.contentView.animate().translationY(-20f).alpha(0f).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.contentView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // Expand the item
            holder.expanded = !holder.expanded;
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setAlpha(0f);
            holder.contentView.animate().setListener(null);
            holder.contentView.animate().translationY(20f).alpha(1f);
            // The answer text is set only on expand, taken from the item at the position captured
            // when the row was bound.
            holder.contentView.setText(adapter.items.get(position).content);
        }
    }
}
