/*
 * Fetches the HeyTap open identifier by binding to the vendor's identify service through
 * IdentifierService. Once connected, the binder is wrapped as IOpenID and asked for the "OUID"
 * value. The request carries this app's package name and the SHA1 fingerprint of its signing
 * certificate from getSign. The returned ID is stored as the bean's OAID, and any failure inside
 * the caller yields a null bean.
 */
package com.xm.xmcommon.function.oaid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.xm.xmcommon.function.oaid.bean.IdentifierInfoBean;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierObtainListener;
import com.xm.xmcommon.function.oaid.interfaces.IIdentifierProvider;

import java.security.MessageDigest;

import org.renamepackage.oaid.com.heytap.openid.IOpenID;

public class OppoProvider implements IIdentifierProvider {

    /**
     * Hex-encodes, in lowercase, the SHA1 digest of the first signing certificate, giving 40
     * characters; any error returns "".
     */
    private String getSign(Context context) {
        try{
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            byte[] signature = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(signature);
            byte[] hexChars = new byte[digest.length * 2];
            for (int j = 0; j < digest.length; j++) {
                int v = digest[j] & 0xff;
                // ORing with 0x100 forces three hex digits, so substring(1, 3) keeps a zero-padded
                // pair: byte 0x0a gives v = 10, toHexString(0x10a) = "10a", and the characters '0'
                // and 'a' are stored.
                hexChars[j * 2] = (byte) Integer.toHexString(v | 0x100).substring(1, 3).charAt(0);
                hexChars[j * 2 + 1] = (byte) Integer.toHexString(v | 0x100).substring(1, 3).charAt(1);
            }
            return new String(hexChars);
        }catch (Throwable e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void doGet(final Context context, final IIdentifierObtainListener listener) {
        // An explicit component is set, so only the HeyTap openid package can answer; if it is
        // absent, binding fails and null is reported.
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        ComponentName componentName = new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService");
        intent.setComponent(componentName);
        IdentifierService.bindService(context, intent, listener, new IdentifierService.RemoteCaller() {
            @Override
            public IdentifierInfoBean callRemoteInterface(ComponentName name, IBinder service) {
                IdentifierInfoBean identifierInfoBean = null;
                try{
                    String sign = getSign(context);
                    IOpenID openID = IOpenID.Stub.asInterface(service);
                    String id = openID.getSerID(context.getPackageName(), sign, "OUID");
                    identifierInfoBean = new IdentifierInfoBean();
                    identifierInfoBean.setOaid(id);
                }catch (Throwable e){
                    e.printStackTrace();
                }
                return identifierInfoBean;
            }
        });
    }

}
