package requests

/** Builds a SCAR ad's Google request: the version's [info] gives its request agent. */
class AdRequestFactory(@JvmField val info: Info) {
    /**
     * The agent string is kept as given; no check is made on it.
     */
    class Info(@JvmField val requestAgent: String)
}
