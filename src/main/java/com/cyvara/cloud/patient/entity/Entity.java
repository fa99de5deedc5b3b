/*
 * Base class for the patient entities; it adds only a serialVersionUID to the framework's
 * BaseEntity.
 */
package com.cyvara.cloud.patient.entity;

import com.weltario.lbaseframework.entity.BaseEntity;

import java.io.Serializable;

/**
 * Description: 实体基类
 */
public class Entity extends BaseEntity implements Serializable {

    public static final long serialVersionUID = 1395307732530789181L;

}
