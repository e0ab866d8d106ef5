/*
 * Shows a fixed-size dialog for editing a note. newInstance stores the starting text in the
 * arguments, onCreate reads it back, and onCreateView fills the EditText with it unless it matches
 * the driver string, in which case the field starts empty. Submit hands non-empty text to the
 * SubmitNotesListener set by the host, and close only dismisses. The listener is called without a
 * null check, so the host must set it before the user can press submit.
 */
package com.dalrelia.android.customerApp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrelia.android.customerApp.R;

public class AddNotesFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key that newInstance and onCreate share for the starting note text.
     */
    private static final String NOTES = "NOTES";
    private Button submitOk;
    private EditText etNotes;
    private View view;
    private ImageView close;
    private SubmitNotesListener submitNotesListener;

    public interface SubmitNotesListener {
        void submitNotesListener(String toSend);
    }

    public void setSubmitNotesListener(SubmitNotesListener submitNotesListener) {
        this.submitNotesListener = submitNotesListener;
    }

    /**
     * Passing the note through the arguments lets it survive the framework recreating the
     * fragment, which a constructor argument would not.
     */
    public static AddNotesFragment newInstance(String notes) {
        Bundle args = new Bundle();
        args.putString(NOTES, notes);
        AddNotesFragment fragment = new AddNotesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getNotes;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            getNotes = getArguments().getString(NOTES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_notes, container, false);
        init(view);
        // A note equal to the driver string in any letter case is treated as no note, so the field
        // is cleared instead of showing it.
        if(getNotes.equalsIgnoreCase(getActivity().getResources().getString(R.string.driver))) {
            etNotes.setText("");
        } else {
            etNotes.setText(getNotes);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Both sizes are pixel values from dimension resources; setting them in onResume, once the
        // dialog window exists, replaces the window's default size.
        int width = getResources().getDimensionPixelSize(R.dimen.popup_width);
        int height = getResources().getDimensionPixelSize(R.dimen.popup_height);
        getDialog().getWindow().setLayout(width, height);

        super.onResume();
    }

    private void init(View view) {
        close = view.findViewById(R.id.close);
        etNotes = view.findViewById(R.id.etNotes);
        submitOk = view.findViewById(R.id.submitNotes);
        submitOk.setOnClickListener(this);
        close.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.submitNotes:
                // Any length of one or more counts, so a single space is still passed on unchanged
                // as a note.
                if (etNotes.getText().toString().length() >= 1) {
                    submitNotesListener.submitNotesListener(etNotes.getText().toString());
                } else {
                    Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                    etNotes.startAnimation(shake);
                }
                dismiss();
                break;
        }
    }
}
