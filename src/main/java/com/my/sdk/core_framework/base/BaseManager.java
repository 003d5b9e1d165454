/*
 * Gives access to the registered BaseManager through the lookup inherited from ServiceLocator,
 * keyed by the BaseManager class.
 */
package com.my.sdk.core_framework.base;

import com.my.sdk.core_framework.setup.locator.ServiceLocator;

/**
 * 提供获取当前Manager方法
 */
public abstract class BaseManager extends ServiceLocator {


    /**
     * 获取BaseManager对象
     *
     * @return
     */
    public static BaseManager getInstance() {
        return lookup(BaseManager.class);
    }

}
