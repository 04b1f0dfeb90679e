/*
 * Holds four nullable, mutable strings: answer, codeName, codeValue and id.
 */
package com.ixretor.crmclientapp.android.modules.remotecontrol.bean

data class SecretQuestion(var answer:String?,
                          var codeName: String?, var codeValue: String?, var id: String?)
