/*
 * Lists payment options in sections, where each PaymentsTypes gives a header text, one row per
 * entry in paymentTypeArrayList and a footer button with its action text. Rows hold either a
 * PaymentCard or a plain String such as cash, and onBindViewHolder and onClick both branch on the
 * exact class of the entry. The context passed in must implement PaymentMethodCallback, which the
 * holder's click handler calls with the chosen method's title and card id. Bind errors are handed
 * to ApplicationClass.handleException instead of being thrown.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.activity.BaseCardFormActivity;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedRecyclerViewAdapter;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedViewHolder;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.models.PaymentsTypes;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PaymentSelectionAdapter extends SectionedRecyclerViewAdapter<PaymentSelectionAdapter.CardsViewHolder> {

    private ArrayList<PaymentsTypes> paymentCardArrayList = new ArrayList<>();
    private Context mContext;
    private PaymentMethodCallback mPaymentMethodCallback;

    /**
     * Copies the sections into the adapter's own list and casts the context to the callback at
     * once, so a context lacking PaymentMethodCallback fails here with a ClassCastException rather
     * than on the first tap.
     */
    public PaymentSelectionAdapter(ArrayList<PaymentsTypes> paymentTypes, Context context) {
        this.paymentCardArrayList.clear();
        this.paymentCardArrayList.addAll(paymentTypes);
        this.mContext = context;

        //check for implementations
        try {
            mPaymentMethodCallback = (PaymentMethodCallback) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback.");
        }
    }

    /**
     * View type -3 inflates the footer layout, -2 the header, -1 the payment row and anything else
     * a generic row; all share CardsViewHolder.
     */
    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case -3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payments_footer, parent, false);
                break;
            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payments_header, parent, false);
                break;
            case -1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_payments_main, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_generic_main, parent, false);
                break;
        }
        return new CardsViewHolder(view, this);
    }

    //views
    public class CardsViewHolder extends SectionedViewHolder implements View.OnClickListener {
        private PaymentSelectionAdapter paymentsAdapter;
        private Button mItemfooterBtn;
        private TextView mPaymentHeaderTv;
        private CircleImageView mClientImage;
        private TextView mPaymentMainTv;

        /**
         * Looks up footer, header and row views in whatever layout was inflated, so fields
         * belonging to other layouts stay null; only the footer button is null-checked before a
         * listener is set.
         */
        public CardsViewHolder(View itemView, PaymentSelectionAdapter adapter) {
            super(itemView);

            //footer
            mItemfooterBtn = (Button) itemView.findViewById(R.id.item_footer_btn);
            if (mItemfooterBtn != null) {
                mItemfooterBtn.setOnClickListener(this);
            }

            //header
            mPaymentHeaderTv = (TextView) itemView.findViewById(R.id.item_header_tv);

            //main
            mClientImage = (CircleImageView) itemView.findViewById(R.id.client_imageview);
            mPaymentMainTv = (TextView) itemView.findViewById(R.id.item_card_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Splits the text form of getRelativePosition on a colon into section and row, so
            // "0:2" is section 0, row 2.
            String[] split = getRelativePosition().toString().split(":");
            int section = Integer.parseInt(split[0]);
            int relPos = Integer.parseInt(split[1]);
            if (isHeader()) {
                //no op
                return;
            }

            // Footer taps open BaseCardFormActivity only in section 0; footers of other sections
            // do nothing.
            if (isFooter()) {
                //can only add cards
                if (getRelativePosition().section() == 0) {
                    //open one page add card activity
                    mContext.startActivity(new Intent(mContext, BaseCardFormActivity.class));
                }
                //no op
                return;
            }

            //notify the callback of the selected cash or card
            if (getRelativePosition().section() == 0) {
                // This is an exact class match, so a subclass of PaymentCard falls through to the
                // text branch. The title uses the last four characters of CardNumber, so
                // "XXXXXXXXXXXX1234" gives "Card - 1234", and the card's Id is passed along.
                if (paymentCardArrayList.get(section).paymentTypeArrayList.get(relPos).getClass() == PaymentCard.class) {
                    PaymentCard paymentCard = (PaymentCard) paymentCardArrayList.get(section).paymentTypeArrayList.get(relPos);
                    mPaymentMethodCallback.paymentMethodSelected("Card - " + paymentCard.CardNumber.substring(paymentCard.CardNumber.length() - 4), paymentCard.Id);
                    return;
                }
            }
            // Rows that are not cards, and every row outside section 0, report the text shown in
            // the row and an empty card id.
            mPaymentMethodCallback.paymentMethodSelected(mPaymentMainTv.getText().toString(), "");
        }
    }

    @Override
    public int getSectionCount() {
        if (this.paymentCardArrayList != null) {
            return this.paymentCardArrayList.size();
        }
        return 0;
    }

    @Override
    public int getItemCount(int section) {
        if (this.paymentCardArrayList != null) {
            return this.paymentCardArrayList.get(section).paymentTypeArrayList.size();
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(CardsViewHolder holder, int section, boolean expanded) {
        try {
            // The section's paymentType is used as the header title.
            holder.mPaymentHeaderTv.setText(paymentCardArrayList.get(section).paymentType);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void onBindFooterViewHolder(CardsViewHolder holder, int section) {
        try {
            // An empty paymentTypeActionText hides the footer button; otherwise the button is
            // shown with that text. A null text throws inside the try and goes to handleException.
            if (paymentCardArrayList.get(section).paymentTypeActionText.isEmpty()) {
                //hide the button from the layout
                holder.mItemfooterBtn.setVisibility(View.GONE);
            } else {
                holder.mItemfooterBtn.setVisibility(View.VISIBLE);
                holder.mItemfooterBtn.setText(paymentCardArrayList.get(section).paymentTypeActionText);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int section, int relativePosition, int absolutePosition) {
        // the item is either a PaymentCard or a payment method String such as cash
        try {
            if (paymentCardArrayList.get(section).paymentTypeArrayList.get(relativePosition).getClass() == PaymentCard.class) {
                holder.mClientImage.setVisibility(View.GONE);
                PaymentCard paymentCard = (PaymentCard) paymentCardArrayList.get(section).paymentTypeArrayList.get(relativePosition);
                // The default card is tinted BrandPrimary and others BrandDarkGray; both branches
                // set a colour, so a recycled holder never keeps the old tint.
                if (paymentCard.DefaultCard) {
                    holder.mPaymentMainTv.setTextColor(ContextCompat.getColor(mContext, R.color.BrandPrimary));
                } else {
                    holder.mPaymentMainTv.setTextColor(ContextCompat.getColor(mContext, R.color.BrandDarkGray));
                }
                // Masks the number by turning each X into a bullet and keeping the last 10
                // characters, so "XXXXXXXXXXXX1234" becomes six bullets followed by 1234. A
                // CardNumber shorter than 10 characters makes substring throw, and the catch
                // passes that to handleException.
                holder.mPaymentMainTv.setText(paymentCard.CardNumber.replaceAll("X", "\u2022").substring((paymentCard.CardNumber.length() - 10)));
                if (paymentCard.Type != null) {
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(getCardTypeDrawable(paymentCard.Type), 0, 0, 0);
                } else {
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_ic_unknown, 0, 0, 0);
                }
            } else {
                // Any non-card entry is cast to String; an entry of another type throws
                // ClassCastException and is passed to handleException.
                String paymentText = (String) paymentCardArrayList.get(section).paymentTypeArrayList.get(relativePosition);
                // CASH, in any letter case, gets the cash icon and hides the client image; other
                // strings clear the text icon and show the client's image from
                // ApplicationClass.mobileState.
                if (paymentText.equalsIgnoreCase("CASH")) {
                    holder.mClientImage.setVisibility(View.GONE);
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cash, 0, 0, 0);
                } else {
                    holder.mClientImage.setVisibility(View.VISIBLE);
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    Picasso.with(mContext).load("https://storage.example/" + ApplicationClass.mobileState.Passenger.Client.ImageUrl).placeholder(R.drawable.bt_ic_unknown).error(R.drawable.bt_ic_unknown).into(holder.mClientImage);
                }
                holder.mPaymentMainTv.setText(paymentText);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Implemented by the host context; paymentCardId is the card's Id for card rows and empty
     * otherwise.
     */
    public interface PaymentMethodCallback {
        void paymentMethodSelected(String paymentMethodTitle, String paymentCardId);
    }

    /**
     * Lowercases the brand and returns the first substring match in this order, so "MasterCard
     * Debit" gives the mastercard icon; no match gives the unknown icon.
     */
    private int getCardTypeDrawable(String SupportedBrand) {
        String type = SupportedBrand.toLowerCase();
        if (type.contains("visa")) {
            return R.drawable.bt_ic_visa;
        }
        if (type.contains("mastercard")) {
            return R.drawable.bt_ic_mastercard;
        }
        if (type.contains("diners")) {
            return R.drawable.bt_ic_diners_club;
        }
        if (type.contains("amex")) {
            return R.drawable.bt_ic_amex;
        }
        if (type.contains("discover")) {
            return R.drawable.bt_ic_discover;
        }
        if (type.contains("maestro")) {
            return R.drawable.bt_ic_maestro;
        }
        if (type.contains("unionpay")) {
            return R.drawable.bt_ic_unionpay;
        }
        if (type.contains("jcb")) {
            return R.drawable.bt_ic_jcb;
        }
        return R.drawable.bt_ic_unknown;
    }
}
