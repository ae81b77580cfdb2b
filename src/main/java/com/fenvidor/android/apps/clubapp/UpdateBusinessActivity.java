/*
 * Loads one business's details into an edit form, lets the user replace its logo and visiting-card
 * picture from the camera or gallery, and posts the edited form back to the server. onCreate wires
 * the views, fills the two spinners from fixed string arrays, and starts the detail fetch; its
 * business_detail callback then fills the form. Both picture flows share the REQUEST_CAMERA and
 * SELECT_FILE request codes. The picType field, set by each button before it launches anything,
 * decides in the result helpers whether a picture goes to busBitmap or vcbitmap. The update button
 * Base64-encodes any newly chosen pictures, bundles them with the form as JSON and sends them
 * through UpdateBusinessRequest, whose callback shows a success dialog that closes the screen.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.requests.BusinessDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBusinessActivity extends AppCompatActivity {

    /**
     * These views show the server images first, loaded through Glide, and then any picture the
     * user picks on this screen.
     */
    private ImageView businessLogo;
    private ImageView vcLogo;

    EditText edBusinessName;
    EditText edAddress;
    Spinner spCategory,spSubCategory;
    EditText edContact;
    EditText edEmail;
    EditText edWebsite;
    EditText edFacebook;
    EditText edInstagram;
    AppCompatButton btnUpdate,btn_products;
    CheckBox chkPrimaryBusiness;
    ArrayAdapter<String> adapterSubCategory,adapterCategory;
    /**
     * bitmap holds the most recently decoded picture. busBitmap and vcbitmap keep the new logo and
     * the new visiting card, and each stays null until the user picks one; a null one makes the
     * update send an empty string for that picture.
     */
    public Bitmap bitmap,busBitmap,vcbitmap;
    /**
     * userChoosenTask records which action, "Take Photo" or "Choose from Library", to replay when
     * the permission result arrives; picType is "b" for the business logo and "v" for the visiting
     * card.
     */
    private String userChoosenTask;
    private String picType;
    /**
     * Only REQUEST_CAMERA and SELECT_FILE are used as request codes below, and both pictures use
     * them.
     */
    int REQUEST_CAMERA = 0, SELECT_FILE = 1,SELECT_FILE_BUSINESS=2,REQUEST_CAMERA_BUSINESS = 4;
    static final int SDCARD_PERMISSION = 3;

    int ImageId = 0;
    private String businessId;
    private String argMemberId;
    private String argEditType;
    private String editMemberType;
    /**
     * A server value is matched to a spinner position by exact string equality, so these entries
     * must match what the server stores, including the trailing space in "IT / Technology ".
     */
    String[] lstSubCategory = {"Manufacturer","Trader","Distributor / C&F","Retailer","Service","Broker / Agent","Contractor","Others"};
    String[] lstCategory = {"Accounting / Banking / Financial Services","Architect / Interior Designer","Automobile & Spares","Beauty & Cosmetics",
                                "Builders","Chemicals","Computer /  Telecom","Construction Materials - Cement / Sand / Steel / PEB",
                                "Digital Marketing / Advertising / Branding / Printing",
                            "Education / Training","Electrical","Electronics / Home Appliances","Events / Entertainment","Food / FMCG / Dairy / Agri",
                            "Gems / Jewellery / Bullion","Gifting","Hospitality - Hotel / Restaurant / Housekeeping","Industrial / Engineering / Machinery / Accessories",
                            "Insurance / Wealth Management","Interior Materials - Furniture / Glass / Furnishing / Décor",
                            "IT / Technology ","Kitchenware / Household Goods","Medical / Healthcare / Hospital / Clinic","Metals","NGO / Social Services",
                            "Packaging","Paper / Stationary Goods","Pharma","Plastics","Power / Solar / Wind / Oil & Gas","Professional Services - Legal / CA / CS",
                                "Real Estate / Property","Sports / Wellness / Fitness / Yoga","Textile - Apparel / Garments / Accessories","Travel / Tours / Transportation / Logistics",
                                "others"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_business);

        // Requests the storage-write and camera permissions under SDCARD_PERMISSION each time the
        // screen is created, before any picture can be taken.
        storagePermission23();
        // The id from the launching intent is used three ways: to fetch the details, as "id" in
        // the update, and as the extra passed to ProductsActivity.
        businessId = getIntent().getStringExtra("id");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        TextView txt_title = findViewById(R.id.txt_title);
        txt_title.setText("Update Business");

        // Both camera/gallery/close button rows start hidden. Tapping a "change" label swaps that
        // label for its row, and the row's close button swaps it back.
        LinearLayout actionLayout =  findViewById(R.id.action_businesslayout);
        actionLayout.setVisibility(View.GONE);

        LinearLayout vcActionLayout =  findViewById(R.id.action_vclayout);
        vcActionLayout.setVisibility(View.GONE);

        final TextView changePictureText =  findViewById(R.id.change_logo);
        final ImageButton btnBusinessCamera = findViewById(R.id.img_business_camera);
        ImageButton btnBusinessGallery = findViewById(R.id.img_business_gallery);
        ImageButton btnBusinessClose = findViewById(R.id.img_business_close);

        final TextView vcChangePictureText =  findViewById(R.id.vc_change_logo);
        ImageButton btnVcCamera = findViewById(R.id.img_vc_camera);
        ImageButton btnVcGallery = findViewById(R.id.img_vc_gallery);
        ImageButton btnVcClose = findViewById(R.id.img_vc_close);

        businessLogo = findViewById(R.id.business_logo);
        vcLogo = findViewById(R.id.vc_logo);

        edBusinessName= findViewById(R.id.ed_business_name);
        edAddress= findViewById(R.id.ed_address);
        edContact= findViewById(R.id.ed_phone);
        edEmail= findViewById(R.id.ed_email);
        edWebsite= findViewById(R.id.ed_website);
        edFacebook= findViewById(R.id.ed_facebook);
        edInstagram= findViewById(R.id.ed_instagram);
        spCategory= findViewById(R.id.sp_category);
        spSubCategory= findViewById(R.id.sp_sub_category);
        btnUpdate= findViewById(R.id.btn_update_profile);
        btn_products = findViewById(R.id.btn_products);
        chkPrimaryBusiness= findViewById(R.id.chk_primary_business);

        btn_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(),ProductsActivity.class);
                i.putExtra("id",businessId);
                startActivity(i);
            }
        });

        // The adapters are attached before the detail fetch below because business_detail looks up
        // spinner positions through adapterCategory and adapterSubCategory.
        adapterCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lstCategory);
        adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(adapterCategory);

        adapterSubCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lstSubCategory);
        adapterSubCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSubCategory.setAdapter(adapterSubCategory);

        BusinessDetailRequest businessDetailRequest = new BusinessDetailRequest();
        // Fetches the business by id; the form keeps its defaults (first spinner entries, empty
        // fields) until business_detail receives the result.
        businessDetailRequest.business_detail(businessId,business_detail);

        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each handler of a row sets picType, so later results go to the right picture
                // even if the user switches between rows.
                picType = "b";
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });
        btnBusinessCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "b";
                // userChoosenTask is stored so that onRequestPermissionsResult can repeat this
                // action after a grant.
                userChoosenTask ="Take Photo";
                cameraIntent();
            }
        });
        btnBusinessGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "b";
                userChoosenTask ="Choose from Library";
                galleryIntent();
            }
        });
        btnBusinessClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "b";
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        vcChangePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "v";
                vcActionLayout.setVisibility(View.VISIBLE);
                vcChangePictureText.setVisibility(View.GONE);
            }
        });
        btnVcCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "v";
                userChoosenTask ="Take Photo";
                cameraIntent();
            }
        });
        btnVcGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "v";
                userChoosenTask ="Choose from Library";
                galleryIntent();
            }
        });
        btnVcClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                picType = "v";
                vcActionLayout.setVisibility(View.GONE);
                vcChangePictureText.setVisibility(View.VISIBLE);
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both spinners are backed by non-empty arrays, so getSelectedItem returns an
                // entry, the first one if the user picked nothing else.
                String businessName = edBusinessName.getText().toString();
                String category = spCategory.getSelectedItem().toString();
                String subCategory = spSubCategory.getSelectedItem().toString();
                String address = edAddress.getText().toString();
                String contact = edContact.getText().toString();
                String email = edEmail.getText().toString();
                String website = edWebsite.getText().toString();
                String facebook = edFacebook.getText().toString();
                String instagram = edInstagram.getText().toString();
                // The checkbox is sent as "1" when checked and "0" otherwise, the same encoding
                // business_detail reads back.
                String primaryBusiness = "0";
                if(chkPrimaryBusiness.isChecked())
                    primaryBusiness = "1";
                // Pictures are sent only if they were chosen on this screen; otherwise logo and
                // visitingCard stay empty strings. These non-null defaults also matter because
                // Guava's ImmutableMap builder rejects null values.
                String logo="";
                String visitingCard = "";
                if(busBitmap!=null)
                    logo = BitMapToString(busBitmap);

                if(vcbitmap!=null)
                    visitingCard = BitMapToString(vcbitmap);



                    // Only the business name is validated; an empty name shows an error dialog and
                    // nothing is sent.
                    if(businessName.isEmpty()){

                        new SweetAlertDialog(UpdateBusinessActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setContentText("Name Required")
                                .show();

                    }
                    else{

                        // "mid" is the logged-in member's id and "id" is the business being
                        // edited; the other keys carry the form fields.
                        JSONObject param=new JSONObject();
                        try {
                            param.put("mid", UserUtil.getLoggedInMember(getApplicationContext()).getId())
                                    .put("id", businessId)
                                    .put("name", businessName)
                                    .put("comp_category", category)
                                    .put("comp_subcategory", subCategory)
                                    .put("comp_address", address)
                                    .put("comp_phone", contact)
                                    .put("comp_email", email)
                                    .put("comp_website", website)
                                    .put("comp_facebook", facebook)
                                    .put("comp_instagram", instagram)
                                    .put("primary_business", primaryBusiness);
                            System.out.println("update business param"+param.toString());
                            UpdateBusinessRequest updateBusinessRequest = new UpdateBusinessRequest(UpdateBusinessActivity.this);
                            // The request arguments are three strings: the two Base64 pictures,
                            // and the whole form serialized as JSON under "businessdetails". They
                            // are copied into the mutable HashMap that updateBusinessProfile
                            // takes.
                            HashMap<String, String> serverArgs = Maps.newHashMap(ImmutableMap.<String, String>builder()
                                    .put("logo", logo)
                                    .put("visiting_card", visitingCard)
                                    .put("businessdetails",param.toString())
                                    .build());

                            // The server's answer arrives in updateBusinessCallBack, which shows
                            // the success dialog and finishes the activity.
                            updateBusinessRequest.updateBusinessProfile(serverArgs, updateBusinessCallBack);

                        }catch (JSONException e){
                           // A JSONException only prints its message; no request is sent and the
                           // user sees nothing.
                           System.out.println(e.getMessage());
                        }

                    }


            }
        });
    }

    /**
     * Launches the system camera without an output location, so the result comes back as a small
     * bitmap in the "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent(){
            Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Compresses to PNG, which is lossless, so the quality of 100 has no effect. The bytes are
     * then Base64-encoded with the DEFAULT flags, which wrap the output into lines.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos = new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 123 is handled. On a grant it replays the camera or gallery action
        // named by userChoosenTask; any other code, or a denial, does nothing.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();

                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored, so the previous picture stays in place. Both pictures share
        // these two request codes, and picType picks the target.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }
    private void onCaptureImageResult(Intent data) {

        // The camera returns its picture as a bitmap in the "data" extra.
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // A JPEG copy at quality 90 is saved in the external storage root, named from
        // System.currentTimeMillis() plus ".jpg".
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Whether or not the file was written, the bitmap is shown and kept for upload; the upload
        // re-encodes the bitmap and never reads the saved file. Any picType other than "b" goes to
        // the visiting card.
        if (picType.equals("b")) {
            this.busBitmap = bitmap;
            this.businessLogo.setImageBitmap(bitmap);
        }
        else{
            this.vcbitmap = bitmap;
            this.vcLogo.setImageBitmap(bitmap);
        }

    }
    /**
     * Reads the picked URI through the content resolver, which every picker's URI supports (a
     * documents or cloud app's has no file path), then decodes a downsampled bitmap from it.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageURI = data.getData();

        BitmapFactory.Options opts = new BitmapFactory.Options();

        // With inJustDecodeBounds set, BitmapFactory fills in only the image size (outWidth,
        // outHeight), which the loop below reads.
        opts.inJustDecodeBounds = true;
        BusinessUpdateActivity.decodeUri(this, selectedImageURI, opts);

        int imgWidth = 200;
        int imgHeight = 200;

        // Halve the sample size while the image stays at least 200px in both dimensions
        int scale = 1;
        // For a 1000x800 image: scale 1 gives 500 and 400, both at least 200, so scale becomes 2;
        // scale 2 gives 250 and 200, so it becomes 4; scale 4 gives 125, so the loop stops at 4. A
        // source under 400px in either dimension keeps scale 1.
        while (true) {
            if (opts.outWidth / scale / 2 >= imgWidth
                    && opts.outHeight / scale / 2 >= imgHeight)
                scale *= 2;
            else
                break; }

        // With inSampleSize 4, the 1000x800 example decodes to about 250x200. Clearing
        // inJustDecodeBounds makes the second call return real pixels.
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        bitmap = BusinessUpdateActivity.decodeUri(this, selectedImageURI, opts);
        if(picType.equals("b")) {
            this.busBitmap = bitmap;
            this.businessLogo.setImageBitmap(bitmap);
        }
        else{
            this.vcbitmap = bitmap;
            this.vcLogo.setImageBitmap(bitmap);
        }

    }

    /**
     * Picks from the external images collection through a chooser; the chosen URI returns under
     * SELECT_FILE to onSelectFromGalleryResult.
     */
    private void galleryIntent(){
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent,"Select Picture"),SELECT_FILE);
    }

    void storagePermission23()
    {
        // Both permissions are requested together, so the answer arrives as one callback.
        String[] PERMISSIONS = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA
        };

        ActivityCompat.requestPermissions(this, PERMISSIONS, SDCARD_PERMISSION);
    }

    /**
     * Fills the form from the fetched business: both images through Glide, the checkbox from
     * primary_business, the spinner positions from adapter lookups, and the text fields from the
     * matching getters.
     */
    private final BaseCallBack<BusinessDetails> business_detail=new BaseCallBack<BusinessDetails>(this) {
        @Override
        public void onDataReady(BusinessDetails result) {

            Glide.with(UpdateBusinessActivity.this).load(result.getImage()).into(businessLogo);
            Glide.with(UpdateBusinessActivity.this).load(result.getVisitingCardImage()).into(vcLogo);

            // Any value other than "1" leaves the box unchecked.
            chkPrimaryBusiness.setChecked(result.getPrimary_business().equals("1") ? true : false);
            edBusinessName.setText(result.getName());

            // getPosition compares the server value with the list entries by equals, so a value
            // spelled differently does not select its entry.
            spCategory.setSelection(adapterCategory.getPosition(result.getComp_category()));
            spSubCategory.setSelection(adapterSubCategory.getPosition(result.getComp_subcategory()));
            edAddress.setText(result.getComp_add1());
            edContact.setText(result.getComp_phone());
            edEmail.setText(result.getComp_email());
            edWebsite.setText(result.getComp_website());
            edFacebook.setText(result.getComp_facebook());
            edInstagram.setText(result.getComp_linkedin());
        }
    };

    /**
     * Runs after a successful update. The dialog ignores back presses and outside touches, so its
     * confirm button, which finishes the activity, is the only way to close it.
     */
    private final BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(final String response) {
            Log.d("updateBusinessRes",response.toString());

            SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Success !!!")
                    .setContentText("Business Updated..")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {

                            UpdateBusinessActivity.this.finish();
                        }
                    });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, finishes the activity without saving.
        if (id == android.R.id.home) {
            finish();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }
}
