/*
 * Receives a fetch result: a list of materials on success, or a LoadMaterialError on failure.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

public interface MaterialLoadCallback<T> {
    void onSuccess(List<T> result);

    void onError(LoadMaterialError error);
}
