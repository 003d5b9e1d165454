/*
 * Wraps one SharedPreferences file, named by the subclass, with typed getters and setters, plus
 * Java-serialization storage of objects as Base64 strings. The file is opened lazily on first
 * access through XMGlobal's context and cached. Every put except putStringAsync commits
 * synchronously.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.xm.xmcommon.base.XMGlobal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class XMBaseSpManager {
    /**
     * Read once, on first access; the cached file is not reopened if the name changes later.
     */
    protected abstract String getSpName();

    private SharedPreferences sp;

    /**
     * Requires XMGlobal to hold a context before the first read or write.
     */
    private SharedPreferences getSp() {
        if (sp == null) {
            sp = XMGlobal.getContext().getSharedPreferences(getSpName(), Context.MODE_PRIVATE);
        }
        return sp;
    }
    /**
     * defValue is a boxed Boolean that is unboxed for the call, so it must not be null.
     */
    public boolean getBoolean(String key, Boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }
    public long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * commit writes to disk on the calling thread; the result is discarded.
     */
    public void putBoolean(String key, Boolean value) {
        getSp().edit().putBoolean(key, value).commit();
    }
    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        getSp().edit().putLong(key, value).commit();
    }

    /**
     * Returns commit's result, so false means the write failed.
     */
    public boolean putString(String key, String value) {
        return getSp().edit().putString(key, value).commit();
    }

    /**
     * apply updates memory at once and writes to disk in the background, giving no result.
     */
    public void putStringAsync(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(String key) {
        T value = null;
        ByteArrayInputStream bis = null;
        ObjectInputStream ois = null;
        try {
            String productBase64 = getSp().getString(key, "");
            if (productBase64.length() == 0) {
                return null;
            }
            //读取字节
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            //封装到字节流
            bis = new ByteArrayInputStream(base64);
            //再次封装
            ois = new ObjectInputStream(bis);
            //读取对象
            value = (T) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * A null object stores "", which getObject reads back as null; an object that is not
     * Serializable makes writeObject throw, which is caught and returns false.
     */
    public <T> boolean saveObject(String key, T object) {
        boolean flag = false;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            SharedPreferences.Editor editor = getSp().edit();
            if (object == null) {
                editor.putString(key, "");
                editor.commit();
                return true;
            }
            //先将序列化结果写到byte缓存中，其实就分配一个内存空间
            baos = new ByteArrayOutputStream();
            //创建序列化对象输出流
            oos = new ObjectOutputStream(baos);
            //将对象序列化写入byte缓存
            oos.writeObject(object);
            //将序列化的数据转为 Base64 字符串保存
            String bytesToHexString = new String(Base64.encode(baos.toByteArray(), 0));
            //保存该 Base64 字符串
            editor.putString(key, bytesToHexString);
            editor.commit();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return flag;
    }
}
