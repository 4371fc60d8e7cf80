/*
 * Bridges JS calls into wxMiniShare. registerUTSMethod registers module "qc-wxshare" with a
 * dispatcher keyed by method id, and createUTSWxMiniShareOptions turns the single JSON argument
 * into a WxMiniShareOptions. registerUTSMethod must run before any JS call can reach the module.
 */
package uts.sdk.modules.qcWxshare

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        /**
         * Every key is read with a hard cast, so a missing or non-string value throws instead of
         * falling back to a default.
         */
        fun createUTSWxMiniShareOptions(options: UTSJSONObject): WxMiniShareOptions {
            val appId = options.get("appId") as String
            val miniId = options.get("miniId") as String
            val path = options.get("path") as String
            val title = options.get("title") as String
            val summary = options.get("summary") as String
            val imageUrl = options.get("imageUrl") as String
            val webUrl = options.get("webUrl") as String
            // 复用回调上缓存的 Kotlin 函数，没有则创建并缓存
            val success = (options.get("success") as UTSCallback).fnJS ?: run {
                val fn: () -> Unit = { (options.get("success") as UTSCallback).invoke() }
                (options.get("success") as UTSCallback).fnJS = fn
                fn
            }
            val fail = (options.get("fail") as UTSCallback).fnJS ?: run {
                val fn: (String) -> Unit = { errMsg -> (options.get("fail") as UTSCallback).invoke(errMsg) }
                (options.get("fail") as UTSCallback).fnJS = fn
                fn
            }
            // The unchecked casts assume that any value already cached in fnJS takes the matching
            // parameters.
            @Suppress("UNCHECKED_CAST")
            return WxMiniShareOptions(
                appId,
                miniId,
                path,
                title,
                summary,
                imageUrl,
                webUrl,
                success as () -> Unit,
                fail as (String) -> Unit
            )
        }
        
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("qc-wxshare") { methodId, args ->
                when {
                    methodId.numberEquals(0) -> {
                        // Only the options object is accepted; for example, passing two arguments
                        // throws with "got 2 parameters".
                        if (args.size != 1) {
                            throw UTSError("wxMiniShare parameters length error, got " + args.size + " parameters")
                        }
                        wxMiniShare(createUTSWxMiniShareOptions(args[0] as UTSJSONObject))
                    }
                    else -> throw UTSError("methodId " + methodId.toString(10) + " not found in module qc-wxshare")
                }
            }
        }
    }
}
