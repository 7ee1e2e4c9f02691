/*
 * Turns one simplified HTML text run into report-schema paragraph content and appends it to an
 * existing element list. The constructor builds a single paragraph template from the run's style.
 * Any style value the run leaves out gets a fixed default, and a hanging indent is folded into the
 * left margin. Every element the run produces then uses that template's font. convertIsText walks
 * the run's text elements in order, and dom maps each one to paragraph elements, either merging
 * them into a trailing paragraph or starting a new one after a non-paragraph element.
 */
package lorvotec.geom.clipboard.html.importHtml.to_rscontent;

import lorvotec.geom.clipboard.html.importHtml.helpers.ColorResources;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLMargin;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLText;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextElem;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTextStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.base.RSBorderLine;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.SubSup;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSContentElem;
import lorvotec.reportschema.document.RSContentElems;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSFont;
import lorvotec.reportschema.document.RSHTabPosArray;
import lorvotec.reportschema.document.RSLineSpacing;
import lorvotec.reportschema.document.RSMargin;
import lorvotec.reportschema.document.RSPar;
import lorvotec.reportschema.document.RSParBorder;
import lorvotec.reportschema.document.RSParElem;
import lorvotec.reportschema.document.RSParElemKind;
import lorvotec.reportschema.document.RSParElems;
import lorvotec.reportschema.document.RSTextAlign;
import lorvotec.reportschema.document.RSTextIndent;

import ocean.common.Err;

public class RSContentConverterHelper {
    /**
     * Paragraph template built once in the constructor; dom stamps its style onto each paragraph
     * it creates or rebuilds.
     */
    private RSPar par;
    private boolean insertPar;
    private boolean firstParBr;
    /**
     * Paragraph elements produced for the text element being handled; dom resets it at the start
     * of each call.
     */
    private RSParElems parElems;

    /**
     * Returns the list with this helper's run appended; elems is threaded through each dom call,
     * so each step sees the previous steps' result, and an empty run returns elems unchanged.
     */
    public RSContentElems convertIsText(RSContentElems elems, SimplifiedHTMLText r)
    throws Error {
        
        for(int j = 0; j < r.getTextElems().size(); j++){
            elems = dom(elems, r, j);
        }
        
        return elems;
    }

