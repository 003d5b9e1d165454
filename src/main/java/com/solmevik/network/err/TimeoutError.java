/*
 * A timeout error with only the implicit no-argument constructor.
 */
package com.solmevik.network.err;

import com.fenvenex.shadow.base.VAdError;

public class TimeoutError extends VAdError {
}
