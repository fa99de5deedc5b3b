/*
 * Serializable subclass of EntityBase with a fixed serial version UID.
 */
package com.weltario.lbaseframework.entity;

import java.io.Serializable;

import data.entity.base.EntityBase;

public class BaseEntity extends EntityBase implements Serializable{
    public static final long serialVersionUID = 1395307732530789181L;
}
