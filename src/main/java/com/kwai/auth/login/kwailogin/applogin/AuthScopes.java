/*
 * Carries one required and two optional authorization scope strings across a Parcel. isValid
 * accepts the object only when the required scope is neither null nor empty; the optional scopes
 * play no part in that check.
 */
package com.kwai.auth.login.kwailogin.applogin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class AuthScopes implements Parcelable {

    public static final Creator<AuthScopes> CREATOR = new Creator<AuthScopes>() {

        @Override
        public AuthScopes createFromParcel(Parcel parcel) {
            return new AuthScopes(parcel);
        }

        @Override
        public AuthScopes[] newArray(int size) {
            return new AuthScopes[size];
        }
    };

    public String mScopeRequired;
    public String mScopeOptional0;
    public String mScopeOptional1;

    public AuthScopes() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing either order
     * alone would shift the values into the wrong fields.
     */
    public AuthScopes(Parcel in) {
        mScopeRequired = in.readString();
        mScopeOptional0 = in.readString();
        mScopeOptional1 = in.readString();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mScopeRequired);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mScopeRequired);
        dest.writeString(mScopeOptional0);
        dest.writeString(mScopeOptional1);
    }
}
