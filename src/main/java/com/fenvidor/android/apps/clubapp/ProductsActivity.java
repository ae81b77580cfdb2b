/*
 * Shows one business's products in a two-column grid. onCreate sets up the toolbar with an up
 * arrow, attaches an empty ProductsRVAdapter and requests the list for the "id" extra. The
 * callback turns each ProductDetails into a Product holding only name and image, then hands the
 * new list to the adapter. Pressing the up arrow closes the screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvidor.android.apps.clubapp.model.Product;
import com.fenvidor.android.apps.clubapp.model.ProductDetails;
import com.fenvidor.android.apps.clubapp.requests.ProductListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one business (String extra "id") in a two-column grid.
 */
public class ProductsActivity extends AppCompatActivity {

    private ProductsRVAdapter adapter;

    private final BaseCallBack<List<ProductDetails>> callBack = new BaseCallBack<List<ProductDetails>>(this) {
        @Override
        public void onDataReady(List<ProductDetails> data) {
            // A new list on each reply, which the adapter keeps as its own.
            List<Product> products = new ArrayList<>();
            for (ProductDetails details : data) {
                // Only name and image are copied, so the Product that ProductsRVAdapter later
                // sends to the detail screen carries no other fields.
                products.add(new Product.Builder().withName(details.getName()).withImage(details.getImage()).build());
            }
            adapter.updateProducts(products);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Products");
        RecyclerView rv = findViewById(R.id.rv_products);
        // A staggered grid packs tiles of different heights column by column.
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ProductsRVAdapter(this);
        rv.setAdapter(adapter);
        // The adapter is attached first, so the reply always has somewhere to go.
        new ProductListRequest(this, getIntent().getStringExtra("id")).list(callBack);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled above; finish returns to the screen underneath
        // instead of starting a new one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
