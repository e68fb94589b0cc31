/*
 * Requests the post avise status for one account through that account's mail communicator and
 * turns the response state id into a PostAviseUserState. A failed request throws, and anything
 * unrecognised becomes UNKNOWN.
 */
package com.meltarix.portal.ui.post

import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.ui.post.exception.PostAviseException

class PostAviseRequestManager(private val mailCommunicatorProvider: MailCommunicatorProvider) {

    fun getPostAviseStatus(accountUuid: String): PostAviseUserState?{
        val mailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUuid)
        val postAviseStatus = mailCommunicator.getPostAviseStatus()
        // A failed request throws PostAviseException, so callers never get a state built from an
        // error response.
        if (!postAviseStatus.isSuccessful){
            throw PostAviseException("Getting user state request isn't successful")
        }
        val response = postAviseStatus.body()
        // A null body gives a null state, which matches no branch and ends in UNKNOWN.
        return when(response?.state){
            PostAviseUserState.TAN_REQUESTED.stateId->{
                // For example, the TAN_REQUESTED id with showReminder true gives
                // TAN_REQUESTED_SHOW_REMINDER; with showReminder false it gives plain
                // TAN_REQUESTED.
                if (response.showReminder){
                    PostAviseUserState.TAN_REQUESTED_SHOW_REMINDER
                } else{
                    PostAviseUserState.TAN_REQUESTED
                }
            }
            PostAviseUserState.TAN_VERIFIED.stateId ->{
                PostAviseUserState.TAN_VERIFIED
            }
            PostAviseUserState.UNKNOWN.stateId->{
                PostAviseUserState.UNKNOWN
            }
            else -> {
                PostAviseUserState.UNKNOWN
            }
        }
    }
}
