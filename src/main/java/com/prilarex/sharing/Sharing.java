package com.prilarex.sharing;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.prilarex.core.BlitzActivity;

import java.io.File;

public class Sharing {
    private BlitzActivity activity;
    public Sharing(Object _Activity) {
        this.activity = (BlitzActivity) _Activity;
    }
    /**
     * Share a text with a link to other apps. This method shows a dialog box for user to choose which app to share to.
     * @param text_ Text to be shared
     * @param url_ Link to be shared
     */
    public void shareLink(String text_ , String url_){
        try{
            //prepare the text to be shared
            StringBuffer text = new StringBuffer();
            // A null or empty text shares only the link, with no leading newline; a null url
            // appends the word "null".
            if(text_!=null && !text_.isEmpty()){
                text.append(text_);
                text.append("\n");
            }
            text.append(url_);

            //Create intent for sharing
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
            // A null chooser title leaves the platform default; the catch only covers the case
            // with no app able to receive text.
            this.activity.startActivity(Intent.createChooser(intent,null));

        }catch (ActivityNotFoundException e){
            // no application available to share the text
        }

    }

    /**
     * Share a file to other apps through a content {@link Uri} from the FileProvider.
     * This method shows a dialog box for user to choose which app to share to.
     * @param filename_ The file to be shared
     */
    public void shareFile(String filename_){
        try {
            //Create a file object out of a string object. This is the file we want to share.
            File fileToShare = new File(filename_);

            // The authority must match a FileProvider declared as package name plus
            // ".fileprovider", and the file must lie under its configured paths, or this call
            // throws; only ActivityNotFoundException is caught below.
            Uri filename = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() +".fileprovider", fileToShare);

            // get file extension
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filename.toString());
            String mimeType = null;
            if (fileExtension != null) {
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
            }
            // Falling back to any type keeps the share possible when the extension is unknown.
            if (mimeType == null) { mimeType = "*/*"; }

            // Create the share file intent
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, filename);
            // Receivers can read the content URI only through this temporary grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Start the send activity
            this.activity.startActivity(Intent.createChooser(intent,null));
        } catch (ActivityNotFoundException e) {
            // no application available to share the file
        }

    }
}
