/*
 * Holds the result of a successful login: token fields, user details and a Claims string of
 * key:value entries separated by pipes. Helper methods scan Claims for PassengerId, ClientId and
 * TenantId keys, and the copy constructor stores flags and a passenger id derived from them. The
 * object is parcelled as fourteen strings or boxed values followed by two flag bytes, read back in
 * that order.
 */
package com.dalrelia.android.customerApp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoginSuccess implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isPassenger and belongsToTenant are written last, as bytes, so they survive
        // parcelling.
        dest.writeString(this.access_token);
        dest.writeString(this.token_type);
        // writeValue keeps a null expires_in, which writeInt could not do; the reader pairs it
        // with readValue.
        dest.writeValue(this.expires_in);
        dest.writeString(this.UserId);
        dest.writeString(this.UserName);
        dest.writeString(this.Name);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.Email);
        dest.writeString(this.TenantId);
        dest.writeString(this.Claims);
        dest.writeString(this.GoogleApiKey);
        dest.writeString(this.issued);
        dest.writeString(this.expires);
        dest.writeString(this.PassengerId);
        dest.writeByte(this.isPassenger ? (byte) 1 : (byte) 0);
        dest.writeByte(this.belongsToTenant ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies the stored fields of another instance but recomputes isPassenger, belongsToTenant and
     * PassengerId from its Claims, so the source's own values for those three are not used; the
     * source's Claims must be non-null.
     */
    public LoginSuccess(LoginSuccess loginSuccess) {
        this.access_token = loginSuccess.access_token;
        this.token_type = loginSuccess.token_type;
        this.expires_in = loginSuccess.expires_in;
        this.UserId = loginSuccess.UserId;
        this.UserName = loginSuccess.UserName;
        this.Name = loginSuccess.Name;
        this.ImageUrl = loginSuccess.ImageUrl;
        this.Email = loginSuccess.Email;
        this.TenantId = loginSuccess.TenantId;
        this.Claims = loginSuccess.Claims;
        this.GoogleApiKey = loginSuccess.GoogleApiKey;
        // This is a substring test, so it is true wherever the text PassengerId appears in Claims,
        // even without a matching key.
        this.isPassenger = loginSuccess.Claims.contains("PassengerId");
        this.belongsToTenant = loginSuccess.doesBelongsToTenent();
        this.issued = loginSuccess.issued;
        this.expires = loginSuccess.expires;
        // Runs on this object, so it depends on Claims having been assigned above; moving it
        // earlier would read a null Claims.
        this.PassengerId = getPassengerId();
    }

    /**
     * Finds the first entry whose key is TenantId, ignoring case, and returns whether its value
     * equals a fixed identifier, also ignoring case; later TenantId entries are never checked, and
     * the method returns false when there is none.
     */
    private boolean doesBelongsToTenent() {
        String original_claims[] = Claims.split("\\|");
        for (int i = 0; i < original_claims.length; i++) {
            // split(":") cuts at every colon, so TenantId:a:b yields the value a; an entry with no
            // colon leaves only index 0, and reading index 1 then throws
            // ArrayIndexOutOfBoundsException.
            String[] value_pairs = original_claims[i].split(":");
            if (value_pairs[0].equalsIgnoreCase("TenantId")) {
                if (value_pairs[1].equalsIgnoreCase("d2962380-c361-4b43-b93d-bc67abb06d21"))
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    public LoginSuccess() {
    }

    public String access_token;
    public String token_type;
    public Integer expires_in;
    public String UserId;
    public String UserName;
    public String Name;
    public String ImageUrl;
    public String Email;
    public String TenantId;
    /**
     * The helpers read this format: entries separated by |, each written as key:value, for example
     * ClientId:42|PassengerId:7.
     */
    public String Claims;
    public String GoogleApiKey;
    public boolean isPassenger;
    public boolean belongsToTenant;
    @SerializedName(".issued")
    public String issued;
    @SerializedName(".expires")
    public String expires;
    public String PassengerId;

    /**
     * Reads in the order writeToParcel writes: the fourteen values, then the two flag bytes, where
     * any nonzero byte means true.
     */
    protected LoginSuccess(Parcel in) {
        this.access_token = in.readString();
        this.token_type = in.readString();
        this.expires_in = (Integer) in.readValue(Integer.class.getClassLoader());
        this.UserId = in.readString();
        this.UserName = in.readString();
        this.Name = in.readString();
        this.ImageUrl = in.readString();
        this.Email = in.readString();
        this.TenantId = in.readString();
        this.Claims = in.readString();
        this.GoogleApiKey = in.readString();
        this.issued = in.readString();
        this.expires = in.readString();
        this.PassengerId = in.readString();
        this.isPassenger = in.readByte() != 0;
        this.belongsToTenant = in.readByte() != 0;
    }

    /**
     * Walks the entries in order and returns the value of the first PassengerId key, ignoring
     * case; for ClientId:42|PassengerId:7 it returns 7, and it returns an empty string when no
     * such key exists.
     */
    public String getPassengerId()
    {
        String original_claims[] = Claims.split("\\|");
        for (int i = 0; i < original_claims.length; i++) {
            String[] value_pairs = original_claims[i].split(":");
            if (value_pairs[0].equalsIgnoreCase("PassengerId")) {
                return value_pairs[1];
            }
        }
        return "";
    }

    /**
     * Returns true as soon as any entry's key equals ClientId, ignoring case; only keys are
     * checked, so ClientId with an empty value still counts.
     */
    public boolean hasClaims()
    {
        String original_claims[] = Claims.split("\\|");
        for (int i = 0; i < original_claims.length; i++) {
            String[] value_pairs = original_claims[i].split(":");
            if (value_pairs[0].equalsIgnoreCase("ClientId")) {
                return true;
            }
        }
        return false;
    }

    public static final Creator<LoginSuccess> CREATOR = new Creator<LoginSuccess>() {
        @Override
        public LoginSuccess createFromParcel(Parcel in) {
            return new LoginSuccess(in);
        }

        @Override
        public LoginSuccess[] newArray(int size) {
            return new LoginSuccess[size];
        }
    };

    @Override
    public String toString() {
        return "LoginSuccess{" +
                "access_token='" + access_token + '\'' +
                ", token_type='" + token_type + '\'' +
                ", expires_in=" + expires_in +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Name='" + Name + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", Email='" + Email + '\'' +
                ", TenantId='" + TenantId + '\'' +
                ", Claims='" + Claims + '\'' +
                ", GoogleApiKey='" + GoogleApiKey + '\'' +
                ", isPassenger=" + isPassenger +
                ", belongsToTenant=" + belongsToTenant +
                ", issued='" + issued + '\'' +
                ", expires='" + expires + '\'' +
                ", PassengerId='" + PassengerId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
