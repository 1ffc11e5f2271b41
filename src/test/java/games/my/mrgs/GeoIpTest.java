/*
 * Checks that MRGSDevice.getGeoIpInfo fills country, region and city from the /geo/ answer of
 * MrgsServer, whose default reply is DE, Berlin, Berlin.
 */
package games.my.mrgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prilarex.battleprime.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GeoIpTest {
    private ActivityController<MainActivity> app;

    @After
    public void tearDown() {
        if (app != null) app.pause().stop().destroy();
    }

    @Test
    public void geoIpInfoComesFromTheServer() throws Exception {
        app = MrgsApp.start();
        AtomicReference<MRGSGeoIpInfo> info = new AtomicReference<>();
        AtomicReference<MRGSError> error = new AtomicReference<>();

        // The error is set before the info, so once await sees the info the error is already in
        // place.
        MRGSDevice.getInstance().getGeoIpInfo((result, e) -> {
            error.set(e);
            info.set(result);
        });

        // Waits only for the info; a failure that leaves it null ends in await's timeout, not in
        // the assertions below.
        MrgsApp.await(info);
        assertNull(error.get());
        assertEquals("DE", info.get().getCountry());
        assertEquals("Berlin", info.get().getRegion());
        assertEquals("Berlin", info.get().getCity());
    }
}
