/*
 * Declares push setup: an Application hook and an Activity init.
 */
package cn.draritro.gamesdk.framework.module

import android.app.Activity
import android.app.Application

interface IPushService {
    fun initApplication(application: Application)
    fun init(activity: Activity)
}
