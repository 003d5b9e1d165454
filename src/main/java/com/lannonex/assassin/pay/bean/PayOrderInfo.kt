/*
 * Holds the payment response (nested integer list, order id, payment content) and makes it
 * Parcelable, writing the list with writeValue and the two strings with writeString.
 */
package com.lannonex.assassin.pay.bean

import android.os.Parcel
import android.os.Parcelable

data class PayOrderInfo (
     var items: List<List<Int?>?>? = null,
     var orderId: String? = null,
     var payContent: String? = null


): Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags the value with its type so readValue can rebuild the nested list; a null
        // list round-trips as null.
        dest.writeValue(items)
        dest.writeString(orderId)
        dest.writeString(payContent)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayOrderInfo> {
            // The cast is unchecked because generic element types are erased, so wrong element
            // types would only fail when read.
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(p: Parcel) = PayOrderInfo(
                p.readValue(PayOrderInfo::class.java.classLoader) as List<List<Int?>?>?, p.readString(), p.readString())

            override fun newArray(size: Int) = arrayOfNulls<PayOrderInfo>(size)
        }
    }

    override fun toString(): String {
        return "PayOrderInfo{" +
                ", items='" + items + '\'' +
                ", orderId='" + orderId + '\'' +
                ", payContent=" + payContent +
                '}'
    }
}
