/*
 * Immutable share request (title, subject, text, files and email recipients) built through
 * BuilderImpl and passed on as a Parcelable. build replaces null lists with empty ones, the
 * constructor copies both lists, and the getters return fresh copies, so neither the builder's
 * lists nor callers can change a built object. writeToParcel and the Parcel constructor handle the
 * fields in the same order.
 */
package games.my.mrgs.internal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGSShareOptions;

import java.util.ArrayList;
import java.util.List;

public final class ShareOptionsImpl extends MRGSShareOptions {

    /**
     * Setters keep the given lists as they are; copying happens when the object is built.
     */
    public final static class BuilderImpl implements Builder {

        private String title;

        private String subject;

        private String text;

        private List<String> files;

        private List<String> emailRecipients;

        @NonNull
        @Override
        public MRGSShareOptions build() {
            // Null lists become empty here, which the copying constructor relies on.
            if (files == null) {
                files = new ArrayList<>();
            }
            if (emailRecipients == null) {
                emailRecipients = new ArrayList<>();
            }
            return new ShareOptionsImpl(this);
        }

        @NonNull
        @Override
        public Builder setEmailRecipients(List<String> emailRecipients) {
            this.emailRecipients = emailRecipients;
            return this;
        }

        @NonNull
        @Override
        public Builder setFiles(@Nullable List<String> files) {
            this.files = files;
            return this;
        }

        @NonNull
        @Override
        public Builder setSubject(@Nullable String subject) {
            this.subject = subject;
            return this;
        }

        @NonNull
        @Override
        public Builder setText(@Nullable String text) {
            this.text = text;
            return this;
        }

        @NonNull
        @Override
        public Builder setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Required by the Parcelable contract to recreate instances from a parcel.
     */
    public static final Parcelable.Creator<ShareOptionsImpl> CREATOR = new Parcelable.Creator<ShareOptionsImpl>() {
        @Override
        public ShareOptionsImpl createFromParcel(Parcel source) {
            return new ShareOptionsImpl(source);
        }

        @Override
        public ShareOptionsImpl[] newArray(int size) {
            return new ShareOptionsImpl[size];
        }
    };

    @Nullable
    private final String title;

    @Nullable
    private final String subject;

    @Nullable
    private final String text;

    @NonNull
    private final List<String> files;

    @NonNull
    private final List<String> emailRecipients;

    /**
     * Expects build() to have run first: a null list in the builder would make the ArrayList copy
     * throw.
     */
    public ShareOptionsImpl(@NonNull BuilderImpl builder) {
        title = builder.title;
        subject = builder.subject;
        text = builder.text;
        files = new ArrayList<>(builder.files);
        emailRecipients = new ArrayList<>(builder.emailRecipients);
    }

    /**
     * Reads three strings and then the two lists, in the order writeToParcel writes them; changing
     * one order without the other mixes up the fields.
     */
    private ShareOptionsImpl(Parcel in) {
        this.title = in.readString();
        this.subject = in.readString();
        this.text = in.readString();
        this.files = in.createStringArrayList();
        this.emailRecipients = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @NonNull
    @Override
    public List<String> getEmailRecipients() {
        // A copy, so changes made by the caller do not reach this object.
        return new ArrayList<>(emailRecipients);
    }

    @NonNull
    @Override
    public List<String> getFiles() {
        return new ArrayList<>(files);
    }

    @Nullable
    @Override
    public String getSubject() {
        return subject;
    }

    @Nullable
    @Override
    public String getText() {
        return text;
    }

    @Nullable
    @Override
    public String getTitle() {
        return title;
    }

    @NonNull
    @Override
    public String toString() {
        return "MRGSShareOptions{" +
                "title='" + title + '\'' +
                ", subject='" + subject + '\'' +
                ", text='" + text + '\'' +
                ", files=" + files +
                ", emailRecipients=" + emailRecipients +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.subject);
        dest.writeString(this.text);
        dest.writeStringList(this.files);
        dest.writeStringList(this.emailRecipients);
    }
}
