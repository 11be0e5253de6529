/*
 * Lists the relative request paths for the client API. None of them contains a host, so each one
 * must be joined to a base address before use. Most live under "/gapi/client"; the upload path
 * does not.
 */
package com.gs.android.base.net

object NetPath {
    const val CAPTCHA = "/gapi/client/img/captcha"
    const val RSA = "/gapi/client/rsa"
    const val RSA_PUBLIC = "/gapi/client/rsa_public"
    const val LOGIN = "/gapi/client/login"
    const val MAIL_CHECK = "/gapi/client/mail.check"
    const val cache_LOGIN = "/gapi/client/cache.login"
    const val SNS_LOGIN = "/gapi/client/sns.login"
    const val ACTIVATE = "/gapi/client/activate"
    const val CONFIG = "/gapi/client/config"
    const val CREATE_ROLE = "/gapi/client/create.role"
    const val NOTIFY_ZONE = "/gapi/client/notify.zone"
    /**
     * Two mail-send paths exist: Global8877 returns the GK one and Global9626 returns the GB one
     * from getMailSendUrl.
     */
    const val URL_GK_MAIL_SEND = "/gapi/client/gk/mail.send"
    const val URL_GB_MAIL_SEND = "/gapi/client/gb/mail.send"

    const val ADD_ORDER = "/gapi/client/add.order"

    const val USER_DETAIL = "/gapi/client/query.user.detail"

    const val TOURIST_LOGIN = "/gapi/client/tourist.login"
    const val RESET_EMAIL = "/gapi/client/reset.email"
    const val CHANGE_PASSWORD = "/gapi/client/change.password"
    const val GOOGLE_PAY_VERIFY = "/gapi/client/google.pay.verify"
    /**
     * There is one pay-verify path per store, and each must match exactly the path the server
     * exposes.
     */
    const val GOOGLE_OOAP_PAY_VERIFY = "/gapi/client/google.ooap.verify"
    const val ONESTORE_PAY_VERIFY = "/gapi/client/onestore.pay.verify"
    const val LOG_OUT = "/gapi/client/logout"

    //游客绑定 sns
    const val TOUR_BIND_SNS = "/gapi/client/tour.bind.sns"

    //游客绑定账号
    const val TOURIST_BIND_ACCOUNT = "/gapi/client/tour.bind.account"

    // 复活账号
    const val RESTORE_ACCOUNT = "/gapi/client/restore.account"

    //注销账号
    const val REVOKE_ACCOUNT = "/gapi/client/revoke.account"

    //查询历史订单
    const val HISTORY_ORDER = "/gapi/client/query.history.order"

    //上传文件
    const val UPLOAD = "/api/common/file/upload"

    /**
     * This path uses underscores where the other paths use dots.
     */
    const val URL_NIGHT_PUSH_STATUS = "/gapi/client/sync_agreement_status"
}
