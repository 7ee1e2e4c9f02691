package com.talronor.lorvotec.api.v1rol.j2se;

/**
 * Interface for handling designer events.
 * User must implement this interface.
**/
public interface DesignerHandler extends com.talronor.lorvotec.api.v1.j2se.DesignerHandler {
}
