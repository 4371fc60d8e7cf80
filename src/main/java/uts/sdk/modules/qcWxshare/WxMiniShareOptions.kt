/*
 * Carries the arguments for a mini-program share: seven required strings plus success and fail
 * callbacks, built by UniUTSMethodRegister and read by wxMiniShare.
 */
package uts.sdk.modules.qcWxshare

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class WxMiniShareOptions (
    @JsonNotNull
    open var appId: String,
    @JsonNotNull
    open var miniId: String,
    @JsonNotNull
    open var path: String,
    @JsonNotNull
    open var title: String,
    @JsonNotNull
    open var summary: String,
    @JsonNotNull
    open var imageUrl: String,
    @JsonNotNull
    open var webUrl: String,
    open var success: () -> Unit,
    open var fail: (errMsg: String) -> Unit
): UTSObject()
