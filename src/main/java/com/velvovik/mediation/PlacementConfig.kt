/*
 * Parses a JSON string of placement ids and turns absent or empty values into NotFoundIDException
 * instead of defaults, while banner, inter and reward read keys with their own prefix.
 */
package com.velvovik.mediation

import org.json.JSONObject

class PlacementConfig(json: String) : JSONObject(json) {

    /**
     * For example, banner("id") reads the key "banner_id".
     */
    fun banner(field: String): String {
        return getString("banner_$field")
    }

    fun inter(field: String): String {
        return getString("inter_$field")
    }

    fun reward(field: String): String {
        return getString("reward_$field")
    }

    override fun opt(key: String?): Any? {
        return if (key == null) null else super.opt(key)
    }

    override fun getString(name: String): String {
        // optString gives an empty string for a missing key, so a stored empty string is also
        // treated as missing.
        val res = optString(name)
        if (res.isEmpty()) {
            throw NotFoundIDException(name)
        } else {
            return res
        }
    }

    override fun getInt(name: String): Int {
        // A stored 0 throws just like a missing key, and getLong below works the same way.
        val id = optInt(name, 0)
        if (id == 0) {
            throw NotFoundIDException(name)
        } else {
            return id
        }
    }

    override fun getLong(name: String): Long {
        val id = optLong(name, 0)
        if (id == 0L) {
            throw NotFoundIDException(name)
        } else {
            return id
        }
    }
}
