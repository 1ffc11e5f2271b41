/*
 * Immutable value tying a work spec ID and generation to a system ID.
 */
package ads.mediation.bridge

data class SystemIdInfo(val workSpecId: String, val generation: Int, val systemId: Int)
