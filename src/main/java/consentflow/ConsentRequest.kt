package consentflow

/** The app's wish for the consent form: show it when required, with test settings. */
class ConsentRequest {
    /**
     * Test mode follows forceTesting alone; debugGeography does not switch it on.
     */
    @JvmField var showIfRequired = true
    @JvmField var forceTesting = false
    /** Test geography of the form: 0 none (the real one), 1 a regulated region, 2 elsewhere. */
    @JvmField var debugGeography = 0

    val testMode get() = forceTesting
}
