package adapters

/** The networks the mediation knows, by the names the configuration and the registry use. */
object AdapterNames {
    /**
     * Matching ignores case, so "admob" gives "AdMob"; a name not listed comes back unchanged.
     */
    private val names = listOf(
        "AdMob", "AppLovin", "Bigo", "DTExchange", "InMobi", "IronSource", "Mintegral", "Pangle", "Unity", "Vungle", "Yandex"
    )

    @JvmStatic
    fun all(): List<String> = names

    /** The display name of a network: the known spelling, whatever the case it comes in. */
    @JvmStatic
    fun getName(network: String): String = names.firstOrNull { it.equals(network, true) } ?: network
}
