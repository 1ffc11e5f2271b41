package games.my.mrgs.internal.identifier

/**
 * The application does not hold its own "<package>.permission.OPEN_UDID", so other applications'
 * OpenUDID services are not asked.
 */
class OpenUDIDServicesPermissionException : Exception("OPEN_UDID permission is not granted")
