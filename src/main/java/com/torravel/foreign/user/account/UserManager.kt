/*
 * Wraps user repository calls for account actions: editing, signing up, password change, goal
 * weight and account checks. Most methods convert the repository's result to a User with
 * userMapper and pass the stream through applySchedulers from BaseUseCase. findUser is the
 * exception: it reads the local store directly and runs on the caller's thread. registerUser uses
 * findUser to decide which request fields to send.
 */
package com.torravel.foreign.user.account

import com.google.gson.JsonObject
import com.torravel.foreign.domain.api.RequestParams
import com.torravel.foreign.domain.task.BaseUseCase
import com.torravel.foreign.domain.prefs.AppConfig
import com.torravel.foreign.domain.user.repository.UserRepositoryImpl
import com.torravel.foreign.retrieve.presenter.RetrieveData
import com.torravel.foreign.user.cache.User
import com.torravel.foreign.user.convert.UserConverter
import rx.Observable

class UserManager : BaseUseCase() {
    val userMapper = UserConverter()
    private val userRepository = UserRepositoryImpl()

    fun findUser(id: Long) = userMapper.toUser(userRepository.getLocalUser(id))

    fun setGoalWeight(id: Long, goal: Float, weight: Float, type: Int): Observable<User> {
        return applySchedulers(userRepository.updateGoalWeight(id, goal, weight, type).map { user -> userMapper.toUser(user) })
    }

    fun editUser(userModel: User): Observable<User> {
        return applySchedulers(userRepository.saveUser(userMapper.toParams(userModel), userModel.nameSource).map { user -> userMapper.toUser(user) })
    }

    fun modifyPassword(oldPwd: String, newPwd: String): Observable<Boolean> {
        // Emits true whenever the repository returns a non-null JSON object, and false only for
        // null.
        return applySchedulers(userRepository.loginWithPassword(oldPwd, newPwd).map { jsonObject -> jsonObject != null })
    }

    fun registerUser(userModel: User, password: String): Observable<User> {
        val params = userMapper.toParams(userModel)
        params.put("password", password)
        // b_user_id is sent only when a local user with this id already exists.
        if (findUser(userModel.id) != null) {
            params.put("b_user_id", userModel.id)
        }
        return applySchedulers(userRepository.signUpSecondUser(params).map { user -> userMapper.toUser(user) })
    }

    fun addUser(name: String): Observable<*> {
        // The repository's stream is returned without mapping, so its item type is left open.
        return applySchedulers(userRepository.verifyAccount(name))
    }

    fun retrieveData(type: Int, datas: List<RetrieveData>): Observable<JsonObject> {
        val params = RequestParams()
        // Type 0 sends only the given entries. Any other type also sends the stored email and
        // account name, and type 3 adds gender, birthday, height and weight. A missing stored
        // value is sent as an empty string. For example, type 3 with one entry sends seven fields
        // if all names differ.
        if (type != 0) {
            params.put("email", AppConfig.getExistingInstance().getString("key_user_email", "", true))
            params.put("account_name", AppConfig.getExistingInstance().getString("key_user_name", "", true))

            if (type == 3) {
                params.put("gender", AppConfig.getExistingInstance().getString("KEY_USER_GENDER", "", true))
                params.put("birthday", AppConfig.getExistingInstance().getString("KEY_USER_BIRTHDAY", "", true))
                params.put("height", AppConfig.getExistingInstance().getString("KEY_USER_HEIGHT", "", true))
                params.put("weight", AppConfig.getExistingInstance().getString("KEY_USER_WEIGHT", "", true))
            }
        }

        // The caller's entries are added after the stored fields, in list order.
        datas.forEach {
            params.put(it.name, it.value)
        }

        return applySchedulers(userRepository.validateAccount(params))
    }
}
