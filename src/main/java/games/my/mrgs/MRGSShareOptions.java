/*
 * Carries what to share, namely text, subject, title, file paths and e-mail recipients, built
 * through the Builder from newBuilder and backed by ShareOptionsImpl. Being Parcelable, it can
 * travel inside Android Intents and Bundles.
 */
package games.my.mrgs;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.internal.ShareOptionsImpl;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public abstract class MRGSShareOptions implements Parcelable {

    public abstract String getText();

    public abstract String getSubject();

    @Nullable
    public abstract String getTitle();

    @NonNull
    public abstract List<String> getFiles();

    @NonNull
    public abstract List<String> getEmailRecipients();


    /**
     * Every setter accepts null, while the file and recipient getters are declared non-null.
     */
    public interface Builder {
        @NonNull
        Builder setText(@Nullable String text);

        @NonNull
        Builder setSubject(@Nullable String subject);

        @NonNull
        Builder setTitle(@Nullable String title);

        @NonNull
        Builder setFiles(@Nullable List<String> filePaths);

        @NonNull
        Builder setEmailRecipients(@Nullable List<String> recipients);

        @NonNull
        MRGSShareOptions build();
    }

    @NonNull
    public static Builder newBuilder() {
        return new ShareOptionsImpl.BuilderImpl();
    }
}
