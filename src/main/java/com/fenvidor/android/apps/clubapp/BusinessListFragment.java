/*
 * Lists club members in a vertical list, filters them by the name of their first business, and
 * sends one enquiry message to several chosen businesses in a single request. onCreateView loads
 * the members through UserUtil into the field `member`, which filtering, the business chooser and
 * the message popup all read. The enquiry button leads to chooseBusinesses, then showDialog for a
 * multi-choice pick, then OpenEnquiryDialogBox for the message. That dialog builds a JSON payload
 * for MultipleEnquiryAddRequest, and enquiryCallBack shows the server's reply.
 */
package com.fenvidor.android.apps.clubapp;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.adapter.BusinessListAdapter;
import com.fenvidor.android.apps.clubapp.model.BusinessDetails;
import com.fenvidor.android.apps.clubapp.model.BusinessEnquiryModel;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.SingleEnquiryAddResponse;
import com.fenvidor.android.apps.clubapp.requests.MultipleEnquiryAddRequest;
import com.fenvidor.android.apps.clubapp.util.PopUpHandler;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessListFragment extends Fragment implements SearchView.OnQueryTextListener {

	private RecyclerView rv;
	private BusinessListAdapter adapter;

	/**
	 * `member` is filled once in onCreateView, and every search, the enquiry chooser and the
	 * sms/mail popup work from it.
	 */
	List<Member>  members, member;

	private AlertDialog enquiryDialog;

	/**
	 * The chooser's OK handler clears and refills this list on each press, and the same list
	 * object is then passed to OpenEnquiryDialogBox.
	 */
	private List<BusinessEnquiryModel> businessEnquiryModels = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(false);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_business_list, container, false);
		rv = v.findViewById(R.id.businessRV);
		adapter = new BusinessListAdapter(getContext());
		rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		rv.setAdapter(adapter);
		v.findViewById(R.id.btn_enquiry).setOnClickListener(b -> chooseBusinesses());
		member = UserUtil.getMemberListDetails(getContext());
		// The list is appended only when UserUtil returns at least one member.
		if(member.size()>0) {
			adapter.appendBusiness(member);
		}

		// The search box belongs to the hosting activity's layout, so it is looked up there rather
		// than in this fragment's view. Its watcher is removed with this view in onDestroyView.
		edSearch = getActivity().findViewById(R.id.ed_search);
		edSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				// Runs on every keystroke. For example, typing "caf" keeps members whose first
				// business name contains "caf" in any letter case.
				List<Member> filterList = filter(member,s.toString());
				// Each change installs a new adapter rather than updating `adapter`, so the field
				// still holds the unfiltered list from creation. Empty text shows the full member
				// list again.
				if(s.toString().isEmpty()){
					BusinessListAdapter adapterWhileSearch = new BusinessListAdapter(getContext());
					rv.setAdapter(adapterWhileSearch);
					adapterWhileSearch.appendBusiness(member);
				}else{
					Log.d("originalsize {0}", String.valueOf(member.size()));
					Log.d("filtersize {0}", String.valueOf(filterList.size()));
					BusinessListAdapter adapterWhileSearch = new BusinessListAdapter(getContext());
					rv.setAdapter(adapterWhileSearch);
					adapterWhileSearch.appendBusiness(filterList);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});


		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the add in onCreateView, so the activity's search box stops calling into this
		// fragment once its views are gone, and a recreated view adds only one watcher.
		edSearch.removeTextChangedListener(searchWatcher);
	}


	EditText edSearch;
	private TextWatcher searchWatcher;

	/**
	 * Offers showDialog the business each row shows, of every member listed but oneself.
	 */
	private void chooseBusinesses() {
		List<BusinessEnquiryModel> list = new ArrayList<>();
		for (Member m : member) {
			// Only the first business of each member is offered, and members with no business are
			// skipped. Index j of the names array matches list.get(j), which showDialog relies on.
			if (m.getBusiness_details().size() > 0 && !m.getId().equals(UserUtil.getLoggedInMember(getContext()).getId())) {
				BusinessDetails b = m.getBusiness_details().get(0);
				list.add(new BusinessEnquiryModel(b.getId(), b.getName(), m.getId(), m.getName(), "", ""));
			}
		}
		String[] names = new String[list.size()];
		for (int i = 0; i < names.length; i++) names[i] = list.get(i).getBusinessName();
		// A new all-false array means nothing starts checked. The dialog writes each check into
		// this array.
		showDialog(list, names, new boolean[names.length], "");
	}


	/**
	 * The list, names and flags are parallel by index. OK and Select All are wired in onShow so
	 * that pressing them does not close the dialog automatically.
	 */
	private void showDialog(final List<BusinessEnquiryModel> businessEnquiryList, final String [] businessNameList, final boolean[] businessSelectedList, final String heading){

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

		builder.setMultiChoiceItems(businessNameList, businessSelectedList,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						businessSelectedList[which] = isChecked;
					}
				});

		// The null listeners are replaced in onShow. A listener set here would dismiss on every
		// press, so OK could not keep the chooser open when nothing is selected.
		final android.app.AlertDialog dialog = builder
				.setTitle("Business")
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null)
				.setNeutralButton("Select All", null)
				.create();

		// getButton only returns buttons once the dialog is shown, hence the show listener.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {

				Button positiveButton = dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
				Button neutralButton = dialog.getButton(android.app.AlertDialog.BUTTON_NEUTRAL);

				positiveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String businessName = "";
						int i = 1;
						// Cleared so that pressing OK again does not keep earlier selections.
						businessEnquiryModels.clear();

						for(int j = 0 ; j< businessNameList.length; j++) {
							if (businessSelectedList[j]) {
								businessName = businessName + i  + ". " + businessNameList[j] + "\r\n";
								i++;
								// With names [A, B, C] and flags [true, false, true], models for A
								// and C are added in that order.
								businessEnquiryModels.add(new BusinessEnquiryModel(businessEnquiryList.get(j).getBusinessId(),businessEnquiryList.get(j).getBusinessName(), businessEnquiryList.get(j).getReceiverId(), "", "", ""));
							}
						}

						// With nothing checked, a warning appears and the chooser stays open.
						if(businessEnquiryModels.size()>0 ){
							// enquiry dialogbox open
							OpenEnquiryDialogBox(businessEnquiryModels, "", "");
							dialog.dismiss();
						}

						else{
							new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE)
									.setTitleText("Oops !!!")
									.setContentText("Select Atlease One Enquirer !!!")
									.show();
						}
					}
				});

				neutralButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both are set: the array is what OK reads, and the list view shows the
						// checkmarks.
						ListView lv = dialog.getListView();
						for (int i = 0; i < businessNameList.length; i++) {
							businessSelectedList[i] = true;
							lv.setItemChecked(i, true);
						}
					}
				});
			}
		});

		dialog.show();

	}

	/**
	 * Shows the chosen businesses and a message box. OK checks the input and posts one request
	 * covering every receiver. `businessMemberId` serves as the receiver in the self check.
	 */
	private void OpenEnquiryDialogBox(List<BusinessEnquiryModel> businessEnquiryModels, String businessMemberId, String memberName) {


		View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.enquiry_dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

		builder.setTitle("Enquiry");
		builder.setView(dialogView);

		TextView businessName = dialogView.findViewById(R.id.businessName);

		String businessNames = "";
		int i = 0;
		for(BusinessEnquiryModel model : businessEnquiryModels){
			i++;
			// Two models named "Alpha" and "Beta" give "1.Alpha<br/>2.Beta<br/>", which
			// Html.fromHtml renders as two lines.
			businessNames = businessNames + i + "." + model.getBusinessName()  + "<br/>";
		}

		businessName.setText(Html.fromHtml(businessNames));

		final EditText input = dialogView.findViewById(R.id.message);

		input.requestFocus();
		input.setHint("Enter Enquiry");
		input.setTextColor(Color.BLACK);

		// A builder button closes the AlertDialog after this handler returns, so validation alerts
		// appear once the enquiry dialog has already closed.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String enquiryMessage = input.getText().toString();
				String senderId =   UserUtil.getLoggedInMember(getContext()).getId();
				String receiverId = businessMemberId;

				Calendar calander = Calendar.getInstance();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				// Only an exact empty string is rejected here, so a message of spaces passes.
				if(enquiryMessage.equals("")){
					new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Oops !!!")
							.setContentText("Enquiry Message Required !!")
							.show();

				}

				else if(senderId.equals(receiverId)){
					// Raised when the logged-in member's id equals the businessMemberId argument.
					// The chooser passes an empty string for that argument.
					new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
							.setTitleText("Oops !!!")
							.setContentText("Can't Enquiry your own business !!")
							.show();
				}
				else {

					try {

						JSONObject jsonObject=null;

						//creating empty JSON Object...
						JSONObject data = new JSONObject();
 						// One {receiver_id, business_id} object per chosen business, in selection
 						// order.
 						JSONArray receiver_details = new JSONArray();
 						for(BusinessEnquiryModel i: businessEnquiryModels){
							jsonObject = new JSONObject();
							jsonObject.put("receiver_id", i.getReceiverId());
							jsonObject.put("business_id", i.getBusinessId());

							receiver_details.put(jsonObject);
						}


						//adding data to JSON Object using put() function...
						data.put("club_code", UserUtil.getClubCode(getContext()))
								.put("sender_id",UserUtil.getLoggedInMember(getContext()).getId())
								.put("message", enquiryMessage)
								.put("receiver_details", receiver_details)
								.put("datetime", simpleDateFormat.format(calander.getTime()));

						// The whole JSON object is sent as one string under the key
						// multiple_enquiry_details, in a mutable HashMap copied from an
						// ImmutableMap.
						HashMap<String,String> enquiryAddRequest = new HashMap<>();

						ImmutableMap.Builder<String, String> builderEnquiry = new ImmutableMap.Builder<>();
						enquiryAddRequest = Maps.newHashMap(builderEnquiry
								.put("multiple_enquiry_details", data.toString())
								.build());

						MultipleEnquiryAddRequest request = new MultipleEnquiryAddRequest();
						// The server's answer arrives asynchronously in enquiryCallBack.
						request.addEnquiry(enquiryAddRequest, enquiryCallBack);


					} catch (JSONException e) {
						// On a JSON error the stack trace is only printed: no request is sent and
						// no alert is shown.
						e.printStackTrace();
					}
				}

			}
		});

		builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		enquiryDialog = builder.create();
		enquiryDialog.show();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.sample_actions, menu);

		final MenuItem item = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
		// This fragment receives the SearchView's query changes through onQueryTextChange.
		searchView.setOnQueryTextListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_sms_mail:

				// The popup is anchored at the menu item's view in the activity and receives the
				// full member list.
				PopUpHandler.showMemberMessagePopup(getActivity().findViewById(R.id.action_sms_mail),getActivity(),member);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public boolean onQueryTextSubmit(String query) {

		// Returning false leaves a submit to the SearchView's default handling.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		List<Member> filteredModelList = filter(member,newText);
		// Updates the original adapter in place, unlike the text watcher, which swaps in new
		// adapters.
		adapter.updateMembers(filteredModelList);
		return true;
	}

	//filter method
	private List<Member> filter(List<Member> models, String query) {
		// The query is lowercased once here and each business name below, so matching ignores
		// case.
		query = query.toLowerCase();
		List<Member> filteredModelList = new ArrayList<>();
		if(query.isEmpty()){
			// An empty query returns the `member` field itself, not a copy, whatever list was
			// passed as models.
			filteredModelList = member;
		}else{
			for (Member model : models) {
				// A member needs a non-empty name and at least one business. For example, the
				// query "bake" matches a first business named "City Bakery".
				if(model.getName() != null && !model.getName().equals("")) {
					if (model.getBusiness_details().size() > 0) {
						final String text = model.getBusiness_details().get(0).getName().toLowerCase();
						if (text.contains(query.toLowerCase())) {
							filteredModelList.add(model);
						}
					}
				}
			}
		}
		return filteredModelList;
	}

	/**
	 * The callback is created with this fragment as its argument.
	 */
	private BaseCallBack<String> enquiryCallBack = new BaseCallBack<String>(this) {
		@Override
		public void onDataReady(String data) {
			SingleEnquiryAddResponse response = new Gson().fromJson(data, SingleEnquiryAddResponse.class);

			// Status "1" gets a success-type alert and any other value an error-type alert. Both
			// show the server's message text.
			if(response.getStatus().equals("1")){

				new SweetAlertDialog(getContext(), SweetAlertDialog.SUCCESS_TYPE)
						.setTitleText("Oops !!!")
						.setContentText(response.getMessage())
						.show();

			}else {

				new SweetAlertDialog(getContext(), SweetAlertDialog.ERROR_TYPE)
						.setTitleText("Oops !!!")
						.setContentText(response.getMessage())
						.show();
			}
		}
	};


}
