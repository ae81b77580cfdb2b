/*
 * Shows one product. onCreate rebuilds a Product from the JSON string under PRODUCT_INFO, puts its
 * name in the collapsing toolbar and loads its image into the header. The price and description
 * are fixed strings in the code rather than values from the product. The add-to-cart button only
 * shows a toast naming the product. attachBaseContext wraps the context with Calligraphy so that
 * its fonts apply to the views inflated here.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Product;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProductDetailActivity extends AppCompatActivity {

    public static final String PRODUCT_INFO = "product_info";
    private Product product;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.product_detail);
        Intent intent = getIntent();
        // The extra must be present and parse to a Product, since its name and image are read
        // right after.
        product = new Gson().fromJson(intent.getStringExtra(PRODUCT_INFO), Product.class);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(product.getName());
        ((TextView) findViewById(R.id.price)).setText("Price: Rs. 299.99");
        ((TextView) findViewById(R.id.product_description)).setText("In publishing and graphic design, lorem ipsum (derived from Latin dolorem ipsum, translated as \"pain itself\") is a filler text commonly used to demonstrate the graphic elements of a document or visual presentation. Replacing meaningful content with placeholder text allows viewers to focus on graphic aspects such as font, typography, and page layout without being distracted by the content. It also reduces the need for the designer to come up with meaningful text, as they can instead use quickly-generated lorem ipsum.\n" +
                "\n" +
                "The lorem ipsum text is typically a scrambled section of De finibus bonorum et malorum, a 1st-century BC Latin text by Cicero, with words altered, added, and removed to make it nonsensical, improper Latin.\n" +
                "\n" +
                "A variation of the ordinary lorem ipsum text has been used in typesetting since the 1960s or earlier, when it was popularized by advertisements for Letraset transfer sheets. It was introduced to the Information Age in the mid-1980s by Aldus Corporation, which employed it in graphics and word processing templates for its desktop publishing program, PageMaker, for the Apple Macintosh.");
        Button addToCart = (Button) findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast formats the product name into its message through the base context;
                // nothing is stored.
                Toast.makeText(ProductDetailActivity.this.getBaseContext(), String.format("Product %s added to cart", product.getName()), Toast.LENGTH_LONG).show();
            }
        });
        loadProductImage();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping has to happen here, before onCreate inflates the layout, because the wrapped
        // context is what applies the fonts during inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadProductImage() {
        ImageView backdrop = (ImageView) findViewById(R.id.backdrop);
        // Shows the balloon drawable if the load fails; fitCenter scales the image to fit inside
        // the backdrop without cropping and keeps its proportions.
        Glide.with(getApplicationContext())
                .load(product.getImage())
                .error(R.drawable.happy_birthday_balloon)
                .fitCenter()
                .into(backdrop);
    }
}
