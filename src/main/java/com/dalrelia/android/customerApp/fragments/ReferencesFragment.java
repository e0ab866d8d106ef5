/*
 * Shows a dialog listing booking references, each needing a value the user types in or picks, and
 * hands the collected values to the target fragment once every mandatory one is filled. onCreate
 * reads the references from the arguments and builds bookingValidations beside them, index for
 * index, seeding values already stored through ReferenceCursor. Rows that are not typed in place
 * open ReferenceActivity, and its result writes the chosen value back into both lists at the same
 * position. Book Now copies typed text into bookingValidations, validates, then passes the entries
 * to the listener and dismisses.
 */
package com.dalrelia.android.customerApp.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chootdev.recycleclick.RecycleClick;
import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.ReferenceActivity;
import com.dalrelia.android.customerApp.common.Constants;
import com.dalrelia.android.customerApp.common.logging.LoggingUtils;
import com.dalrelia.android.customerApp.common.recyclerview.ReferencesRecyclerAdapter;
import com.dalrelia.android.customerApp.common.recyclerview.helper.ItemOffsetDecoration;
import com.dalrelia.android.customerApp.common.recyclerview.interfaces.FragmentCommunication;
import com.dalrelia.android.customerApp.models.BookingValidations;
import com.dalrelia.android.customerApp.models.Reference;
import com.dalrelia.android.customerApp.realm.ReferenceCursor;
import com.dalrelia.android.customerApp.utils.UIUtils;
import com.dalrelia.android.customerApp.utils.ViewUtils;

import io.realm.RealmList;

import java.util.ArrayList;

import timber.log.Timber;

public class ReferencesFragment extends DialogFragment implements View.OnClickListener {

    private ImageButton mClose;
    private Button mBookNow;
    /**
     * Row order here matches the adapter positions and the indices of bookingValidations, and code
     * indexes both lists with the same position.
     */
    private ArrayList<Reference> referenceList;
    private RecyclerView referenceListRecyclerview;
    private static final String LIST_REF = "list_references";
    private ReferencesRecyclerAdapter mReferencesRecyclerAdapter;
    /**
     * One entry per reference, built in onCreate in the same order as referenceList; it stays null
     * when no references were passed.
     */
    public ArrayList<BookingValidations> bookingValidations;
    public RealmList<BookingValidations> pastReferences;
    private Context mContext;
    ReferenceBookBtnListner listner;

    /**
     * Stores the list under LIST_REF in the arguments so onCreate can read it back, also when the
     * fragment is recreated.
     */
    public static ReferencesFragment newInstance(ArrayList<Reference> referenceArrayList){
        ReferencesFragment referencesFragment = new ReferencesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_REF,referenceArrayList);
        referencesFragment.setArguments(bundle);
        return referencesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        String clientId = ApplicationClass.mobileState.Passenger.ClientId;
        if (getArguments()!=null){
            referenceList = getArguments().getParcelableArrayList(LIST_REF);
        }

