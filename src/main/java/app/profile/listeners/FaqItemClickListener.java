/*
 * Opens a FAQ group by replacing the faq activity's list in place with that group's questions,
 * shown through FaqSecondaryAdapter.
 */
package app.profile.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrorix.services.R;
import com.obrorix.services.UI.profile.faq;

/**
 * Listener for FAQ item click events
 * Navigates to secondary level items
 */
public class FaqItemClickListener implements View.OnClickListener {
    public final FaqPrimaryAdapter adapter;
    public final int position;

    public FaqItemClickListener(FaqPrimaryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        FaqPrimaryAdapter.FaqListener listener = adapter.selectedListener;
        // Clicks are ignored while selectedListener is null; the listener only gates the click and
        // is not called.
        if (listener != null) {
            Integer index = position;
            // The adapter's context is the FAQ screen
            faq activity = (faq) adapter.context;
            // navLevel records that the list is one level deeper in the tree.
            activity.navLevel = activity.navLevel + 1;
            // The group at this position in faqGroups supplies both the new list and the title.
            activity.faqItems = activity.faqGroups.get(index).children;
            activity.titleView.setText(activity.faqGroups.get(index).title);
            RecyclerView recyclerView = activity.findViewById(R.id.recycler);
            recyclerView.setAdapter(new FaqSecondaryAdapter(activity, activity.faqItems));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
    }
}
