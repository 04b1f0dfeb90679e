/*
 * Car lookup response: status code, message, one Result payload, and a total.
 */
package com.peldarix.d2clibrary.modules.mycar.bean

data class CarInfo(
    val code: String,
    val message: String,
    val result: Result,
    val total: Int
)
