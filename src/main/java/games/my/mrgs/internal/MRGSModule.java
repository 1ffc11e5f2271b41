/*
 * The contract each SDK module implements: name, version and build strings, plus init. init
 * receives the service, its params, per-module param objects keyed by class and JSON files keyed
 * by name. MRGSModulesManager treats a false result as a failed setup.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

import java.util.Map;

import org.json.JSONObject;

public interface MRGSModule {
    /**
     *
     * @return module version string
     */
    String getVersion();
    String getBuild();

    /**
     *
     * @return module name
     */
    String getName();

    boolean init(@NonNull MRGService service,
                 @NonNull MRGServiceParams serviceParams,
                 @NonNull Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> params,
                 @NonNull Map<String, JSONObject> jsonFiles);

    String getVersionString();
}
