/*
 * Asks for Android runtime permissions through RxPermissions, optionally showing a rationale
 * dialog first and a go-to-settings dialog after a denial; it also checks and prompts for the
 * device location service. requestLocationPermission feeds requestPermission, which either answers
 * at once, shows the rationale dialog, or calls requestPermissionRx, whose subscriber reports the
 * outcome on the main thread. Both request paths share lastRequestTimes, a per-permission
 * timestamp map that throttles repeat requests for 10 seconds; while a request is throttled, no
 * callback fires. Coarse location is treated as a pair with fine location, both when checking and
 * when requesting.
 */
package com.torravel.foreign.measure.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.torravel.foreign.base.BaseApplication
import com.torravel.foreign.base.LoadingSubscriber
import com.torravel.foreign.domain.log.Logger
import com.torravel.foreign.other.widget.dialog.BaseDialog
import com.torravel.foreign.other.widget.dialog.MessageDialog
import com.tbruyelle.rxpermissions.RxPermissions
import com.yolanda.foreign.R
import rx.android.schedulers.AndroidSchedulers

/**
 * 位置权限申请帮助类
 * 用于统一处理 Android 6.0 及以上版本的位置权限申请
 */
object LocationPermissionHelper {

    
    // 延迟初始化 RxPermissions
    val rxPermissions: RxPermissions by lazy {
        // Created on first access from the application context, so one instance serves every
        // caller regardless of which Context they pass.
        RxPermissions.getInstance(BaseApplication.getAppContext())
    }
    
    // 记录上次权限请求时间，避免频繁请求
    val lastRequestTimes = HashMap<String, Long>()

    /**
     * 通用权限申请处理方法
     * 处理权限申请的通用逻辑，包括检查权限状态、显示对话框和处理权限结果
     * @param permission 需要申请的权限
     * @param context 上下文
     * @param rationaleMessage 申请前显示的说明消息（可选）
     * @param warningMessage 权限被拒绝后显示的警告消息（可选）
     * @param onResult 权限申请结果回调
     * @return 若最近已申请过而未再次申请则返回 false，否则返回 true
     */
    @JvmStatic
    fun requestPermission(
        permission: String,
        context: Context?,
        rationaleMessage: String?,
        warningMessage: String?,
        onResult: (Boolean) -> Unit
    ): Boolean {
        // Stays true unless the request is throttled, which is the only case that returns false.
        var result = true
        var permissionGranted = rxPermissions.isGranted(permission)
        // 对于位置权限，需要同时检查精确位置和粗略位置
        if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            // Coarse counts as granted only when fine is granted too, so a user who allowed only
            // approximate location still goes down the request path.
            permissionGranted = rxPermissions.isGranted(permission) && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // 如果已经授权，直接返回结果
        if (permissionGranted) {
            // Invoked synchronously, before requestPermission returns.
            onResult.invoke(true)
        } else {
            // 检查是否最近已经申请过权限，避免频繁申请
            if (wasRequestedRecently(permission)) {
                // When throttled, onResult is never invoked, so callers must act on the false
                // return value instead.
                result = false
            } else {
                // 需要向用户说明申请理由时
                if (context is Activity && context.shouldShowRequestPermissionRationale(permission)) {
                    // 如果最近拒绝过权限，显示说明对话框
                    if (rationaleMessage != null) {
                        // Stamped when the dialog appears so that repeated calls while it is open
                        // are throttled. The click handler resets it to 0L; otherwise
                        // requestPermissionRx would see this stamp and return without asking when
                        // the user confirms within 10 seconds.
                        lastRequestTimes[permission] = System.currentTimeMillis()
                        MessageDialog.Builder()
                            .setMessage(rationaleMessage)
                            .setButtonTexts(context.resources.getString(R.string.sure))
                            .setCanceledOnTouchOutside2(false)
                            .setContext(context)
                            .setListener(object : BaseDialog.OnButtonClickListener {
                                override fun onClick2(which: Int) {
                                    lastRequestTimes[permission] = 0L
                                    requestPermissionRx(permission, context, warningMessage, onResult)
                                }
                            })
                            .build()
                            .show()
                    } else {
                        // Without a rationale message, the system prompt is requested directly.
                        requestPermissionRx(permission, context, warningMessage, onResult)
                    }
                } else {
                    // 先显示说明对话框，确认后再申请权限
                    if (rationaleMessage != null && context != null) {
                        // Uses the same dialog flow as above. This branch is reached when no
                        // rationale is required or the context is not an Activity, and it needs a
                        // non-null context.
                        lastRequestTimes[permission] = System.currentTimeMillis()
                        MessageDialog.Builder()
                            .setMessage(rationaleMessage)
                            .setButtonTexts(context.resources.getString(R.string.sure))
                            .setContext(context)
                            .setCanceledOnTouchOutside2(false)
                            .setListener(object : BaseDialog.OnButtonClickListener {
                                override fun onClick2(which: Int) {
                                    lastRequestTimes[permission] = 0L
                                    requestPermissionRx(permission, context, warningMessage, onResult)
                                }
                            })
                            .build()
                            .show()
                    } else {
                        // A null context or missing message skips the dialog; with a null context,
                        // requestPermissionRx also cannot show the settings dialog after a denial.
                        requestPermissionRx(permission, context, warningMessage, onResult)
                    }
                }
            }
        }
        
        return result
    }

