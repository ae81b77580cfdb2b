/*
 * Shows one club member's profile: onCreate reads the member id from the fragment arguments, and
 * onCreateView binds every view, wires three collapsible sections and then sends a
 * MemberDetailRequest with callBack. When the reply arrives, callBack fills the text fields and
 * hands the children and business lists to loadChildren and loadBusiness, which add inflated rows.
 * It then calls setupGroupColor, which tints views in the host activity by the member's group. The
 * view fields are shared state that onCreateView must set before the callback runs, so the request
 * is started only after all of them are bound.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.Children;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.MemberDetail;
import com.fenvidor.android.apps.clubapp.model.Spouse;
import com.fenvidor.android.apps.clubapp.requests.MemberDetailRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment built through newInstance, because it needs a member id to load anything. It assumes
 * its host is a HomeActivity, and it swaps screens inside that activity's R.id.container.
 */
public class MemFragment extends Fragment {

	/**
	 * Bundle key that newInstance writes and onCreate reads back; both sides must use this one
	 * constant.
	 */
	private static final String MEMBER_ID = "member_id";

	/**
	 * Id taken from the arguments and passed to the request as it is. It stays null when the
	 * fragment has no arguments.
	 */
	String strMemberId;

	ImageView imgMember;
	TextView txtMemberName;
	TextView txtUniqueId;
	TextView txtSpouseName;
	TextView txtMemberEmail;
	TextView txtMemberDob;
	TextView txtMemberBusinessCategory;
	TextView txtMemberAnniversary;
	TextView txtMemberProfession;
	TextView txtMemberPhone;
	TextView txtBloodGroup;
	TextView txtResidenceAddress;
	TextView txtPreferredAddress;
	TextView txtMemberAlternateMobile;
	/**
	 * Rows are appended here by loadChildren and loadBusiness. Nothing in this class removes them,
	 * so each delivery of data adds to what is already shown.
	 */
	LinearLayout childrenLayout;
	LinearLayout businessLayout;

	LinearLayout spouseLayout;

	LinearLayout emailLayout;
	LinearLayout ll_anniversary;
	LinearLayout ll_preferred_address;

	CardView cardBusiness;
	TextView txtPrimaryBusinessName;
	TextView txtPrimaryBusinessCategory;
	TextView txtPrimaryBusinessSubCategory;
	TextView txtPrimaryBusinessEmail;
	TextView txtPrimaryBusinessAddress;


	LinearLayout alternatePhoneLayout;
	LinearLayout businessEmailLayout;
	/**
	 * Three collapsible sections: llColN is the body, rlColN the header that toggles it, and
	 * imgColN the icon that shows its state.
	 */
	LinearLayout llCol1, llCol2, llCol3;

	ImageView imgCol1, imgCol2, imgCol3;

	CardView card_family_info;
	RelativeLayout rlCol1, rlCol2, rlCol3;

