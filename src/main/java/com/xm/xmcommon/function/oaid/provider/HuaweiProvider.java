/*
 * Queries Huawei's advertising identifier client synchronously and reports its ID as the OAID. The
 * bean stays null if the client throws or returns null info. If only reading the ID fails, a bean
 * without an OAID is reported. Either way doCallback runs once after both try blocks.
 */
package com.xm.xmcommon.function.oaid.provider;

import android.content.Context;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierProvider;
import com.xm.xmcommon.function.oaid.util.IdentifierUtil;

import org.renamepackage.oaid.com.huawei.ads.identifier.AdvertisingIdClient;

public class HuaweiProvider implements IIdentifierProvider {

    @Override
    public void doGet(Context context, IIdentifierObtainListener listener) {
        IdentifierInfoBean identifierInfoBean = null;
        try{
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if(advertisingIdInfo != null){
                identifierInfoBean = new IdentifierInfoBean();
                try {
                    identifierInfoBean.setOaid(advertisingIdInfo.getId());
                } catch (Throwable ignored) { }
            }
        }catch (Throwable ignored){ }
        IdentifierUtil.doCallback(listener, identifierInfoBean);
    }

}
