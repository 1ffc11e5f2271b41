package com.velvovik.internal.lastpagead

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.velvovik.internal.integration.IntegrationAgent
import com.velvovik.internal.mediation.AgentListener
import com.velvovik.internal.mediation.NetworkInfo2
import com.velvovik.mediation.BannerAdapter

/** The app's own ad, shown when no network has one: a headline that opens [destinationUrl]. */
class LastPageContent(@JvmField val headline: String, @JvmField val destinationUrl: String)

/** The app's own ad on a full screen. */
class LastPageAgent(private val content: LastPageContent, listener: AgentListener, info: NetworkInfo2) :
    IntegrationAgent(content.headline, listener, info) {

    override fun onClick() {
        super.onClick()
        // The click is told before the page opens, so it counts even if opening fails.
        findActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationUrl)))
    }
}

/** The app's own ad in a banner. */
class LastPageAd(private val content: LastPageContent) : BannerAdapter("LastPage") {
    private var textView: TextView? = null

    override val view: View? get() = textView

    override fun requestAd() {
        // A new view is made on each request. view stays null until the first one.
        textView = TextView(context).apply {
            text = content.headline
            setOnClickListener {
                onAdClicked()
                // NEW_TASK is needed because this context need not be an activity. The full-screen
                // agent starts from an activity instead.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content.destinationUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        onAdLoaded()
    }
}
