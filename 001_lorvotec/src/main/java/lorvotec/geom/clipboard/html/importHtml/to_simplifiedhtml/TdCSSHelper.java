/*
 * Converts the CSS declarations on an HTML table cell tag into a SimplifiedHTMLTableCellStyle.
 * setTdThCSS walks the tag's declarations in order and sends each one, by its lower-cased property
 * name, to a private handler. Each handler takes the current style, returns the updated one, and
 * that result is fed into the next declaration. Border handlers first find or create the
 * four-sided border set and the style of the side they change, with unset fields left null. Every
 * handler loops over the declaration's values by kind (string, length, color, URL), ignores the
 * kinds it does not use, and throws the result of Err.errM for any other kind.
 */
package lorvotec.geom.clipboard.html.importHtml.to_simplifiedhtml;

import lorvotec.convertschema.PropertyValue;
import lorvotec.convertschema.PropertyValues;
import lorvotec.convertschema.StyleDeclaration;
import lorvotec.convertschema.Tag;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedHTMLTableCellStyle;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSS;
import lorvotec.geom.clipboard.html.importHtml.types.SimplifiedTableBorderCSSStyle;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.Length;
import lorvotec.reportschema.document.RSDirection;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSVAlign;

import ocean.common.Err;

/**
 * HTML Table cell css helper class
 *
 */
public class TdCSSHelper {

    /**
     * Set Table Td Th css
     * @param styleTd The style of the Table Td or Th cell
     * @param tag Tag
     * @return new SimplifiedHTMLTableCellStyle
     */
    static public SimplifiedHTMLTableCellStyle setTdThCSS(
            SimplifiedHTMLTableCellStyle styleTd,
            Tag tag){
        // Declarations are applied in source order, so a later declaration for the same property
        // overwrites an earlier one. For example, "border-top-width: 3px; border: 1px" leaves the
        // top width at 1px, because "border" rewrites all four sides after the top was set.
        StyleDeclaration style  = tag.getStyle();
        for(int i = 0; i < style.size(); i++){
            String name = style.get(i).getName();
            PropertyValues value = style.get(i).getValues();
            // Names are lower-cased before comparison, so "Text-Align" matches too. Any property
            // not listed in this chain falls through and leaves styleTd unchanged.
            if(name.toLowerCase().equals("text-align")){
                styleTd = _setTdCSSHAlign(styleTd, value);
            }else if(name.toLowerCase().equals("direction")){
                styleTd = _setTdCSSDirection(styleTd, value);
            }else if(name.toLowerCase().equals("vertical-align")){
                styleTd = _setTdCSSVAlign(styleTd, value);
            }else if(name.toLowerCase().equals("width")){
                styleTd = _setTdCSSWidth(styleTd, value);
            }else if(name.toLowerCase().equals("border-bottom")){
                // The four per-side shorthands delegate to setTdCSSBorderCell, which accepts line
                // style, width and color tokens in any order.
                styleTd = _setTdCSSBorderBottom(styleTd, value);
            }else if(name.toLowerCase().equals("border-top")){
                styleTd = _setTdCSSBorderTop(styleTd, value);
            }else if(name.toLowerCase().equals("border-left")){
                styleTd = _setTdCSSBorderLeft(styleTd, value);
            }else if(name.toLowerCase().equals("border-right")){
                styleTd = _setTdCSSBorderRight(styleTd, value);
            }else if(name.toLowerCase().equals("background") ||
                    name.toLowerCase().equals("background-color")){
                // Both "background" and "background-color" reach the same handler, which only
                // takes colors from the values; lengths and URLs are skipped.
                styleTd = _setTdCSSBackgroundColor(styleTd, value);
            }else if(name.toLowerCase().equals("border-color")){
                // "border-color" and "border" act on all four sides at once, creating any side
                // that does not yet exist.
                styleTd = _setTdCSSBordersColor(styleTd, value);
            }else if(name.toLowerCase().equals("border")){
                styleTd = _setTdCSSBorder(styleTd, value);
            }else if(name.toLowerCase().equals("border-top-width")){
                // The four "-width" properties use _setTdCSSBorderWidthCell, which only reads
                // length values and skips strings and colors.
                styleTd = _setTdCSSBorderTopWidth(styleTd, value);
            }else if(name.toLowerCase().equals("border-bottom-width")){
                styleTd = _setTdCSSBorderBottomWidth(styleTd, value);
            }else if(name.toLowerCase().equals("border-right-width")){
                styleTd = _setTdCSSBorderRightWidth(styleTd, value);
            }else if(name.toLowerCase().equals("border-left-width")){
                styleTd = _setTdCSSBorderLeftWidth(styleTd, value);
            }
        }
        return styleTd;
    }

