/*
 * Maps a slot's source code to an SDK type id, and derives a key string from a slot id.
 */
package com.fenvenex.shadow.mediation.api;

public interface AdCodeConverter {

    int codeToType(String slotId, String code);

    String deriveAdKey(String slotId);
}
