package com.renveza.common.bus.event;

/**
 * EventMessage under the name that its callers use; EventBus posts every message as this class, which is each of the names (see event.model.EventMessage).
 */
public class BusEvent extends com.renveza.common.event.message.EventMessage {
}
