/*
 * Stand-in for the Play Games client (a sign-in service, not served, not rebuilt): no popups are
 * drawn; where they would go is logged under "PlayGames".
 */
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient
{
    public void setGravityForPopups(int gravity)
    {
        Log.i("PlayGames", "popups gravity=" + gravity);
    }

    public void setViewForPopups(View view)
    {
        Log.i("PlayGames", "popups view=" + view);
    }
}
