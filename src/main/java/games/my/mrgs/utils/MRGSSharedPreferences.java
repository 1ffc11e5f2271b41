package games.my.mrgs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGService;

public final class MRGSSharedPreferences {

    private MRGSSharedPreferences() {
    }

    /**
     * Private preferences of the application the SDK was started in.
     */
    @NonNull
    public static SharedPreferences newInstance(@NonNull String name) {
        // The same name gives the same preferences file for the whole process. MODE_PRIVATE keeps
        // it to this app.
        return MRGService.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
