/*
 * Stand-in for the Getui push SDK (com.igexin.sdk): the debug logger interface the app hands it.
 */
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
