/*
 * Shows one business's profile and lets the logged-in member send it an enquiry. newInstance
 * stores the business id, member email and member name in the arguments, and onCreate reads them
 * back. onCreateView looks up every view and then starts the detail request. Its callback fills
 * the texts, images and product grid and sets every click handler. The enquiry card opens a dialog
 * whose OK button checks the input and posts a JSON enquiry, and singleEnquiryCallBack reports the
 * server's answer. The options menu adds a home action that swaps MainFragment into the container.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessProducts;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.BusinessDetailRequest;
import com.fenvidor.android.apps.clubapp.requests.SingleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessFragment extends Fragment
{
    /**
     * Keys for the argument Bundle; newInstance writes them and onCreate reads them, so both sides
     * must use these same constants.
     */
    private static final String BUSINESS_ID = "business_id";
    private static final String MEMBER_EMAIL = "member_email";
    private static final String MEMBER_NAME = "member_name";

    /**
     * Filled from the arguments in onCreate and left null if there are none; the email and name
     * are later sent with each enquiry as "email" and "sender_name".
     */
    private String strBusinessId, strMemberEmail, strMemberName;

    TextView txtName, txtCategory, txtSubCategory, txtAddress, txtPhone, txtEmail, txtWebsite, txtFacebook, txtInstagram;
    ImageView imgBusiness, imgVisitingCard;
    CardView cardEnquiry, card_product, card_visiting_card;
    LinearLayout contactLayout, emailLayout, websiteLayout, facebookLayout, instagramLayout;


    GridLayout productGrid;

    /**
     * Holds the dialog built by the most recent OpenEnquiryDialogBox call; each call builds a new
     * one and overwrites this.
     */
    private AlertDialog enquiryDialog;

    public BusinessFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param businessId
     * @return A new instance of fragment BusinessFragment.
     */
    public static BusinessFragment newInstance(String businessId, String email, String name) {
        // Values go through a Bundle rather than a constructor so the framework can recreate the
        // fragment with the empty constructor and still hand the values back through getArguments.
        BusinessFragment fragment = new BusinessFragment();

        Bundle args = new Bundle();
        args.putString(BUSINESS_ID, businessId);
        args.putString(MEMBER_EMAIL,email);
        args.putString(MEMBER_NAME,name);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not invoked
        // for this fragment.
        setHasOptionsMenu(true);

        // A fragment built with the plain constructor has no arguments, so all three strings stay
        // null and the detail request later receives a null id.
        if (getArguments() != null) {
            strBusinessId = getArguments().getString(BUSINESS_ID);
            strMemberEmail = getArguments().getString(MEMBER_EMAIL);
            strMemberName = getArguments().getString(MEMBER_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_business, container, false);

        imgBusiness = (ImageView) view.findViewById(R.id.img_business);
        imgVisitingCard = (ImageView) view.findViewById(R.id.img_visiting_card);
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtCategory = (TextView) view.findViewById(R.id.txt_category);
        txtSubCategory = (TextView) view.findViewById(R.id.txt_sub_category);
        txtAddress = (TextView) view.findViewById(R.id.txt_address);
        txtPhone = (TextView) view.findViewById(R.id.txt_phone);
        txtEmail = (TextView) view.findViewById(R.id.txt_email);
        txtWebsite = (TextView) view.findViewById(R.id.txt_website);
        txtFacebook = (TextView) view.findViewById(R.id.txt_facebook);
        txtInstagram = (TextView) view.findViewById(R.id.txt_instagram);
        cardEnquiry = (CardView) view.findViewById(R.id.card_enquiry);
        card_product = (CardView) view.findViewById(R.id.card_product);
        card_visiting_card = (CardView) view.findViewById(R.id.card_visiting_card);
        productGrid = (GridLayout) view.findViewById(R.id.grid_product);
        contactLayout = (LinearLayout) view.findViewById(R.id.ll_contact);
        emailLayout = (LinearLayout) view.findViewById(R.id.ll_email);
        websiteLayout = (LinearLayout) view.findViewById(R.id.ll_website);
        facebookLayout = (LinearLayout) view.findViewById(R.id.ll_facebook);
        instagramLayout = (LinearLayout) view.findViewById(R.id.ll_instagram);

        // Started only after every lookup above, because the callback writes into these view
        // fields. A new request is made each time the view is created, so coming back from the
        // back stack fetches the details again.
        new BusinessDetailRequest().business_detail(strBusinessId, callBack);

        return view;
    }

    /**
     * Parses the raw JSON reply to an enquiry post; both branches show the server's message, only
     * in a different dialog style.
     */
    private final BaseCallBack<String> singleEnquiryCallBack = new BaseCallBack<String>(this) {
        @Override
        public void onDataReady(String data) {
            Log.d("SingleEnqAddRes :", data);

            SingleEnquiryAddResponse addSingleEnqRes = new Gson().fromJson(data, SingleEnquiryAddResponse.class);
            // The status is compared as a string: "1" shows success, and any other value, such as
            // "0", shows the error dialog.
            if (addSingleEnqRes.getStatus().equals("1")) {

                new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Success !!!")
                        .setContentText(addSingleEnqRes.getMessage())
                        .show();
            } else {
                new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops !!!")
                        .setContentText(addSingleEnqRes.getMessage())
                        .show();
            }
        }
    };

    //Fill business details....
    private final BaseCallBack<BusinessDetails> callBack = new BaseCallBack<BusinessDetails>(this) {
        // Fills the views and sets every click handler. Each handler captures business, so it always
        // acts on this response's data.
        @Override
        public void onDataReady(final BusinessDetails business) {
            Glide.with(getContext())
                    .load(business.getImage())
                    .error(R.drawable.comp_logo)
                    .placeholder(R.drawable.comp_logo)
                    .into(imgBusiness);
            // An empty visiting-card value hides the whole card instead of loading an image, so
            // there is nothing to tap either.
            if(!business.getVisiting_card().isEmpty())
            {
                Glide.with(getContext())
                        .load(business.getVisitingCardImage())
                        .error(R.drawable.comp_logo)
                        .placeholder(R.drawable.comp_logo)
                        .into(imgVisitingCard);
            }
            else
            {
                card_visiting_card.setVisibility(View.GONE);
            }



            // Opens ImageZoomActivity with the image URL passed under the "src" extra; the
            // visiting-card handler below uses the same extra.
            imgBusiness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                    intent.putExtra("src",business.getImage());
                    startActivity(intent);
                }
            });

            imgVisitingCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ImageZoomActivity.class);
                    intent.putExtra("src",business.getVisitingCardImage());
                    startActivity(intent);
                }
            });

            txtName.setText(business.getName());
            txtCategory.setText(business.getComp_category());
            txtSubCategory.setText(business.getComp_subcategory());
            // Only the first address line is shown.
            txtAddress.setText(business.getComp_add1());
            txtPhone.setText(business.getComp_phone());
            txtEmail.setText(business.getComp_email());
            txtWebsite.setText(business.getComp_website());
            txtFacebook.setText(business.getComp_facebook());
            txtInstagram.setText(business.getComp_linkedin());

            // With no product images the product card is hidden; otherwise bindProducts adds one
            // tile per product.
            if(business.getBusiness_images().size() > 0)
            {
                bindProducts(business.getBusiness_images());
            }
            else
            {
                card_product.setVisibility(View.GONE);
            }

            // Passes the display name, the owning member id and the business id; the dialog uses
            // the member id to block enquiries about the sender's own business.
            cardEnquiry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                     OpenEnquiryDialogBox(business.getName(),business.getMid(),business.getId());
                }
            });

            contactLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    intent.setData(Uri.parse("tel:" + business.getComp_phone()));
                    startActivity(intent);
                }
            });

            emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Building the URI with fromParts lets Uri encode the address itself, and the
                    // chooser lets the user pick a mail app.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto",business.getComp_email(), null));
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    intent.putExtra(Intent.EXTRA_TEXT, "Body");
                    startActivity(Intent.createChooser(intent, "Send email..."));
                }
            });

            websiteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webUrl = business.getComp_website();
                    if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")){
                        webUrl = "http://" + webUrl;
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(webIntent);
                }
            });

            facebookLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webUrl = business.getComp_facebook();
                    // Same scheme rule as the website row.
                    if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")){
                        webUrl = "http://" + webUrl;
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(webIntent);
                }
            });

            instagramLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webUrl = business.getComp_linkedin();
                    // Same scheme rule as the website row; this row opens the value from
                    // getComp_linkedin, the same value shown in txtInstagram.
                    if (!webUrl.startsWith("https://") && !webUrl.startsWith("http://")){
                        webUrl = "http://" + webUrl;
                    }
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(webIntent);
                }
            });

        }
    };

    /**
     * Inflates each tile with productGrid as parent so it gets the grid's layout params, but with
     * attachToRoot false so it is added once, by the explicit addView below. Tiles are appended
     * after any children already in the grid.
     */
    void bindProducts(List<BusinessProducts> arr) {
        for(final BusinessProducts prod : arr) {
            View itemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.product_row_item, productGrid, false
            );

            ImageView img = (ImageView) itemView.findViewById(R.id.img_product);
            Glide.with(getContext())
                    .load(prod.getImage())
                    .error(R.drawable.comp_logo)
                    .placeholder(R.drawable.comp_logo)
                    .into(img);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // prod is a new final variable on each pass of the loop, so each tile's
                    // listener opens its own product. The transaction is added to the back stack,
                    // so Back returns to this profile.
                    Fragment newFrag = ProductDetailFragment.newInstance(prod.getId());
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, newFrag).addToBackStack(null).commit();
                }
            });

            productGrid.addView(itemView);

        }
    }


    // Open Enquiry Dialog...
    private void OpenEnquiryDialogBox(String bname, final String bMemberId, final String bId) {

        //Enquiry layout from enquiry_dialog.xml
        LayoutInflater li = LayoutInflater.from(getContext());
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View enquiryDialogView = li.inflate(R.layout.enquiry_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("Enquiry");
        alertDialogBuilder.setView(enquiryDialogView);

        final TextView txtBusinessName = (TextView) enquiryDialogView.findViewById(R.id.businessName);
        // The name is parsed as HTML, so entities and tags in it are rendered instead of shown as
        // raw text.
        txtBusinessName.setText(Html.fromHtml(bname));

        final EditText input = (EditText) enquiryDialogView.findViewById(R.id.message);
        input.requestFocus();
        input.setHint("Enter Enquiry");
        input.setTextColor(Color.BLACK);

        // AlertDialog closes when OK is pressed, so a rejected entry is reported in a separate
        // SweetAlertDialog rather than inside the enquiry dialog.
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id){

                String strMessage = input.getText().toString();
                // The sender is the member stored by UserUtil, not the email and name taken from
                // the arguments.
                String strMemberId = UserUtil.getLoggedInMember(getContext()).getId();
                String businessMemberId = bMemberId;

                //CurrentTime for EnquiryAdd....
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Read when OK is pressed and formatted with the pattern above in the device's
                // default time zone.
                Calendar cal = Calendar.getInstance();

                // Checks run in order: empty text first, then self-enquiry by comparing member
                // ids. The request is built only when both pass, and a message of only spaces
                // passes the first check.
                if (strMessage.equals("")) {
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Enquiry Message Required !!")
                            .show();
                }
                else if (strMemberId.equals(businessMemberId)){
                    new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops !!!")
                            .setContentText("Can't Enquiry your own business !!")
                            .show();
                }
                else
                {
                    try {
                        JSONObject enquiryParam = new JSONObject();
                        // put returns the same JSONObject, so the chain builds one object with
                        // eight fields; put can throw JSONException, which the catch below
                        // handles.
                        enquiryParam
                                .put("club_code", UserUtil.getClubCode(getContext()))
                                .put("sender_id", strMemberId)
                                .put("receiver_id", businessMemberId)
                                .put("business_id", bId)
                                .put("message", strMessage)
                                .put("datetime", sdf.format(cal.getTime()))
                                .put("email", strMemberEmail)
                                .put("sender_name", strMemberName);


                        HashMap<String, String> sinEnqParams = new HashMap<String, String>();

                        // The whole enquiry travels as one string field, for example
                        // {enquiry_details={"club_code":...,"message":...}}; the HashMap created
                        // on the line above is replaced by this copy.
                        sinEnqParams = Maps.newHashMap(new ImmutableMap.Builder()
                                .put("enquiry_details", enquiryParam.toString())
                                .build());
                        Log.d("sinEnqParams", sinEnqParams.toString());

                        // The reply goes to singleEnquiryCallBack, which shows the success or
                        // error dialog.
                        new SingleEnquiryAddRequest(getContext()).addEnquiry(sinEnqParams, singleEnquiryCallBack);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Cancel only closes the dialog; no request is sent.
        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        // create must come before show; the reference is stored in enquiryDialog.
        enquiryDialog = alertDialogBuilder.create();
        enquiryDialog.show();
    }

    @Override
    public void onResume(){
        // Runs on every resume and clears the host's title. The cast means the fragment must be
        // hosted by HomeActivity, or it throws ClassCastException.
        super.onResume();
        ((HomeActivity)getContext()).setAppTitle("", R.color.app_primary_dark);
    }

    //OnCreate Option Menu .....
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.home_single_menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // MainFragment replaces the container without addToBackStack, unlike the product-detail
        // navigation. Every item still falls through to super, whose return value is used.
        if (item.getItemId() == R.id.action_home) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }

        return super.onOptionsItemSelected(item);
    }
}
