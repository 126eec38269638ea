/*
 * Shows a categories screen: a toolbar with a back arrow and a fixed title, a faintly tinted
 * background, and a vertical list of the categories CategoryLoader returns, bound through
 * CategoryAdapter.
 */
package com.obrorix.services.UI.marketplace;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obrorix.services.R;

import app.location.Category;
import app.location.CategoryLoader;
import app.cart.adapter.CategoryAdapter;

import java.util.ArrayList;

public class Category_Activity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Toolbar toolbar =  findViewById(R.id.order_status_toolbar);
        setSupportActionBar(toolbar);
        Context context = getApplicationContext();
        ImageView icon = toolbar.findViewById(R.id.back_icon);
        TextView nameHolder = toolbar.findViewById(R.id.title);
        nameHolder.setText("Categories");
        // Glide loads the arrow drawable into the toolbar icon using the application context.
        Glide.with(context).load(R.drawable.ic_baseline_arrow_back_ios_24).into(icon);
        // The back icon behaves like the system back button.
        toolbar.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ConstraintLayout constraintLayout = findViewById(R.id.holder);
        // Alpha 20 of 255 leaves the holder's background about 8% opaque.
        constraintLayout.getBackground().setAlpha(20);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // get categories from loader
        ArrayList<Category> categories = new CategoryLoader().loadCategories(this);
        CategoryAdapter adapter = new CategoryAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
    }
}
