package games.my.mrgs;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/** Error class */
public class MRGSError implements Parcelable {

    /**
     * Not final, so reassigning it changes the domain of every error built later with the
     * two-argument constructor.
     */
    public static String MRGS_DOMAIN = "games.my.mrgs";

    /**
     * Required by Parcelable; it rebuilds errors through the Parcel constructor.
     */
    public static final Creator<MRGSError> CREATOR = new Creator<MRGSError>() {
        @Override
        public MRGSError createFromParcel(Parcel in) {
            return new MRGSError(in);
        }

        @Override
        public MRGSError[] newArray(int size) {
            return new MRGSError[size];
        }
    };

    private final String domain;
    private final int code;
    private final String message;

    /**
     * Creates a new object
     *
     * @param errorCode Error code
     * @param errorText Error text
     */
    public MRGSError(int errorCode, String errorText) {
        this(MRGS_DOMAIN, errorCode, errorText);
    }

    /**
     * Creates a new object
     *
     * @param errorDomain Error domain
     * @param errorCode   Error code
     * @param errorText   Error text
     */
    public MRGSError(String errorDomain, int errorCode, String errorText) {
        domain = errorDomain;
        code = errorCode;
        message = errorText;
        // Every error built by this constructor is logged; one rebuilt from a Parcel is not.
        MRGSLog.vp("MRGSError " + errorText);
    }

    /**
     * Reads fields in the same order writeToParcel writes them: domain, code, message. Both must
     * change together.
     */
    public MRGSError(Parcel in) {
        domain = in.readString();
        code = in.readInt();
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Error domain, used to distinguish errors within one application */
    public String getDomain() {
        return domain;
    }

    /** Error code */
    public int getErrorCode() {
        return code;
    }

    /** Error message in English */
    public String getErrorText() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSError{" +
                "errorCode=" + code +
                ", errorText='" + message + '\'' +
                ", errorDomain='" + domain + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeInt(code);
        dest.writeString(message);
    }
}
