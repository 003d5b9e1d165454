/*
 * Carries a created order (name, price, id, quantity and two store product ids) and makes it
 * Parcelable by writing its six nullable strings in constructor order and reading them back in
 * that same order.
 */
package com.lannonex.assassin.pay.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderInfo (
     var commodityName: String? = null,
     var price: String? = null,
     var orderId: String? = null,
     var commodityNum: String? = null,
     var appleProductId: String? = null,
     var huaweiProductId: String? = null
): Parcelable {
    /**
     * Zero because the object holds no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel; adding or moving a field
        // means changing both.
        for (v in arrayOf(commodityName, price, orderId, commodityNum, appleProductId, huaweiProductId)) dest.writeString(v)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OrderInfo> {
            override fun createFromParcel(p: Parcel) =
                OrderInfo(p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString())

            override fun newArray(size: Int) = arrayOfNulls<OrderInfo>(size)
        }
    }

    override fun toString(): String {
        return "OrderInfo{" +
                ", commodityName='" + commodityName + '\'' +
                ", price='" + price + '\'' +
                ", orderId='" + orderId + '\'' +
                ", commodityNum='" + commodityNum + '\'' +
                ", appleProductId='" + appleProductId + '\'' +
                ", huaweiProductId=" + huaweiProductId +
                '}'
    }
}
