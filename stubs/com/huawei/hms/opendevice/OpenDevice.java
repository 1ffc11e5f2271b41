// Stand-in for Huawei Mobile Services (see com.huawei.hms.api.HuaweiApiAvailability): the ODID
// task fails at once without HMS Core.
package com.huawei.hms.opendevice;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.opendevice.OdidResult;

public final class OpenDevice {

    private OpenDevice() {
    }

    public static OpenDeviceClient getOpenDeviceClient(Context context) {
        return new OpenDeviceClient();
    }

    public static final class OpenDeviceClient {
        public Task<OdidResult> getOdid() {
            final Exception error = new IllegalStateException("HMS Core is not available");
            return new Task<OdidResult>() {
                @Override
                public boolean isComplete() {
                    return true;
                }

                @Override
                public boolean isSuccessful() {
                    return false;
                }

                @Override
                public OdidResult getResult() {
                    return null;
                }

                @Override
                public Exception getException() {
                    return error;
                }
            };
        }
    }
}
