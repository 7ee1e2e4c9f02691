/*
 * Collects an entity name, an optional param and a list of attributes. Each getEntityWithAttrs
 * call builds the applier EntityWithAttrs from these three fields.
 */
package com.talronor.lorvotec.api.v1tytan.j2se;

import lorvotec.logic.intf.appliers.StringArray;

/**
 * Represents logical entity with attributes.
**/
public class EntityWithAttrs {
    private String entity;
    private StringArray attrs;
    private String param;

    public EntityWithAttrs(final String entity) {
        // The one-argument form leaves param null.
        this(entity, null);
    }
    public EntityWithAttrs(final String entity, final String param) {
        this.entity = entity;
        this.attrs = new StringArray();
        this.param  = param;
    }

    /** Adds attribute. **/
    public void addAttr(final String value) {
        // The value returned by add replaces attrs, so later calls and getEntityWithAttrs work
        // from that result.
        this.attrs = this.attrs.add(value);
    }

    public lorvotec.logic.intf.appliers.EntityWithAttrs getEntityWithAttrs() {
        return lorvotec.logic.intf.appliers.EntityWithAttrs.create(entity, attrs, param);
    }
}
