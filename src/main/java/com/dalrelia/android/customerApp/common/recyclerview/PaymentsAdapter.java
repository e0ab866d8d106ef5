/*
 * Shows payment methods in a sectioned RecyclerView, with one section per PaymentsTypes entry.
 * Each section has a header showing its paymentType, one row per element of its
 * paymentTypeArrayList, and a footer button showing its action text. A row holds either a
 * PaymentCard, drawn with a masked number and a brand icon, or a plain String such as CASH, drawn
 * with an image. One CardsViewHolder class serves all three kinds of view, and its click handler
 * reads the adapter's list to open the new-card screen or a card's detail fragment, only in
 * section 0. Binding errors go to ApplicationClass.handleException instead of being thrown.
 */
package com.dalrelia.android.customerApp.common.recyclerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalrelia.android.customerApp.ApplicationClass;
import com.dalrelia.android.customerApp.R;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedRecyclerViewAdapter;
import com.dalrelia.android.customerApp.common.libs.expandable_library.SectionedViewHolder;
import com.dalrelia.android.customerApp.fragments.CardPaymentFragment;
import com.dalrelia.android.customerApp.fragments.PaymentCardDetail;
import com.dalrelia.android.customerApp.models.PaymentCard;
import com.dalrelia.android.customerApp.models.PaymentsTypes;
import com.dalrelia.android.customerApp.utils.FragmentUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PaymentsAdapter extends SectionedRecyclerViewAdapter<PaymentsAdapter.CardsViewHolder> {

     /**
      * The adapter's own copy of the sections. Only the constructor fills it, so later edits to
      * the caller's list are not seen here.
      */
     private ArrayList<PaymentsTypes> paymentCardArrayList = new ArrayList<>();
     private Context mContext;

    public PaymentsAdapter(ArrayList<PaymentsTypes> mPaymentTypesList, Context mContext) {
        paymentCardArrayList.clear();
        paymentCardArrayList.addAll(mPaymentTypesList);
        this.mContext = mContext;
    }

    @Override
    public CardsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        // -2 header, -3 footer, -1 item
        switch (viewType) {
            case -2:
                layout = R.layout.list_item_payments_header;
                break;
            case -3:
                layout = R.layout.list_item_payments_footer;
                break;
            case -1:
                layout = R.layout.list_item_payments_main;
                break;
            // Any other view type falls back to the generic row layout.
            default:
                layout = R.layout.list_item_generic_main;
                break;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new CardsViewHolder(v, this);
    }

    @Override
    public int getSectionCount() {
        // The row count of each section comes from getItemCount(section) below.
        if (paymentCardArrayList != null) {
            return paymentCardArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount(int section) {
        if (paymentCardArrayList != null) {
            return paymentCardArrayList.get(section).paymentTypeArrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindHeaderViewHolder(CardsViewHolder holder, int section, boolean expanded) {
        try{
            holder.mPaymentHeaderTv.setText(paymentCardArrayList.get(section).paymentType);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onBindFooterViewHolder(CardsViewHolder holder, int section) {
        try{
            // An empty action text hides the footer button. Otherwise the button is shown with
            // that text. Visibility is set in both cases because footer holders are reused.
            if (paymentCardArrayList.get(section).paymentTypeActionText.isEmpty()){
                holder.mItemfooterBtn.setVisibility(View.GONE);
            }else{
                holder.mItemfooterBtn.setVisibility(View.VISIBLE);
                holder.mItemfooterBtn.setText(paymentCardArrayList.get(section).paymentTypeActionText);
            }

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onBindViewHolder(CardsViewHolder holder, int section, int position, int relativePosition) {
        try{

            // This is an exact class comparison, not instanceof, so only PaymentCard objects take
            // the card branch. Every other element is cast to String below, and a non-String
            // element throws and is reported by the catch.
            if (paymentCardArrayList.get(section).paymentTypeArrayList.get(position).getClass()== PaymentCard.class){
                holder.mClientImage.setVisibility(View.GONE);
                PaymentCard card =(PaymentCard) paymentCardArrayList.get(section).paymentTypeArrayList.get(position);

                // The default card is tinted with the brand primary colour and the others dark
                // grey. Both branches set a colour, so a reused row never keeps the previous tint.
                if (card.DefaultCard) {
                    holder.mPaymentMainTv.setTextColor(ContextCompat.getColor(mContext,R.color.BrandPrimary));
                }
                else {
                    holder.mPaymentMainTv.setTextColor(ContextCompat.getColor(mContext,R.color.BrandDarkGray));
                }

                // Each X becomes one bullet, so the length is unchanged, and only the last ten
                // characters are kept. For example, "XXXXXXXXXXXX4242" (16 chars) is cut from
                // index 6, giving six bullets then 4242. A number shorter than ten characters
                // throws and is reported by the catch.
                holder.mPaymentMainTv.setText(card.CardNumber.replaceAll("X", "\u2022").substring(card.CardNumber.length() -10));

                // A card with no Type gets the unknown-brand icon. In both cases the arrow
                // drawable sits on the right.
                if (card.Type != null) {
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(getCardTypeDrawable(card.Type), 0, R.drawable.arrow_dark, 0);
                }else {
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bt_ic_unknown, 0, R.drawable.arrow_dark, 0);
                }

            }else{

                String mPaymentString = (String)paymentCardArrayList.get(section).paymentTypeArrayList.get(position);

                // CASH, in any letter case, shows the cash drawable in the round image.
                if (mPaymentString.equalsIgnoreCase("CASH")){
                    holder.mClientImage.setVisibility(View.VISIBLE);
                    holder.mClientImage.setImageResource(R.drawable.cash);

                }else{
                    holder.mClientImage.setVisibility(View.VISIBLE);
                    // First clears any card icons a reused card row left on the text view. Then it
                    // loads the passenger client's ImageUrl from a fixed storage base, with the
                    // unknown icon as placeholder and on error.
                    holder.mPaymentMainTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                    Picasso.with(mContext)
                            .load("https://storage.example/" +
                                    ApplicationClass.mobileState.Passenger.Client.ImageUrl)
                            .placeholder(R.drawable.bt_ic_unknown).error(R.drawable.bt_ic_unknown).into(holder.mClientImage);
                }
                holder.mPaymentMainTv.setText(mPaymentString);


            }

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }



    /**
     * Lower-cases the brand string and tests substrings in a fixed order, and the first match
     * wins. For example, "VISA Debit" becomes "visa debit" and matches visa, while a string
     * containing no keyword gets the unknown icon. A null cardType throws, which is why the caller
     * checks for null first.
     */
    private int getCardTypeDrawable(String cardType) {
        int resource;
        cardType = cardType.toLowerCase();
        if (cardType.contains("visa")) {
            resource = R.drawable.bt_ic_visa;
        } else if (cardType.contains("mastercard")) {
            resource = R.drawable.bt_ic_mastercard;
        } else if (cardType.contains("diners")) {
            resource = R.drawable.bt_ic_diners_club;
        } else if (cardType.contains("amex")) {
            resource = R.drawable.bt_ic_amex;
        } else if (cardType.contains("discover")) {
            resource = R.drawable.bt_ic_discover;
        } else if (cardType.contains("maestro")) {
            resource = R.drawable.bt_ic_maestro;
        } else if (cardType.contains("unionpay")) {
            resource = R.drawable.bt_ic_unionpay;
        } else if (cardType.contains("jcb")) {
            resource = R.drawable.bt_ic_jcb;
        } else {
            resource = R.drawable.bt_ic_unknown;
        }
        return resource;
    }

    /**
     * An inner class, so clicks can read the adapter's list and context. Because one class serves
     * the header, footer and row layouts, views absent from the inflated layout come back null
     * from findViewById.
     */
    public class CardsViewHolder extends SectionedViewHolder implements View.OnClickListener{

        private TextView mPaymentHeaderTv,mPaymentMainTv;
        private CircleImageView mClientImage;
        private Button mItemfooterBtn;

        public CardsViewHolder(View itemView, PaymentsAdapter adapter) {
            super(itemView);

            mItemfooterBtn = (Button) itemView.findViewById(R.id.item_footer_btn);
            // The listener is added only when the button was found in the inflated layout.
            if (mItemfooterBtn!=null){
                mItemfooterBtn.setOnClickListener(this);
            }


            mPaymentHeaderTv =(TextView) itemView.findViewById(R.id.item_header_tv);
            mClientImage = (CircleImageView) itemView.findViewById(R.id.client_imageview);
            mPaymentMainTv = (TextView) itemView.findViewById(R.id.item_card_name);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View view) {

            // Parses the text form section:position of the relative position. Section picks the
            // PaymentsTypes entry and position picks the element within it.
            String relativePosition = getRelativePosition().toString();
            String[] stringArray = relativePosition.split(":");


            int section = Integer.parseInt(stringArray[0]);
            int position = Integer.parseInt(stringArray[1]);

            if (isHeader()) {
                return;
            } else if (isFooter()) {
                // Only the footer of section 0 opens the new-card screen. Footers of other
                // sections do nothing.
                if(getRelativePosition().section() == 0){
                    CardPaymentFragment.openNewCardScreen();
                }
            } else {

                // In section 0, tapping a PaymentCard row opens its detail fragment on the back
                // stack under the tag cardDetailFrag. String rows do nothing.
                if(getRelativePosition().section() == 0){

                    if (paymentCardArrayList.get(section).paymentTypeArrayList.get(position).getClass()== PaymentCard.class){
                        PaymentCard card =(PaymentCard) paymentCardArrayList.get(section).paymentTypeArrayList.get(position);
                        FragmentUtils.replaceFragmentByAddingToBS(mContext,PaymentCardDetail.newInstance(card),"cardDetailFrag","cardDetailFrag");
                    }

                }
            }
        }


    }
}
