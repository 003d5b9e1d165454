/*
 * Computes a lowercase hex SHA1 fingerprint of the running app's signing certificate and caches it
 * in a single instance. getSignatures fetches the signatures through PackageManager, getSingInfo
 * hashes only the first one, and getSignature stores the result so later calls skip the lookup.
 * prepare fills that cache ahead of time.
 */
package com.xm.xmrisk.security.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public class SignatureManager {
  public static final String SHA1 = "SHA1";
  private static SignatureManager instance;
  String mSignature = null;
  private Context mContext;

  private SignatureManager(Context context) {
    mContext = context.getApplicationContext();
  }

  public static SignatureManager getInstance(Context context) {
    if (instance == null) {
      synchronized (SignatureManager.class) {
        if (instance == null) {
          instance = new SignatureManager(context);
        }
      }
    }
    return instance;
  }

  public static String getSignatureString(Signature sig, String type) {
    byte[] hexBytes = sig.toByteArray();
    // This text is returned when the digest algorithm cannot be obtained.
    String fingerprint = "error!";
    try {
      MessageDigest digest = MessageDigest.getInstance(type);
      if (digest != null) {
        byte[] digestBytes = digest.digest(hexBytes);
        StringBuilder sb = new StringBuilder();
        for (byte digestByte : digestBytes) {
          // OR-ing with 0x100 forces three hex digits, and substring keeps the last two. For
          // example, 0x0a becomes "10a" and then "0a".
          sb.append(Integer.toHexString((digestByte & 0xFF) | 0x100).substring(1, 3));
        }
        fingerprint = sb.toString();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return fingerprint;
  }

  public static Signature[] getSignatures(Context context, String packageName) {
    PackageInfo packageInfo;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      return packageInfo.signatures;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns null when the package lookup throws.
    return null;
  }

  private static String getSingInfo(Context context, String packageName, String type) {
    // Returns on the first signature, so any further signatures are ignored. A type other than
    // SHA1 yields null.
    for (Signature signature : getSignatures(context, packageName)) {
      if (SHA1.equals(type)) {
        return getSignatureString(signature, SHA1);
      }
    }
    return null;
  }

  public String getSignature() {
    // A null or empty result is not kept, so the lookup repeats on the next call.
    if (TextUtils.isEmpty(mSignature)) {
      mSignature = getSingInfo(mContext, mContext.getPackageName(), SHA1);
    }
    return mSignature;
  }

  public void prepare() {
    getSignature();
  }
}
