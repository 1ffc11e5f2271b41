/*
 * Loads, holds and persists the SDK settings. readXmlConfig opens the MRGService.xml asset, and
 * parse reads the root tag, then Options into serviceParams, then ExternalSDK into xmlParams.
 * saveSettings stores serviceParams in shared preferences as Base64 text of encoded JSON, and
 * latestOptions reads it back when nothing is loaded. Module parameters live separately in
 * modulesParams, filled by setExtSdkOptions.
 */
package games.my.mrgs.internal.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.my.mrgs.MRGS;
import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGServiceParams;
import games.my.mrgs.internal.MRGSDefine;
import games.my.mrgs.internal.integration.MRGSIntegrationCheck;
import games.my.mrgs.utils.MRGSStringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MRGSSettings {
    private static final String CONFIG_FILE_NAME = "MRGService.xml";
    private static final String CONFIG_TAG_ROOT = "MRGService";

    /**
     * Shared instance returned by getDefault, so all of its callers see the same settings state.
     */
    private static final MRGSSettings DEFAULT = new MRGSSettings();

    private static final String SERVICE_PREF_NAME = CONFIG_TAG_ROOT;
    private static final String SERVICE_PARAMS_KEY = "service_params";

    private static final String TAG = "MRGSSettings";

    @NonNull
    private final Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> modulesParams = new HashMap<>();

    @NonNull
    private Map<String, JSONObject> xmlParams = new HashMap<>();
    @Nullable
    private MRGServiceParams serviceParams;

    @NonNull
    public static MRGSSettings getDefault() {
        return DEFAULT;
    }

    /**
     * Returns true only when both sections parse. Any exception inside is logged, recorded as an
     * integration problem for the config file, and turned into false.
     */
    private boolean parse(@NonNull InputStream inputStream, @NonNull String appId, @NonNull String appSecret)
            throws XmlPullParserException, IOException {
        XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
        parserFactory.setNamespaceAware(true);

        XmlPullParser xmlParser = parserFactory.newPullParser();

        xmlParser.setInput(new InputStreamReader(inputStream));

        try {
            // Skips the prolog and whitespace to reach the first element, which must be the
            // MRGService root.
            xmlParser.nextTag();

            xmlParser.require(XmlPullParser.START_TAG, null, CONFIG_TAG_ROOT);
            xmlParser.nextTag();

            // Parse xml "Options" tag. Required section in config file
            serviceParams = OptionsXmlDeserializer.newInstance(appId, appSecret).deserialize(xmlParser);
            // ExternalSDK must follow Options directly. If it does not, require throws and parse
            // returns false, although serviceParams has already been assigned.
            xmlParser.nextTag();

            // Parse xml "ExternalSDK" tag
            xmlParams = ExternalSDKDeserializer.newInstance().deserialize(xmlParser);
        } catch (Exception ex) {
            MRGSLog.error(ex);
            MRGSIntegrationCheck.getInstance().addProblems(CONFIG_FILE_NAME, ex.getLocalizedMessage());
            return false;
        } finally {
            // Closes the stream on every path. An IOException from close escapes parse, and
            // readXmlConfig logs it and returns false.
            inputStream.close();
        }

        return true;
    }

    @Nullable
    private MRGServiceParams readLatestOptions(@NonNull Context context) {
        SharedPreferences serviceBasePreferences = context.getSharedPreferences(SERVICE_PREF_NAME, Context.MODE_PRIVATE);
        String encodedParams = serviceBasePreferences.getString(SERVICE_PARAMS_KEY, null);

        if (MRGSStringUtils.isEmpty(encodedParams)) {
            return null;
        }

        byte[] encoded = Base64.decode(encodedParams, Base64.DEFAULT);
        String encryptString = MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS);
        byte[] decoded = MRGS.decode(encoded, encryptString.getBytes());

        try {
            return MRGServiceParams.from(new JSONObject(new String(decoded)));
        } catch (JSONException e) {
            MRGSLog.d("MRGService#readLatestOptions: " + e);
            return null;
        }
    }

    @NonNull
    public Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> getExtSdkOptions() {
        return modulesParams;
    }

    @Nullable
    public MRGServiceParams getOptions() {
        return serviceParams;
    }

    @NonNull
    public Map<String, JSONObject> getXmlParams() {
        return xmlParams;
    }

    /**
     * Checks only the root of the assets directory, and any failure is reported as false.
     */
    public boolean isXmlConfigExist(@NonNull Context context) {
        try {
            AssetManager assets = context.getAssets();
            String[] files = assets.list("");
            return Arrays.asList(files).contains(CONFIG_FILE_NAME);
        } catch (IOException e) {
            MRGSLog.d(TAG + " couldn't check the " + CONFIG_FILE_NAME + " - " + e.getMessage());
        } catch (Throwable e) {
            MRGSLog.error(TAG + " " + CONFIG_FILE_NAME + " other error - " + e.getMessage());
        }

        return false;
    }

    @Nullable
    public MRGServiceParams latestOptions(@NonNull Context context) {
        if (serviceParams == null) {
            synchronized (this) {
                if (serviceParams == null) {
                    serviceParams = readLatestOptions(context);
                }
            }
        }

        return serviceParams;
    }

    public boolean readXmlConfig(@NonNull Context context, @NonNull String appId, @NonNull String appSecret) {
        // Any open or parse failure yields false.
        try {
            AssetManager assets = context.getAssets();
            InputStream stream = assets.open(CONFIG_FILE_NAME);

            return parse(stream, appId, appSecret);
        } catch (IOException e) {
            MRGSLog.d(TAG + " couldn't check the " + CONFIG_FILE_NAME + " - " + e.getMessage());
        } catch (Throwable e) {
            MRGSLog.error(TAG + " " + CONFIG_FILE_NAME + " other error - " + e.getMessage());
        }

        return false;
    }

    public void saveSettings(@NonNull Context context) {
        // Does nothing when no params are held, and apply writes the preference asynchronously.
        if (serviceParams != null) {
            try {
                String js = serviceParams.toJson().toString();
                String encryptString = MRGSDefine.show_encript_string(MRGSDefine.PASTEBOARD_ENCRYPT_APPLICATIONS);
                byte[] encoded = MRGS.encode(js.getBytes(), encryptString.getBytes());
                String encodedParams = Base64.encodeToString(encoded, Base64.DEFAULT);
                context.getSharedPreferences(SERVICE_PREF_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(SERVICE_PARAMS_KEY, encodedParams)
                        .apply();
            } catch (JSONException e) {
                MRGSLog.d("MRGService#saveSettings: " + e);
            }
        }
    }

    public void setExtSdkOptions(@Nullable List<MRGSModuleParams> modlist) {
        // Null entries are skipped, and a later module of the same class replaces an earlier one.
        // Existing entries that are absent from the list are kept. Each stored value is the result
        // of module.copy().
        if (modlist == null || modlist.isEmpty()) {
            return;
        }

        for (MRGSModuleParams module : modlist) {
            if (module != null) {
                modulesParams.put(module.getClass(), module.copy());
            }
        }
    }

    public void setOptions(@NonNull MRGServiceParams serviceParams) {
        // Replaces any params read from XML or preferences, and saveSettings persists whatever is
        // set here.
        this.serviceParams = serviceParams;
    }
}
