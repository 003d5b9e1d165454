package com.renveza.common.event.bean;

/**
 * EventMessage under the name that its callers use (see event.model.EventMessage).
 */
public class BusEvent extends EventMessage {
}
