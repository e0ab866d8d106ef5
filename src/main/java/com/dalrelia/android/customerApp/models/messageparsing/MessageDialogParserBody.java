/*
 * Extends MessageParser's JSON and Parcel handling with one title field, read and written after
 * the parent's fields.
 */
package com.dalrelia.android.customerApp.models.messageparsing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A dialog text from the message catalogue: the title plus the message of {@link MessageParser}.
 */
public class MessageDialogParserBody extends MessageParser {

    @Expose
    @SerializedName(value = "title", alternate = "Title")
    public String title;

    protected MessageDialogParserBody(Parcel in) {
        // The parent's fields come first in the parcel, matching writeToParcel, which also calls
        // super before writing title.
        super(in);
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    /**
     * With its own CREATOR, unparcelling produces this subclass with its title instead of the
     * parent type.
     */
    public static final Parcelable.Creator<MessageDialogParserBody> CREATOR = new Parcelable.Creator<MessageDialogParserBody>() {
        @Override
        public MessageDialogParserBody createFromParcel(Parcel source) {
            return new MessageDialogParserBody(source);
        }

        @Override
        public MessageDialogParserBody[] newArray(int size) {
            return new MessageDialogParserBody[size];
        }
    };
}
