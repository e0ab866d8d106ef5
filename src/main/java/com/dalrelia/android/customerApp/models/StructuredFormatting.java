/*
 * Holds a main text, the list of matched substrings within it and a secondary text. Gson fills
 * them from snake_case keys, and the whole object can be parcelled to pass between components.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StructuredFormatting implements Parcelable {

    @SerializedName("main_text")
    @Expose
    public String mainText;
    @SerializedName("main_text_matched_substrings")
    @Expose
    public List<MainTextMatchedSubstring> mainTextMatchedSubstrings = null;
    @SerializedName("secondary_text")
    @Expose
    public String secondaryText;

    /**
     * Always starts from a fresh ArrayList and fills it with readList, so a list that was null
     * when written comes back empty rather than null. The two strings go through readValue and
     * keep their nulls.
     */
    protected StructuredFormatting(Parcel in) {
        mainText = (String) in.readValue(String.class.getClassLoader());
        mainTextMatchedSubstrings = new ArrayList<>();
        in.readList(mainTextMatchedSubstrings, MainTextMatchedSubstring.class.getClassLoader());
        secondaryText = (String) in.readValue(String.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mainText);
        dest.writeList(mainTextMatchedSubstrings);
        dest.writeValue(secondaryText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StructuredFormatting> CREATOR = new Creator<StructuredFormatting>() {
        @Override
        public StructuredFormatting createFromParcel(Parcel in) {
            return new StructuredFormatting(in);
        }

        @Override
        public StructuredFormatting[] newArray(int size) {
            return new StructuredFormatting[size];
        }
    };

    /**
     * Leaves all three fields unset until Gson or the caller fills them.
     */
    public StructuredFormatting() {
    }
}
