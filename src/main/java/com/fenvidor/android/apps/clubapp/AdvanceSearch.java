/*
 * Builds a member search form inside a fragment. The form has text fields, a blood-group spinner
 * filled at once from resources, and profession, business category, sub-category and area spinners
 * that get adapters only after ProfessionalCategoryRequest returns the professional-category list.
 * Pressing search reads every field into the member* fields, turns each hint entry into an empty
 * string, and sends the values as a map through SearchRequest. The search callback removes the
 * logged-in member from the results, serializes them with Gson and replaces the container with
 * SearchResult on the back stack, or shows a snackbar when nothing came back. Both requests are
 * made only when the application reports being online.
 */
package com.fenvidor.android.apps.clubapp;

import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.fenvidor.android.apps.clubapp.model.Member;
import com.fenvidor.android.apps.clubapp.model.ProfessionalCategory;
import com.fenvidor.android.apps.clubapp.model.Search;
import com.fenvidor.android.apps.clubapp.requests.ProfessionalCategoryRequest;
import com.fenvidor.android.apps.clubapp.requests.SearchRequest;
import com.fenvidor.android.apps.clubapp.util.UserUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AdvanceSearch extends Fragment {

    TextView txtMemberName;
    TextView txtMobileNumber;
    Spinner bloodGroup;
    Spinner professionalCategory;
    Spinner spArea;
    Spinner businessCategory;
    Spinner businessSubCategory;
    /**
     * Fixed business-category choices; index 0 is the hint row, which the search click sends as an
     * empty string when the spinner sits at position 0.
     */
    String[] lstCategory = { "Business Category", "Accounting / Banking / Financial Services", "Architect / Interior Designer", "Automobile & Spares", "Beauty & Cosmetics", "Builders", "Chemicals", "Computer /  Telecom", "Construction Materials - Cement / Sand / Steel / PEB", "Digital Marketing / Advertising / Branding / Printing", "Education / Training", "Electrical", "Electronics / Home Appliances", "Events / Entertainment", "Food / FMCG / Dairy / Agri", "Gems / Jewellery / Bullion", "Gifting", "Hospitality - Hotel / Restaurant / Housekeeping", "Industrial / Engineering / Machinery / Accessories", "Insurance / Wealth Management", "Interior Materials - Furniture / Glass / Furnishing / D\u00e9cor", "IT / Technology ", "Kitchenware / Household Goods", "Medical / Healthcare / Hospital / Clinic", "Metals", "NGO / Social Services", "Packaging", "Paper / Stationary Goods", "Pharma", "Plastics", "Power / Solar / Wind / Oil & Gas", "Professional Services - Legal / CA / CS", "Real Estate / Property", "Sports / Wellness / Fitness / Yoga", "Textile - Apparel / Garments / Accessories", "Travel / Tours / Transportation / Logistics", "others"};
    /**
     * Fixed sub-category choices, with the same kind of hint row at index 0.
     */
    String[] lstSubCategory = { "Business Sub Category", "Manufacturer", "Trader", "Distributor / C&F", "Retailer", "Service", "Broker / Agent", "Contractor", "Others"};
    /**
     * Area choices for the area spinner; "Area" at index 0 is the hint, and the chosen text
     * itself, not its index, is sent as the "city" value.
     */
    String[] areas =  {"Area",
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
    Button btnSearch;
    CheckBox checked;
    /**
     * Mirrors the checkbox and stays false until the user ticks it; it picks the "family" value,
     * "1" or "0", in the search map.
     */
    private boolean includeFamily;
    private MemberRVAdapter adapter;
    /**
     * These fields hold a snapshot of the form taken on each search click; hint rows and spinners
     * that could not be read are stored as empty strings.
     */
    private String memberName;
    private String memberMobileNumber;
    private String memberBloodGroup;
    private String memberProfession;
    private String memberArea;
    private String memberBusinessCategory;
    private String memberBusinessSubCategory;

    ScrollView scrollView;
    private List<Member> members = Lists.newArrayList();
    /**
     * Stays empty until the category callback runs, so the click handler uses its size to tell
     * whether the profession spinner has an adapter to read.
     */
    private List<ProfessionalCategory> professionalCategories=Lists.newArrayList();
    /**
     * Receives the professional categories: logs the first id when any exist, binds all four
     * dependent spinners through the fragment's current view, then keeps the list for the click
     * handler.
     */
    private BaseCallBack<List<ProfessionalCategory>> professionalCallBack = new BaseCallBack<List<ProfessionalCategory>>(this) {
        @Override
        public void onDataReady(List<ProfessionalCategory> data) {
            if (data.size() > 0) {
                Log.d("prof result {0}",data.get(0).getId());
            }
            // Binding uses spArea, which onCreateView assigns after starting the request, so this
            // expects to run once onCreateView has finished.
            bindProfessionalCategory(AdvanceSearch.this.getView(), data);

            professionalCategories=data;
        }
    };

    public AdvanceSearch() {
    }

    public static AdvanceSearch newInstance() {
        return new AdvanceSearch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment;
        // invalidateOptionsMenu then asks the activity to rebuild its menu.
        setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();
    }

    // Drops the logged-in member from the search results
    public Search filterMember(List<Member> data){
        // Members are compared by id with equals, so any result whose id matches the logged-in
        // member is left out and the rest keep their order. For example, ids 5, 7 and 9 with
        // logged-in id 7 give a Search holding 5 and 9.
        Member member = UserUtil.getLoggedInMember(getContext());
        ArrayList<Member> filteredMembers = new ArrayList<Member>();
        for(Member user:data)
            if(!user.getId().equals(member.getId()))
                filteredMembers.add(user);
        // A new Search carries only the filtered list; no other field of the incoming data is
        // copied over.
        Search search =new Search();
        search.setSearch_results(filteredMembers);
        return search;
    }
    /**
     * Handles search responses: a non-empty result list opens SearchResult, and an empty one shows
     * a "no data" snackbar anchored on the form's scroll view.
     */
    private BaseCallBack<Search> searchCallBack = new BaseCallBack<Search>(this) {
        @Override
        public void onDataReady(Search data) {

            ArrayList<Member> searchResults = data.getSearch_results();
            if(searchResults.size()>0){
                Bundle bundle = new Bundle();
                Gson gson = new Gson();
                Search filterdata = filterMember(searchResults);
                // The filtered Search goes to the next fragment as a JSON string in the "result"
                // argument rather than as an object.
                String jsonInString = gson.toJson(filterdata).toString();
                bundle.putString("result",jsonInString );
                Fragment fragment = new SearchResult();
                fragment.setArguments(bundle);
                // This is the manager this fragment was added with, so SearchResult takes its
                // place in the same container.
                FragmentManager fragmentManager = AdvanceSearch.this.getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                fragmentTransaction.replace(R.id.container, fragment);
                // Adding to the back stack lets Back return to this form.
                fragmentTransaction.addToBackStack("tag").commit();
            }
            else {
                Snackbar.make(scrollView, R.string.no_data_found, Snackbar.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_advance_search, container, false);
        // These three spinners are looked up before the category request starts, because its
        // callback sets their adapters.
        professionalCategory = (Spinner) view.findViewById(R.id.input_member_profession);
        businessCategory=(Spinner) view.findViewById(R.id.input_business_category);
        businessSubCategory=(Spinner) view.findViewById(R.id.input_business_sub_category);
        // The blood-group spinner gets its adapter here from resources, so it can be read even
        // when offline.
        bindBloodGroup(view);

        // The category list is fetched each time the view is created; this fragment keeps no
        // cached copy of it.
        if(ClubAppApplication.getInstance().isOnline()) {
            new ProfessionalCategoryRequest().list(professionalCallBack);
        }
        else{
            // Offline, the category request is skipped and only the alert is shown.
            professionalCallBack.showAlertBox();
        }
        // The scroll view serves as the anchor for the empty-result snackbar.
        scrollView=(ScrollView) view.findViewById(R.id.password_view);
        btnSearch = (Button)view.findViewById(R.id.btn_search);
        txtMemberName=(TextView)view.findViewById(R.id.input_member_name);
        txtMobileNumber=(TextView)view.findViewById(R.id.input_member_mobile);
        bloodGroup=(Spinner)view.findViewById(R.id.bloodGroup);
        spArea=(Spinner)view.findViewById(R.id.sp_area);

        checked = (CheckBox) view.findViewById(R.id.item_check);
        checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                includeFamily=isChecked;
            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                memberName = txtMemberName.getText().toString();
                memberMobileNumber = txtMobileNumber.getText().toString();
                // The blood-group spinner was bound in bindBloodGroup, so this line reads its
                // selection with no null check.
                memberBloodGroup = bloodGroup.getSelectedItem().toString();
                // Area, category and sub-category have no adapter until the category list arrives
                // (never, offline); then they read as unset.
                memberArea = spArea.getSelectedItem() == null ? "" : spArea.getSelectedItem().toString();
                if(professionalCategories.size()!=0){
                    // The profession hint is recognised by its text, so a selected hint row
                    // becomes an empty string; any other choice is sent as its name.
                    if(professionalCategory.getSelectedItem().equals("Professional Category")){
                        memberProfession="";
                    }
                    else{
                        memberProfession = professionalCategory.getSelectedItem().toString();
                    }

                }
                else {
                    memberProfession="";
                }
                // The blood-group hint is likewise matched by its text rather than by its
                // position.
                if(memberBloodGroup.equals("Blood Group"))
                {
                    memberBloodGroup="";
                }
                // A null selection means the spinner never got an adapter, and it becomes an empty
                // string; the position checks below do the same for a selected hint.
                memberBusinessCategory=businessCategory.getSelectedItem() == null ? "" : businessCategory.getSelectedItem().toString();
                memberBusinessSubCategory=businessSubCategory.getSelectedItem() == null ? "" : businessSubCategory.getSelectedItem().toString();

                // The first entry of each spinner is only a hint
                if(spArea.getSelectedItemPosition()==0){
                    memberArea="";
                }
                if(businessCategory.getSelectedItemPosition()==0)
                    memberBusinessCategory="";
                if(businessSubCategory.getSelectedItemPosition()==0)
                    memberBusinessSubCategory="";
                // Both branches build the same map and differ only in "family": "1" when the
                // checkbox is ticked, "0" otherwise. For example, a blank form with the box ticked
                // sends club_code plus empty name, phone, blood, business, city, category and
                // sub_category, with family "1".
                if(includeFamily){
                    // ImmutableMap.Builder rejects null values and duplicate keys, so every value
                    // must be non-null; the empty-string defaults above ensure this for the form
                    // fields. Maps.newHashMap copies the result into a mutable map for the
                    // request.
                    HashMap<String, String> map = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("club_code", UserUtil.getClubCode(getContext()))
                            .put("name", memberName)
                            .put("phone", memberMobileNumber)
                            .put("blood", memberBloodGroup)
                            .put("business", memberProfession)
                            .put("city",memberArea)
                            .put("category",memberBusinessCategory)
                            .put("sub_category",memberBusinessSubCategory)
                            .put("family","1")
                            .build()
                    );
                    // Connectivity is checked again at click time, so going offline after the form
                    // loaded shows the alert instead of sending.
                    if(ClubAppApplication.getInstance().isOnline())
                    new SearchRequest(getContext()).get(searchCallBack, map);
                    else {
                        searchCallBack.showAlertBox();
                    }

                }
                else {

                    // Same keys as the branch above, with "family" set to "0".
                    HashMap<String, String> map = Maps.newHashMap(new ImmutableMap.Builder<String, String>()
                            .put("club_code", UserUtil.getClubCode(getContext()))
                            .put("name", memberName)
                            .put("phone", memberMobileNumber)
                            .put("blood", memberBloodGroup)
                            .put("business", memberProfession)
                            .put("city",memberArea)
                            .put("category",memberBusinessCategory)
                            .put("sub_category",memberBusinessSubCategory)
                            .put("family","0")
                            .build()
                    );
                    if(ClubAppApplication.getInstance().isOnline())
                    new SearchRequest(getContext()).get(searchCallBack, map);
                    else {
                        searchCallBack.showAlertBox();
                    }

                }


            }
        });

        return view;
    }

    /**
     * Fills the blood-group spinner from the blood_array resource; the drop-down draws row 0 grey
     * as a hint and every other row black.
     */
    private void bindBloodGroup(View view) {
        bloodGroup = (Spinner) view.findViewById(R.id.bloodGroup);
        String[] bloodArr=getResources().getStringArray(R.array.blood_array);
        ArrayList<String> bloodList=new ArrayList<String>(Arrays.asList(bloodArr));
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, bloodList) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The colour is set on every call, in both branches, because a reused row view may
                // still carry the other colour.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        bloodGroup.setAdapter(arrayAdapter);
    }

    /**
     * Gives adapters to all four dependent spinners at once. Professions come from the server list
     * in its order, with the profession hint first; business category, sub-category and area come
     * from the fixed arrays. Each adapter greys row 0 in its drop-down.
     */
    private void bindProfessionalCategory(View view, List<ProfessionalCategory> list) {

        List<String> spinnerArray =  Lists.newArrayList();
        List<String> lstCategories=Lists.newArrayList();
        List<String> lstSubCategories=Lists.newArrayList();
        // The hint goes in at index 0, so real entries start at 1; a response of three categories
        // gives the spinner four rows.
        spinnerArray.add(0,getString(R.string.professional_category));
        lstCategories.add(0,"Business Category");
        lstSubCategories.add(0,"Business Sub Category");

        for(ProfessionalCategory entry : list){
            spinnerArray.add(entry.getProf_name());
            lstCategories.add(entry.getProf_name());
            lstSubCategories.add(entry.getProf_name());
        }
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, spinnerArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        final ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, lstCategory) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        final ArrayAdapter<String> subCategoryAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, lstSubCategory) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        final ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_item, areas) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        // Only the profession adapter depends on the response, but the other three are also set
        // here. That is why area, category and sub-category have no adapters until the callback
        // runs.
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
        professionalCategory.setAdapter(arrayAdapter);
        categoryAdapter.setDropDownViewResource(R.layout.spinner_item);
        businessCategory.setAdapter(categoryAdapter);
        subCategoryAdapter.setDropDownViewResource(R.layout.spinner_item);
        businessSubCategory.setAdapter(subCategoryAdapter);
        areaAdapter.setDropDownViewResource(R.layout.spinner_item);
        spArea.setAdapter(areaAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Clears the activity title and sets the app title through HomeActivity instead, so the
        // host activity must be a HomeActivity or the cast fails.
        getActivity().setTitle("");
        HomeActivity homeActivity = (HomeActivity)getActivity();
        homeActivity.setAppTitle("Trade Enquiry",R.color.app_primary_dark);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the single-item home menu.
        inflater.inflate(R.menu.home_single_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home action swaps in MainFragment without adding to the back stack, and the method
        // still returns the superclass result.
        if(item.getItemId() == R.id.action_home){
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new MainFragment())
                    .commit();
        }
        return super.onOptionsItemSelected(item);
    }
}
