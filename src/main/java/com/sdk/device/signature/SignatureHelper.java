/*
 * Computes and caches the SHA-1 of the app's own signing certificate as lowercase hex.
 * getSignatureHash runs the lookup on first use and again whenever the cached value is empty. It
 * reads signatures through PackageManager with GET_SIGNATURES and hashes only the first one. When
 * the digest cannot be computed, hashSignature returns "error!", which is then cached like a real
 * hash because it is non-empty.
 */
package com.sdk.device.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

public class SignatureHelper {
    private static SignatureHelper instance = null;
    private Context context = null;
    public static final String DIGEST_ALGORITHM = "SHA1";

    private SignatureHelper(Context con) {
        context = con.getApplicationContext();
    }

    public static SignatureHelper getInstance(Context con) {
        if (instance == null) {
            synchronized (SignatureHelper.class) {
                if (instance == null) {
                    instance = new SignatureHelper(con);
                }
            }
        }
        return instance;
    }

    public void refresh() {
        getSignatureHash();
    }

    /**
     * Package-private cache filled by getSignatureHash; null until first computed.
     */
    String signatureHash = null;

    public String getSignatureHash() {
        if (TextUtils.isEmpty(signatureHash)) {
            // Always hashes the app's own package with SHA1; a null result leaves the cache empty
            // so the next call retries.
            signatureHash = findSignatureHash(context, context.getPackageName(), DIGEST_ALGORITHM);
        }
        return signatureHash;
    }

    private static String findSignatureHash(Context context, String packageName,
                                            String hashAlgorithm) {
        Signature[] signs = getSignatures(context, packageName);
        String hexBytes = null;
        // Breaks after the first signature when the algorithm is SHA1; for any other algorithm the
        // loop produces nothing and null is returned.
        for (Signature sign : signs) {
            if (DIGEST_ALGORITHM.equals(hashAlgorithm)) {
                hexBytes = hashSignature(sign, DIGEST_ALGORITHM);
                break;
            }
        }
        return hexBytes;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String hashSignature(Signature sign, String hashAlgorithm) {
        byte[] signature = sign.toByteArray();
        MessageDigest digest;
        // Returned unchanged if MessageDigest.getInstance throws.
        String hexDigest = "error!";
        try {
            digest = MessageDigest.getInstance(hashAlgorithm);
            if (null != digest) {
                signature = digest.digest(signature);
                StringBuilder builder = new StringBuilder();
                for (byte i : signature) {
                    // Adding 0x100 to the unsigned byte always gives three hex digits, and
                    // characters 1–2 are a zero-padded pair: byte -1 → 0x1ff → "ff", byte 10 →
                    // 0x10a → "0a".
                    String hexString = Integer.toHexString(0x0100 + (i & 0x00FF)).substring(1, 3);
                    builder.append(hexString);
                }
                hexDigest = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexDigest;
    }
}
