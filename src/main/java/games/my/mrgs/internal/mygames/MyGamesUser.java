/*
 * Holds a single user id that is restored from a Parcel. CREATOR rebuilds each instance by reading
 * one string, and this is how stored user data is unmarshalled.
 */
package games.my.mrgs.internal.mygames;

import android.os.Parcel;
import android.os.Parcelable;

class MyGamesUser implements Parcelable {
    public static final Creator<MyGamesUser> CREATOR = new Creator<MyGamesUser>() {
        @Override
        public MyGamesUser createFromParcel(Parcel parcel) {
            return new MyGamesUser(parcel);
        }

        @Override
        public MyGamesUser[] newArray(int i) {
            return new MyGamesUser[i];
        }
    };

    final String userId;

    /**
     * Reads exactly one string from the parcel's current position into userId.
     */
    public MyGamesUser(Parcel src) {
        userId = src.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
