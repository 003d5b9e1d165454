package com.renveza.common.event.model;

/**
 * EventMessage under the name that its callers use (see EventMessage).
 */
public class BusEvent extends EventMessage {
}
