/*
 * Shows a club member's or spouse's profile in an editable form, and sends the edits to the
 * server. onCreateView uses the "memberType" argument and the logged-in member type to pick the
 * record to show and the record that supplies the home address. It then fills every field from
 * those two records. Images picked through ImagePicker arrive in onActivityResult and are kept in
 * the bitmap field, which updateProfile Base64-encodes into the request. A successful update goes
 * through OTP verification, or through a repeated login for the business form.
 * loginResponseBaseCallBack then stores the fresh login and pops this fragment. A separate dialog
 * sends a membership upgrade request.
 */
package com.fenvidor.android.apps.clubapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.LoginResponse;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberShipUpgradeModel;
import com.fenvidor.android.apps.clubapp.model.UpdateBusinessProfileResponse;
import com.fenvidor.android.apps.clubapp.model.UpdateProfileResponse;
import com.fenvidor.android.apps.clubapp.requests.LoginRequest;
import com.fenvidor.android.apps.clubapp.requests.MemberShipRequest;
import com.fenvidor.android.apps.clubapp.requests.OtpVerifyRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateBusinessProfileRequest;
import com.fenvidor.android.apps.clubapp.requests.UpdateProfileRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Needs a HomeActivity host, because onResume casts to it, and it must be created through
 * newInstance so that getArguments() is not null in onCreateView.
 */
public class MyProfileFragment extends Fragment {

  /**
   * Tag string built from the class's simple name.
   */
  public static final String TAG = MyProfileFragment.class.getSimpleName();

  /**
   * Raw "memberType" argument. onCreateView derives both updateMemberType and editMemberType from
   * it.
   */
  private String argMemberType;

