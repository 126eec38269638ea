/*
 * Filters the orders list of an Order_Status screen whenever a tab is chosen and rebuilds its
 * RecyclerView over the result. It reads filteredOrders, which OrdersCallback fills, and writes
 * orders and statusAdapter on the same screen.
 */
package app.order.invoice;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.obrorix.services.UI.Order.Order_Status;

import java.util.ArrayList;

public class OrderTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Order_Status orderStatus;

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getText().toString().toLowerCase().equals("all")) {
            // The all tab shares the full list itself instead of copying it.
            orderStatus.orders = orderStatus.filteredOrders;

        } else {

            orderStatus.orders = new ArrayList<OrderRecord>();

            for (int i = 0; i < orderStatus.filteredOrders.size(); i++) {
                // Status keys are compared with the lower-cased tab text, so a tab titled
                // Cancelled matches only records whose status is exactly cancelled.
                if (orderStatus.filteredOrders.get(i).status.equals(tab.getText().toString().toLowerCase())) {
                    orderStatus.orders.add(orderStatus.filteredOrders.get(i));
                }
            }
        }

        // A new adapter is built on every selection instead of updating the old one.
        orderStatus.statusAdapter = new OrderAdapter(orderStatus, orderStatus.orders, orderStatus.userId, orderStatus.partnerEmail);
        orderStatus.orderRecycler.setAdapter(orderStatus.statusAdapter);
        orderStatus.orderRecycler.setLayoutManager(new LinearLayoutManager(orderStatus, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    public OrderTabSelectedListener(Order_Status orderStatus) {
        this.orderStatus = orderStatus;
    }
}
