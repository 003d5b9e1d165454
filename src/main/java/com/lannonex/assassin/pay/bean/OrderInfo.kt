package com.lannonex.assassin.pay.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OrderInfo (
     var commodityName: String? = null,
     var price: String? = null,
     var orderId: String? = null,
     var commodityNum: String? = null,
     var appleProductId: String? = null,
     var huaweiProductId: String? = null
): Parcelable {
    /**
     * The text starts with "{," and huaweiProductId is not quoted.
     */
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
