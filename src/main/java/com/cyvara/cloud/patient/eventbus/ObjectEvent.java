/*
 * Event that carries any object, plus an optional list position, along with the source object held
 * by BaseEvent.
 */
package com.cyvara.cloud.patient.eventbus;


public class ObjectEvent extends BaseEvent {

    public Object obj;

    /**
     * Stays -1 when the two-argument constructor is used, which marks that no position was given.
     */
    public int position = -1;

    public ObjectEvent(Object source, Object obj) {
        super(source);
        this.obj = obj;
    }

    public ObjectEvent(Object source, Object obj,int position) {
        super(source);
        this.obj = obj;
        this.position = position;
    }

    public Object getObj() {
        return obj;
    }

    public int getPosition() {
        return position;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
