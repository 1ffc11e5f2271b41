// Stand-in for Huawei Mobile Services (HMS Core is not on this device, see
// com.huawei.hms.api.HuaweiApiAvailability): a task's outcome.
package com.huawei.hmf.tasks;

public abstract class Task<T> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
