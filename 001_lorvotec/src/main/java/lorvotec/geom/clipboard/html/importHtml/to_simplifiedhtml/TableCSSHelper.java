/*
 * Maps the CSS declarations of a table tag onto a SimplifiedHTMLTableStyle. setTableCSS walks the
 * tag's declarations in order and sends each recognised property name to a private setter. Each
 * setter reads the declaration's values and returns the style to continue with, and the loop
 * reassigns it, so a later declaration of the same property overrides an earlier one. Border
 * setters start from the style's current border, or a new one with all three parts null, and store
 * the changed border back into the style. Margin setters need a horizontal alignment already set
 * on the style, and value kinds outside string, length, colour and URL raise an error through
 * Err.errM.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSSStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.LineStyle;
import lorvotec.reportschema.document.RSHAlign;

import ocean.common.Err;

public class TableCSSHelper {

    /**
     * Property names are compared lower-cased, so "Border-Color" matches "border-color". Names not
     * listed here, such as padding, are skipped without error. Each setter hands back a style and
     * it is reassigned before the next declaration is read, so the returned value must be used.
     */
    public static
    SimplifiedHTMLTableStyle
    setTableCSS(
    SimplifiedHTMLTableStyle vTableStyle,
    Tag tag) {
        StyleDeclaration style = tag.getStyle();
        for(int i = 0; i < style.size() ; i++){
            String name = style.get(i).getName();
            PropertyValues value = style.get(i).getValues();
            // The background shorthand is treated like background-color: only colour values inside
            // it have any effect.
            if(name.toLowerCase().equals("background")
                    || name.toLowerCase().equals("background-color"))
            {
                vTableStyle = setTableCSSBackgroundColor(vTableStyle,value);
            }else if (name.toLowerCase().equals("border")){
                vTableStyle  = setTableCSSBorder(vTableStyle, value);
            }else if(name.toLowerCase().equals("border-style") ||
                     name.toLowerCase().equals("border-right-style")||
                     name.toLowerCase().equals("border-top-style")   ||
                     name.toLowerCase().equals("border-left-style")  ||
                     name.toLowerCase().equals("border-bottom-style")){

                // All five names set the style of the one border object kept on the table style,
                // so border-left-style: dotted changes the same border as border-style does.
                vTableStyle  = setTableCSSBorderStyle(vTableStyle, value);
            }else if(name.toLowerCase().equals("border-width")){
                vTableStyle  = setTableCSSBorderWidth(vTableStyle, value);
            }else if(name.toLowerCase().equals("width")){
                vTableStyle  = setTableCSSWidth(vTableStyle, value);
            }else if(name.toLowerCase().equals("border-color")){
                vTableStyle  = setTableCSSBorderColor(vTableStyle, value);
            }else if(name.toLowerCase().equals("margin-left")){
               vTableStyle  = setTableCSSLeftMargin(vTableStyle,value);
            }else if(name.toLowerCase().equals("margin-right")){
                vTableStyle  = setTableCSSRightMargin(vTableStyle,value);
            }
        }
        return vTableStyle;
    }

    /**
     * Reuses any border already built by earlier declarations and passes it to the td cell helper,
     * so border shorthands on tables and cells go through the same value parsing.
     */
    private static
    SimplifiedHTMLTableStyle
    setTableCSSBorder(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value) throws Error {
        SimplifiedTableBorderCSSStyle border = vTableStyle.tryGetBorder();
        if(border == null) {
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border =
        TdCSSHelper.setTdCSSBorderCell(value,border);
        vTableStyle = vTableStyle.setBorder(border);
    return vTableStyle;
    }

    private static
    SimplifiedHTMLTableStyle setTableCSSBackgroundColor(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value
    )
    throws Error {
       for(int j = 0 ; j < value.size(); j++){
           PropertyValue r = value.get(j);
           // A string that tryStrToColor cannot read as a colour is skipped rather than failing.
           // With several colour values the last one wins.
           if(r.isStr()){
               Color color =
               SimplifiedHTMLUtils.tryStrToColor(r.asStr());
               if(color != null){
                    vTableStyle = vTableStyle.setBgColor(color);
               }
           }else if(r.isLen()){
                //ignore
                r.asLen(); // may be later
           }else if(r.isCol()){
               vTableStyle = vTableStyle.setBgColor(r.asCol());
           }else if (r.isUrl()){
               /**
                * now does not support url-image
                */
           }else{
                // Any value kind other than string, length, colour or URL aborts the whole
                // setTableCSS pass with an error.
                throw Err.errM(r);
           }
       }
       return vTableStyle;
    }

    /**
     * Only string keywords matter here; lengths, colours and URLs in the value list are passed
     * over, so "solid 2px red" given to border-style only sets the line style.
     */
    private static
    SimplifiedHTMLTableStyle setTableCSSBorderStyle(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error {
        SimplifiedTableBorderCSSStyle border = vTableStyle.tryGetBorder();
        if(border == null) {
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        for(int j = 0 ; j < value.size(); j++){
           PropertyValue r = value.get(j);
           if(r.isStr()){
              border =
              setTableCSSBorderLineStyle(
                      border,
                      r.asStr());
              // The border is stored after every keyword, so with several keywords the last
              // recognised one wins.
              vTableStyle = vTableStyle.setBorder(border);
           }else if(r.isLen()){
            // ignore
           }else if(r.isCol()){
                //ignore
           }else if (r.isUrl()){
               /**
                * now does not support url-image
                */
           }else{
                throw Err.errM(r);
           }
       }
       return vTableStyle;
    }

    /**
     * "none" and "hidden" both give no line. Keywords outside the five listed, such as "double" or
     * "groove", return the border unchanged. The argument must not be null.
     */
    public static
    SimplifiedTableBorderCSSStyle setTableCSSBorderLineStyle(
    SimplifiedTableBorderCSSStyle border,String r){
        if(r.toLowerCase().equals("none")){
            border = border.setStyle(LineStyle.createNone());
        }else if(r.toLowerCase().equals("hidden")){
            border = border.setStyle(LineStyle.createNone());
        }else if(r.toLowerCase().equals("solid")){
            border = border.setStyle(LineStyle.createSolid());
        }else if(r.toLowerCase().equals("dotted")){
            border = border.setStyle(LineStyle.createDotted());
        }else if(r.toLowerCase().equals("dashed")){
            border = border.setStyle(LineStyle.createDashed());
        }
        return border;
    }

    private static
    SimplifiedHTMLTableStyle setTableCSSBorderColor(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error {
        SimplifiedTableBorderCSSStyle border = vTableStyle.tryGetBorder();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        for(int j = 0 ; j < value.size(); j++){
           PropertyValue r = value.get(j);
           if(r.isStr()){
               Color color =
               SimplifiedHTMLUtils.tryStrToColor(r.asStr());
               if(color !=null){
                  border = border.setColor(color);
               }
               // The border is stored even when the string is not a colour, so a table with no
               // border yet receives an empty border object from an unreadable colour name.
               vTableStyle = vTableStyle.setBorder(border);
           }else if(r.isLen()){
            // ignore
           }else if(r.isCol()){
               border = border.setColor(r.asCol());
               vTableStyle = vTableStyle.setBorder(border);
           }else if (r.isUrl()){
               /**
                * now does not support url-image
                */
           }else{
                throw Err.errM(r);
           }
       }
       return vTableStyle;
    }
    /**
     * Keyword strings go through the width helper, while parsed lengths are set directly. Each
     * accepted value is written back to the style at once.
     */
    private static
    SimplifiedHTMLTableStyle setTableCSSBorderWidth(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error {
        SimplifiedTableBorderCSSStyle border = vTableStyle.tryGetBorder();
        if(border == null) {
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        for(int j = 0 ; j < value.size(); j++){
           PropertyValue r = value.get(j);
           if(r.isStr()){
              border =
              setTableCSSBorderWidthHelper(border,r.asStr());
              vTableStyle = vTableStyle.setBorder(border);
           }else if(r.isLen()){
               // A parsed length such as 2px is used as given, with no conversion to points.
               border = border.setWidth(r.asLen());
               vTableStyle = vTableStyle.setBorder(border);
           }else if(r.isCol()){
                 //ignore
           }else if (r.isUrl()){
               /**
                * now does not support url-image
                */
           }else{
                throw Err.errM(r);
           }
       }
       return vTableStyle;
    }
    /**
     * "thin", "medium" and "thick" map to 1, 2 and 3 points. Any other string, such as "inherit"
     * or a misspelling, falls back to 2 points, the same as medium.
     */
    private static
    SimplifiedTableBorderCSSStyle setTableCSSBorderWidthHelper(
    SimplifiedTableBorderCSSStyle border,String r){
        if ( r.toLowerCase().equals("thin")){
             border = border.setWidth(LengthHelper.createPt(1.));
        }else if ( r.toLowerCase().equals("medium")){
            border = border.setWidth(LengthHelper.createPt(2.));
        }else if ( r.toLowerCase().equals("thick")){
            border = border.setWidth(LengthHelper.createPt(3.));
        }else{
            //default 2.
            border = border.setWidth(LengthHelper.createPt(2.));
        }
        return border;
    }

    /**
     * A string width counts only when it ends in '%'. For example "50%" sets 50 percent, while
     * "300" or "auto" is ignored. Parsed lengths are used as given, and the last accepted value
     * wins.
     */
    private static
    SimplifiedHTMLTableStyle setTableCSSWidth(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error {
       for(int j = 0 ; j < value.size(); j++){
           PropertyValue r = value.get(j);
           if(r.isStr()){
               Length length =
               TableTagHelper.tryGetWidthPercentageOnly(r.asStr());
               if(length != null)
                 vTableStyle = vTableStyle.setWidth(length);
           }else if(r.isLen()){
               vTableStyle = vTableStyle.setWidth(r.asLen());
           }else if(r.isCol()){
               /// ignore...
           }else if (r.isUrl()){
               /**
                * now does not support url-image
                */
           }else{
                throw Err.errM(r);
           }
       }
       return vTableStyle;
    }

    /**
     * The style's horizontal alignment must be set before the CSS is applied; if it is missing,
     * the margin is dropped. For a left-aligned table, margin-left: 20% or a length becomes the
     * indent. Right and centre alignment ignore the margin.
     */
    private static
    SimplifiedHTMLTableStyle setTableCSSLeftMargin(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error{
        RSHAlign hAlign = vTableStyle.tryGetHAlign();
        if(hAlign == null)
            return vTableStyle;
        // the left margin only becomes an indent for left-aligned tables
        if(hAlign.isLeft()) {
            for(int j = 0 ; j < value.size(); j++){
                PropertyValue r = value.get(j);
                if(r.isStr()){
                    Length length =
                    TableTagHelper.tryGetWidthPercentageOnly(r.asStr());
                    if(length != null)
                      vTableStyle = vTableStyle.setIndent(length);
                }else if(r.isLen()){
                    vTableStyle = vTableStyle.setIndent(r.asLen());
                }else if(r.isCol()){
                    ///ignore
                }else if (r.isUrl()){
                    /**
                    * now does not support url-image
                    */
                }else{
                     throw Err.errM(r);
                }
            }
            return vTableStyle;
        }
        if(hAlign.isRight()) {
            return vTableStyle;
        }
        if(hAlign.isCenter()) {
            return vTableStyle;
        }
        // Reached only for an alignment that is none of left, right or centre.
        throw Err.errM(hAlign);
    }
    /**
     * Mirrors the left-margin rule. margin-right sets the indent only for right-aligned tables, so
     * with these two setters the indent comes from the margin on the side the table is aligned to.
     */
    private static
    SimplifiedHTMLTableStyle setTableCSSRightMargin(
    SimplifiedHTMLTableStyle vTableStyle,
    PropertyValues value)
    throws Error {
        RSHAlign hAlign = vTableStyle.tryGetHAlign();
        if(hAlign == null)
            return vTableStyle;
        // the right margin only becomes an indent for right-aligned tables
        if(hAlign.isRight()) {
            for(int j = 0 ; j < value.size(); j++){
                PropertyValue r = value.get(j);
                if(r.isStr()){
                    Length length =
                    TableTagHelper.tryGetWidthPercentageOnly(r.asStr());
                    if(length != null)
                      vTableStyle = vTableStyle.setIndent(length);
                }else if(r.isLen()){
                    vTableStyle = vTableStyle.setIndent(r.asLen());
                }else if(r.isCol()){
                    ///ignore
                }else if (r.isUrl()){
                    /**
                    * now does not support url-image
                    */
                }else{
                     throw Err.errM(r);
                }
            }
            return vTableStyle;
        }
        if(hAlign.isLeft()) {
            return vTableStyle;
        }
        if(hAlign.isCenter()) {
            return vTableStyle;
        }
        throw Err.errM(hAlign);
    }
}
