package games.my.mrgs.internal.identifier

/**
 * No other installed application offers the OpenUDID service.
 */
class OpenUDIDServicesNotAvailableException : Exception("No OpenUDID services are available")
