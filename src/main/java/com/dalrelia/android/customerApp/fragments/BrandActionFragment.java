/*
 * Landing screen offering login, sign-up, terms and privacy actions. All four views share this
 * fragment as their click listener, and onClick switches on the view id to push a new fragment
 * through FragmentUtils with back-stack addition. The terms and privacy items both open a
 * SupportFragment with a fixed web page and the same two flags.
 */
package com.dalrelia.android.customerApp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.utils.FragmentUtils;

public class BrandActionFragment extends Fragment implements View.OnClickListener{
    // Store instance variables
    private String mParam1;
    private String mParam2;
    /**
     * Set to the activity in onCreateView and passed to FragmentUtils for every navigation; it is
     * null until the view has been created.
     */
    private Context context;

    public BrandActionFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Button loginActionBtn;
    private Button signUpActionBtn;
    private CustomTextView mTermsConditions, mPrivacyPolicy;

    public static BrandActionFragment newInstance() {
        BrandActionFragment fragment = new BrandActionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_brand_action, container, false);
        context =  getActivity();

        setupViews(v);


        return v;
    }

    /**
     * Every view found here must exist in fragment_brand_action, or findViewById returns null and
     * the following setOnClickListener call throws.
     */
    private void setupViews(View v){

        loginActionBtn = (Button) v.findViewById(R.id.login_brand_action_btn);
        loginActionBtn.setOnClickListener(this);

        signUpActionBtn = (Button) v.findViewById(R.id.signup_brand_action_btn);
        signUpActionBtn.setOnClickListener(this);

        mTermsConditions = (CustomTextView) v.findViewById(R.id.privacy_policy);
        mTermsConditions.setOnClickListener(this);

        mPrivacyPolicy = (CustomTextView) v.findViewById(R.id.terms_conditions);
        mPrivacyPolicy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Ids that match no case are ignored, so a newly added clickable view also needs its own
        // case here.
        switch (v.getId()){
            case R.id.login_brand_action_btn:
                LoginFragment loginFragment = LoginFragment.newInstance();
                FragmentUtils.replaceFragmentByAddingToBS(context,loginFragment,"loginFrag","loginFrag");
                break;
            case R.id.signup_brand_action_btn:
                SignupFragment signupFragment = SignupFragment.newInstance();
                FragmentUtils.replaceFragmentByAddingToBS(context,signupFragment,"signupFrag","signUpFrag");
                break;
            case R.id.terms_conditions:
                // Both static pages use SupportFragment with identical flags and differ only in
                // the page and the tags.
                FragmentUtils.replaceFragmentByAddingToBS(context, SupportFragment.newInstance("https://carservice.example/corporate-solutions",false,true),"termsFrag","termsFrag");
                break;

            case R.id.privacy_policy:
                FragmentUtils.replaceFragmentByAddingToBS(context, SupportFragment.newInstance("https://carservice.example/privacy-policy",false,true),"privacyFrag","privacyFrag");
                break;
        }

    }




}
