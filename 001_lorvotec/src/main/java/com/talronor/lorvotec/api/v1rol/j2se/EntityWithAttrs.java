/*
 * Wraps the v1 EntityWithAttrs and forwards construction, addAttr and conversion to it. Attributes
 * added here therefore show up in what getEntityWithAttrs returns.
 */
package com.talronor.lorvotec.api.v1rol.j2se;

/**
 * Represents logical entity with attributes.
**/
public class EntityWithAttrs {
    private final com.talronor.lorvotec.api.v1.j2se.EntityWithAttrs entity;

    public EntityWithAttrs(final String entity) {
        this.entity = new com.talronor.lorvotec.api.v1.j2se.EntityWithAttrs(entity);
    }

    public EntityWithAttrs(final String entity, final String param) {
        this.entity = new com.talronor.lorvotec.api.v1.j2se.EntityWithAttrs(entity, param);
    }

    /** Adds attribute. **/
    public void addAttr(final String value) {
        entity.addAttr(value);
    }

    /**
     * Conversion is delegated anew on each call, and LorvotecAPI.runDesigner calls it only when an
     * entity is given.
     */
    public lorvotec.logic.intf.appliers.EntityWithAttrs getEntityWithAttrs() {
        return entity.getEntityWithAttrs();
    }
}
