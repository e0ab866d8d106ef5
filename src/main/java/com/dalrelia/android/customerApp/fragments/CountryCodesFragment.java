/*
 * Full-screen dialog that lists country codes from a bundled JSON resource and returns the tapped
 * entry to the target fragment. onCreate parses the raw file with Gson into countryCodes and
 * copies the entries into the view model, which the data-bound layout displays. Item clicks look
 * the entry up in countryCodes by adapter position, so the two lists must stay in the same order.
 * The target fragment must implement CountryCodeDialogListener.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.chootdev.recycleclick.RecycleClick;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.databinding.FragmentCountryCodesBinding;
import com.dalrelia.android.customerApp.models.CountryCode;
import com.dalrelia.android.customerApp.models.viewModels.CountryViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CountryCodesFragment extends DialogFragment  {
    RecyclerView recyclerview;
    ImageButton mclose;
    ArrayList<CountryCode> countryCodes;
    CountryViewModel countryViewModel;

    public interface  CountryCodeDialogListener {
        void onCountryCodeSelected(CountryCode data);
    }

    private String mParam1;
    private String mParam2;

    public CountryCodesFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public static CountryCodesFragment newInstance() {
        CountryCodesFragment fragment = new CountryCodesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is created before parsing, so the binding in onCreateView always receives
        // a non-null model, even if loading fails.
        countryViewModel = new CountryViewModel();

        try {
            InputStream inputStream = getResources().openRawResource(R.raw.country_codes);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            Gson gson = new Gson();
            // Reads the whole JSON array in one call into a List of CountryCode; every parsed
            // entry is then copied into the view model's items.
            countryCodes = gson.fromJson(reader, new TypeToken<List<CountryCode>>(){}.getType());
            countryViewModel.items.addAll(countryCodes);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        FragmentCountryCodesBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_country_codes, container, false);
        View rootView = binding.getRoot();
        binding.setViewModel(this.countryViewModel);
        setupViews(rootView);
        return rootView;
    }

    private void setupViews(View view) {

        // The cast runs once, when the view is built; a target fragment that does not implement
        // the interface throws ClassCastException here.
        final CountryCodeDialogListener listener = (CountryCodeDialogListener) getTargetFragment();
        mclose = (ImageButton) view.findViewById(R.id.close);
        recyclerview = (RecyclerView) view.findViewById(R.id.country_code_recyclerview);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerview.addItemDecoration(dividerItemDecoration);
        RecycleClick.addTo(recyclerview).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int adapterPosition, View v) {
                // The position indexes countryCodes, not the view model, so the displayed items
                // must never be filtered or reordered apart from that list.
                listener.onCountryCodeSelected(countryCodes.get(adapterPosition));
                dismiss();
            }
        });

        mclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the dialog window to fill the screen in both directions; this is done in
            // onStart because the window is set up by then.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
