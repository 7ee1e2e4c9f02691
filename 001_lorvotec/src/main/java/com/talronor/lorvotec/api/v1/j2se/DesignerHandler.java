package com.talronor.lorvotec.api.v1.j2se;

/**
 * Interfejs projektowania.
 */
public interface DesignerHandler extends lorvotec.ui.host.j2se.intf.DesignerHandler {

}
