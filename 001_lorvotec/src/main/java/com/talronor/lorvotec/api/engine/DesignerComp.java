/*
 * Wraps the host designer component that edit returns, so dispose closes that designer.
 */
package com.talronor.lorvotec.api.engine;

public class DesignerComp
{
	private final lorvotec.ui.host.j2se.intf.DesignerComp designerComp;
	
	public DesignerComp(final lorvotec.ui.host.j2se.intf.DesignerComp designerComp)
	{
		this.designerComp = designerComp;
	}

	public void dispose()
	{
		designerComp.dispose();
	}	
}
