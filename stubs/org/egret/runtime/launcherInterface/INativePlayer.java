/*
 * Stand-in for the Egret native runtime's player interface (org.egret.runtime.launcherInterface),
 * which isn't served by any registry: only the callback type that the app registers.
 */
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
