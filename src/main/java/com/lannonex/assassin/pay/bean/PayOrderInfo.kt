package com.lannonex.assassin.pay.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PayOrderInfo (
     var items: List<List<Int?>?>? = null,
     var orderId: String? = null,
     var payContent: String? = null


): Parcelable {
    /**
     * As in OrderInfo, the text starts with "{," and the last value is unquoted.
     */
    override fun toString(): String {
        return "PayOrderInfo{" +
                ", items='" + items + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payContent=" + payContent +
                '}'
    }
}