	/**
	 * Receives the member detail reply. It is constructed with this fragment and only writes into
	 * views that onCreateView has already bound.
	 */
	private final BaseCallBack<MemberDetail> callBack = new BaseCallBack<MemberDetail>(this) {

		@Override
		public void onDataReady(MemberDetail data) {
			// A reply that arrives after the user has left the screen has no view to fill.
			if (!isAdded()) {
				return;
			}

			// The spouse may be null; the spouse name then falls back to an empty string.
			final Member member = data.getMember();
			Spouse spouse = data.getSpouse();

			List<String> residencialAddress = new ArrayList<>();
			residencialAddress.add(member.getRes_add1());
			residencialAddress.add(member.getRes_add2());
			residencialAddress.add(member.getRes_add3());
			residencialAddress.add(member.getRes_city());
			residencialAddress.add(member.getRes_zip());

			List<String> officeAddress = new ArrayList<>();

			officeAddress.add(member.getOff_add1());
			officeAddress.add(member.getOff_add2());
			officeAddress.add(member.getOff_add3());
			officeAddress.add(member.getOff_city());
			officeAddress.add(member.getOff_zip());

			// Shows the placeholder while the photo loads, and also when the load fails.
			Glide.with(getContext())
					.load(member.getImage())
					.error(R.drawable.member_placeholder)
					.placeholder(R.drawable.member_placeholder)
					.into(imgMember);

			// A tap opens ImageZoomActivity with the image URL under the "src" extra.
			imgMember.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent iImageZoom = new Intent(getContext(), ImageZoomActivity.class);
					iImageZoom.putExtra("src", member.getImage());
					startActivity(iImageZoom);
				}
			});
			txtMemberName.setText(member.getName());
			txtUniqueId.setText(member.getUnique_id());
			txtSpouseName.setText(spouse != null ? spouse.getName() : "");
			txtMemberEmail.setText(member.getEmail());
			txtMemberDob.setText(get_formatted_dob(member.getDob()));
			txtMemberAnniversary.setText(member.getDom());
			// Starts as "-". loadBusiness overwrites it with the primary business name when one
			// exists, so this line must run before that call.
			txtMemberProfession.setText("-");
			txtMemberPhone.setText(member.getMobile());
			txtBloodGroup.setText(member.getBloodGroup());
			txtMemberBusinessCategory.setText(member.getBus_category());
			txtMemberAlternateMobile.setText(member.getRes_phone());
			// TextUtils.join writes a null part as the text "null", and replace strips that text
			// while its commas stay. For example, ["12 Main St", null, null, "City", "411001"]
			// becomes "12 Main St,,,City,411001".
			txtResidenceAddress.setText(TextUtils.join(",",residencialAddress).replace("null","") );
			txtPreferredAddress.setText(TextUtils.join(",",officeAddress).replace("null","")  );
			// The children and business rows are added before the group color is applied at the
			// end of this method.
			loadChildren(data.getChildren());
			loadBusiness(data.getBusiness_details(),member);
			// When show_mobile is "1", a tap on the number opens the overlay popup with name,
			// number and photo. Any other value hides the number.
			if(member.getShow_mobile().equals("1")){
				txtMemberPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PopUpHandler.showOverlayPopup(getContext(),member.getName(),member.getMobile(),member.getImage());
					}
				});
			}else {
				txtMemberPhone.setVisibility(View.GONE);
			}

			// Only the exact value "0" hides the email row. The click listener below is attached
			// in either case.
			if(member.getShow_email().equals("0")){
				emailLayout.setVisibility(View.GONE);
			}

			// Opens a mailto chooser for the member's email, with the fixed subject "Subject" and
			// body "Body".
			emailLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", member.getEmail(), null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
					startActivity(Intent.createChooser(emailIntent, "Send email..."));
				}
			});
			// Dials res_phone, the same value shown above as the alternate mobile.
			alternatePhoneLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"+member.getRes_phone()));
					startActivity(intent);
				}
			});



			// Runs last. It reaches views through the activity rather than through this fragment's
			// root view, so the fragment's layout must already be attached.
			setupGroupColor(member.getBbmPin());

		}
	};
	public MemFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this instead of the constructor. The id travels in the arguments Bundle, which the
	 * framework keeps when it recreates the fragment.
	 */
	public static MemFragment newInstance(String memberId) {
		MemFragment fragment = new MemFragment();
		Bundle args = new Bundle();
		args.putString(MEMBER_ID, memberId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onCreateOptionsMenu is not invoked for this fragment.
		setHasOptionsMenu(true);
		if (getArguments() != null) {
			strMemberId = getArguments().getString(MEMBER_ID);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_mem, container, false);

		imgMember = rootView.findViewById(R.id.img_member);
		txtMemberName = rootView.findViewById(R.id.txt_member_name);
		txtUniqueId = rootView.findViewById(R.id.txt_unique_id);
		txtSpouseName = rootView.findViewById(R.id.txt_spouse_name);
		txtMemberEmail = rootView.findViewById(R.id.txt_member_email);
		txtMemberDob = rootView.findViewById(R.id.txt_member_dob);
		txtMemberBusinessCategory =  rootView.findViewById(R.id.txt_member_business_category);
		txtMemberAnniversary =  rootView.findViewById(R.id.txt_member_anniversary);
		txtMemberProfession =  rootView.findViewById(R.id.txt_member_profession);
		txtMemberPhone =  rootView.findViewById(R.id.txt_member_phone);
		txtBloodGroup = rootView.findViewById(R.id.txt_blood_group);
		txtResidenceAddress = rootView.findViewById(R.id.txt_residence_address);
		txtPreferredAddress = rootView.findViewById(R.id.txt_preferred_address);
		txtMemberAlternateMobile = rootView.findViewById(R.id.txt_member_alternate_mobile);
		childrenLayout = rootView.findViewById(R.id.childrenLayout);
		businessLayout = rootView.findViewById(R.id.business_layout);
		emailLayout = rootView.findViewById(R.id.ll_email_layout);
		spouseLayout = rootView.findViewById(R.id.ll_spouse_layout);
		cardBusiness = rootView.findViewById(R.id.card_business);
		txtPrimaryBusinessName = rootView.findViewById(R.id.txt_primary_business_name);
		txtPrimaryBusinessCategory = rootView.findViewById(R.id.txt_primary_business_category);
		txtPrimaryBusinessSubCategory = rootView.findViewById(R.id.txt_primary_business_sub_category);
		txtPrimaryBusinessEmail = rootView.findViewById(R.id.txt_primary_business_email);
		txtPrimaryBusinessAddress = rootView.findViewById(R.id.txt_primary_business_address);

		alternatePhoneLayout = rootView.findViewById(R.id.ll_alternate_mobile);
		businessEmailLayout = rootView.findViewById(R.id.ll_business_email);
		llCol1 = rootView.findViewById(R.id.ll_col_1);
		rlCol1 = rootView.findViewById(R.id.rl_col_1);
		imgCol1 = rootView.findViewById(R.id.img_col_1);

		llCol2 = rootView.findViewById(R.id.ll_col_2);
		rlCol2 = rootView.findViewById(R.id.rl_col_2);
		imgCol2 = rootView.findViewById(R.id.img_col_2);

		llCol3 = rootView.findViewById(R.id.ll_col_3);
		rlCol3 = rootView.findViewById(R.id.rl_col_3);
		imgCol3 = rootView.findViewById(R.id.img_col_3);

		card_family_info = rootView.findViewById(R.id.card_family_info);
		ll_anniversary = rootView.findViewById(R.id.ll_aniversary);
		ll_preferred_address = rootView.findViewById(R.id.ll_preferred_address);

		// Each section starts collapsed. Its header listener below opens it when it is GONE and
		// closes it otherwise, switching the icon between the rule drawable (open) and the plus
		// drawable (closed).
		llCol1.setVisibility(View.GONE);
		llCol2.setVisibility(View.GONE);
		llCol3.setVisibility(View.GONE);



		// The listeners for sections 2 and 3 repeat this toggle for their own views.
		rlCol1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(llCol1.getVisibility() == View.GONE)
				{
					llCol1.setVisibility(View.VISIBLE);
					imgCol1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_horizontal_rule_24));
				}
				else
				{
					llCol1.setVisibility(View.GONE);
					imgCol1.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_add_24));
				}
			}
		});

		rlCol2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(llCol2.getVisibility() == View.GONE)
				{
					llCol2.setVisibility(View.VISIBLE);
					imgCol2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_horizontal_rule_24));
				}
				else
				{
					llCol2.setVisibility(View.GONE);
					imgCol2.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_add_24));
				}
			}
		});

		rlCol3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(llCol3.getVisibility() == View.GONE)
				{
					llCol3.setVisibility(View.VISIBLE);
					imgCol3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_horizontal_rule_24));
				}
				else
				{
					llCol3.setVisibility(View.GONE);
					imgCol3.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_baseline_add_24));
				}
			}
		});

		// Started only after every view field above is assigned, because callBack writes into them
		// when the reply arrives.
		MemberDetailRequest request = new MemberDetailRequest(getContext());
		request.memberDetailRequest(strMemberId,callBack);

		// These three views are hidden here, and no code in this class makes them visible again.
		card_family_info.setVisibility(View.GONE);
		ll_anniversary.setVisibility(View.GONE);
		ll_preferred_address.setVisibility(View.GONE);


		return rootView;
	}

	/**
	 * Splits the businesses into the top card and a list of rows. An entry whose primary_business
	 * is "1" fills the card, and if several are marked the last one wins. Every other entry
	 * becomes a tappable row, and an empty list hides the whole card.
	 */
	void loadBusiness(List<BusinessDetails> businessDetails, final Member member){
		// A blank instance that the id check after the loop treats as "no primary found" while its
		// id is null.
		BusinessDetails  primaryBusiness = new BusinessDetails();
		if(businessDetails.size() > 0){
			for(final BusinessDetails business: businessDetails){
				if(business.getPrimary_business().equals("1")){
					primaryBusiness = business;
				}else {
					// Row with the business name, its category and its logo. The comp_logo
					// drawable is used while the logo loads and when it fails.
					View child = getLayoutInflater().inflate(R.layout.business_row_item, null);
					TextView businessName = child.findViewById(R.id.businessName);
					TextView businessOwner = child.findViewById(R.id.businessOwner);
					ImageView imgBusiness = child.findViewById(R.id.avatar);

					TextDrawable ic1 = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
							.buildRound( String.valueOf(business.getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());

					businessName.setText(business.getName());
					businessOwner.setText(business.getComp_category());
					Glide.with(getContext())
							.load(business.getImage())
							.error(R.drawable.comp_logo)
							.placeholder(R.drawable.comp_logo)
							.dontAnimate()
							.into(imgBusiness);

					child.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Opens BusinessFragment for this business in the shared container and
							// adds the change to the back stack, so Back returns to this profile.
							getActivity().getSupportFragmentManager().beginTransaction()
									.replace(R.id.container, BusinessFragment.newInstance(business.getId(), member.getEmail(), member.getMemberName()))
									.addToBackStack(null)
									.commit();
						}
					});

					businessLayout.addView(child);
				}
			}

			// True only when the loop assigned a business marked "1".
			if(primaryBusiness.getId() != null){
				txtPrimaryBusinessName.setText(primaryBusiness.getName().toUpperCase());

				// Keeps the existing paint flags and adds an underline, which marks the name as
				// tappable.
				txtPrimaryBusinessName.setPaintFlags(txtPrimaryBusinessName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				txtPrimaryBusinessCategory.setText(primaryBusiness.getComp_category());
				txtPrimaryBusinessSubCategory.setText(primaryBusiness.getComp_subcategory());
				txtPrimaryBusinessEmail.setText(primaryBusiness.getComp_email());
				txtPrimaryBusinessAddress.setText(primaryBusiness.getComp_add1());
				// Replaces the "-" that onDataReady set earlier.
				txtMemberProfession.setText(primaryBusiness.getName());

				// Final copy so that the listeners below can capture it, since primaryBusiness is
				// reassigned in the loop.
				final BusinessDetails finalPrimaryBusiness = primaryBusiness;
				txtPrimaryBusinessName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.container, BusinessFragment.newInstance(finalPrimaryBusiness.getId(), member.getEmail(), member.getMemberName()))
								.addToBackStack(null)
								.commit();
					}
				});





				// The business email row gets a listener only in this branch, when a primary
				// business exists.
				businessEmailLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", finalPrimaryBusiness.getComp_email(), null));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
						emailIntent.putExtra(Intent.EXTRA_TEXT, "Body");
						startActivity(Intent.createChooser(emailIntent, "Send email..."));
					}
				});
			}
		}else {
			cardBusiness.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses a color resource by checking pin for substrings in a fixed order: "patron", then
	 * "ladies", then "youth", and otherwise fcp_cp. The check is case-sensitive and stops at the
	 * first match, so a pin containing both "patron" and "youth" gets the patron color. The color
	 * then goes to the 20 ellipse images, the name bar background, the phone text, three titles
	 * and the app title.
	 */
	void setupGroupColor(String pin){
		// Looked up in the activity's whole view tree, which includes this fragment's layout once
		// it is attached.
		ImageView imgEllipse1 = getActivity().findViewById(R.id.img_ellipse_1);
		ImageView imgEllipse2 = getActivity().findViewById(R.id.img_ellipse_2);
		ImageView imgEllipse3 = getActivity().findViewById(R.id.img_ellipse_3);
		ImageView imgEllipse4 = getActivity().findViewById(R.id.img_ellipse_4);
		ImageView imgEllipse5 = getActivity().findViewById(R.id.img_ellipse_5);
		ImageView imgEllipse6 = getActivity().findViewById(R.id.img_ellipse_6);
		ImageView imgEllipse7 = getActivity().findViewById(R.id.img_ellipse_7);
		ImageView imgEllipse8 = getActivity().findViewById(R.id.img_ellipse_8);
		ImageView imgEllipse9 = getActivity().findViewById(R.id.img_ellipse_9);
		ImageView imgEllipse10 = getActivity().findViewById(R.id.img_ellipse_10);
		ImageView imgEllipse11 = getActivity().findViewById(R.id.img_ellipse_11);
		ImageView imgEllipse12 = getActivity().findViewById(R.id.img_ellipse_12);
		ImageView imgEllipse13 = getActivity().findViewById(R.id.img_ellipse_13);
		ImageView imgEllipse14 = getActivity().findViewById(R.id.img_ellipse_14);
		ImageView imgEllipse15 = getActivity().findViewById(R.id.img_ellipse_15);
		ImageView imgEllipse16 = getActivity().findViewById(R.id.img_ellipse_16);
		ImageView imgEllipse17 = getActivity().findViewById(R.id.img_ellipse_17);
		ImageView imgColEllipse1 = getActivity().findViewById(R.id.img_col_ellipse_1);
		ImageView imgColEllipse2 = getActivity().findViewById(R.id.img_col_ellipse_2);
		ImageView imgColEllipse3 = getActivity().findViewById(R.id.img_col_ellipse_3);

		RelativeLayout rl_name_layout = getActivity().findViewById(R.id.rl_name_layout);

		TextView title1 = getActivity().findViewById(R.id.txt_title_1);
		TextView title2 = getActivity().findViewById(R.id.txt_title_2);
		TextView title3 = getActivity().findViewById(R.id.txt_title_3);

		// Holds a resource id, not a color value; each getColor call below resolves it to the
		// actual color.
		int color;
		if(pin.contains("patron")){
			color = R.color.patron;
		}else if(pin.contains("ladies")){
			color = R.color.ladies_wing;
		}else if(pin.contains("youth")){
			color = R.color.youth_wing;
		}else {
			color = R.color.fcp_cp;
		}


		imgEllipse1.setColorFilter(getResources().getColor(color));
		imgEllipse2.setColorFilter(getResources().getColor(color));
		imgEllipse3.setColorFilter(getResources().getColor(color));
		imgEllipse4.setColorFilter(getResources().getColor(color));
		imgEllipse5.setColorFilter(getResources().getColor(color));
		imgEllipse6.setColorFilter(getResources().getColor(color));
		imgEllipse7.setColorFilter(getResources().getColor(color));
		imgEllipse8.setColorFilter(getResources().getColor(color));
		imgEllipse9.setColorFilter(getResources().getColor(color));
		imgEllipse10.setColorFilter(getResources().getColor(color));
		imgEllipse11.setColorFilter(getResources().getColor(color));
		imgEllipse12.setColorFilter(getResources().getColor(color));
		imgEllipse13.setColorFilter(getResources().getColor(color));
		imgEllipse14.setColorFilter(getResources().getColor(color));
		imgEllipse15.setColorFilter(getResources().getColor(color));
		imgEllipse16.setColorFilter(getResources().getColor(color));
		imgEllipse17.setColorFilter(getResources().getColor(color));
		imgColEllipse1.setColorFilter(getResources().getColor(color));
		imgColEllipse2.setColorFilter(getResources().getColor(color));
		imgColEllipse3.setColorFilter(getResources().getColor(color));

		// After the three titles below, the activity title is given the same resource id, not the
		// resolved color.
		rl_name_layout.setBackgroundColor(getResources().getColor(color));
		txtMemberPhone.setTextColor(getResources().getColor(color));


		title1.setTextColor(getResources().getColor(color));
		title2.setTextColor(getResources().getColor(color));
		title3.setTextColor(getResources().getColor(color));

		((HomeActivity )getActivity()).setAppTitle("",color);
	}
	/**
	 * Adds one row per child with name, date of birth, marital status and relation, and a tap on a
	 * row opens the child popup. An empty list adds nothing.
	 */
	void loadChildren(final List<Children> childrens){
		if(childrens.size() > 0){
			for (int i = 0; i < childrens.size(); i++) {
				View child = getLayoutInflater().inflate(R.layout.child_row_item, null);
				TextView childName = child.findViewById(R.id.childName);
				TextView childDob = child.findViewById(R.id.childDob);
				TextView childMarital = child.findViewById(R.id.childMaritalStatus);
				TextView childProfession = child.findViewById(R.id.childProfession);
				CircleImageView imgChild = child.findViewById(R.id.avatar);

				// Final copy of i that the click listener can capture, because the loop counter
				// keeps changing.
				final int m = i;


				// A round 50x50 avatar made from the first letter of the name in a random color.
				// It is shown while the child's photo loads and when that load fails.
				TextDrawable ic1 = TextDrawable.builder().beginConfig().width(50).height(50).endConfig()
						.buildRound( String.valueOf(childrens.get(i).getName().charAt(0)), PopUpHandler.randomDrawableColorGenerator());
				childName.setText(childrens.get(i).getName());
				childDob.setText(childrens.get(i).getDob());
				childMarital.setText(childrens.get(i).getMarital());
				// The profession view shows the child's relation value.
				childProfession.setText(childrens.get(i).getRelation());
				Glide.with(getContext())
						.load(childrens.get(i).getImage())
						.error(ic1)
						.placeholder(ic1)
						.dontAnimate()
						.into(imgChild);


				child.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Shows the child popup with the name and photo; the last argument is
						// passed as null.
						PopUpHandler.showChildrenOverlayPopup(getContext(), childrens.get(m).getName(),childrens.get(m).getImage(),null);
					}
				});
				childrenLayout.addView(child);
			}
		}
	}
	/**
	 * Sets the title color back to app_primary_dark on every resume. setupGroupColor replaces it
	 * with the group color once member data has been applied.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((HomeActivity )getActivity()).setAppTitle("",R.color.app_primary_dark);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.home_single_menu, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home replaces this screen with a new MainFragment without adding to the back stack. The
		// method still returns the superclass result.
		if (item.getItemId() == R.id.action_home) {

			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new MainFragment())
					.commit();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Converts "yyyy-MM-dd" to "dd-MM-yyyy", for example "1990-05-14" becomes "14-05-1990". An
	 * unparseable or missing (null) value returns "".
	 */
	public String get_formatted_dob(String dob){
		// Starts as an empty string, so a null or unparseable value returns "".
		String date = "";
		if (dob == null) {
			return date;
		}
		SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");

		try {
			date =  myFormat.format(fromUser.parse(dob));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Any input containing "0000", such as "0000-00-00", returns "", even when the lenient
		// default parser has produced a date from it.
		if(dob.contains("0000")){
			date =  "";
		}
		return date;
	}
}