    /**
     * Sets only the top border width. A missing border set is built with four null sides and a
     * missing top style is built with all fields null, so a cell that had no borders ends up with
     * a set holding only a top side. The bottom, right and left variants below follow the same
     * steps for their own side.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderTopWidth(SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetTop();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        // The updated side must be written back into the set and the set back into the cell style.
        // Setter results are always reassigned, so skipping either step would drop the change.
        border = _setTdCSSBorderWidthCell(value, border);
        borders = borders.setTop(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderBottomWidth(SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = _setTdCSSBorderWidthCell(value, border);
        borders = borders.setBottom(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderRightWidth(SimplifiedHTMLTableCellStyle styleTd, 
            PropertyValues value) {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetRight();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = _setTdCSSBorderWidthCell(value, border);
        borders = borders.setRight(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderLeftWidth(SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetLeft();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = _setTdCSSBorderWidthCell(value, border);
        borders = borders.setLeft(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    /**
     * Walks the values and keeps only lengths; with several lengths the last one wins (for
     * example, [1px, 2px] gives 2px). If there are no lengths the border is returned unchanged,
     * but the caller still stores it, so an empty side is created anyway.
     */
    private static SimplifiedTableBorderCSSStyle _setTdCSSBorderWidthCell(PropertyValues value, SimplifiedTableBorderCSSStyle border)  {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
            }else if(val.isLen()){
                border = border.setWidth(val.asLen());
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return border;
    }