    /**
     * Converts element j and appends it. For example, caption "a", soft break, caption "b" after
     * an existing trailing paragraph yields one paragraph ending a, br, b; a paragraph break in
     * place of the soft break puts b into a fresh paragraph instead.
     */
    private RSContentElems dom(RSContentElems elems, SimplifiedHTMLText r, int j) {
        SimplifiedHTMLTextElem r1 = r.getTextElems().get(j);
        boolean insert = true; 
        this.parElems = RSParElems.EMPTY;
        if (r1.isCaption()) {
            // An empty caption yields no run, but the merge below still happens with no elements.
            if (r1.asCaption().length() != 0 ) {
                this.parElems = this.parElems.add
                (RSParElem.create(this.par.getFont(), RSParElemKind.createText(r1.asCaption())));
            }
        } else if (r1.isParBreak()) {
            // A paragraph break adds an empty paragraph and skips the merge, so the elements that
            // follow are concatenated into that new paragraph.
            insert = false;
            this.parElems = RSParElems.EMPTY;
            elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
        } else if (r1.isSoftParBreak()) {
            this.parElems = this.parElems.add
            (RSParElem.create(this.par.getFont(), RSParElemKind.createBr()));
        } else if (r1.isTab()) {
            this.parElems = this.parElems.add
            (RSParElem.create(this.par.getFont(), RSParElemKind.createHTab()));
        } else if (r1.isNbsp()) {
            this.parElems = this.parElems.add
            (RSParElem.create(this.par.getFont(), RSParElemKind.createText(" ")));
        } else if (r1.isImage()) {
            this.parElems = this.parElems.add
            (RSParElem.create(this.par.getFont(), RSParElemKind.createImage(r1.asImage())));
        } else {
            // Any other element kind is reported as an error.
            throw Err.errM(r1);
        }
        
        if (insert) {
            // With nothing before them, the elements open the first paragraph.
            if (elems.size() == 0) {
                elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
            } else {
                RSContentElem r2 = elems.get(elems.size() - 1);
                
                if (r2.isPar()) {
                    // Appends to the trailing paragraph; the rebuilt paragraph takes this helper's
                    // template, so that paragraph's earlier style is replaced by this run's.
                    RSParElems elemtemp = r2.asPar().getElems().concat(this.parElems);
                    elems = elems.remove(elems.size() - 1);
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(elemtemp))); 
                } else if (r2.isTable()) {
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
                } else if (r2.isGrid()) {
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
                } else if (r2.isIter()) {
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
                } else if (r2.isPageBr()) {
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
                } else if (r2.isChart()) {   
                    elems = elems.add(RSContentElem.createPar(this.par.setElems(this.parElems)));
                }else{
                    // Any other trailing element kind raises an error.
                    throw Err.errM(r2);
                }
            }
        }
        
        return elems;
    }

    /**
     * Base font used where the style gives nothing: Times New Roman 12pt, zero density, black on
     * transparent, with no bold, italic, strike, sub/superscript, underline or shade.
     */
    private static RSFont setDefaultRSFont(){
        return RSFont.create("Times New Roman", LengthHelper.createPt(12), LengthHelper.createPt(0), 
            ColorResources.BLACK, Color.createTransparent(), false, false, Strike.createNone(), 
            SubSup.createNone(), Underline.createNone(), Shade.createNone());
    }   

    /**
     * Starts from the default font and overrides name, size and density where the style provides
     * them, then applies colour and decoration values through getRSFontStyle.
     */
    private static RSFont getRSFont(SimplifiedHTMLTextStyle style){
        RSFont font = RSContentConverterHelper.setDefaultRSFont();

        String rstr = style.tryGetFontName();
        if (rstr != null) {
            font = font.setFontName(rstr);       
        }

        Length rlen = style.tryGetFontSize();
        // A size that is not positive is ignored, so a 0pt size keeps the default 12pt.
        if( rlen != null && RSContentConverterHelper.isFontSizeOk(rlen) ){
            font = font.setFontSize(rlen);
        }

        rlen = style.tryGetDensity();
        if( rlen != null ){
            font = font.setDensity(rlen);
        }

        return RSContentConverterHelper.getRSFontStyle(style, font);
    }

    private static boolean isFontSizeOk(Length fontSize){
        if(LengthHelper.calcPt(fontSize) > 0){
            return true;
        }

        return false;
    }

    /**
     * Each attribute the style leaves null keeps the value already in font.
     */
    private static RSFont getRSFontStyle(SimplifiedHTMLTextStyle style, RSFont font){
        Color c = style.tryGetColor();
        if (c != null) {
            font = font.setColor(c);        
        }

        c = style.tryGetBgColor();
        if (c != null) {
            font = font.setBgColor(c);        
        }

        Boolean b = style.tryGetBold();
        if (b != null) {
            font = font.setBold(b);        
        }

        b = style.tryGetItalic();
        if (b != null) {
            font = font.setItalic(b);        
        }

        Strike s = style.tryGetStrike();
        if (s != null) {
            font = font.setStrike(s);        
        }

        SubSup ss = style.tryGetSubSup();
        if (ss != null) {
            font = font.setSubSup(ss);        
        }
        
        Underline u = style.tryGetUnderline();
        if (u != null) {
            font = font.setUnderline(u);        
        }

        Shade sh = style.tryGetShade();
        if (sh != null) {
            font = font.setShade(sh);        
        }

        return font;
    }

    /**
     * All four border lines have no line style, a 0pt width and black colour.
     */
    private static RSParBorder getDefaultRSBorder(){
        return RSParBorder.create(RSBorderLine.create(LineStyle.createNone(), 
        LengthHelper.createPt(0), ColorResources.BLACK), 
        RSBorderLine.create(LineStyle.createNone(), 
        LengthHelper.createPt(0), ColorResources.BLACK), 
        RSBorderLine.create(LineStyle.createNone(), 
        LengthHelper.createPt(0), ColorResources.BLACK), 
        RSBorderLine.create(LineStyle.createNone(), 
        LengthHelper.createPt(0), ColorResources.BLACK));
    }


    private static RSMargin setDefaultRSMargin(){
        return RSMargin.create( LengthHelper.createCm(0), LengthHelper.createCm(0),
                LengthHelper.createCm(0), LengthHelper.createCm(0));
    }

    /**
     * Builds the template. Font, spacing and indent come from the style, with defaults where it is
     * silent; margins start at zero, the border is empty, text is left aligned and left to right,
     * and there are no elements. Style values then override these settings.
     */
    private static RSPar setRSParStyle(SimplifiedHTMLText sText){
        RSPar par = RSPar.create( RSContentConverterHelper.getRSFont(sText.getStyle()),
        RSHTabPosArray.EMPTY, RSContentConverterHelper.setDefaultRSMargin(), 
        RSContentConverterHelper.getDefaultRSBorder(), RSTextAlign.createLeft(),
        RSDirection.createLeftToRight(), RSContentConverterHelper.getRSSpacing(sText.getStyle().tryGetSpacing()),
        RSContentConverterHelper.getRSIndent(sText.getStyle().tryGetIndent()), RSParElems.EMPTY, true);

        SimplifiedHTMLMargin rm = sText.getStyle().tryGetMargin();
        if(rm != null){
            // Sides missing from the style margin keep the zero default.
            par = par.setMargin(RSContentConverterHelper.setRSMargin(rm, par.getMargin()));
        }

        // Must follow the margin override, because the hanging indent is added to the final left
        // margin.
        par = updateMarginWithIdent(par);
        
        RSParBorder rpar = sText.getStyle().tryGetBorder();
        if(rpar != null){
            par = par.setBorder(rpar);
        }

        RSTextAlign rtext = sText.getStyle().tryGetAlign();
        if(rtext != null){
            par = par.setAlign(rtext);
        }

        RSDirection rdir = sText.getStyle().tryGetDirection();
        if(rdir != null){
            par = par.setDirection(rdir);
        }

        return par;
    }

    /**
     * Converts a hanging indent by negating its length and adding the original length to the left
     * margin. For example, hanging 1cm with a left margin of 0.5cm becomes hanging -1cm with a
     * left margin of 1.5cm. No indent and first-line indents are left unchanged.
     */
    private static RSPar updateMarginWithIdent(RSPar par){
        RSTextIndent r = par.getIndent();

        if(!r.isNone()){
            if(!r.isFirstLine()){
                if(r.isHanging()){
                    Length indent = r.asHanging();
                    par = par.setIndent(RSTextIndent.createHanging(LengthHelper.mul(indent,-1)));
                    RSMargin margin = par.getMargin();
                    Length left = margin.getLeft();
                    margin = margin.setLeft(LengthHelper.add(left,indent));
                    par = par.setMargin(margin);
                }else{
                    // Any indent kind other than none, first-line or hanging is an error.
                    throw Err.errM(r);
                }
            }
        }

        return par;
    }

    /**
     * Overrides each side of defaultMargin that the HTML margin sets; null sides keep the given
     * value.
     */
    private static RSMargin setRSMargin(SimplifiedHTMLMargin margin, RSMargin defaultMargin){        
        Length bottom = margin.tryGetBottom();
        if(bottom != null){
            defaultMargin = defaultMargin.setBottom(bottom);
        }

        Length top = margin.tryGetTop();
        if(top != null){
            defaultMargin = defaultMargin.setTop(top);
        }

        Length left = margin.tryGetLeft();
        if(left != null){
            defaultMargin = defaultMargin.setLeft(left);
        }

        Length right = margin.tryGetRight();
        if(right != null){
            defaultMargin = defaultMargin.setRight(right);
        }

        return defaultMargin;
    }

    private static RSTextIndent setDefaultRSIndent(){
        return RSTextIndent.createNone();
    }

    /**
     * Returns the given indent, or no indent when it is null.
     */
    private static RSTextIndent getRSIndent(RSTextIndent indentOrNull){
        RSTextIndent rsIndent = setDefaultRSIndent();
        if(indentOrNull != null){
            rsIndent = indentOrNull;
        }

        return rsIndent;
    }

    private static RSLineSpacing setDefaultRSSpacing(){
        return RSLineSpacing.createMultiple(1.0);
    }

    /**
     * Returns the given spacing, or single spacing (multiple 1.0) when it is null.
     */
    private static RSLineSpacing getRSSpacing(RSLineSpacing lineSpacingOrNull){
        RSLineSpacing rsSpacing = setDefaultRSSpacing();
        if(lineSpacingOrNull != null){
            rsSpacing = lineSpacingOrNull;
        }

        return rsSpacing;
    }

    /**
     * convertIsText applies this template to whatever run it receives, so passing it a different
     * run mixes that run's elements with r's style.
     */
    public RSContentConverterHelper(SimplifiedHTMLText r) {
        this.par = RSContentConverterHelper.setRSParStyle(r);
        this.parElems = RSParElems.EMPTY;
    }

    /**
     * Converts r in one call with a fresh helper, so the template matches the run being converted.
     */
    public static RSContentElems convertIsTextToRSContentElems(RSContentElems elems, SimplifiedHTMLText r
    ){
        RSContentConverterHelper v = new RSContentConverterHelper(r);
        return v.convertIsText(elems, r);
    }
}
