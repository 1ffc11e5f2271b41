/*
 * Gathers user details from BraviriaParams. Email, gender and age are read once at construction,
 * while the app user id and MyGames id are read again on each access: an explicitly set value
 * wins, otherwise the optional MRGS library is queried by reflection if a lazily cached
 * availability check passes, and any failure is logged and gives null.
 */
package com.braviria.internal

import com.braviria.BraviriaParams

internal class UserIdentity(
  val params: BraviriaParams,
) {
  val email: String? = params.getUserEmail()
  val gender: BraviriaParams.Gender? = params.getUserGender()
  val age: Int = params.getUserAge()
  val mrgsAvailable = lazy(MrgsUsersCheckLambda)
  val myGamesAvailable = lazy(MyGamesAvailabilityCheck)

  val myGamesId: String?
    get() {
      params.getUserMyGamesId()?.let { return it }
      // The availability check runs at most once per instance, and its result is reused by later
      // reads.
      if (myGamesAvailable.value as Boolean) {
        try {
          // Resolved via reflection so the optional MRGS module is not linked directly
          return Class.forName("games.my.mrgs.internal.mygames.MyGamesUtils").getMethod("retrieveUserId")
            .invoke(null) as String?
        } catch (t: Throwable) {
          LogChannel.CORE.logError(t, MrgsSezamErrorMessage.instance)
        }
      }
      return null
    }

  fun appUserId() = id
  fun myGamesUserId() = myGamesId

  val id: String?
    get() {
      params.getUserId()?.let { return it }
      if (mrgsAvailable.value as Boolean) {
        try {
          val mrgsUsers = Class.forName("games.my.mrgs.MRGSUsers")
          val users = mrgsUsers.getMethod("getInstance").invoke(null)
          return mrgsUsers.getMethod("getCurrentUserId").invoke(users) as String?
        } catch (t: Throwable) {
          LogChannel.CORE.logError(t, MrgsUserIdErrorMessage.instance)
        }
      }
      return null
    }
}
