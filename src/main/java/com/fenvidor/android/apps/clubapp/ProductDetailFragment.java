/*
 * Shows one product fetched by the id stored in the fragment's arguments. newInstance puts the id
 * in the bundle. onCreateView finds the views and sends the detail request, and the callback fills
 * in the name, price, description and picture. The options menu adds a home action that replaces
 * the activity's container with a new MainFragment.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;
import com.fenvidor.android.apps.clubapp.requests.ProductDetailRequest;

/**
 * One product of a business, fetched by its id: picture, name, price and description.
 */
public class ProductDetailFragment extends Fragment {
    private static final String ARG_PRODUCT_ID = "product_id";

    private ImageView imgProduct;
    private TextView txtName, txtPrice, txtDescription;

    /**
     * The framework recreates fragments through this empty constructor, so the id has to travel in
     * the arguments rather than a field.
     */
    public ProductDetailFragment() {
    }

    public static Fragment newInstance(String productId) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        imgProduct = view.findViewById(R.id.img_product_detail);
        txtName = view.findViewById(R.id.txt_product_name);
        txtPrice = view.findViewById(R.id.txt_product_price);
        txtDescription = view.findViewById(R.id.txt_product_description);
        // The views are looked up first because the callback writes into them. The arguments must
        // hold the id, so the fragment has to be made through newInstance.
        new ProductDetailRequest().productDetail(getArguments().getString(ARG_PRODUCT_ID), callBack);
        return view;
    }

    /**
     * Although declared after onCreateView, it is a field initialiser, so it is set at
     * construction, before any request can use it.
     */
    private final BaseCallBack<BusinessProducts> callBack = new BaseCallBack<BusinessProducts>(this) {
        @Override
        public void onDataReady(BusinessProducts product) {
            txtName.setText(product.getName());
            // A price of "250" shows as "Price: Rs. 250".
            txtPrice.setText(String.format("Price: Rs. %s", product.getPrice()));
            txtDescription.setText(product.getDescription());
            // comp_logo shows while the picture loads and stays when the load fails.
            Glide.with(getContext())
                    .load(product.getImage())
                    .error(R.drawable.comp_logo)
                    .placeholder(R.drawable.comp_logo)
                    .into(imgProduct);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Replaces the whole container without adding to the back stack, then falls through to
        // super.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
