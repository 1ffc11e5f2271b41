package com.velvovik.mediation

/** A placement setting the network's configuration lacks. */
class NotFoundIDException(name: String) : Exception("Not found ID: $name")

/** The app-open ad of a network. */
abstract class AppOpenAdapter(placementId: String) : MediationAgent(placementId)
