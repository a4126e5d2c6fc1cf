/*
 * Sends an analytics event through MobclickAgent with the given pairs as its map, adding the
 * cached user's id under "user_id" when there is a user; a null context sends nothing.
 */
package com.torravel.foreign.analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent
import com.torravel.foreign.user.cache.UserCache

open class Analytics {

    companion object {
        @JvmStatic
        fun trackEvent(context: Context?, eventId: String, vararg args: Pair<String, String>) {
            if (context != null) {
                val map = HashMap<String, String>()
                if (args.isNotEmpty()) {
                    for (arg in args) {
                        // A repeated key keeps its last value, and a caller's "user_id" is
                        // replaced by the cached user's id.
                        map.put(arg.first, arg.second)
                    }
                }
                if (UserCache.getCurrentUser() != null) {
                    val user = UserCache.getCurrentUser()!!
                    map.put("user_id", user.id.toString())
                    MobclickAgent.onEvent(context, eventId, map)
                } else {
                    MobclickAgent.onEvent(context, eventId, map)
                }
            }
        }
    }
}
