package com.renveza.common.event.bean;

/**
 * EventMessage under the name that its callers use (see event.model.EventMessage).
 */
public class EventMessage extends com.renveza.common.event.model.EventMessage {
}
