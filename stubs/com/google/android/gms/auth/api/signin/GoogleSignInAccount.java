// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin), not served
// here: the signed-in user's id and email.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The account a sign-in returns. A host answering {@link GoogleSignInClient#getSignInIntent()} puts one,
 * made with {@link #GoogleSignInAccount(String, String)}, in its RESULT_OK intent under the extra key
 * "googleSignInAccount".
 */
public class GoogleSignInAccount implements Parcelable {

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString());
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    /**
     * Only id and email are kept and parcelled here. The real account also carries a display name,
     * an id token and granted scopes.
     */
    private final String id;
    private final String email;

    public GoogleSignInAccount(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
