package com.torravel.foreign.user.cache

import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl
import com.torravel.foreign.user.convert.UserConverter

/**
 * Holds the user the app is working for (the "current" user: the logged-in master user or the
 * family member picked on the Me tab). The users themselves live in the USER table; the id of the
 * current one is kept in the ordinary preferences (cleared at logout) under KEY_CURRENT_USER_ID.
 *
 * Kotlin callers use the object (`UserCache.currentUser`, `UserCache.getCurrentUser()`); Java
 * callers use `UserCache.instance`.
 */
object UserCache {

    private const val KEY_CURRENT_USER_ID = "key_current_user_id"

    /** Master user (the account owner) as stored by login: USER row with status 0. */
    private const val STATUS_MASTER = 0

    @JvmField
    val instance: UserCache = this

    private val converter = UserConverter()

    private var repository: UserRepositoryImpl? = null

    @Volatile
    private var cachedUser: User? = null

    private fun repository(): UserRepositoryImpl {
        var repo = repository
        if (repo == null) {
            repo = UserRepositoryImpl()
            repository = repo
        }
        return repo
    }

    /** The current user, loaded from the USER table on first use; null when nobody is logged in. */
    val currentUser: User?
        @JvmName("currentUserValue") get() = getCurrentUser()

    fun getCurrentUser(): User? {
        if (cachedUser == null) {
            refresh()
        }
        return cachedUser
    }

    /** The account owner (status 0 row), or null when nobody is logged in. */
    val masterUser: User?
        get() {
            val master = repository().getLocalUsers().firstOrNull { it.status == STATUS_MASTER }
            return converter.toUser(master)
        }

    fun isMasterUser(): Boolean {
        val current = getCurrentUser() ?: return false
        val master = masterUser ?: return false
        return current.id == master.id
    }

    /** The account name the logged-in user is known by: the master user's email, else its account name. */
    fun getUserName(): String? {
        val master = masterUser ?: return null
        return if (master.email.isNullOrEmpty()) master.accountName else master.email
    }

    /**
     * Reloads the current user from the USER table: the row whose id was last chosen, or the
     * master user when that row is gone (first login, or the member was deleted).
     */
    fun refresh() {
        val config = AppConfig.getExistingInstance()
        val savedId = config.getLong(KEY_CURRENT_USER_ID, 0L)
        var user: User? = null
        if (savedId != 0L) {
            user = converter.toUser(repository().getLocalUser(savedId))
        }
        if (user == null) {
            user = masterUser
            if (user != null) {
                config.edit().putLong(KEY_CURRENT_USER_ID, user.id).apply()
            }
        }
        cachedUser = user
    }

    /** Makes [user] the current user (its row is already saved by the repository call that produced it). */
    fun updateUser(user: User) {
        cachedUser = user
        AppConfig.getExistingInstance().edit().putLong(KEY_CURRENT_USER_ID, user.id).apply()
    }

    /** Forgets the current user (logout). */
    fun clear() {
        cachedUser = null
        AppConfig.getExistingInstance().edit().remove(KEY_CURRENT_USER_ID).apply()
    }
}
