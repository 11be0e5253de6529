/*
 * Fetches the current user's account detail from the login server and maps it to a numeric login
 * type. When the account is no longer a tourist, it deletes the cached tourist access key, saves
 * the new type on the cached user and reports the bind. Every outcome, whether success, tourist or
 * failure, ends in exactly one AgreementTask.check call, so the agreement check always runs after
 * the sync.
 */
package com.gs.android.usercenterlib.service

import android.app.Activity
import android.text.TextUtils
import com.gs.android.base.model.AgreementTask
import com.gs.android.base.model.CollectionApi
import com.gs.android.base.model.GameModel
import com.gs.android.base.model.UserModel
import com.gs.android.base.net.Host
import com.gs.android.base.net.NetworkUtil
import com.gs.android.base.net.ParamsBuilder
import com.gs.android.base.net.model.SimpleHttpCallback
import com.gs.android.base.utils.LogUtils
import com.gs.android.base.utils.TouristUtils
import com.gs.android.usercenterlib.model.UserDetail

object SyncUserTypeHelper {
    const val TAG = "SyncUserTypeHelper"

    fun syncUserType(
        accessKey: String,
        activity: Activity,
        isTourist: Boolean,
        sdcard: Boolean
    ) {
        // The request carries only the access key, and the callback parses the response body into
        // UserDetail.
        NetworkUtil.execute(
            Host.loginHost, "/gapi/client/query.user.detail",
            ParamsBuilder.builder()
                .newParam("access_key", accessKey)
                .build(),
            object : SimpleHttpCallback<UserDetail?>(UserDetail::class.java, null) {
                override fun onRequestSuccess(data: UserDetail?) {
                    LogUtils.d(TAG, "request sync user type success")

                    if (data != null) {
                        val accountType = getAccountType(data)
                        // Any account type but tourist (3), the unknown 7 included, upgrades the
                        // cached user; tourist or a null detail (-1) falls through to the check
                        // with the caller's isTourist flag.
                        if (accountType != 3 && accountType != -1) {
                            //需要把缓存的游客access key删除
                            TouristUtils().deleteCachedTouristAccessKey(
                                GameModel.getApplicationContext(), GameModel.getApp_id()
                            )
                            // apply changes the cached user object in place and saves it, so the
                            // bind call sees the login_type that was just set.
                            UserModel.getInstance().getUser().apply {
                                login_type = accountType
                                UserModel.getInstance().saveUser(this)
                                CollectionApi.bind(
                                    true,
                                    this.login_type,
                                    0,
                                    "cache_redeem"
                                )
                            }
                            // This comparison is always false here because 3 was excluded above,
                            // so the check runs as non-tourist whatever the caller passed.
                            AgreementTask.check(
                                activity,
                                accountType == 3,
                                sdcard
                            )
                            return
                        }
                    }
                    AgreementTask.check(activity, isTourist, sdcard)
                }

                override fun onRequestFailed(
                    code: Int,
                    message: String,
                    data: Map<String, Any>?
                ) {
                    // A failure reports a bind with type 3 and the server's code and message, and
                    // the cached user is left unchanged.
                    CollectionApi.bind(false, 3, code, message)
                    LogUtils.d(
                        TAG,
                        "request sync user type fail, cold is $$code , message is $message "
                    )
                    AgreementTask.check(activity, isTourist, sdcard)
                }
            })
    }

    /**
     * Decides by fixed priority: email gives 0, then phone gives 6, then third-party channels,
     * then the tourist flag gives 3, and anything else gives 7.
     */
    fun getAccountType(userDetail: UserDetail?): Int {
        if (userDetail == null) {
            return -1
        }
        userDetail.email
        if (!TextUtils.isEmpty(userDetail.email)) {
            return 0
        }

        if (!TextUtils.isEmpty(userDetail.tel)) {
            return 6
        }

        // Each channel type gets its own pass, so priority goes by channel rather than list order;
        // for example, channels ["2", "1"] return 1, not 2.
        val accounts = userDetail.third_account_list
        if (accounts != null) {
            for (account in accounts) {
                if ("1" == account.channel_type) {
                    return 1
                }
            }

            for (account in accounts) {
                if ("4" == account.channel_type) {
                    return 5
                }
            }

            for (account in accounts) {
                if ("2" == account.channel_type) {
                    return 2
                }
            }
        }

        // The flag is read only when no identifier matched, so a tourist with a phone number maps
        // to 6.
        if (userDetail.isIs_tourist) {
            return 3
        }

        return 7
    }
}
