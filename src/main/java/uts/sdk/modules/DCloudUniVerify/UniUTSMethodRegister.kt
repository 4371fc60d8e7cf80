/*
 * Routes calls that arrive through UTSBridge under the module name "_uni-verify" to
 * UniVerifyManager operations, and converts their JSON option objects into typed option classes.
 * registerUTSMethod installs one dispatcher keyed by a numeric methodId. Each branch checks the
 * argument count, casts args[0] to the manager receiver where one is expected, and builds its
 * options through the matching create* factory. The factories read fields from a UTSJSONObject by
 * key. They wrap each UTSCallback in a Kotlin lambda that is cached in its fnJS, so converting the
 * same callback again reuses one function object. Bridged calls can reach these operations only
 * after registerUTSMethod has run.
 */
package uts.sdk.modules.DCloudUniVerify

import io.dcloud.uniappxv.runtime.UniElement
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/**
 * Holds no instance state; all behaviour lives in the companion, so callers use it statically.
 */
open class  UniUTSMethodRegister{
    companion object{
        /**
         * The five element fields are cast to non-null UniElement, so a missing or null key throws
         * at the cast. The checked flag and the three callbacks may be absent.
         */
        fun createUTSUniVerifyManagerCustomLoginOptions(options:UTSJSONObject):UniVerifyManagerCustomLoginOptions{
            // For each callback, a fnJS that is already set is reused as the function. Otherwise a
            // lambda forwarding res to UTSCallback.invoke is created and stored back into fnJS, so
            // a second conversion of the same options returns the identical lambda.
            return UniVerifyManagerCustomLoginOptions(options.get("numberTextElement") as UniElement, options.get("sloganTextElement") as UniElement, options.get("loginButtonElement") as UniElement, options.get("privacyCheckBoxElement") as UniElement, options.get("privacyTextElement") as UniElement, options.get("privacyCheckBoxElementChecked") as (Boolean?), (if (options.hasOwnProperty("success")) {
                // An absent key and a key present with a null value both yield a null callback.
                // Only a non-null value is cast to UTSCallback, and any other type throws.
                if (options.get("success") != null) {
                    (options.get("success") as UTSCallback).fnJS as ((res:UniVerifyManagerLoginSuccess) -> Unit)? ?: {res:UniVerifyManagerLoginSuccess -> 
                        ((options.get("success") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("success") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerLoginSuccess) -> Unit)?), (if (options.hasOwnProperty("fail")) {
                if (options.get("fail") != null) {
                    (options.get("fail") as UTSCallback).fnJS as ((res:UniVerifyManagerLoginFail) -> Unit)? ?: {res:UniVerifyManagerLoginFail -> 
                        ((options.get("fail") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("fail") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerLoginFail) -> Unit)?), (if (options.hasOwnProperty("complete")) {
                // complete is typed to accept Any, so the same callback can receive either a
                // success or a fail result.
                if (options.get("complete") != null) {
                    (options.get("complete") as UTSCallback).fnJS as ((res:Any) -> Unit)? ?: {res:Any -> 
                        ((options.get("complete") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("complete") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:Any) -> Unit)?))
        }
        /**
         * Reads both "uniVerifyStyle" and "univerifyStyle" separately and passes each as its own
         * positional argument. Each is converted independently, and either, both or neither may be
         * null.
         */
        fun createUTSUniVerifyManagerLoginOptions(options:UTSJSONObject):UniVerifyManagerLoginOptions{
            return UniVerifyManagerLoginOptions((if (options.hasOwnProperty("uniVerifyStyle")) {
                if (options.get("uniVerifyStyle") != null) {
                    // A present style value must be a UTSJSONObject; any other non-null type
                    // throws here before the callbacks are read.
                    createUTSUniVerifyManagerLoginStyle(options.get("uniVerifyStyle") as UTSJSONObject)
                } else {
                    null
                }
            } else {
                null
            }), (if (options.hasOwnProperty("univerifyStyle")) {
                if (options.get("univerifyStyle") != null) {
                    createUTSUniVerifyManagerLoginStyle(options.get("univerifyStyle") as UTSJSONObject)
                } else {
                    null
                }
            } else {
                null
            }), (if (options.hasOwnProperty("success")) {
                if (options.get("success") != null) {
                    (options.get("success") as UTSCallback).fnJS as ((res:UniVerifyManagerLoginSuccess) -> Unit)? ?: {res:UniVerifyManagerLoginSuccess -> 
                        ((options.get("success") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("success") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerLoginSuccess) -> Unit)?), (if (options.hasOwnProperty("fail")) {
                if (options.get("fail") != null) {
                    (options.get("fail") as UTSCallback).fnJS as ((res:UniVerifyManagerLoginFail) -> Unit)? ?: {res:UniVerifyManagerLoginFail -> 
                        ((options.get("fail") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("fail") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerLoginFail) -> Unit)?), (if (options.hasOwnProperty("complete")) {
                if (options.get("complete") != null) {
                    (options.get("complete") as UTSCallback).fnJS as ((res:Any) -> Unit)? ?: {res:Any -> 
                        ((options.get("complete") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("complete") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:Any) -> Unit)?))
        }
        /**
         * All four fields are nullable casts, so an absent key gives null. A value of the wrong
         * type, for example a number for logoPath, throws a ClassCastException.
         */
        fun createUTSUniVerifyManagerLoginStyle(options:UTSJSONObject):UniVerifyManagerLoginStyle{
            return UniVerifyManagerLoginStyle(options.get("fullScreen") as (Boolean?), options.get("logoPath") as (String?), options.get("backgroundColor") as (String?), options.get("loginBtnText") as (String?))
        }
        /**
         * Pre-login options carry only the three callbacks, built with the same fnJS caching as
         * the login factories.
         */
        fun createUTSUniVerifyManagerPreLoginOptions(options:UTSJSONObject):UniVerifyManagerPreLoginOptions{
            return UniVerifyManagerPreLoginOptions((if (options.hasOwnProperty("success")) {
                if (options.get("success") != null) {
                    (options.get("success") as UTSCallback).fnJS as ((res:UniVerifyManagerPreLoginSuccess) -> Unit)? ?: {res:UniVerifyManagerPreLoginSuccess -> 
                        ((options.get("success") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("success") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerPreLoginSuccess) -> Unit)?), (if (options.hasOwnProperty("fail")) {
                if (options.get("fail") != null) {
                    (options.get("fail") as UTSCallback).fnJS as ((res:UniVerifyManagerPreLoginFail) -> Unit)? ?: {res:UniVerifyManagerPreLoginFail -> 
                        ((options.get("fail") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("fail") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:UniVerifyManagerPreLoginFail) -> Unit)?), (if (options.hasOwnProperty("complete")) {
                if (options.get("complete") != null) {
                    (options.get("complete") as UTSCallback).fnJS as ((res:Any) -> Unit)? ?: {res:Any -> 
                        ((options.get("complete") as UTSCallback).invoke(res))
                    } .also {
                        (options.get("complete") as UTSCallback).fnJS = it
                    }
                } else {
                    null
                }
            } else {
                null
            } as ((res:Any) -> Unit)?))
        }
        /**
         * Registers a single anonymous dispatcher for the whole module. Ids 0 and 1 are free
         * functions, and ids 2 to 6 are instance methods whose receiver is passed as args[0].
         */
        fun registerUTSMethod(){
            UTSBridge.registerUTSMethod("_uni-verify", fun(methodId:Number, args:Array<Any?>):Any?{
                // Id 0 returns the manager object as it is, while id 1 passes its manager through
                // registerJavaScriptClassInstance before returning it.
                if (methodId.numberEquals(0)) {
                    if (args.size != 0) {
                        throw UTSError("getUniverifyManager parameters length error, got ${args.size} parameters")
                    }
                    return getUniverifyManager.invoke()
                }
                if (methodId.numberEquals(1)) {
                    if (args.size != 0) {
                        throw UTSError("getUniVerifyManager parameters length error, got ${args.size} parameters")
                    }
                    return UTSBridge.registerJavaScriptClassInstance(getUniVerifyManager.invoke())
                }
                if (methodId.numberEquals(2)) {
                    // args.size includes the receiver, so the message subtracts one. For example,
                    // three arguments fail the check and report "got 2 parameters".
                    if (args.size != 2) {
                        throw UTSError("UniVerifyManager.preLogin parameters length error, got ${args.size - 1} parameters")
                    }
                    // The receiver and the options must have the expected types, or the casts
                    // throw before preLogin runs.
                    val _this = args[0] as UniVerifyManager
                    (_this.preLogin(UniUTSMethodRegister.createUTSUniVerifyManagerPreLoginOptions(args[1] as UTSJSONObject)))
                    // Returns Unit because results reach the caller only through the success, fail
                    // and complete callbacks in the options.
                    return Unit
                }
                if (methodId.numberEquals(3)) {
                    if (args.size != 2) {
                        throw UTSError("UniVerifyManager.login parameters length error, got ${args.size - 1} parameters")
                    }
                    val _this = args[0] as UniVerifyManager
                    (_this.login(UniUTSMethodRegister.createUTSUniVerifyManagerLoginOptions(args[1] as UTSJSONObject)))
                    return Unit
                }
                if (methodId.numberEquals(4)) {
                    if (args.size != 2) {
                        throw UTSError("UniVerifyManager.customLogin parameters length error, got ${args.size - 1} parameters")
                    }
                    val _this = args[0] as UniVerifyManager
                    (_this.customLogin(UniUTSMethodRegister.createUTSUniVerifyManagerCustomLoginOptions(args[1] as UTSJSONObject)))
                    return Unit
                }
                if (methodId.numberEquals(5)) {
                    // close takes no options, so the receiver alone must be the only argument.
                    if (args.size != 1) {
                        throw UTSError("UniVerifyManager.close parameters length error, got ${args.size - 1} parameters")
                    }
                    val _this = args[0] as UniVerifyManager
                    (_this.close())
                    return Unit
                }
                if (methodId.numberEquals(6)) {
                    if (args.size != 1) {
                        throw UTSError("UniVerifyManager.isPreLoginValid parameters length error, got ${args.size - 1} parameters")
                    }
                    val _this = args[0] as UniVerifyManager
                    // This is the only instance branch that returns a value, passing the result of
                    // isPreLoginValid straight back across the bridge.
                    return (_this.isPreLoginValid())
                }
                // Any id outside 0 to 6 ends here. toString(10) renders it in decimal, so an id of
                // 7 yields "methodId 7 not found in module _uni-verify".
                throw UTSError("methodId ${methodId.toString(10)} not found in module _uni-verify")
            })
        }
    }
}
