/*
 * Event that carries one MsgEntity along with the source object held by BaseEvent; the entity
 * field is public and can be replaced after construction.
 */
package com.cyvara.cloud.patient.eventbus;

import com.cyvara.cloud.patient.entity.MsgEntity;


public class MsgEntityEvent extends BaseEvent {
    public MsgEntity entity;

    public MsgEntityEvent(Object source,MsgEntity entity) {
        super(source);
        this.entity=entity;
    }

    public MsgEntity getEntity() {
        return entity;
    }

    public void setEntity(MsgEntity entity) {
        this.entity = entity;
    }
}
