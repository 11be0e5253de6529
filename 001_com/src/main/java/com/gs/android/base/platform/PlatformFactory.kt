package com.gs.android.base.platform

/**
 * 决定当前的业务逻辑；
 */
class PlatformFactory {

    /**
     * platformType is fixed, so this always returns Global9626.
     */
    fun getPlatForm(): IPlatform {
        val platformType = "global_9626"
        return when (platformType) {
            "global_9626" -> Global9626()
            else -> Global9626()
        }
    }
}