  /**
   * Stores param1 under "memberType". onCreateView later reads that key with no default, so this
   * factory (or the no-argument one) is the only way to get a working instance.
   */
  public static MyProfileFragment newInstance(String param1) {
    MyProfileFragment fragment = new MyProfileFragment();
    Bundle args = new Bundle();
    args.putString("memberType", param1);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The member's own profile: onCreateView reads the "memberType" argument, so it is set here too.
   */
  public static MyProfileFragment newInstance() {
    return newInstance(Constants.MemberType.MEMBER.toString());
  }

  private void galleryIntent(int CODE) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setType("image/*");
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), CODE);
  }

  /**
   * Launches the system camera with no output URI, so the result carries only the small bitmap
   * that onCaptureImageResult reads from the "data" extra.
   */
  private void cameraIntent() {
    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
  }


  /**
   * Lists of view ids. Nothing in this class adds to them.
   */
  List<Integer> listChildNameId = new ArrayList<Integer>();
  List<Integer> listChildDobId = new ArrayList<Integer>();
  /**
   * Activity request codes 0, 1, 2 and 4. SDCARD_PERMISSION (3) and CROP_PIC (8) sit outside this
   * set, so every code the fragment uses is distinct.
   */
  int REQUEST_CAMERA = 0, SELECT_FILE = 1, SELECT_FILE_BUSINESS = 2, REQUEST_CAMERA_BUSINESS = 4, ImageId = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without this call the fragment's onCreateOptionsMenu is never invoked, and the home menu
    // item would not show.
    setHasOptionsMenu(true);
    getActivity().invalidateOptionsMenu();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Throws ClassCastException if the fragment is placed in any activity other than HomeActivity.
    HomeActivity homeActivity = (HomeActivity) getActivity();
    homeActivity.setAppTitle("Personal Profile", R.color.app_primary_dark);
  }

  Spinner bloodGroup;
  CheckBox chkShowEmail, chkShowMobile;

  private ImageView memberImage;

  private ImageView businessLogo;

  @Override
  public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
    // Asks for storage and camera permission each time the view is built, before any picture
    // button has been pressed.
    storagePermission23();
    argMemberType = getArguments().getString("memberType");
    // Lower-cased copy (for example "MEMBER" becomes "member"). updateProfile sends it as
    // "membertype" and tests it to choose the "mid" value.
    updateMemberType = argMemberType.toLowerCase();
    // Only the exact string "MEMBER" counts as editing the member. Any other argument, including
    // "member" in lower case, selects SPOUSE.
    editMemberType = argMemberType.equals("MEMBER") ? Constants.MemberType.MEMBER : Constants.MemberType.SPOUSE;

    View rootView = inflator.inflate(R.layout.my_profile_fragment, container, false);

    final LinearLayout actionLayout = (LinearLayout) rootView.findViewById(R.id.action_layout);
    // The camera, gallery and close buttons start hidden. The close button hides them again and
    // shows the "change photo" text.
    actionLayout.setVisibility(View.GONE);
    final TextView changePictureText = (TextView) rootView.findViewById(R.id.change_photo);

    changePictureText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Opens the library's picker with cropping and limits on size and resolution. The chosen
        // file comes back through onActivityResult, where ImagePicker.Companion.getFile reads it.
        ImagePicker.Companion.with(MyProfileFragment.this)
                .crop()
                .compress(1024)
                .maxResultSize(1080, 1080)
                .start();
      }
    });

    ImageButton buttonCamera = (ImageButton) rootView.findViewById(R.id.img_camera);
    ImageButton buttonGallery = (ImageButton) rootView.findViewById(R.id.img_gallery);
    ImageButton buttonClose = (ImageButton) rootView.findViewById(R.id.img_close);

    memberImage = (ImageView) rootView.findViewById(R.id.member_image);

    buttonCamera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Records the pending action first. onRequestPermissionsResult compares this exact text to
        // repeat the camera launch after a grant.
        userChoosenTask = "Take Photo";
        cameraIntent();
      }
    });

    buttonGallery.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same label that onRequestPermissionsResult matches, so the gallery is reopened with
        // SELECT_FILE after permission is granted.
        userChoosenTask = "Choose from Library";
        galleryIntent(SELECT_FILE);
      }
    });

    buttonClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Puts back the stored server image. Only the view is restored: the bitmap field keeps any
        // picked image, so a later updateProfile still encodes and sends it.
        Glide.with(getActivity().getApplicationContext())
            .load(member.getImage())
            .error(R.drawable.happy_birthday_balloon)
            .into(memberImage);

        actionLayout.setVisibility(View.GONE);
        changePictureText.setVisibility(View.VISIBLE);
      }
    });

    Spinner spinner = (Spinner) rootView.findViewById(R.id.bloodGroup);
    bloodGroup = spinner;
    // Create an ArrayAdapter using the string array and a default spinner layout
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
        R.array.blood_array, android.R.layout.simple_spinner_item);
    // Specify the layout to use when the list of choices appears
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Apply the adapter to the spinner
    spinner.setAdapter(adapter);

    // Who is logged in, as opposed to editMemberType, which says whose profile is being edited.
    // The two together pick the records below.
    Constants.MemberType memberType = UserUtil.getLoggedInMemberType(getActivity());

    Log.d("UpdMemType :", argMemberType);
    Log.d("LogMemType :", memberType.toString());

    // Member editing themselves: one record supplies both the personal fields and the home
    // address.
    if (editMemberType.equals(Constants.MemberType.MEMBER) && memberType.equals(Constants.MemberType.MEMBER)) {
      member = UserUtil.getLoggedInMember(getActivity());
      memberForResidentialAddress = member;
    } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.MEMBER)) {
      member = UserUtil.getLoggedInMembersSpouse(getActivity());
      memberForResidentialAddress = UserUtil.getLoggedInMember(getActivity());
      website = (EditText) rootView.findViewById(R.id.website);
      website.setVisibility(View.GONE);
    } else if (editMemberType.equals(Constants.MemberType.SPOUSE) && memberType.equals(Constants.MemberType.SPOUSE)) {
      member = UserUtil.getLoggedInMember(getActivity());
      memberForResidentialAddress = UserUtil.getLoggedInMembersSpouse(getActivity());
      website = (EditText) rootView.findViewById(R.id.website);
      website.setVisibility(View.GONE);
    } else {
      member = UserUtil.getLoggedInMembersSpouse(getActivity());
      memberForResidentialAddress = member;
    }

    // Glide loads the stored image URL into the photo view, and shows the balloon drawable if the
    // load fails.
    Glide.with(getActivity().getApplicationContext())
        .load(member.getImage())
        .error(R.drawable.happy_birthday_balloon)
        .into(memberImage);

    chkShowEmail = (CheckBox) rootView.findViewById(R.id.chk_show_email);
    chkShowMobile = (CheckBox) rootView.findViewById(R.id.chk_show_mobile);

    // The server flag is the text "1" for shown. Any other value leaves the box unchecked, and a
    // null flag would throw here.
    chkShowEmail.setChecked(member.getShow_email().equals("1") ? true : false);
    chkShowMobile.setChecked(member.getShow_mobile().equals("1") ? true : false);

    memberName = (EditText) rootView.findViewById(R.id.member_name);
    memberName.setText(member.getName());

    business = (EditText) rootView.findViewById(R.id.business);
    business.setText(member.getBusiness());

    // Selects the spinner entry whose text exactly equals the stored blood group.
    // ArrayAdapter.getPosition returns -1 when the text is not in the array.
    bloodGroup.setSelection(((ArrayAdapter<String>) bloodGroup.getAdapter()).getPosition(member.getBloodGroup()));

    emailAddress = (EditText) rootView.findViewById(R.id.email);
    emailAddress.setText(member.getEmail());
    mobile = (EditText) rootView.findViewById(R.id.mobile);
    mobile.setText(member.getMobile());
    facebookId = (EditText) rootView.findViewById(R.id.facebook);
    facebookId.setText(member.getFacebook());
    TwitterId = (EditText) rootView.findViewById(R.id.twitter);
    TwitterId.setText(member.getTwitter());
    dateOfMarriage = (EditText) rootView.findViewById(R.id.dom);
    // Date of marriage comes from the address record, not from member, so both partners' forms
    // show the same household value.
    dateOfMarriage.setText(memberForResidentialAddress.getDom());
    dateOfBirth = (EditText) rootView.findViewById(R.id.dob);
    dateOfBirth.setText(member.getDob());
    // Finds the same view that a spouse branch may have hidden earlier. Setting its text does not
    // change that visibility.
    website = (EditText) rootView.findViewById(R.id.website);
    website.setText(member.getWebsite());

    this.res_add1 = (EditText) rootView.findViewById(R.id.residentialAddress);
    this.res_add1.setText(memberForResidentialAddress.getRes_add1());
    this.res_add2 = (EditText) rootView.findViewById(R.id.residentialStreet);
    this.res_add2.setText(memberForResidentialAddress.getRes_add2());

    res_add3 = (Spinner) rootView.findViewById(R.id.residentialArea);
    // Both area spinners share the areas array, whose entry 0 is the "Area" placeholder. A stored
    // area that is not in the list yields position -1.
    adapterResArea = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, areas);
    adapterResArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    res_add3.setAdapter(adapterResArea);
    res_add3.setSelection(adapterResArea.getPosition(memberForResidentialAddress.getRes_add3()));

    res_city = (EditText) rootView.findViewById(R.id.residentialCity);
    res_city.setText(memberForResidentialAddress.getRes_city());
    res_zip = (EditText) rootView.findViewById(R.id.residentialzip);
    res_zip.setText(memberForResidentialAddress.getRes_zip());
    res_phone = (EditText) rootView.findViewById(R.id.residentialphone);
    res_phone.setText(memberForResidentialAddress.getRes_phone());

    this.off_add1 = (EditText) rootView.findViewById(R.id.officeAddress);
    this.off_add1.setText(member.getOff_add1());
    this.off_add2 = (EditText) rootView.findViewById(R.id.officeStreet);
    this.off_add2.setText(member.getOff_add2());
    off_add3 = (Spinner) rootView.findViewById(R.id.officeArea);
    adapterOfficeArea = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, areas);
    adapterOfficeArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    off_add3.setAdapter(adapterOfficeArea);
    off_add3.setSelection(adapterOfficeArea.getPosition(member.getOff_add3()));
    off_city = (EditText) rootView.findViewById(R.id.officeCity);
    off_city.setText(member.getOff_city());
    off_zip =(EditText) rootView.findViewById(R.id.officezip);
    off_zip.setText(member.getOff_zip());
    off_phone=(EditText) rootView.findViewById(R.id.officephone);
    off_phone.setText(member.getOff_phone());

    // May be null when no spouse is stored. The name field then shows an empty string.
    Member spouse = UserUtil.getLoggedInMembersSpouse(getActivity());

    spouseName = (EditText) rootView.findViewById(R.id.spouse_name);
    spouseName.setText(spouse != null ? spouse.getName() : "");

    dateOfBirth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The clicked view's id tells showCalendar's "Set" handler which field gets the chosen
        // date.
        _btnDateId = view.getId();
        showCalendar();
      }
    });
    dateOfMarriage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        _btnDateId = view.getId();
        showCalendar();
      }
    });

    Button btnUpdateProfile = (Button) rootView.findViewById(R.id.btn_update_profile);
    btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        updateProfile();
      }
    });

    btn_membership = (Button) rootView.findViewById(R.id.btn_membership);
    btn_membership.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showMembershipDialog();
      }
    });

    return rootView;
  }

  private void showMembershipDialog() {
    // Labels offered in the upgrade dialog. The chosen label is sent as the membership type.
    final CharSequence[] value = {"JITO Member","Premium Member","Regular Member"};
    // A one-element array, so the anonymous listener below can change the choice from inside a
    // captured final local. It starts at the pre-checked item 0, so pressing "Yes" without
    // touching the list sends the first label.
    final String[] membership_type = {"JITO Member"};
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
    alertDialogBuilder.setTitle("Upgrade Membership");
    alertDialogBuilder.setSingleChoiceItems(value, 0, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        Toast.makeText(getContext(), value[i], Toast.LENGTH_SHORT).show();

        membership_type[0] = value[i].toString();
      }
    });

    alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog,int id) {
        // Sends the edited record's id and name with the chosen label. membership_callback only
        // shows a toast.
        new MemberShipRequest().request_membership(member.getId(), member.getName(), membership_type[0], membership_callback);
      }
    });
    alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog,int id) {
        // if this button is clicked, just close
        // the dialog box and do nothing

      }
    });
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  /**
   * Bound to this fragment through BaseCallBack. Its only action is a confirmation toast.
   */
  private final BaseCallBack<MemberShipUpgradeModel> membership_callback = new BaseCallBack<MemberShipUpgradeModel>(this) {
    @Override
    public void onDataReady(MemberShipUpgradeModel result) {
      Toast.makeText(getContext(), "Membership upgrade request has added", Toast.LENGTH_SHORT).show();
    }
  };

  /**
   * Assigned by updateProfileCallBack or updateBusinessCallBack before they start the request that
   * ends in loginResponseBaseCallBack. That callback then uses it for its Snackbar.
   */
  CoordinatorLayout coordinatorLayout;

  /**
   * Last step of both update flows. Only status 1 refreshes the stored login and leaves the
   * screen. Any other status does nothing, and the form stays open.
   */
  private final BaseCallBack<LoginResponse> loginResponseBaseCallBack = new BaseCallBack<LoginResponse>(this) {
    @Override
    public void onDataReady(LoginResponse loginResponse) {
      if (loginResponse.getStatus() == 1) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        // The password saved at login under "LOGGED_IN_PWD" is passed back to UserUtil.loginUser
        // together with the new response. The result is null if it was never stored.
        String password = sharedPreferences.getString("LOGGED_IN_PWD", null);
        UserUtil.loginUser(getActivity(), loginResponse, password);

        // Pops this fragment before showing the Snackbar, which is attached to the coordinator
        // view found earlier.
        getFragmentManager().popBackStack();
        Snackbar.make(coordinatorLayout, "Profile Updated", Snackbar.LENGTH_LONG).show();
      }
    }
  };

  /**
   * Gets the raw response text and parses it here with Gson. On success it saves the mobile number
   * typed in the form and asks for OTP verification of that number. Only that request's callback
   * finishes the flow.
   */
  private BaseCallBack<String> updateProfileCallBack = new BaseCallBack<String>(this) {
    @Override
    public void onDataReady(String data) {
      Log.d("updateProfileRes", data.toString());
      coordinatorLayout = (CoordinatorLayout)getView().findViewById(R.id.coordinateView);
      Gson gson = new Gson();
      UpdateProfileResponse result = gson.fromJson(data.toString(), UpdateProfileResponse.class);
      // The status is compared as text "1", so this check works whatever type
      // UpdateProfileResponse gives the status, as long as its string form is "1".
      if (result.getStatus().toString().equals("1")) {
        String mobileNumber = mobile.getText().toString();
        UserUtil.loginMobileNumber(getActivity(), mobileNumber);

        LoginRequest loginRequest = new LoginRequest(getActivity());
        Member member = UserUtil.getLoggedInMember(getActivity());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String password = sharedPreferences.getString("LOGGED_IN_PWD", null);

        OtpVerifyRequest otpVerifyRequest = new OtpVerifyRequest();
        otpVerifyRequest.verify(mobileNumber, loginResponseBaseCallBack);
      }
    }
  };

  /**
   * Handles the business-profile update. Its status is compared as an int, and success logs in
   * again with the form's mobile number and the saved password.
   */
  private BaseCallBack<String> updateBusinessCallBack = new BaseCallBack<String>(this) {
    @Override
    public void onDataReady(String data) {
      Log.d("updateBusinessRes", data.toString());
      coordinatorLayout = (CoordinatorLayout)getView().findViewById(R.id.coordinateView);
      Gson gson = new Gson();
      UpdateBusinessProfileResponse result = gson.fromJson(data.toString(), UpdateBusinessProfileResponse.class);
      if (result.getStatus() == 1) {

        String mobileNumber = mobile.getText().toString();
        UserUtil.loginMobileNumber(getActivity(), mobileNumber);

        LoginRequest loginRequest = new LoginRequest(getActivity());
        Member member = UserUtil.getLoggedInMember(getActivity());

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ClubappSharedPreference", Context.MODE_PRIVATE);
        String password = sharedPreferences.getString("LOGGED_IN_PWD", null);
        loginRequest.login(mobileNumber, password, loginResponseBaseCallBack);
      }
    }
  };

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

  }

  /**
   * Request code for the result of performCrop.
   */
  final int CROP_PIC = 8;
  /**
   * Set in onActivityResult from the picked file. performCrop reads it as the crop source.
   */
  private Uri picUri;

  /**
   * The latest picked images. null means no new image, and the update methods then send an empty
   * string in place of Base64 data.
   */
  public Bitmap bitmap, businessbitmap;

  /**
   * Request code that onRequestPermissionsResult matches to repeat the pending picture action.
   */
  static final int SDCARD_PERMISSION = 3;

  /**
   * Asks for both permissions in one request, against the hosting activity.
   */
  void storagePermission23() {
    ActivityCompat.requestPermissions(
        getActivity(),
        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
        SDCARD_PERMISSION);
  }

  /**
   * Text label of the last picture action. It is null until a camera or gallery button is pressed.
   */
  private String userChoosenTask;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    Log.d("onPermissionR", "requestCode=" + requestCode);
    switch(requestCode){
      case SDCARD_PERMISSION:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED){
          if(userChoosenTask.equals("Take Photo")) {
            cameraIntent();
          } else if(userChoosenTask.equals("Choose from Library")) {
            galleryIntent(SELECT_FILE);
          } else if(userChoosenTask.equals("Choose from Library2")) {
            galleryIntent(SELECT_FILE_BUSINESS);
          }
        }
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any OK result is read through ImagePicker, whatever its request code. A cancelled or failed
    // result leaves bitmap and the photo view unchanged.
    if (resultCode == Activity.RESULT_OK) {
      File mFile = ImagePicker.Companion.getFile(data);
      picUri = Uri.fromFile(mFile);

      // Decodes the whole file at full size. The picker's maxResultSize limit is what keeps this
      // bitmap bounded.
      bitmap = BitmapFactory.decodeFile(mFile.getPath());
      ImageView imgViewProfile = (ImageView)getActivity().findViewById(R.id.member_image);
      imgViewProfile.setImageBitmap(bitmap);

    }
  }

  private void performCrop() {
    try {
      // Uses an implicit crop action. When no installed app handles it, startActivityForResult
      // throws ActivityNotFoundException, which the catch turns into a toast.
      Intent cropIntent = new Intent("com.android.camera.action.CROP");
      cropIntent.setDataAndType(picUri, "image/*");
      cropIntent.putExtra("crop", "true");
      // With "return-data" true, the cropped image is asked for inside the result intent itself.
      cropIntent.putExtra("return-data", true);
      startActivityForResult(cropIntent, CROP_PIC);
    }
    catch(ActivityNotFoundException anfe){
      Toast.makeText(getContext(), "This device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
    }
  }

  private void onCaptureImageResult(Intent data, int requestCode) {
    Bitmap thumbnail = bitmap;
    // The assignment from bitmap above is overwritten at once. The camera's small preview bitmap
    // in the "data" extra is what gets used.
    thumbnail = (Bitmap) data.getExtras().get("data");

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
    // The file name is the current time in milliseconds, so each capture gets its own JPEG in the
    // external storage root.
    File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
    FileOutputStream fo;
    // A failed write is only printed. The captured bitmap is still shown below.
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

    // Only REQUEST_CAMERA updates the profile bitmap and view. REQUEST_CAMERA_BUSINESS still
    // writes the file but changes nothing on screen.
    if (requestCode == REQUEST_CAMERA) {
      bitmap = thumbnail;
      ImageView img = (ImageView)getActivity().findViewById(R.id.member_image);
      img.setImageBitmap(thumbnail);
    }
  }

  private void onSelectFromGalleryResult(Intent data, int requestCode) {
    Log.d("gallery", "" + data);

    // Turns the returned content URI into a file path by asking the media store for its DATA
    // column, then reads the first row.
    Uri uri = data.getData();
    String[] projection = {MediaStore.Images.Media.DATA};
    CursorLoader cursorLoader = new CursorLoader(
        getActivity(),
        uri,
        projection,
        null, null, null);

    Cursor cursor = cursorLoader.loadInBackground();


    int column_index =
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    cursor.moveToFirst();
    String imgPath = cursor.getString(column_index);

    final int REQUIRED_SIZE = 200;

    //Decode image size

    BitmapFactory.Options o = new BitmapFactory.Options();

    // The first pass reads only the width and height, without allocating pixels, so the sample
    // factor can be chosen before the real decode.
    o.inJustDecodeBounds = true;

    BitmapFactory.decodeFile(imgPath, o);

    //The new size we want to scale to

    int width_tmp = o.outWidth;
    int height_tmp = o.outHeight;
    int scale = 1;

    while (true)
    {
      // Doubles the factor while halving again would keep both sides at or above 200. For
      // 1600x1200: at scale 1, 800 and 600 pass; at scale 2, 400 and 300 pass; at scale 4,
      // 1200/4/2 = 150 is under 200, so the loop stops at 4 and decodes about 400x300. A side
      // under 400, or a failed bounds read giving 0, leaves the scale at 1.
      if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE)
      {
        break;
      }

      scale *= 2;

    }

    //Decode with inSampleSize

    BitmapFactory.Options o2 = new BitmapFactory.Options();

    // The power-of-two factor from the loop. The decoder keeps every scale-th pixel in each
    // direction.
    o2.inSampleSize = scale;

    o2.inJustDecodeBounds = false;
    Bitmap scaledBitmap = BitmapFactory.decodeFile(imgPath, o2);

    // The request code picks the target: the profile photo or the business logo.
    if (requestCode == SELECT_FILE) {
      bitmap = scaledBitmap;
      memberImage.setImageBitmap(scaledBitmap);
    } else if (requestCode == SELECT_FILE_BUSINESS) {
      businessbitmap = scaledBitmap;
      businessLogo.setImageBitmap(businessbitmap);
    }
  }

  public String BitMapToString(Bitmap bitmap){
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT adds line breaks
    // every 76 characters to the encoded text.
    bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
    byte [] b=baos.toByteArray();
    return Base64.encodeToString(b, Base64.DEFAULT);
  }

  /**
   * Same pattern as updateProfile for the business form: JSON details plus the Base64 logo are
   * sent as two text parameters. Offline, the callback's alert is shown instead of a request.
   */
  private void updateBusinessProfile() {
    try {
        String image = "";
        if (businessbitmap != null) {
            image = BitMapToString(businessbitmap);
        }
        JSONObject json = new JSONObject();
        json.put("mid", member.getId())
                .put("name", businessName.getText().toString())
                .put("content", businessContent.getText().toString())
                .put("description", businessDesc.getText().toString())
                .put("facebook", businessFacebook.getText().toString())
                .put("linkedin", businessLinkedin.getText().toString());

        Log.d("params", json.toString());
        Log.d("imageParma", image);
        HashMap<String, String> params = new HashMap<>();
        // The ImmutableMap builder rejects null values. Both values here are non-null, because
        // image defaults to "" and JSONObject.toString returns text. The map is then copied into a
        // mutable HashMap.
        params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                .put("logo", image)
                .put("businessdetails", json.toString())
                .build());
        Log.d("updateParams", params.toString());
        if (ClubAppApplication.getInstance().isOnline()) {
            UpdateBusinessProfileRequest request = new UpdateBusinessProfileRequest(getActivity());
            request.updateBusinessProfile(params, updateBusinessCallBack);
        } else {
            updateBusinessCallBack.showAlertBox();
        }
    } catch (Exception e) {
        Log.d("error", String.valueOf(e));
    }
  }

  /**
   * The record being edited. Its id, name and image are used by the update and membership requests
   * and by the close button.
   */
  private Member member;

  /**
   * The record that supplies the home address and date of marriage. It may be the same object as
   * member.
   */
  private Member memberForResidentialAddress;

  private String imgPath;

  /**
   * Collects every form field into one JSON object and sends it with the Base64 profile image. The
   * server reply goes to updateProfileCallBack.
   */
  private void updateProfile() {

    try {
      String image = "";
      if (bitmap != null) {
        image = BitMapToString(bitmap);
      }
      JSONObject json = new JSONObject();
      // "id" is always the edited record's own id. "mid" is that same id when updateMemberType is
      // "member", and otherwise member.getMid().
      json.put("id", member.getId())
          .put("mid", updateMemberType.equals("member") ? member.getId() : member.getMid())
          .put("name", memberName.getText().toString())
          .put("spouse_name", spouseName.getText().toString())
          .put("mem_dob", dateOfBirth.getText().toString())
          .put("membertype", updateMemberType)
          .put("mem_prof", business.getText().toString())
          .put("mem_mail", emailAddress.getText().toString())
          .put("mobile", mobile.getText().toString())
          .put("mem_blood",bloodGroup.getSelectedItem().toString())
          .put("mem_dom", dateOfMarriage.getText().toString())
          .put("mem_facebook", facebookId.getText().toString())
          .put("mem_twitter", TwitterId.getText().toString())
          .put("mem_res1", res_add1.getText().toString())
          .put("mem_res2", res_add2.getText().toString())
          .put("mem_res3", res_add3.getSelectedItem().toString())
          .put("mem_rescity", res_city.getText().toString())
          .put("mem_reszipcode", res_zip.getText().toString())
          .put("mem_resphone", res_phone.getText().toString())
          .put("mem_off1", off_add1.getText().toString())
          .put("mem_off2", off_add2.getText().toString())
          .put("mem_off3", off_add3.getSelectedItem().toString())
          .put("mem_offcity", off_city.getText().toString())
          .put("mem_offzipcode", off_zip.getText().toString())
          .put("mem_offphone", off_phone.getText().toString())
          .put("mem_website", website.getText().toString())
          .put("show_email", chkShowEmail.isChecked() ? "1" : "0")
          .put("show_mobile", chkShowMobile.isChecked() ? "1" : "0");

      Log.d("params", json.toString());
      Log.d("imageParma", image);
      HashMap<String, String> params = new HashMap<>();
      params = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
          .put("image", image)
          .put("update_details", json.toString())
          .build());
      Log.d("updateParams", params.toString());
      // Offline, nothing is sent, and the callback's alert box is shown instead.
      if(ClubAppApplication.getInstance().isOnline())
      {
        UpdateProfileRequest request = new UpdateProfileRequest(getActivity());
        request.updateProfile(params, updateProfileCallBack);
      }else{
        updateProfileCallBack.showAlertBox();
      }
    } catch (Exception e) {
      Log.d("error", String.valueOf(e));
    }
  }

  private Button addChild;
  private Button addProduct;

  private Button btn_membership;

  /**
   * Id of the date field last clicked. showCalendar's "Set" handler reads it, so it must be set
   * before the dialog opens.
   */
  public Integer _btnDateId;

  /**
   * Whose profile is edited (MEMBER or SPOUSE), derived from the argument in onCreateView.
   */
  private Constants.MemberType editMemberType;

  private void showCalendar()
  {
    AlertDialog.Builder d = new AlertDialog.Builder(getActivity());
    final DatePicker picker=new DatePicker(getActivity());
    // Hides the calendar view so only the spinner-style picker is shown in the dialog.
    picker.setCalendarViewShown(false);
    d.setView(picker);

    d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

      }
    });
    d.setPositiveButton("Set", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        Integer viewId = _btnDateId;
        if (viewId.equals(R.id.dob)) {
          // DatePicker months start at 0, hence the +1. Parts are not zero-padded, so month index
          // 2 and day 5 are written as year-3-5.
          dateOfBirth.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
        } else if (viewId.equals(R.id.dom)) {
          dateOfMarriage.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
        } else {
          // Any other id is looked up in this fragment's view and must belong to an EditText, or
          // the cast throws.
          EditText dateView = (EditText) getView().findViewById(viewId);
          dateView.setText(String.valueOf(picker.getYear()) + "-" + String.valueOf(picker.getMonth() + 1) + "-" + String.valueOf(picker.getDayOfMonth()));
        }
      }
    });
    d.show();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.home_single_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home replaces the shared container with a new MainFragment without adding to the back stack.
    // The call still falls through to super, so the event is not reported as consumed.
    if (item.getItemId() == R.id.action_home) {
      getActivity().getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, new MainFragment())
          .commit();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Form fields, bound in onCreateView. updateProfile reads each bound one back as text.
   */
  EditText memberName, business, dateOfMarriage, website, childDob, dateOfBirth, spouseName, emailAddress, mobile, facebookId, TwitterId;

  public String childDobTag;

  EditText res_add1, res_add2, res_city, res_zip, res_phone, off_add1, off_add2, off_city, off_zip, off_phone;

  Spinner off_add3, res_add3;

  ArrayAdapter<String> adapterOfficeArea, adapterResArea;

  /**
   * Business form fields read by updateBusinessProfile. This class does not bind them.
   */
  EditText childName, businessName, businessContent, businessDesc, businessFacebook, businessLinkedin;

  /**
   * Values for both area spinners. Entry 0, "Area", is the placeholder. Spinner selection matches
   * by exact text, so stored areas must use this spelling.
   */
  String[] areas = {

          "Area",
          "Adambakkam",
          "Adyar",
          "Alandur",
          "Alapakkam",
          "Alwarpet",
          "Alwarthirunagar",
          "Ambattur",
          "Aminjikarai",
          "Anna Nagar",
          "Annanur",
          "Arumbakkam",
          "Ashok Nagar",
          "Avadi",
          "Ayanavaram",
          "Besant Nagar",
          "Basin Bridge",
          "Chepauk",
          "Chetput",
          "Chintadripet",
          "Chitlapakkam",
          "Choolai",
          "Choolaimedu",
          "Chrompet",
          "Egmore",
          "Ekkaduthangal",
          "Eranavur",
          "Ennore",
          "Foreshore Estate",
          "Fort St. George",
          "George Town",
          "Gopalapuram",
          "Government Estate",
          "Guindy",
          "Gerugambakkam",
          "IIT Madras",
          "Injambakkam",
          "ICF",
          "Iyyapanthangal",
          "Jafferkhanpet",
          "Karapakkam",
          "Kattivakkam",
          "Kattupakkam",
          "Kazhipattur",
          "K.K. Nagar",
          "Keelkattalai",
          "Kattivakkam",
          "Kilpauk",
          "Kodambakkam",
          "Kodungaiyur",
          "Kolathur",
          "Korattur",
          "Korukkupet",
          "Kottivakkam",
          "Kotturpuram",
          "Kottur",
          "Kovilambakkam",
          "Koyambedu",
          "Kundrathur",
          "Madhavaram",
          "Madhavaram Milk Colony",
          "Madipakkam",
          "Madambakkam",
          "Maduravoyal",
          "Manali",
          "Manali New Town",
          "Manapakkam",
          "Mandaveli",
          "Mangadu",
          "Mannady",
          "Mathur",
          "Medavakkam",
          "Meenambakkam",
          "MGR Nagar",
          "Minjur",
          "Mogappair",
          "MKB Nagar",
          "Mount Road",
          "Moolakadai",
          "Moulivakkam",
          "Mugalivakkam",
          "Mudichur",
          "Mylapore",
          "Nandanam",
          "Nanganallur",
          "Nanmangalam",
          "Neelankarai",
          "Nemilichery",
          "Nesapakkam",
          "Nolambur",
          "Noombal",
          "Nungambakkam",
          "Otteri",
          "Padi",
          "Pakkam",
          "Palavakkam",
          "Pallavaram",
          "Pallikaranai",
          "Pammal",
          "Park Town",
          "Parry's Corner",
          "Pattabiram",
          "Pattaravakkam",
          "Pazhavanthangal",
          "Peerkankaranai",
          "Perambur",
          "Peravallur",
          "Perumbakkam",
          "Perungalathur",
          "Perungudi",
          "Pozhichalur",
          "Poonamallee",
          "Porur",
          "Pudupet",
          "Pulianthope",
          "Purasaiwalkam",
          "Puthagaram",
          "Puzhal",
          "Puzhuthivakkam/ Ullagaram",
          "Raj Bhavan",
          "Ramavaram",
          "Red Hills",
          "Royapettah",
          "Royapuram",
          "Saidapet",
          "Saligramam",
          "Santhome",
          "Sembakkam",
          "Selaiyur",
          "Shenoy Nagar",
          "Sholavaram",
          "Sholinganallur",
          "Sithalapakkam",
          "Sowcarpet",
          "St.Thomas Mount",
          "Surapet",
          "Tambaram",
          "Teynampet",
          "Tharamani",
          "T. Nagar",
          "Thirumangalam",
          "Thirumullaivoyal",
          "Thiruneermalai",
          "Thiruninravur",
          "Thiruvanmiyur",
          "Tiruverkadu",
          "Thiruvotriyur",
          "Thuraipakkam",
          "Tirusulam",
          "Tiruvallikeni",
          "Tondiarpet",
          "United India Colony",
          "Vandalur",
          "Vadapalani",
          "Valasaravakkam",
          "Vallalar Nagar",
          "Vanagaram",
          "Velachery",
          "Velappanchavadi",
          "Villivakkam",
          "Virugambakkam",
          "Vyasarpadi",
          "Washermanpet",
          "West Mambalam",
  };

  /**
   * Empty until onCreateView sets it from the argument. updateProfile compares it to "member".
   */
  private String updateMemberType = "";

}
