/*
 * Fronts the anti-addiction socket manager, passing login, logout and real-name checks on only
 * after XMGlobal reports the SDK initialized. Login also needs a non-empty account id from
 * XMParam. When a check fails the call just returns, so the given callback is never invoked.
 */
package com.xm.xmantiaddiction;

import com.xm.xmantiaddiction.interfaces.IAntiAddictionCallback;
import com.xm.xmantiaddiction.interfaces.IRealNameAuthenticationCallback;
import com.xm.xmantiaddiction.manager.XMAntiAddictionSocketManager;
import com.xm.xmcommon.XMParam;
import com.xm.xmcommon.base.XMGlobal;
import com.xm.xmcommon.util.XMStringUtil;

public class XMAntiAddictionManager {

    private XMAntiAddictionManager(){}

    private static XMAntiAddictionManager mInstance = null;
    /**
     * Checks a second time inside the class lock so concurrent first callers get the same
     * instance.
     */
    public static XMAntiAddictionManager getInstance(){
        if (mInstance == null){
            synchronized (XMAntiAddictionManager.class){
                if (mInstance == null){
                    mInstance = new XMAntiAddictionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 登录防沉迷系统
     */
    public void onLogin(IAntiAddictionCallback callback){
        if (XMGlobal.isSdkInit() && !XMStringUtil.isEmpty(XMParam.getAccid())) {
            XMAntiAddictionSocketManager.getInstance().onLogin(callback);
        }
    }

    /**
     * 退出防沉迷系统
     */
    public void onLogout(){
        if (XMGlobal.isSdkInit()) {
            XMAntiAddictionSocketManager.getInstance().onLogout();
        }
    }

    /**
     * 实名认证接口
     * @param name 真实的姓名
     * @param idCard 身份证号
     * @param callback  回调
     */
    public void realNameAuthentication(String name, String idCard,IRealNameAuthenticationCallback callback){
        // Name and ID card number are forwarded as given, without any checks here.
        if (XMGlobal.isSdkInit()) {
            XMAntiAddictionSocketManager.getInstance().realNameAuthentication(name, idCard, callback);
        }
    }
}
