/*
 * Builds the starting ReportSchema for an HTML import. It has an A4 portrait page of 21 x 29.7 cm,
 * 1 cm margins on all four sides, a 1.25 cm tab size, empty body content, and a header and footer
 * with 1.5 cm space each and empty content. Query values and entity parameters start as their
 * EMPTY constants.
 */
package lorvotec.geom.clipboard.html.importHtml.helpers;

import lorvotec.odl.intf.types.query.RSQueryValueParams;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.document.HeaderFooter;
import lorvotec.reportschema.document.IdentGenSeed;
import lorvotec.reportschema.document.PageDim;
import lorvotec.reportschema.document.RSContent;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSContentLinks;
import lorvotec.reportschema.document.RSContentModifierArray;
import lorvotec.reportschema.document.RSEntityParams;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPageOrient;
import lorvotec.reportschema.document.RSReportHeaders;
import lorvotec.reportschema.document.ReportSchema;

public class Defaults {
    
    private static final String DEFAULT_UNIQUE_PREFIX = "unique";
    /**
     * The float literals widen to double without loss, because 21, 1, 1.25 and 1.5 are exact in
     * binary.
     */
    public static final double PAGE_CM_WIDTH = 21.0f;
    public static final double PAGE_CM_HEIGHT = 29.7;
    public static final double PAGE_CM_MARGIN = 1.0f;    
    public static final double HTAB_SIZE_CM = 1.25f;
    public static final double HEADER_SPACE_CM = 1.50f;
    public static final double FOOTER_SPACE_CM = 1.50f;
        
    public static final RSPageOrient PAGE_ORIENT = RSPageOrient.createPortrait();
    
    /**
     * Each call builds a new schema from the constants. The single margin Length object is passed
     * for all four sides.
     */
    public static ReportSchema createInitReportSchema() {
        
        final Length pdatPageW = LengthHelper.createCm(PAGE_CM_WIDTH);
        final Length pdatPageH = LengthHelper.createCm(PAGE_CM_HEIGHT);
        final PageDim pageDim = PageDim.create(pdatPageW, pdatPageH, PAGE_ORIENT);
        
        final Length pdatMarg = LengthHelper.createCm(PAGE_CM_MARGIN);
        final Length tabsize = LengthHelper.createCm(HTAB_SIZE_CM);
        final RSMargin margin = RSMargin.create(pdatMarg, pdatMarg, pdatMarg, pdatMarg);
        
        final RSEntityParams entityParams = RSEntityParams.EMPTY;
        
        final RSContent content = createEmptyContent();
        
        final RSReportHeaders rSReportHeaders = createInitReportHeaders();
                                
        final RSQueryValueParams rSQueryValueParams = RSQueryValueParams.EMPTY;
        
        // The unique prefix is combined here with the value 10000 to seed identifier generation.
        final IdentGenSeed identGenSeed = IdentGenSeed.create(DEFAULT_UNIQUE_PREFIX, 10000);
        
        
        return ReportSchema.create(pageDim, margin, content, rSReportHeaders, 
                entityParams, identGenSeed, tabsize, rSQueryValueParams);
    }
    
    
    /**
     * Used for the body and for the header and footer; the result has no modifiers, links or
     * elements.
     */
    private static RSContent createEmptyContent() {
        
        final RSContentModifierArray modifiers = RSContentModifierArray.EMPTY;
        final RSContentLinks links = RSContentLinks.EMPTY;
        final RSContentElems elems = RSContentElems.EMPTY;
        return RSContent.create(modifiers, links, elems);
    }
    
   
    /**
     * Header and footer space are taken from two separate constants, so either can be changed
     * alone.
     */
    private static RSReportHeaders createInitReportHeaders() {        
                
        final Length rSHeaderSpace = LengthHelper.createCm(HEADER_SPACE_CM);
        final Length rSFooterSpace = LengthHelper.createCm(FOOTER_SPACE_CM);
        final RSContent headerContent = createEmptyContent();
        // The footer gets the very same empty content object as the header, not a second one.
        final RSContent footerContent = headerContent;
        
        return RSReportHeaders.create(rSHeaderSpace, rSFooterSpace, null, null, 
                HeaderFooter.create(headerContent, footerContent));
    }
    
    
    
}
