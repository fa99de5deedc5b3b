package com.cyvara.cloud.patient.eventbus;

/**
 * Base of the EventBus events: remembers the object that posted it.
 */
public class BaseEvent {
    private final Object clazz;

    public BaseEvent(Object source) {
        this.clazz = source;
    }

    public Object getClazz() {
        return clazz;
    }
}
