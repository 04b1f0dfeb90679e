/*
 * Holds one question entry: its code fields, its answer text, and mutable selection state
 * (checked, checkedCount, position, questionValue) that a list can update in place. The fields
 * typed Any accept a value of any type, including null.
 */
package com.ixretor.crmclientapp.android.modules.remotecontrol.bean

data class QuestionBean(
        var codeName: String,
        val codeOrder: Any,
        val codeValue: String,
        val codetype: String,
        val codetypeName: Any,
        val createdBy: Any,
        val answer: String,
        val creationTime: String,
        val enabled: String,
        val filter: Any,
        val id: String,
        val language: Any,
        val modificationTime: Any,
        val modifiedBy: Any,
        val parent: Any,
        val remark: Any,
        var checked: Boolean,
        var checkedCount: Int,
        var position: Int,
        var questionValue: String
)
