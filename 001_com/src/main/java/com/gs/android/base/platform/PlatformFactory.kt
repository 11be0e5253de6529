package com.gs.android.base.platform

/**
 * 决定当前的业务逻辑；
 */
class PlatformFactory {

    /**
     * playType is fixed, so this always returns Global9626.
     */
    fun getPlatForm(): IPlatform {
        val playType = "global_9626"
        return when (playType) {
            "global_9626" -> Global9626()
            else -> Global9626()
        }
    }
}
