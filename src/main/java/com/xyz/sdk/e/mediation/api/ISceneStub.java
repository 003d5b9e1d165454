/*
 * Answers whether a named scene is current and whether any scene is active.
 */
package com.xyz.sdk.e.mediation.api;

public interface ISceneStub {

    boolean isScene(String scene);

    boolean anySceneActive();
}
