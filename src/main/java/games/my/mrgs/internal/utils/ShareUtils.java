/*
 * Builds share intents from MRGSShareOptions and finds the app's FileProvider authority.
 * getFileProviderAuthority scans the package's declared providers once and caches the authority in
 * a static field. CreateShareIntent reads that field to turn file paths into content URIs, so
 * files can only be shared after the authority has been resolved. calculateMimeType picks one MIME
 * type for the whole set of attached files.
 */
package games.my.mrgs.internal.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSShareOptions;
import games.my.mrgs.utils.MRGSStringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ShareUtils {

    /**
     * Stays null until getFileProviderAuthority finds a matching provider. After that it is reused
     * by every later call.
     */
    private static String fileProviderAuthority;

    private ShareUtils() {
    }

    public static Intent CreateShareIntent(@NonNull Context context, @NonNull MRGSShareOptions shareOptions) {
        Intent intent = new Intent();
        // Title, subject and text are added only when non-empty, so the receiving app never sees
        // blank extras.
        if (MRGSStringUtils.isNotEmpty(shareOptions.getTitle())) {
            intent.putExtra(Intent.EXTRA_TITLE, shareOptions.getTitle());
        }
        if (MRGSStringUtils.isNotEmpty(shareOptions.getSubject())) {
            intent.putExtra(Intent.EXTRA_SUBJECT, shareOptions.getSubject());
        }
        if (MRGSStringUtils.isNotEmpty(shareOptions.getText())) {
            intent.putExtra(Intent.EXTRA_TEXT, shareOptions.getText());
        }
        if (shareOptions.getEmailRecipients().size() > 0) {
            String[] emailRecipients = new String[shareOptions.getEmailRecipients().size()];
            shareOptions.getEmailRecipients().toArray(emailRecipients);
            intent.putExtra(Intent.EXTRA_EMAIL, emailRecipients);
        }
        List<String> files = shareOptions.getFiles();
        // With one file, ACTION_SEND carries a single EXTRA_STREAM Uri. With two or more files,
        // ACTION_SEND_MULTIPLE carries the list. Read permission is granted so the target app can
        // open the content URIs.
        if (files.isEmpty() == false) {
            ArrayList<Uri> filesForShare = new ArrayList<>();
            for (String file : files) {
                filesForShare.add(FileProvider.getUriForFile(context, fileProviderAuthority, new File(file)));
            }
            if (filesForShare.size() == 1) {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, filesForShare.get(0));
            } else {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesForShare);
            }
            intent.setType(calculateMimeType(filesForShare));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Without files, the intent is a plain-text send.
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
        }
        return intent;
    }

    @NonNull
    private static String calculateMimeType(@NonNull List<Uri> files) {
        String mime = null;
        for (Uri path : files) {
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(path.toString());
            if (MRGSStringUtils.isEmpty(fileExt)) {
                continue;
            }
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
            if (MRGSStringUtils.isNotEmpty(mime)) {
                break;
            }
        }
        if (MRGSStringUtils.isNotEmpty(mime) == false) {
            mime = "*/*";
        }
        return mime;
    }

    @Nullable
    public static String getFileProviderAuthority(@NonNull Context context) {
        try {
                if (null == fileProviderAuthority) {
                    String currentPackageName = context.getPackageName();
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(currentPackageName, PackageManager.GET_PROVIDERS);
                    ProviderInfo[] providerInfo = packageInfo.providers;
                    if (providerInfo == null) {
                        MRGSLog.d("MRGSApplication#getFileProviderAuthority failed, cause: there are no providers.");
                        return null;
                    }
                    for (ProviderInfo provider : providerInfo) {
                        String providerName = provider.name;
                        String packageName = provider.packageName;
                        if (providerName != null && packageName != null) {
                            if (providerName.equals(FileProvider.class.getName())) {
                                if (provider.packageName.equals(context.getPackageName())) {
                                    if (MRGSStringUtils.isNotEmpty(provider.authority)) {
                                        fileProviderAuthority = provider.authority;
                                        MRGSLog.d("MRGSApplication#getFileProviderAuthority FileProvider was found: " + fileProviderAuthority);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
        } catch (Exception ex) {
            MRGSLog.d("MRGSApplication#getFileProviderAuthority failed, cause: " + ex);
            return null;
        }
        return fileProviderAuthority;
    }

    public static boolean isShareConfigEmpty(@NonNull MRGSShareOptions shareOptions) {
        // The title is not checked, so options that hold only a title still count as empty.
        if (MRGSStringUtils.isEmpty(shareOptions.getSubject())
                && MRGSStringUtils.isEmpty(shareOptions.getText())
                && shareOptions.getFiles().isEmpty()
                && shareOptions.getEmailRecipients().isEmpty()
        ) {
            return true;
        }
        return false;
    }
}
