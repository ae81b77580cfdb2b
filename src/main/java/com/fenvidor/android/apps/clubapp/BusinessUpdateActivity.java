/*
 * Lets the logged-in member edit a business profile. The screen has text fields, two spinners
 * whose first entry is a prompt, a primary-business checkbox, and two pictures: a logo and a
 * visiting card. Each picture button first sets picType, then opens the camera or a gallery
 * picker. onActivityResult routes the returned image by request code to a handler, and that
 * handler uses picType to decide which of busBitmap and vcbitmap it fills. The update button needs
 * a non-empty name. It packs the fields into JSON and sends that with both pictures as Base64 PNG
 * through UpdateBusinessProfileRequest. The success callback then shows a dialog whose confirm
 * button finishes the activity.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUpdateActivity extends AppCompatActivity {
    private ImageView businessImage;
    private ImageView vcLogo,businessLogo;
    /**
     * Holds "Take Photo" or "Choose from Library", set just before a picker opens, so that
     * onRequestPermissionsResult can reopen the same picker after a grant.
     */
    private String userChoosenTask;
    private String argEditType;
    private String argMemberId;
    private String editMemberType;
    EditText edBusinessName,edAddress,edContact,edEmail,edWebsite,edFacebook,edInstagram;
    Spinner spCategory,spSubCategory;
    CheckBox chkPrimaryBusiness;
    AppCompatButton btnUpdate;
    /**
     * Request codes for startActivityForResult; onActivityResult acts only on REQUEST_CAMERA and
     * SELECT_FILE.
     */
    int REQUEST_CAMERA = 0,SELECT_FILE = 1,SELECT_FILE_BUSINESS=2;
    /**
     * "b" sends the next captured or picked image to the business logo, and any other value ("v")
     * sends it to the visiting card; it is read only when the result comes back, after the picker
     * closes.
     */
    private String picType;
    /**
     * bitmap holds the most recently decoded image; busBitmap and vcbitmap are what the update
     * sends, and null means no new picture was chosen in this session.
     */
    public Bitmap bitmap,busBitmap,vcbitmap;
    /**
     * Request code for the single permission request made by storagePermission23.
     */
    static final int SDCARD_PERMISSION = 3;
    int REQUEST_CAMERA_BUSINESS=4;
    int ImageId=0;
    /**
     * Entry 0 is a prompt rather than a category: the adapter shows it in gray, and the update
     * handler sends "" while it is selected; every other entry is sent word for word as
     * comp_category.
     */
    String[] lstCategory = {
            "Business Category",
            "Accounting / Banking / Financial Services",
            "Architect / Interior Designer",
            "Automobile & Spares",
            "Beauty & Cosmetics",
            "Builders",
            "Chemicals",
            "Computer /  Telecom",
            "Construction Materials - Cement / Sand / Steel / PEB",
            "Digital Marketing / Advertising / Branding / Printing",
            "Education / Training",
            "Electrical",
            "Electronics / Home Appliances",
            "Events / Entertainment",
            "Food / FMCG / Dairy / Agri",
            "Gems / Jewellery / Bullion",
            "Gifting",
            "Hospitality - Hotel / Restaurant / Housekeeping",
            "Industrial / Engineering / Machinery / Accessories",
            "Insurance / Wealth Management",
            "Interior Materials - Furniture / Glass / Furnishing / Décor",
            "IT / Technology ",
            "Kitchenware / Household Goods",
            "Medical / Healthcare / Hospital / Clinic",
            "Metals",
            "NGO / Social Services",
            "Packaging",
            "Paper / Stationary Goods",
            "Pharma",
            "Plastics",
            "Power / Solar / Wind / Oil & Gas",
            "Professional Services - Legal / CA / CS",
            "Real Estate / Property",
            "Sports / Wellness / Fitness / Yoga",
            "Textile - Apparel / Garments / Accessories",
            "Travel / Tours / Transportation / Logistics",
            "others"};
    /**
     * Same layout as lstCategory: entry 0 is the prompt, and the rest are sent as
     * comp_subcategory.
     */
    String[] lstSubCategory = {"Business Sub Category" ,"Manufacturer","Trader","Distributor / C&F","Retailer","Service","Broker / Agent","Contractor","Others"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_update);
        // Asks for storage and camera permissions every time the activity is created; the answer
        // arrives later, in onRequestPermissionsResult.
        storagePermission23();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");
        TextView txt_title=(TextView) findViewById(R.id.txt_title);
        txt_title.setText("Update Business");
        // The camera, gallery and close buttons for each picture start hidden; the matching
        // "change" text reveals them.
        final LinearLayout actionLayout = (LinearLayout) findViewById(R.id.action_businesslayout);
        actionLayout.setVisibility(View.GONE);
        final LinearLayout vcActionLayout = (LinearLayout) findViewById(R.id.action_vclayout);
        vcActionLayout.setVisibility(View.GONE);
        final TextView changePictureText = (TextView) findViewById(R.id.change_logo);
        final ImageButton cameraBusiness=(ImageButton) findViewById(R.id.img_business_camera);
        final ImageButton galleryBusiness=(ImageButton) findViewById(R.id.img_business_gallery);
        final ImageButton closeBusiness=(ImageButton) findViewById(R.id.img_business_close);
        final TextView vcChangePictureText = (TextView) findViewById(R.id.vc_change_logo);
        final ImageButton cameraVc=(ImageButton) findViewById(R.id.img_vc_camera);
        final ImageButton galleryVc=(ImageButton) findViewById(R.id.img_vc_gallery);
        final ImageButton closeVc=(ImageButton) findViewById(R.id.img_vc_close);
        businessLogo= (ImageView) findViewById(R.id.business_logo);
        vcLogo= (ImageView) findViewById(R.id.vc_logo);
        edBusinessName= (EditText) findViewById(R.id.ed_business_name);
        edAddress= (EditText) findViewById(R.id.ed_address);
        edContact= (EditText) findViewById(R.id.ed_phone);
        edEmail= (EditText) findViewById(R.id.ed_email);
        edWebsite= (EditText) findViewById(R.id.ed_website);
        edFacebook= (EditText) findViewById(R.id.ed_facebook);
        edInstagram= (EditText) findViewById(R.id.ed_instagram);
        spCategory= (Spinner) findViewById(R.id.sp_category);
        spSubCategory= (Spinner) findViewById(R.id.sp_sub_category);
        btnUpdate= (AppCompatButton)findViewById(R.id.btn_update_profile);
        chkPrimaryBusiness= (CheckBox) findViewById(R.id.chk_primary_business);
        // The drop-down shows position 0 in gray so it reads as a hint. Both branches set a color
        // because rows are recycled through convertView, so a row reused from position 0 would
        // otherwise stay gray.
        ArrayAdapter<String> Arr_Category= new ArrayAdapter<String>(this,R.layout.spinner_item, lstCategory) {
            @Override
            public View getDropDownView(int position, View convertView,@NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        ArrayAdapter<String> Arr_SubCategory= new ArrayAdapter<String>(this,R.layout.spinner_item, lstSubCategory){
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if(position == 0){
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                }else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // spinner_item serves as the layout for both the closed spinner and its drop-down rows.
        Arr_Category.setDropDownViewResource(R.layout.spinner_item);
        spCategory.setAdapter(Arr_Category);
        Arr_SubCategory.setDropDownViewResource(R.layout.spinner_item);
        spSubCategory.setAdapter(Arr_SubCategory);
        // Swaps the "change logo" text for the logo's action row; closeBusiness swaps them back.
        changePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="b";
                actionLayout.setVisibility(View.VISIBLE);
                changePictureText.setVisibility(View.GONE);
            }
        });

        // picType must be set before the launch, because onCaptureImageResult reads it when the
        // photo returns.
        cameraBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="b";
                userChoosenTask="Take Photo";
                cameraIntent();
            }
        });
        galleryBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="b";
                userChoosenTask="Choose from Library";
                galleryIntent();
            }
        });
        closeBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="b";
                actionLayout.setVisibility(View.GONE);
                changePictureText.setVisibility(View.VISIBLE);
            }
        });

        // The visiting-card controls mirror the logo ones with picType "v".
        vcChangePictureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="v";
                vcActionLayout.setVisibility(View.VISIBLE);
                vcChangePictureText.setVisibility(View.GONE);
            }
        });
        cameraVc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="v";
                userChoosenTask="Take Photo";
                cameraIntent();
            }
        });
        galleryVc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="v";
                userChoosenTask="Choose from Library";
                galleryIntent();
            }
        });
        closeVc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picType="v";
                vcActionLayout.setVisibility(View.GONE);
                vcChangePictureText.setVisibility(View.VISIBLE);
            }
        });

        btnUpdate.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The name is the only required field; every other field is sent as typed,
                // including empty strings.
                String name = edBusinessName.getText().toString();
                // A spinner still at position 0 shows only its prompt, so "" goes out as the
                // category. The same holds for the sub-category.
                String company_category = spCategory.getSelectedItemPosition() == 0 ? "" : spCategory.getSelectedItem().toString();
                String company_sub_category = spSubCategory.getSelectedItemPosition() == 0 ? "" : spSubCategory.getSelectedItem().toString();
                String company_address = edAddress.getText().toString();
                String company_phone = edContact.getText().toString();
                String company_email = edEmail.getText().toString();
                String company_website = edWebsite.getText().toString();
                String company_fb = edFacebook.getText().toString();
                String company_inst = edInstagram.getText().toString();
                // The server gets the flag as the string "1" or "0", not as a boolean.
                String primary_business = "0";
                if (chkPrimaryBusiness.isChecked()){
                    primary_business = "1";
                }
                else {
                    primary_business = "0";
                }
                // An empty string in the upload means no new picture was captured or picked.
                String businessLogo = "";
                if(!(busBitmap==null)){
                    businessLogo=BitMapToString(busBitmap);
                }
                String visitingCard = "";
                if(!(vcbitmap==null)){
                    visitingCard=BitMapToString(vcbitmap);
                }
                // A blank name shows an error dialog and sends nothing; a name of only spaces is
                // not empty and passes.
                if (name.isEmpty()) {
                    new SweetAlertDialog(BusinessUpdateActivity.this, SweetAlertDialog.ERROR_TYPE)
                            .setContentText("Name Required")
                            .show();
                    return;
                }


                JSONObject businessJSON = new JSONObject();
                try {
                    // mid comes from the logged-in member, so the profile is tied to whoever is
                    // signed in.
                    businessJSON.put("mid", UserUtil.getLoggedInMember(getApplicationContext()).getId())
                            .put("name", name)
                            .put("comp_category", company_category)
                            .put("comp_subcategory", company_sub_category)
                            .put("comp_address", company_address)
                            .put("comp_phone", company_phone)
                            .put("comp_email", company_email)
                            .put("comp_website", company_website)
                            .put("comp_facebook", company_fb)
                            .put("comp_instagram", company_inst)
                            .put("primary_business", primary_business)
                    ;
                    // Three string entries are sent: both pictures, possibly empty, and the
                    // business JSON serialized as text, so the details travel as one flat string
                    // rather than a nested object. ImmutableMap.Builder rejects null values, and
                    // none can occur here because each value starts out as a non-null string.
                    HashMap map = new HashMap();
                    map = Maps.newHashMap(new ImmutableMap.Builder<Object, Object>()
                            .put("logo", businessLogo)
                            .put("visiting_card", visitingCard)
                            .put("businessdetails", businessJSON.toString())
                            .build());

                    // The server's answer comes back through updateBusinessCallBack.
                    UpdateBusinessProfileRequest updateProfileRequest = new UpdateBusinessProfileRequest(BusinessUpdateActivity.this);
                    updateProfileRequest.updateBusinessProfile(map, updateBusinessCallBack);
                } catch (JSONException e) {
                    System.out.println(e.getMessage());
                }

            }
        });



    }
    /**
     * Without EXTRA_OUTPUT, the camera app returns only a small thumbnail in the "data" extra,
     * which onCaptureImageResult reads.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value 100 has no effect; Base64.DEFAULT
     * wraps the output into lines of 76 characters.
     */
    public String BitMapToString(Bitmap bitmap){
        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte [] b=baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled: if the first permission was granted, the picker named
        // in userChoosenTask opens again. Any other code, SDCARD_PERMISSION included, does
        // nothing.
        switch (requestCode) {
            case 123:
                // Only the first result is checked; an empty array means the request was
                // interrupted, and it is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, so the current pictures stay unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }

    }
    /**
     * Takes the camera's thumbnail, saves a JPEG copy at quality 90 in the external storage root,
     * then shows it in the view chosen by picType. If writing the file fails, the error is only
     * printed, and the picture is still used.
     */
    private void onCaptureImageResult(Intent data) {
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // The name is the current time in milliseconds, so captures made at different moments
        // don't overwrite each other.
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
        if(picType.equals("b")){
            busBitmap=bitmap;
            businessLogo.setImageBitmap(busBitmap);
        }
        else{
            vcbitmap=bitmap;
            vcLogo.setImageBitmap(vcbitmap);
        }
    }
    /**
     * The picked URI is read through the content resolver, which every picker's URI supports
     * (a documents or cloud app's has no file path), and decoded with downsampling.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImageUri = data.getData();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        decodeUri(this, selectedImageUri, options);
        final int REQUIRED_SIZE = 200;
        int scale = 1;
        // Doubles scale while halving again would still leave both sides at 200 or more. For a
        // 1600x1200 image, scale goes 1, 2, 4; at 4 the height test gives 1200/4/2 = 150 < 200, so
        // it stops and the image decodes at about 400x300. Unknown bounds leave scale at 1.
        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
            scale *= 2;
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels. If the stream can't be read, it yields null, which
        // clears the ImageView and makes the update send "" for that picture.
        bitmap = decodeUri(this, selectedImageUri, options);
        if(picType.equals("b")){
            busBitmap=bitmap;
            businessLogo.setImageBitmap(busBitmap);
        }
        else{
            vcbitmap=bitmap;
            vcLogo.setImageBitmap(vcbitmap);
        }
    }
    /**
     * The picture behind uri, or null when it can't be read. UpdateBusinessActivity reads its
     * picks with it too.
     */
    static Bitmap decodeUri(Context context, Uri uri, BitmapFactory.Options options) {
        // try-with-resources closes the stream after the decode, even when the decode throws.
        // FileNotFoundException from openInputStream is an IOException, so it ends in the null
        // return.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void galleryIntent()
    {
        // The result arrives in onActivityResult under SELECT_FILE, wrapped in a chooser so the
        // user can pick the app.
        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(  Intent.createChooser(intent, "Select Picture"),SELECT_FILE);
    }
    /**
     * Requests both permissions at once under SDCARD_PERMISSION.
     */
    void storagePermission23() {
        ActivityCompat.requestPermissions(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA
                }, SDCARD_PERMISSION);
    }
    private final BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String response) {
            // Once onDataReady is called, the response is logged and a success dialog is shown.
            Log.d("updateBusinessRes", response.toString());
            SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                    .setTitleText("Success !!!")
                    .setContentText("Business Added..")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            BusinessUpdateActivity.this.finish();
                        }
                    });
            // Back presses and outside touches can't close the dialog, so the confirm button,
            // which finishes the activity, is the only way out.
            sd.setCancelable(false);
            sd.setCanceledOnTouchOutside(false);
            sd.show();

        }
    };
}
