/*
 * Re-exports the host designer callback interface in the API package, adding no members.
 */
package com.talronor.lorvotec.api.engine;

public interface DesignerHandler extends lorvotec.ui.host.j2se.intf.DesignerHandler
{
	
}
