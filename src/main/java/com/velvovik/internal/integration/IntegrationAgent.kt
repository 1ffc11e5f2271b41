/*
 * Provides the test ad of a manager in test mode, titled with the manager id and package name. It
 * loads at once on request and shows the title on a full-screen dialog. A tap on the text is a
 * click, and the Close button completes a rewarded ad. Every dismissal reports closed, including
 * Back, since the dialog is cancelable. Only Close reports completed.
 */
package com.velvovik.internal.integration

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cleversolutions.ads.AdType
import com.velvovik.internal.impl.ManagerImpl
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.MediationAgent

/** The test ad of a manager in test mode. */
class IntegrationContent(context: Context, manager: ManagerImpl) {
    @JvmField val title = "Test ad\n" + manager.managerId + "\n" + context.packageName
}

/**
 * Shows a plain ad on its own screen: a tap on it is a click; closing it ends the show, a
 * rewarded one completed.
 */
open class IntegrationAgent(private val title: String, listener: AgentListener, info: NetworkInfo2) :
    MediationAgent("Integration") {

    constructor(content: IntegrationContent, listener: AgentListener, info: NetworkInfo2) : this(content.title, listener, info)

    init {
        // The price is 0.0 and the accuracy is 2, which AdInfo2 treats as undisclosed.
        initManager(listener, 0.0, info)
        setPriceAccuracy(2)
        statusCode = 3
    }

    override fun requestAd() = onAdLoaded()

    /**
     * Open so that a subclass adds to a tap; an override calls super to keep the click reported.
     */
    open fun onClick() = onAdClicked()

    override fun showAd(activity: Activity) {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val column = LinearLayout(activity)
        column.orientation = LinearLayout.VERTICAL
        column.gravity = Gravity.CENTER
        column.setBackgroundColor(Color.rgb(0, 96, 160))
        val text = TextView(activity)
        text.text = title
        text.setTextColor(Color.WHITE)
        text.gravity = Gravity.CENTER
        text.setOnClickListener { onClick() }
        val close = Button(activity)
        close.text = "Close"
        close.setOnClickListener {
            // Reported before dismiss, so completion comes ahead of onAdClosed.
            if (getAdType() == AdType.Rewarded) onAdCompleted()
            dialog.dismiss()
        }
        column.addView(text)
        column.addView(close)
        dialog.setContentView(column)
        dialog.setCancelable(true)
        dialog.setOnDismissListener { onAdClosed() }
        dialog.show()
        onAdShown()
    }
}
