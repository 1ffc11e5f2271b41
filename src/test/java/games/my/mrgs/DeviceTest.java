/*
 * Robolectric tests that start the app through MrgsApp and check the identifiers MRGSDevice
 * reports: the OpenUDID, the vendor id, the advertising id lookup, the Android id and the
 * dictionary sent to the server. Each lookup writes into an AtomicReference from its callback.
 * MrgsApp.await then runs the main looper until the value arrives, because callbacks posted to the
 * main thread only run when the looper is idled. The second test binds a service of another
 * package through Robolectric's shadows, so MRGSOpenUdidClient reads an id stored in preferences
 * beforehand.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;

import com.prilarex.battleprime.MainActivity;

import games.my.mrgs.internal.identifier.MRGSOpenUDIDService;
import games.my.mrgs.internal.identifier.MRGSOpenUdidClient;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        // Pausing, stopping and destroying in that order walks the activity down its lifecycle;
        // app stays null when start threw before the assignment.
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void deviceIdsAndInfo() throws Exception {
        app = MrgsApp.start();
        MRGSDevice device = MRGSDevice.getInstance();
        AtomicReference<String> openUdid = new AtomicReference<>();
        AtomicReference<String> vendorId = new AtomicReference<>();
        // Holds either the failure or, from onSuccess, an exception describing the unexpected id,
        // so one await covers both outcomes and the class check below fails on success.
        AtomicReference<Exception> adIdFailure = new AtomicReference<>();
        AtomicReference<Object> dictionary = new AtomicReference<>();

        device.getOpenUDID(openUdid::set);
        device.getVendorId(app.get(), new MRGSDevice.OnVendorIdCallback() {
            @Override
            public void onSuccess(String id) {
                vendorId.set(id);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                vendorId.set("failed: " + exception);
            }
        });
        device.getAdvertisingId(app.get(), new MRGSDevice.AdvertisingIdCallback() {
            @Override
            public void onSuccess(@NonNull String id) {
                adIdFailure.set(new IllegalStateException("an advertising id without Google Play services: " + id));
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
                adIdFailure.set(exception);
            }
        });
        device.getSendDictionary(dictionary::set);

        // without Google Play services the app set id (vendor id) is the device's OpenUDID
        assertEquals(MrgsApp.await(openUdid), MrgsApp.await(vendorId));
        // The failure's class must come from the com.google.android.gms package, so the lookup
        // went through that library and failed there.
        assertTrue(MrgsApp.await(adIdFailure).getClass().getName().startsWith("com.google.android.gms"));
        // After the failed lookup the synchronous getter still returns null.
        assertNull(device.getAdvertisingId());
        assertNotNull(device.getAndroidId());
        MRGSMap info = (MRGSMap) MrgsApp.await(dictionary);
        assertEquals(openUdid.get(), info.get("openUDID"));
        assertEquals("Android", info.get("platform"));
        // jailbreak is the string "1" or "0" from isRooted(), so the expected value is read from
        // the same device rather than fixed.
        assertEquals(device.isRooted() ? "1" : "0", info.get("jailbreak"));
    }

    @Test
    public void theOpenUdidIsSharedWithOtherAppsThroughTheirServices() throws Exception {
        app = MrgsApp.start();
        Application context = app.get().getApplication();
        // Granted on the shadow application so checks for this permission pass inside the sandbox.
        shadowOf(context).grantPermissions("com.prilarex.battleprime.permission.OPEN_UDID");
        // commit() writes synchronously, so the service created below finds "shared-udid" when it
        // answers.
        context.getSharedPreferences("open_udid_cache", Context.MODE_PRIVATE).edit().putString("openUdid", "shared-udid").commit();
        // another app of the maker answers with this app's service code (and so the stored id)
        for (String pkg : new String[] {"com.example.game1"}) {
            ComponentName name = new ComponentName(pkg, MRGSOpenUDIDService.class.getName());
            ResolveInfo resolve = new ResolveInfo();
            resolve.serviceInfo = new ServiceInfo();
            resolve.serviceInfo.packageName = pkg;
            resolve.serviceInfo.name = name.getClassName();
            // Makes the package resolve the OPEN_UDID action, which is how the client finds other
            // apps to ask.
            shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("games.my.mrgs.intent.action.OPEN_UDID"), resolve);
            Intent bind = new Intent().setComponent(name);
            // The service is created in this process, and its binder is returned for binds to that
            // component. The "other app" therefore answers with this app's service code and stored
            // id.
            MRGSOpenUDIDService service = Robolectric.buildService(MRGSOpenUDIDService.class, bind).create().get();
            shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));
        }
        AtomicReference<String> udid = new AtomicReference<>();

        MRGSOpenUdidClient.getClient(context).getOpenUDID(new MRGSOpenUdidClient.ResultCallback() {
            @Override
            public void onSuccess(String value) {
                udid.set(value);
            }

            @Override
            public void onFailure(@NonNull Exception error) {
                udid.set("failed: " + error);
            }
        });

        // On failure the callback stores a "failed: " text, so await still returns and the
        // assertion shows the error.
        assertEquals("shared-udid", MrgsApp.await(udid));
    }
}
