/*
 * Pairs a userId with a list of SecretQuestion entries, and both fields can be reassigned.
 */
package com.ixretor.crmclientapp.android.modules.remotecontrol.bean

data class QuestionListBean(
        var secretQuestions: List<SecretQuestion>,
        var userId: String
)
