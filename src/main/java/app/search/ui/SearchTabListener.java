/*
 * Keeps the search screen in step with the result tabs. Every tab event stores the tab's text as
 * selectedTab, brings back the search list in place of the conversion list and hides the not-found
 * view. Only selecting a tab also reads the search bar and reruns the search.
 */
package app.search.ui;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.R;
import com.obrorix.services.UI.Search.SearchActivity;

public class SearchTabListener implements TabLayout.OnTabSelectedListener {
    public final SearchActivity activity;

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getText().toString();
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.conversionList.setVisibility(View.GONE);
        activity.hideNotFound();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getText().toString();
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.conversionList.setVisibility(View.GONE);
        // selectedTab is set before this line, so applySearch runs with the new tab and the search
        // bar's current text.
        activity.searchQuery = ((EditText) activity.toolbar.findViewById(R.id.search_bar)).getText().toString();
        SearchActivity.applySearch(activity);
        activity.hideNotFound();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        activity.selectedTab = tab.getText().toString();
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.conversionList.setVisibility(View.GONE);
        activity.hideNotFound();
    }

    public SearchTabListener(SearchActivity activity) {
        this.activity = activity;
    }
}
