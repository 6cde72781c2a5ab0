/*
 * Carries app and device environment values and serializes them to JSON with short keys.
 */
package unnamed

import org.json.JSONObject

/**
 * 上报时的环境信息
 */
data class Env(
    val appVersion: String,
    val appChannel: String,
    val os: String,
    val osVersion: String,
    val networkType: String,
    val deviceType: String,
    val screenWidth: Int,
    val screenHeight: Int,
    val ip: String
) {

    /**
     * Writes all nine fields, each under a fixed short key; screenWidth 1080 becomes "sw": 1080.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("av", appVersion)
            put("ac", appChannel)
            put("os", os)
            put("osv", osVersion)
            put("net", networkType)
            put("dt", deviceType)
            put("sw", screenWidth)
            put("sh", screenHeight)
            put("ip", ip)
        }
    }
}
