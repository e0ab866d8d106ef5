/*
 * Shows a list of Reference items as form rows and writes what the user types back to
 * ReferencesFragment. Each row's ReferenceType picks its look: "List" rows show a read-only text
 * view, while "Mask" and "FreeText" rows show an edit field. Each bind attaches a fresh
 * TextWatcher that updates the bound Reference and calls updateReferences(position, value).
 * Free-text edits go through at once. Mask edits wait 700 ms on a Timer, are checked against the
 * regex that validateMask builds from the mask string, and are posted back to the main thread
 * through mHandler.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.CustomTextView;
import com.dalrelia.android.customerApp.common.recyclerview.interfaces.FragmentCommunication;
import com.dalrelia.android.customerApp.fragments.ReferencesFragment;
import com.dalrelia.android.customerApp.models.Reference;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Specifies the adapter for views.
 */

// Adapter which holds the references
public class ReferencesRecyclerAdapter extends RecyclerView.Adapter<ReferencesRecyclerAdapter.ReferencesViewHolder> {

    /**
     * Used only to load the row background drawables.
     */
    private Context mContext;
    private ArrayList<Reference> referenceArrayList;
    /**
     * Handed to every view holder, which calls respond from onClick.
     */
    private FragmentCommunication mCommunicator;
    /**
     * Receives each edited value; every call site checks it for null first, so the adapter also
     * works without a fragment.
     */
    private ReferencesFragment referencesFragment;
    private int selectPosition = -1;
    /**
     * Shared by all rows, so it holds whatever the last bound row set: true after a "Mask" row,
     * false after "List" or "FreeText".
     */
    private boolean isMask = false;
    private String maskPattern;
    /**
     * Created in onCreateViewHolder; the Timer callbacks post to it so that fragment updates and
     * background changes run on that thread rather than the timer's.
     */
    private Handler mHandler;


    /**
     * The list is kept by reference, not copied, so getItemCount and refreshData read and change
     * the caller's list.
     */
    public ReferencesRecyclerAdapter(ArrayList<Reference> addressList, Context mContext,
                                     FragmentCommunication mCommunicator, ReferencesFragment referencesFragment) {
        this.referenceArrayList = addressList;
        this.mContext = mContext;
        this.mCommunicator = mCommunicator;
        this.referencesFragment = referencesFragment;

    }


