/*
 * Subtype of the host DesignerHandler that adds no methods of its own.
 */
package com.talronor.lorvotec.api.v1tytan.j2se;

public interface DesignerHandler extends lorvotec.ui.host.j2se.intf.DesignerHandler {
}
