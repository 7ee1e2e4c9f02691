/*
 * Collects an entity name, attribute names and an optional parameter, then builds the logic-layer
 * EntityWithAttrs from them. getEntityWithAttrs uses the attributes added so far, so addAttr calls
 * must come first.
 */
package com.talronor.lorvotec.api.v1.j2se;

import lorvotec.logic.intf.appliers.StringArray;

/**
 * Nazwa encji wraz z listą atrybutów i opcjonalnym parametrem.
 */
public class EntityWithAttrs {

	private String entity;
	private StringArray attrs;
	private String param;

	public EntityWithAttrs(String entity) {
		// The single-argument form leaves the parameter null.
		this(entity, null);
	}

	public EntityWithAttrs(String entity, String paramOrNull) {
		this.entity = entity;
		this.attrs = new StringArray();
		this.param = paramOrNull;
	}

	public void addAttr(String attr) {
		// The value returned by add is stored back in attrs, so later calls and getEntityWithAttrs
		// see the updated list.
		attrs = attrs.add(attr);
	}

	public lorvotec.logic.intf.appliers.EntityWithAttrs getEntityWithAttrs() {
		return lorvotec.logic.intf.appliers.EntityWithAttrs.create(entity, attrs, param);
	}

}
