package com.braviria.internal.ads.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.braviria.internal.BackPressCallback
import com.braviria.internal.setSystemBarsHidden

/**
 * Shows one ad full screen: hosts the fragment named in its extras, with the fragment's arguments;
 * back presses are swallowed, the ad closes itself.
 */
class BraviriaActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added first, so it is in place even when the activity finishes at once below.
        onBackPressedDispatcher.addCallback(this, BackPressCallback())
        // Without the extras bundle the activity finishes immediately.
        val extras = intent.getBundleExtra("extras") ?: return finish()
        window.setSystemBarsHidden(extras.getBundle("activity_settings")?.getBoolean("keep_status_bar") == true)
        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // adding another would stack a duplicate.
        if (savedInstanceState == null) {
            // The !! throws NullPointerException when the extras have no fragment class name.
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, extras.getString("fragment")!!)
            fragment.arguments = extras.getBundle("data")
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