    @Override
    public ReferencesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A no-argument Handler binds to the Looper of the calling thread, which here is the
        // thread creating the views; it is replaced on each call.
        mHandler = new Handler();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reference, parent, false);
        return new ReferencesViewHolder(view, mCommunicator);
    }

    @Override
    public void onBindViewHolder(final ReferencesViewHolder holder, final int position) {
        // Recycled holders keep the state of their previous row, so the clickable flag and the
        // info label are reset before the type branches set them again.
        holder.referencesTextView.setClickable(false);
        holder.referenceInfoLabel.setVisibility(View.GONE);
        // The previous row's watcher is kept in the edit field's tag; it must be removed before
        // setText below, or the new text would fire it with the old row's position and watchers
        // would pile up on the recycled field.
        if (holder.referencesEditTextValue.getTag() instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) holder.referencesEditTextValue.getTag();
            holder.referencesEditTextValue.removeTextChangedListener(textWatcher);
        }
        String referenceUserValue = null;
        // Built from the list entry; the watcher below writes ReferenceUserValue onto this object
        // and passes the text to the fragment.
        final Reference referenceItem = new Reference(referenceArrayList.get(position));
        referenceUserValue = referenceItem.ReferenceUserValue;
        // A type other than the three handled here falls through every branch, so the row keeps
        // the visibility it had when it was last bound.
        if (referenceItem.ReferenceType.equalsIgnoreCase("List")) {
            isMask = false;
            holder.mReferenceItem.setClickable(true);
            holder.referencesEditTextValue.setVisibility(View.GONE);
            holder.referencesTextView.setVisibility(View.VISIBLE);
            holder.referencesEditTextValue.setHint("Search from list");
            holder.referencesTextView.setText(referenceItem.ReferenceUserValue);
            holder.mReferenceItem.setBackground(ContextCompat.getDrawable(mContext,R.drawable.brand_white));
        } else if (referenceItem.ReferenceType.equalsIgnoreCase("Mask")) {
            // Mask rows show the raw mask text in the info label, for example "( Mask: 000 )".
            holder.referenceInfoLabel.setVisibility(View.VISIBLE);
            holder.referenceInfoLabel.setText("( Mask: " + referenceItem.Value + " )");
            holder.mReferenceItem.setBackground(ContextCompat.getDrawable(mContext,R.drawable.brand_white));
            // maskPattern and isMask are adapter-wide fields; each mask row's timer builds its
            // pattern from its own row's mask.
            maskPattern = validateMask(referenceItem.Value);
            isMask = true;
            holder.mReferenceItem.setClickable(false);
            holder.referencesTextView.setVisibility(View.GONE);
            holder.referencesEditTextValue.setVisibility(View.VISIBLE);
            holder.referencesEditTextValue.setSingleLine(true);
            holder.referencesEditTextValue.setHint("Enter Mask value");
            // Setting "" explicitly clears text a recycled field may still hold from another row;
            // no watcher is attached yet, so this does not report an edit.
            if (TextUtils.isEmpty(referenceUserValue)) {
                holder.referencesEditTextValue.setText("");
            } else {
                holder.referencesEditTextValue.setText(referenceUserValue);
            }

        } else if (referenceItem.ReferenceType.equalsIgnoreCase("FreeText")) {
            // Free-text rows allow several lines, unlike mask rows, which are single-line.
            isMask = false;
            holder.referenceInfoLabel.setVisibility(View.VISIBLE);
            holder.referenceInfoLabel.setText("(Free Text)");
            holder.mReferenceItem.setClickable(false);
            holder.referencesEditTextValue.setHint("Enter reason");
            holder.referencesTextView.setVisibility(View.GONE);
            holder.referencesEditTextValue.setSingleLine(false);
            holder.referencesEditTextValue.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(referenceUserValue)) {
                holder.referencesEditTextValue.setText("");
            } else {
                holder.referencesEditTextValue.setText(referenceUserValue);
            }
            holder.mReferenceItem.setBackground(ContextCompat.getDrawable(mContext,R.drawable.brand_white));
        }

        holder.referencesLabel.setText(referenceItem.ReferenceName);

        // One watcher per bind; it captures this bind's position, holder and referenceItem, which
        // is why the old one is removed when the holder is bound again.
        TextWatcher oTextWatcher = new TextWatcher() {
            boolean isTyping = false;
            // Belongs to this watcher alone, so the debounce for one row does not reset another
            // row's pending check.
            private Timer timer = new Timer();
            private final long DELAY = 700; // in ms

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // The debounce applies only when the list entry's type is exactly "Mask"; any
                // other value updates at once in the else branch.
                if (referenceArrayList.get(position).ReferenceType.equals("Mask")) {
                    if (!isTyping) {
                        isTyping = true;
                    }
                    // A cancelled java.util.Timer cannot schedule again, so each keystroke
                    // replaces it. If "AB1" is typed within 700 ms, only one check runs, 700 ms
                    // after the "1".
                    timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own thread, which is why every UI change and
                            // fragment call below goes through mHandler.post.
                            isTyping = false;
                            final String maskText = holder.referencesEditTextValue.getText().toString();
                            // An empty mask field clears the value here and in the fragment.
                            if (TextUtils.isEmpty(maskText)) {
                                referenceItem.ReferenceUserValue = null;
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (referencesFragment != null) {
                                            referencesFragment.updateReferences(position, null);
                                        }
                                    }
                                });
                            } else {
                                // The typed text is stored on the Reference even if it fails the
                                // mask; only a match is passed to the fragment.
                                referenceItem.ReferenceUserValue = String.valueOf(maskText);
                                // Example: mask "000" becomes "^([0-9])([0-9])([0-9])$", so "123"
                                // matches, while "12a" fails and the row gets the red-stroke
                                // background.
                                if (!Pattern.compile(validateMask(referenceItem.Value)).matcher(maskText).matches()) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            holder.mReferenceItem.setBackground(ContextCompat.getDrawable(mContext, R.drawable.white_bg_red_storke));
                                        }
                                    });
                                } else {
                                    // On a match the fragment gets the text and the row background
                                    // is reset, clearing any earlier red stroke.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (referencesFragment != null) {
                                                referencesFragment.updateReferences(position, maskText);
                                            }
                                            holder.mReferenceItem.setBackground(ContextCompat.getDrawable(mContext,R.drawable.brand_white));
                                        }
                                    });
                                }
                            }

                        }
                    }, DELAY);
                } else {
                    // Free-text and list values update on every keystroke, with no delay; an empty
                    // field sends null instead of "".
                    if (TextUtils.isEmpty(editable)) {
                        referenceItem.ReferenceUserValue = null;
                        if (referencesFragment != null) {
                            referencesFragment.updateReferences(position, null);
                        }
                    } else {
                        referenceItem.ReferenceUserValue = editable.toString();
                        if (referencesFragment != null) {
                            referencesFragment.updateReferences(position, editable.toString());
                        }
                    }
                }
            }
        };
        // The listener is added only after the field has been filled above, so loading the saved
        // value never counts as an edit; the tag keeps it for removal at the next bind.
        holder.referencesEditTextValue.addTextChangedListener(oTextWatcher);
        holder.referencesEditTextValue.setTag(oTextWatcher);
    }

    @Override
    public int getItemCount() {
        return referenceArrayList.size();
    }

    /**
     * Replaces the entry in the shared list and redraws every row, which rebinds each row with a
     * new watcher.
     */
    public void refreshData(Reference reference, int position) {
        referenceArrayList.set(position, reference);
        this.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, int position);
    }

    /**
     * Holds the row's views looked up once from item_reference.
     */
    public class ReferencesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomTextView referencesLabel;
        private CustomTextView referenceInfoLabel;
        private EditText referencesEditTextValue;
        private LinearLayout mReferenceItem;
        private FragmentCommunication mComminication;
        private TextView referencesTextView;

        public ReferencesViewHolder(View itemView, FragmentCommunication mComminication) {
            super(itemView);
            referencesLabel = (CustomTextView) itemView.findViewById(R.id.reference_label);
            referenceInfoLabel = (CustomTextView) itemView.findViewById(R.id.reference_label_info);
            referencesEditTextValue = (EditText) itemView.findViewById(R.id.reference_edit_value);
            referencesTextView = (TextView) itemView.findViewById(R.id.reference_text_value);
            mReferenceItem = (LinearLayout) itemView.findViewById(R.id.reference_item);
            this.mComminication = mComminication;

        }

        /**
         * For reference_item, only rows that are neither "Mask" nor "FreeText" are forwarded to
         * respond, with the reference Id, its name and the adapter position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.reference_item:
                    if (!referenceArrayList.get(getAdapterPosition()).ReferenceType.equalsIgnoreCase("Mask") && !referenceArrayList.get(getAdapterPosition()).ReferenceType.equalsIgnoreCase("FreeText")) {
                        this.mComminication.respond(referenceArrayList.get(getAdapterPosition()).Id, referenceArrayList.get(getAdapterPosition()).ReferenceName, getAdapterPosition());
                    }
                    break;

            }
        }
    }


    /**
     * Turns a mask string into an anchored regex, one group per symbol. "0" is a required digit
     * and "9" an optional one. "A"/"a" are a required/optional letter or digit, and "L"/"l" a
     * required/optional letter. Text between single quotes is literal, and ">" or "<" switch the
     * letters to upper or lower case. Example: ">LL'-'000" gives
     * "^([A-Z])([A-Z])(-)([0-9])([0-9])([0-9])$", which matches "AB-123". Problems are only
     * printed; the regex is returned anyway.
     */
    private String validateMask(String mask) {

        StringBuilder maskRegex = new StringBuilder();
        maskRegex.append("^");
        // track whether we've seen a mandatory placeholder (we need at least one)
        boolean isAlphaNumSpecified = false;

        // True while inside a quoted literal section.
        boolean sQuotedText = false;
        // Letter-case state: 1 after ">" (uppercase), 0 by default (mixed), -1 after "<"
        // (lowercase). Any other value makes the letter symbols add nothing.
        int sCase = 0;

        for (int i = 0; i < mask.length(); i++)
        {
            String curChar = String.valueOf(mask.charAt(i));

            // Each quote opens or closes a regex group, so "'AB'" becomes "(AB)".
            if (curChar.equals("'"))
            {
                // quoted sections become regex groups
                if (sQuotedText)
                    maskRegex.append(")");
                else
                    maskRegex.append("(");
                // toggle on/off
                sQuotedText = !sQuotedText;
                continue;
            }

            // Quoted characters are taken literally
            if (sQuotedText)
            {
                // escape regex metacharacters so they match literally
                if (".\\+*?()[]{}|^$".indexOf(curChar) != -1)
                {
                    // Escapes regex metacharacters so they match literally; for example a quoted
                    // "." is emitted as "\.".
                    curChar = "\\" + curChar;
                }

                maskRegex.append(curChar);
                continue;
            }

            // Case markers add nothing to the regex and only move sCase; ">" then "<" returns it
            // to 0.
            if (curChar.equals(">"))
            {
                sCase++;
                if (sCase > 1)
                {
                    System.out.println("Bad Mask - Case blocks have consecutive > without ending previous block");
                }
                continue;
            }
            else if (curChar.equals("<"))
            {
                sCase--;
                if (sCase < -1)
                {
                    System.out.println("Bad Mask - Case blocks have consecutive < without ending previous block");
                }
                continue;
            }
            else if (curChar.equals("0"))
            {
                // Digit required (0)
                maskRegex.append("(" + "[0-9]" + ")");
                isAlphaNumSpecified = true;
                continue;
            }
            else if (curChar.equals("9"))
            {
                // Digit optional (9)
                maskRegex.append("(" + "[0-9]" + "?" + ")");
                continue;
            }

            // Unquoted characters that are not mask symbols, such as "-" or a space, are dropped
            // here and add nothing to the pattern.
            if (sCase == 1)
            {
                if (curChar.equals("A"))
                {
                    // Uppercase letters and digits required (A)
                    maskRegex.append("(" + "[A-Z]" + "|" + "[0-9]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("a"))
                {
                    // Uppercase letters and digits optional (a)
                    maskRegex.append("(" + "[A-Z]" + "?|" + "[0-9]" + "?" + ")");
                }
                else if (curChar.equals("L"))
                {
                    // Uppercase letter required (L)
                    maskRegex.append("(" + "[A-Z]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("l"))
                {
                    // Uppercase letter optional (l)
                    maskRegex.append("(" + "[A-Z]" + "?" + ")");
                }
            }
            else if (sCase == 0)
            {
                if (curChar.equals("A"))
                {
                    // Lowercase, uppercase and numbers (alphanumeric characters) required (A)
                    maskRegex.append("(" + "[a-z]" + "|" + "[A-Z]" + "|" + "[0-9]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("a"))
                {
                    // Lowercase, uppercase and numbers (alphanumeric characters) optional (a)
                    maskRegex.append("(" + "[a-z]" + "?|" + "[A-Z]" + "?|" + "[0-9]" + "?" + ")");
                }
                else if (curChar.equals("L"))
                {
                    // Lowercase and uppercase (letters) required (L)
                    maskRegex.append("(" + "[a-z]" + "|" + "[A-Z]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("l"))
                {
                    // Lowercase and uppercase (letters) optional (l)
                    maskRegex.append("(" + "[a-z]" + "?|" + "[A-Z]" + "?" + ")");
                }
            }
            else if (sCase == -1)
            {
                if (curChar.equals("A"))
                {
                    // Lowercase and numbers (alphanumeric characters) required (A)
                    maskRegex.append("(" + "[a-z]" + "|" + "[0-9]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("a"))
                {
                    // Lowercase and numbers (alphanumeric characters) optional (a)
                    maskRegex.append("(" + "[a-z]" + "?|" + "[0-9]" + "?" + ")");
                }
                else if (curChar.equals("L"))
                {
                    // Lowercase (letters) required (L)
                    maskRegex.append("(" + "[a-z]" + ")");
                    isAlphaNumSpecified = true;
                }
                else if (curChar.equals("l"))
                {
                    // Lowercase (letters) optional (l)
                    maskRegex.append("(" + "[a-z]" + "?" + ")");
                }
            }

        }

        // Anchoring both ends makes matches() and the pattern agree that the whole text must fit
        // the mask.
        maskRegex.append("$");

        // An unterminated quote leaves its "(" open, so the returned string is not a valid regex
        // and Pattern.compile will reject it.
        if (sQuotedText)
        {
            System.out.println("Bad Mask - Quoted section not terminated");
        }

        // Without a required symbol every group is optional, so even an empty string would match
        // the pattern.
        if (!isAlphaNumSpecified)
        {
            System.out.print("Bad Mask - Must contain at least 1 mandatory symbol (A, L, 0)");
        }

        return maskRegex.toString();
    }
}
