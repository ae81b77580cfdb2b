/*
 * Shows a fixed catalog of ten sample products in a two-column staggered grid, with a shopping
 * options menu. onCreateView builds the products from hard-coded names paired with entries of the
 * images list by index, and hands them to ProductsRVAdapter. Nothing is loaded or saved, so every
 * new view shows the same list.
 */
package com.fenvidor.android.apps.clubapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.collect.Lists;
import com.fenvidor.android.apps.clubapp.model.Product;

import java.util.List;
import java.util.Random;

public class CatalogFragment extends Fragment{

    private RecyclerView recyclerView;

    private ProductsRVAdapter adapter;

    /**
     * createProduct reads this list by position, so a position at or past its size throws
     * IndexOutOfBoundsException.
     */
    private static final List<String> images =
            Lists.newArrayList(
"https://www.colourbox.com/preview/2902198-a-womans-hand-is-holding-a-bouquet-of-flowers-isolated-on-white-background.jpg",
                    "http://www.sarajevolounge.com/wp-content/uploads/2014/12/gift_card_3-art-.jpg",
                    "http://www.empresscorporategifts.com/bupload/Image2_608.jpg",
                    "http://moldova.florist/wp-content/uploads/2014/12/ferrero_rocher24.jpg",
                    "http://i3.mirror.co.uk/incoming/article4808582.ece/ALTERNATES/s615/Birthday-cake.jpg",
            "https://beautybangbang.files.wordpress.com/2014/12/gifts.png"
            );

    public CatalogFragment() {
    }

    public static CatalogFragment newInstance() {
        return new CatalogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called only because onCreateView calls setHasOptionsMenu(true).
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.product_shopping_menu, menu);
    }
    /**
     * Every item is passed to the default handling; this fragment handles none itself.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the member-list layout, which has to contain a RecyclerView with id list.
        View rootView = inflater.inflate(R.layout.fragment_member_list, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        // Two vertical columns; the staggered layout lets items of different heights pack without
        // row gaps.
        recyclerView.setLayoutManager(new
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // The adapter is attached empty and filled by updateProducts once the list is built.
        adapter = new ProductsRVAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        Random random = new Random();
        // Ten items: the same five names twice, each pair sharing image positions 0 to 4.
        List<Product> products = Lists.newArrayList();
        products.add(createProduct("Bouquet", 0));
        products.add(createProduct("Gift Card", 1));
        products.add(createProduct("Chocolates", 2));
        products.add(createProduct("Ferror Rocher", 3));
        products.add(createProduct("Happy Birthday Cake", 4));
        products.add(createProduct("Bouquet", 0));
        products.add(createProduct("Gift Card", 1));
        products.add(createProduct("Chocolates", 2));
        products.add(createProduct("Ferror Rocher", 3));
        products.add(createProduct("Happy Birthday Cake", 4));

        adapter.updateProducts(products);
        // Needed so the fragment takes part in the options menu and onCreateOptionsMenu runs.
        setHasOptionsMenu(true);
        return rootView;
    }

    /**
     * Builds a Product whose image is entry position of images; for example, 4 gives the fifth
     * URL.
     */
    private Product createProduct(String productName, int position) {
        return new Product.Builder()
                .withName(productName)
                .withImage(images.get(position))
                .build();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
