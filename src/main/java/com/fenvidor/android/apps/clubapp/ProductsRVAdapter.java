/*
 * Binds Products to grid tiles. It starts with an empty list, so the grid is blank until
 * updateProducts swaps in the caller's list and redraws every tile. Each bind sets the name and
 * picture and a click listener that starts ProductDetailActivity with the product serialised by
 * Gson.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Product;

import java.util.List;

/**
 * Product tiles (picture and name); a tile opens ProductDetailActivity with the product as JSON.
 */
public class ProductsRVAdapter extends RecyclerView.Adapter<ProductsRVAdapter.ProductViewHolder> {
    private final Context context;
    /**
     * Starts empty rather than null, so getItemCount works before any data arrives.
     */
    private List<Product> products = Lists.newArrayList();

    public ProductsRVAdapter(Context context) {
        this.context = context;
    }

    public void updateProducts(List<Product> products) {
        // Keeps the caller's list itself; later changes to it show only after another notify.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product product = products.get(position);
        holder.name.setText(product.getName());
        Glide.with(context)
                .load(product.getImage())
                .error(R.drawable.image_placeholder)
                .placeholder(R.drawable.image_placeholder)
                .into(holder.image);
        // Set on each bind, so a recycled tile opens the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The extra key is ProductDetailActivity's own constant, so sender and receiver
                // use the same name.
                intent.putExtra(ProductDetailActivity.PRODUCT_INFO, new Gson().toJson(product));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    static class ProductViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ProductViewHolder(View view) {
            super(view);
            // Looked up once per holder rather than on every bind.
            image = view.findViewById(R.id.img_product_tile);
            name = view.findViewById(R.id.txt_product_tile);
        }
    }
}
