package com.renveza.common.event.model;

/**
 * What EventBus hands its observers: an event key and an optional value. Callers name the key
 * type, code or eventId and the value data; the message classes of the other packages
 * (event.bean, event.message, bus.event) are this class under their names, and EventBus posts
 * each message as {@link com.renveza.common.bus.event.BusEvent}, which is all of them.
 */
public class EventMessage {

    private int key;
    private Object value;
    /** A second value some observers read; no poster in the app sets one. */
    private Object extra;

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public int getType() {
        return key;
    }

    public void setType(int type) {
        this.key = type;
    }

    public int getCode() {
        return key;
    }

    public int getEventId() {
        return key;
    }

    public Object getData() {
        return value;
    }

    public void setData(Object data) {
        this.value = data;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "EventMessage{key=" + key + ", value=" + value + '}';
    }
}
