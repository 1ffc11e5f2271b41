/*
 * The remote side of a Custom Tabs engagement callback, named as the merged code names it
 */
package remote;

import android.os.Bundle;
import android.os.RemoteException;

public interface RemoteEngagementCallback
{
    void onVerticalScrollEvent(boolean isDirectionUp, Bundle extras) throws RemoteException;

    void onGreatestScrollPercentageIncreased(int scrollPercentage, Bundle extras) throws RemoteException;

    void onSessionEnded(boolean didUserInteract, Bundle extras) throws RemoteException;
}