    /**
     * Sets the cell width from a length value directly, or from a string that
     * TableTagHelper.tryGetWidthPercentageOnly can turn into a Length. Colors and URLs are
     * skipped, and the last usable value wins.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSWidth(SimplifiedHTMLTableCellStyle styleTd, 
            PropertyValues value) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){ 
                // A null result means the string was not accepted, and the width stays as it was.
                Length length = TableTagHelper.tryGetWidthPercentageOnly(val.asStr());
                if(length != null){
                    styleTd = styleTd.setWidth(length);
                }
            }else if(val.isLen()){
                styleTd = styleTd.setWidth(val.asLen());
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

    /**
     * Handles the bottom shorthand the same way as the width-only handlers, except that
     * setTdCSSBorderCell reads every token kind. The top, left and right variants below differ
     * only in the side they read and write.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderBottom(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        // This side's existing width, line style and color are kept unless a token of this
        // declaration replaces them.
        border = setTdCSSBorderCell(value, border);
        borders = borders.setBottom(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }
    
    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderTop(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetTop();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = setTdCSSBorderCell(value, border);
        borders = borders.setTop(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderLeft(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetLeft();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = setTdCSSBorderCell(value, border);
        borders = borders.setLeft(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }
    
    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderRight(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        SimplifiedTableBorderCSSStyle border = borders.tryGetRight();
        if(border == null){
            border = SimplifiedTableBorderCSSStyle.create(null, null, null);
        }
        border = setTdCSSBorderCell(value, border);
        borders = borders.setRight(border);
        styleTd = styleTd.setBorder(borders);
        return styleTd;
    }

    /**
     * Applies one shorthand value list to a single side style and returns the result; it is public
     * so other code can reuse the same token rules. Lengths set the width, color values set the
     * color, URLs are skipped and any other kind throws. Tokens are handled in order, so a later
     * width or color replaces an earlier one.
     */
    public static SimplifiedTableBorderCSSStyle setTdCSSBorderCell(PropertyValues value, SimplifiedTableBorderCSSStyle border) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                // A string token may be either a line style or a named color, so every string goes
                // through the line-style helper and is then also tried as a color. The color is
                // set only when tryStrToColor returns non-null.
                border = TableCSSHelper.setTableCSSBorderLineStyle(border, val.asStr());
                Color color = SimplifiedHTMLUtils.tryStrToColor(val.asStr());
                if(color != null){
                    border = border.setColor(color);
                }
            }else if(val.isLen()){
                border = border.setWidth(val.asLen());
            }else if(val.isCol()){
                border = border.setColor(val.asCol());
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return border;
    }

    /**
     * Sets the background color from color values, or from strings that tryStrToColor accepts.
     * Lengths and URLs (for example an image in a "background" shorthand) are skipped. With
     * several color tokens the last one wins.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSBackgroundColor(SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                Color color = SimplifiedHTMLUtils.tryStrToColor(val.asStr());
                if(color != null){
                    styleTd = styleTd.setBgColor(color);
                }
            }else if(val.isLen()){
            }else if(val.isCol()){
                styleTd = styleTd.setBgColor(val.asCol());
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }


    /**
     * Applies the "border" shorthand to all four sides, creating any side that is missing. styleTd
     * is refreshed after each token, so the returned style holds every token's effect. If the
     * value list is empty, the newly created border set is never stored and styleTd comes back
     * unchanged.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSBorder(SimplifiedHTMLTableCellStyle styleTd, 
            PropertyValues value) throws Error{
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                // A string goes to every side as a line style first; if it also parses as a color,
                // all four colors are then set from it.
                borders = _setTdCSSBorderStyle(borders, val.asStr());
                styleTd = styleTd.setBorder(borders);
                Color color = SimplifiedHTMLUtils.tryStrToColor(val.asStr());
                if(color != null){
                    borders = _setTdCSSBorderColor(borders, color);
                    styleTd = styleTd.setBorder(borders);
                }
            }else if(val.isLen()){
                // One length sets the width of all four sides, keeping each existing side's line
                // style and color.
                borders = _setTdCSSBorderWidth(borders, val.asLen());
                styleTd = styleTd.setBorder(borders);
            }else if(val.isCol()){
                borders = _setTdCSSBorderColor(borders, val.asCol());
                styleTd = styleTd.setBorder(borders);
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

    /**
     * Sets the color of every side from each color token in turn. For "border-color" with two
     * colors, both are applied to all four sides, so the second one is left on every side. Lengths
     * and URLs are skipped.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSBordersColor(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                Color color = SimplifiedHTMLUtils.tryStrToColor(val.asStr());
                if(color != null){
                    borders = _setTdCSSBorderColor(borders, color);
                    styleTd = styleTd.setBorder(borders);
                }
            }else if(val.isLen()){
            }else if(val.isCol()){
                borders = _setTdCSSBorderColor(borders, val.asCol());
                styleTd = styleTd.setBorder(borders);
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

    /**
     * Visits bottom, left, right and top in that order. A missing side gets defaultBorder, whose
     * only set field is the color. An existing side keeps its width and line style and only has
     * its color replaced. The same defaultBorder instance goes to every side that was missing.
     */
    private static SimplifiedTableBorderCSS _setTdCSSBorderColor(
            SimplifiedTableBorderCSS borders, Color color) {
        // create takes the color as its third argument, as in the width helper below, where the
        // width is the first argument.
        SimplifiedTableBorderCSSStyle defaultBorder = SimplifiedTableBorderCSSStyle.create(null, null, color);
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            borders = borders.setBottom(defaultBorder);
        }else{
            border = border.setColor(color);
            borders = borders.setBottom(border);
        }
        border = borders.tryGetLeft();
        if(border == null){
            borders = borders.setLeft(defaultBorder);
        }else{
            border = border.setColor(color);
            borders = borders.setLeft(border);
        }
        border = borders.tryGetRight();
        if(border == null){
            borders = borders.setRight(defaultBorder);
        }else{
            border = border.setColor(color);
            borders = borders.setRight(border);
        }
        border = borders.tryGetTop();
        if(border == null){
            borders = borders.setTop(defaultBorder);
        }else{
            border = border.setColor(color);
            borders = borders.setTop(border);
        }
        return borders;
    }

    /**
     * Same four-side pattern as the color helper, but for the line style. The default for a
     * missing side is an empty style passed once through
     * TableCSSHelper.setTableCSSBorderLineStyle. An existing side instead goes through that helper
     * itself, so its width and color are kept.
     */
    private static SimplifiedTableBorderCSS _setTdCSSBorderStyle(
            SimplifiedTableBorderCSS borders, String lineStyle) {
        SimplifiedTableBorderCSSStyle defaultBorder = SimplifiedTableBorderCSSStyle.create(null, null, null);
        defaultBorder = TableCSSHelper.setTableCSSBorderLineStyle(defaultBorder, lineStyle);
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            borders = borders.setBottom(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setBottom(border);
        }
        border = borders.tryGetLeft();
        if(border == null){
            borders = borders.setLeft(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setLeft(border);
        }
        border = borders.tryGetRight();
        if(border == null){
            borders = borders.setRight(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setRight(border);
        }
        border = borders.tryGetTop();
        if(border == null){
            borders = borders.setTop(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setTop(border);
        }
        return borders;
    }

    /**
     * Same four-side pattern for the width: missing sides share one new style holding only this
     * width, and existing sides keep their line style and color. For example, with only a top side
     * of 1px red, a 2px token gives a 2px red top and three new 2px sides with no color.
     */
    private static SimplifiedTableBorderCSS _setTdCSSBorderWidth(
            SimplifiedTableBorderCSS borders, Length width) {
        SimplifiedTableBorderCSSStyle defaultBorder = SimplifiedTableBorderCSSStyle.create(width, null, null);
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            borders = borders.setBottom(defaultBorder);
        }else{
            border = border.setWidth(width);
            borders = borders.setBottom(border);
        }
        border = borders.tryGetLeft();
        if(border == null){
            borders = borders.setLeft(defaultBorder);
        }else{
            border = border.setWidth(width);
            borders = borders.setLeft(border);
        }
        border = borders.tryGetRight();
        if(border == null){
            borders = borders.setRight(defaultBorder);
        }else{
            border = border.setWidth(width);
            borders = borders.setRight(border);
        }
        border = borders.tryGetTop();
        if(border == null){
            borders = borders.setTop(defaultBorder);
        }else{
            border = border.setWidth(width);
            borders = borders.setTop(border);
        }
        return borders;
    }

    private static SimplifiedHTMLTableCellStyle _setTdCSSBorderStyle(SimplifiedHTMLTableCellStyle styleTd, 
            PropertyValues value) throws Error{
        SimplifiedTableBorderCSS borders = styleTd.tryGetBorder();
        if(borders == null){
            borders = SimplifiedTableBorderCSS.create(null, null, null, null);
        }
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                borders = _setTdBorder(borders, val.asStr());
            }else if(val.isLen()){
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }


    private static SimplifiedTableBorderCSS _setTdBorder(
            SimplifiedTableBorderCSS borders, String lineStyle) {
        SimplifiedTableBorderCSSStyle defaultBorder = SimplifiedTableBorderCSSStyle.create(null, null, null);
        defaultBorder = TableCSSHelper.setTableCSSBorderLineStyle(defaultBorder, lineStyle);
        SimplifiedTableBorderCSSStyle border = borders.tryGetBottom();
        if(border == null){
            borders = borders.setBottom(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setBottom(border);
        }
        border = borders.tryGetLeft();
        if(border == null){
            borders = borders.setLeft(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setLeft(border);
        }
        border = borders.tryGetRight();
        if(border == null){
            borders = borders.setRight(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setRight(border);
        }
        border = borders.tryGetTop();
        if(border == null){
            borders = borders.setTop(defaultBorder);
        }else{
            border = TableCSSHelper.setTableCSSBorderLineStyle(border, lineStyle);
            borders = borders.setTop(border);
        }
        return borders;
    }

    
    /**
     * Maps the vertical-align keywords: "top", "text-top" and "super" become top; "bottom",
     * "text-bottom" and "sub" become bottom; and "middle" becomes middle. Any other keyword, such
     * as "baseline", and any length are skipped, leaving the earlier alignment in place.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSVAlign(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                if(val.asStr().toLowerCase().equals("top") || 
                        val.asStr().toLowerCase().equals("text-top") || 
                        val.asStr().toLowerCase().equals("super")){
                    styleTd = styleTd.setVAlign(RSVAlign.createTop());
                }else if(val.asStr().toLowerCase().equals("bottom") || 
                        val.asStr().toLowerCase().equals("text-bottom") || 
                        val.asStr().toLowerCase().equals("sub")){
                    styleTd = styleTd.setVAlign(RSVAlign.createBottom());
                }else if(val.asStr().toLowerCase().equals("middle")){
                    styleTd = styleTd.setVAlign(RSVAlign.createMiddle());
                }
            }else if(val.isLen()){
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

    /**
     * Only "ltr" and "rtl", in any letter case, change the direction. Other strings, lengths,
     * colors and URLs are skipped. If several keywords are given, the last recognized one wins.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSDirection(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                if(val.asStr().toLowerCase().equals("ltr")){
                    styleTd = styleTd.setDirection(RSDirection.createLeftToRight());
                }else if(val.asStr().toLowerCase().equals("rtl")){
                    styleTd = styleTd.setDirection(RSDirection.createRightToLeft());
                }
            }else if(val.isLen()){
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

    /**
     * Only "left", "center" and "right" set the horizontal alignment. Any other keyword, such as
     * "justify", leaves the current value, so an earlier declaration still applies. Non-string
     * values are skipped, except for unknown kinds, which throw.
     */
    private static SimplifiedHTMLTableCellStyle _setTdCSSHAlign(
            SimplifiedHTMLTableCellStyle styleTd, PropertyValues value) throws Error {
        for(int j = 0; j < value.size(); j++){
            PropertyValue val = value.get(j);
            if(val.isStr()){
                if(val.asStr().toLowerCase().equals("left")){
                    styleTd = styleTd.setHAlign(RSHAlign.createLeft());
                }else if(val.asStr().toLowerCase().equals("center")){
                    styleTd = styleTd.setHAlign(RSHAlign.createCenter());
                }else if(val.asStr().toLowerCase().equals("right")){
                    styleTd = styleTd.setHAlign(RSHAlign.createRight());
                }
            }else if(val.isLen()){
            }else if(val.isCol()){
            }else if(val.isUrl()){
            }else{
                throw Err.errM(val);
            }
        }
        return styleTd;
    }

}
