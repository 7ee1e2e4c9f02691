/*
 * Wraps the host designer component so API callers can release it via dispose, which delegates
 * directly.
 */
package com.talronor.lorvotec.api.v1.j2se;

public class DesignerComp {

	private final lorvotec.ui.host.j2se.intf.DesignerComp designerComp;
	
	public DesignerComp(lorvotec.ui.host.j2se.intf.DesignerComp designerComp) {
		this.designerComp = designerComp;
	}
	
	/**
	 * Zwalnia komponent projektanta.
	 */
	public void dispose() {
		designerComp.dispose();
	}
}
