package com.talronor.lorvotec.api.v1rol.j2se;

/** Represents designer(swing component) loaded into applet. **/
public class DesignerComp {
    /**
     * Holds the host designer component; dispose forwards to it.
     */
    private final lorvotec.ui.host.j2se.intf.DesignerComp designerComp;

    public DesignerComp(final lorvotec.ui.host.j2se.intf.DesignerComp designerComp) {
        this.designerComp = designerComp;
    }

    /** Does clean up and releases resources of this designer. **/
    public void dispose() {
        designerComp.dispose();
    }
}
