/*
 * AndroidX LiveData under the app's shrunk name, on the real LiveData: its data lock a, pending value
 * f (k while none is pending) and i, which sets the value.
 */
package androidx.lifecycle;

public class B_2 extends LiveData<Object>
{
    public static final Object k = NOT_SET;

    public Object getA()
    {
        return mDataLock;
    }

    public Object getF()
    {
        return mPendingData;
    }

    public void setF(Object pending)
    {
        mPendingData = pending;
    }

    public void i(Object value)
    {
        setValue(value);
    }
}
