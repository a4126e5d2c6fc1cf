/*
 * Returns the cached current user; the !! throws NullPointerException when the cache holds none.
 */
package com.torravel.foreign.measure.view.fragment

import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.cache.UserCache

object CurrentUserSupplier : (() -> User) {

  override fun invoke(): User = getCurrentUser()

  fun getCurrentUser(): User = UserCache.getCurrentUser()!!
}