    /**
     * 动态权限申请
     * 已授权时直接回调结果；否则通过 RxPermissions 申请权限，
     * 被拒绝时回调 false，并在有提示信息时引导用户去系统设置中手动授权。
     * 粗略位置权限会与精确位置权限一起申请。
     * @param permission    要申请的权限
     * @param context       当前上下文
     * @param warnInfo      被拒绝后显示的提示信息（可选）
     * @param onResult      权限申请结果回调
     */
    @JvmStatic
    fun requestPermissionRx(permission: String, context: Context?, warnInfo: String?, onResult : (Boolean) -> Unit) {
        // 首先去判断是否已经被允许了此权限
        var permissionGranted = rxPermissions.isGranted(permission)
        // 对于位置权限，需要同时检查精确位置和粗略位置
        if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            permissionGranted = rxPermissions.isGranted(permission) && rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissionGranted) {
            // 已经被允许, 直接回调结果
            onResult.invoke(true)
        } else {
            // 如果没有授权，则判断是否最近一段时间请求过权限了，是则不允许再请求
            if (wasRequestedRecently(permission)) {
                // Throttled here too: the method returns with no callback.
                Logger.logBle("刚才 已经申请过权限了")
                return
            } else {
                // Stamped before the request so that overlapping calls during the system prompt
                // are throttled.
                lastRequestTimes[permission] = System.currentTimeMillis()
                // 如果从未请求过此权限或此次请求和上次请求间隔较长才进行请求
                var observable = rxPermissions.request(permission)
                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
                    // Coarse location is requested together with fine in one call, and the
                    // subscriber receives one Boolean for the pair.
                    observable = rxPermissions.request(permission, Manifest.permission.ACCESS_FINE_LOCATION)
                }
                // Results are delivered on the main thread, where onResult runs and the settings
                // dialog is shown.
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : LoadingSubscriber<Boolean?>() {
                        override fun onNext(aBoolean: Boolean?) {
                            handleResult(aBoolean!!)
                        }
                        private fun handleResult(isGranted: Boolean) {
                            if (!isGranted) {
                                // 申请蓝牙定位权限失败
                                if (permission == Manifest.permission.ACCESS_COARSE_LOCATION || permission == Manifest.permission.ACCESS_FINE_LOCATION) {
                                    Logger.logBle("申请蓝牙定位权限失败")
                                }
                                // onResult(false) fires before the settings dialog, and the dialog
                                // appears only when both warnInfo and context are present.
                                onResult.invoke(false)
                                // 不允许权限，提示去系统设置中手动授权
                                if (warnInfo != null && context != null) {
                                    showPermissionSettingsDialog(context, warnInfo)
                                }
                            } else {
                                // 权限申请成功
                                onResult(true)
                            }
                        }
                    })
            }
        }
    }
    
    /**
     * 检查是否最近已经请求过权限，避免频繁请求
     * @param permission 权限标识
     * @return 如果最近已经请求过权限则返回true，否则返回false
     */
    @JvmStatic
    private fun wasRequestedRecently(permission: String): Boolean {
        val lastRequestTime = lastRequestTimes[permission]
        // No entry means the permission was never requested. Otherwise the check compares the
        // absolute elapsed time with 10000 ms: a stamp at 1000 read at 8000 is recent (7000),
        // while a cleared 0L stamp is far older.
        return if (lastRequestTime != null) {
            val currentTime = System.currentTimeMillis()
            Logger.logBle("上一次时间:${lastRequestTime} 现在:${currentTime} 差值:${(currentTime - lastRequestTime)}")
            // 如果距离上次请求不到 10 秒，避免频繁请求
            Math.abs(System.currentTimeMillis() - lastRequestTime) < 10000
        } else {
            false
        }
    }

    /**
     * 显示权限设置对话框
     * @param context 上下文
     * @param warnInfo 警告信息
     */
    @JvmStatic
    fun showPermissionSettingsDialog(context: Context, warnInfo: String) {
          // Its only button opens this app's details page in system settings; dismissing the
          // dialog by touching outside it is turned off.
          MessageDialog.Builder()
            .setMessage(warnInfo)
            .setButtonTexts(context.resources.getString(R.string.sure))
            .setCanceledOnTouchOutside2(false)
            .setContext(context)
            .setListener(object :BaseDialog.OnButtonClickListener{
                override fun onClick2(which: Int) {
                    val packageURI = Uri.parse("package:" + context.packageName)
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                    context.startActivity(intent)
                }
            }).build().show()
    }


    /**
     * 请求位置权限
     * @param context 上下文
     * @param showToast 为 true 且未发起申请时回调 false
     * @param callback 权限申请结果回调
     */
    @JvmStatic
    fun requestLocationPermission(context: Context, showToast: Boolean, callback: (Boolean) -> Unit) {
        Logger.logBle("尝试申请定位权限")
        // Uses the coarse-location path with resource strings for the rationale and denial texts;
        // the callback is passed through unchanged.
        val result = LocationPermissionHelper.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context, context.resources.getString(R.string.android_permission_request_location_before), context.resources.getString(R.string.android_permission_request_location_after), {
            callback.invoke(it)
        })
        
        // A false result means the request was throttled and no callback ran; with showToast
        // false, the caller gets no answer in that case.
        if (showToast && !result) {
            callback.invoke(false)
        }
    }

    /**
     * 判断位置服务是否未开启
     * @param context 上下文
     * @return true: 未开启, false: 已开启
     */
    @JvmStatic
    fun isLocationServiceDisabled(context: Context): Boolean {
        var isDisable = false
        // Below Android 6.0 the check is skipped and the service is reported as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val locationMode =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)

            // A null or empty allowed-providers string counts as disabled.
            isDisable = locationMode == null || locationMode.isEmpty()
        }
        return isDisable
    }
    
    /**
     * 提示用户打开位置服务的对话框
     * @param context 上下文，需为 Activity
     * @return 对话框实例
     */
    @JvmStatic
    fun createLocationSettingsDialog(context: Context): Dialog {
        // The button opens the system location settings screen.
        var infoDialog = MessageDialog.Builder()
            .setMessageRes(R.string.android_ask_open_location_setting)
            .setButtonTexts(context.resources.getString(R.string.sure))
            .setListener(object : BaseDialog.OnButtonClickListener {
                override fun onClick2(which: Int) {
                    // The single button (index 0) opens location settings.
                    if (which == 0) {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        context.startActivity(intent)
                    }
                }
            })
            .setContext(context)
            .build()
        // The cast requires an Activity and throws for any other Context; a finishing Activity
        // gets the dialog back unshown.
        if (!(context as Activity).isFinishing) {
            // Activity 未结束时才显示
            infoDialog.show()

        }
        return infoDialog
    }
}