        if(referenceList!=null) {
            bookingValidations = new ArrayList<>();
            for (Reference reference : referenceList) {
                // Looks up a value saved earlier for this reference id; when one exists it seeds
                // both the validation entry and the value the row displays.
                String val = ReferenceCursor.getReferenceById(reference.Id);
                bookingValidations.add(new BookingValidations(reference.Id, val, reference.Mandatory));
                if (val != null) reference.ReferenceUserValue = val;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window w = getDialog().getWindow();
        if(w!=null) {
            // A no-title request has to be made before the dialog's content is set, which is why
            // it is done here rather than in onStart.
            w.requestFeature(Window.FEATURE_NO_TITLE);
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        View v = inflater.inflate(R.layout.fragment_references,container,false);
        setUpViews(v);
        return v;
    }

    private void setUpViews(View v) {
        // The caller's target fragment receives the Book Now result, so it must implement
        // ReferenceBookBtnListner or this cast fails.
        listner =(ReferenceBookBtnListner) getTargetFragment();
        mClose = (ImageButton)v.findViewById(R.id.close);
        mBookNow = (Button)v.findViewById(R.id.ref_book_now);
        referenceListRecyclerview = (RecyclerView)v.findViewById(R.id.references_recyclerview);
        mReferencesRecyclerAdapter = new ReferencesRecyclerAdapter(referenceList,mContext,communication, this);
        RecycleClick.addTo(referenceListRecyclerview).setOnItemClickListener(new RecycleClick.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Mask and FreeText rows are edited in their own text field; every other type
                // opens ReferenceActivity to pick a value.
                if(!referenceList.get(position).ReferenceType.equalsIgnoreCase("Mask")
                        && !referenceList.get(position).ReferenceType.equalsIgnoreCase("FreeText")){
                    communication.respond(referenceList.get(position).Id,
                            referenceList.get(position).ReferenceName,position);
                }
            }
        });
        referenceListRecyclerview.setAdapter(mReferencesRecyclerAdapter);
        referenceListRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,false));
        ItemOffsetDecoration
                itemDecoration = new ItemOffsetDecoration(getActivity(), R.dimen.item_offset);
        referenceListRecyclerview.addItemDecoration(itemDecoration);
        mClose.setOnClickListener(this);
        mBookNow.setOnClickListener(this);
    }
    /**
     * Shared by the adapter and the row click handler; the request is started on the activity
     * under REF_REQUEST_CODE, and the row position travels in the extras so the result can be
     * matched to its row.
     */
    FragmentCommunication communication = new FragmentCommunication() {
        @Override
        public void respond(String id,String rName,int position) {
            Intent intent = new Intent(getActivity(),ReferenceActivity.class);
            intent.putExtra("position",position);
            intent.putExtra("ReferenceName",rName);
            intent.putExtra("Id",id);
            getActivity().startActivityForResult(intent, Constants.REF_REQUEST_CODE);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Only the close button or Book Now dismisses the dialog; the window fills the screen
            // width while its height fits the list.
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.ref_book_now:
                try {
                    // List-type values already arrive through onActivityResult, so only rows typed
                    // in place are read back here.
                    for (Reference ref:referenceList){
                        if(!ref.ReferenceType.equalsIgnoreCase("List")) {
                            // Finds the row by the reference's adapter position; a row scrolled
                            // out of view has no view, so the model value it binds from is used.
                            int index = referenceList.indexOf(ref);
                            View view = referenceListRecyclerview.getLayoutManager().findViewByPosition(index);
                            String val = ref.ReferenceUserValue;
                            if (view != null) {
                                EditText r = (EditText) view.findViewById(R.id.reference_edit_value);
                                val = r.getText().toString();
                            }
                            // Writes through the same index, relying on bookingValidations
                            // mirroring the order of referenceList.
                            bookingValidations.get(index).realmSet$Value(val);
                        }
                    }
                    // When validation fails the dialog stays open so the user can complete the
                    // mandatory rows.
                    if(validateReferences()){
                        listner.OnReferenceBookBtnSelected(bookingValidations);
                        Timber.log(2, LoggingUtils.getString(bookingValidations));
                        dismiss();
                    }
                    else
                        UIUtils.showMsgToast(mContext.getApplicationContext(),mContext,"Please fill required fields.");

                }
                catch (Exception e){
                    // Any exception while collecting values or notifying the listener is sent to
                    // the log service instead of crashing, and the dialog stays open.
                    ApplicationClass.sendLogs(e);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case Constants.REF_REQUEST_CODE:
                if(resultCode==Constants.REF_RESULT_CODE) {
                    // The picked row's position is echoed back in the extras; -1 means it was
                    // missing, and then neither list is written.
                    int pos = data.getIntExtra("position", -1);
                    String val =data.getStringExtra("referenceValue");
                    if(pos!=-1) {
                        referenceList.get(pos).ReferenceUserValue = val;
                        bookingValidations.get(pos).realmSet$Value(val);
                    }
                    Reference ref = referenceList.get(pos);
                    // Redraws only the changed row with its new value.
                    mReferencesRecyclerAdapter.refreshData(ref,pos);
                }
                break;

        }
    }
    /**
     * Returns false as soon as a mandatory entry has a null or empty value; optional entries are
     * not checked. An empty list gives false because flag is only set inside the loop. Example:
     * entries (mandatory, "A") and (optional, null) give true, while (mandatory, "") gives false.
     */
    public boolean validateReferences(){
        boolean flag = false;
        for(BookingValidations reference:bookingValidations){
            if(reference.realmGet$Mandatory())
                if(reference.realmGet$Value()==null || reference.realmGet$Value().isEmpty()){
                    return false;
                }
            flag = true;
        }
        return flag;
    }

    /**
     * Implemented by the target fragment to receive the entries once they pass validation.
     */
    public interface ReferenceBookBtnListner{
        void OnReferenceBookBtnSelected(ArrayList<BookingValidations> validations);
    }

    /**
     * Changes only the row's model value, which Book Now falls back to for rows not on screen, and
     * hides the keyboard while the fragment is still attached.
     */
    public void updateReferences(int pos, String value){
        referenceList.get(pos).ReferenceUserValue = value;
        if (getActivity()!=null) {
            ViewUtils.hideSoftInput(getActivity());
        }
    }
}
