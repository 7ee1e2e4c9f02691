/*
 * Draws a horizontal underline of the given style with the given Graphics2D and restores the
 * caller's stroke afterwards.
 */
package lorvotec.ui.lorvotecCompLib.j2se.helpers;

import lorvotec.reportschema.base.Underline;
import lorvotec.ui.compLib.j2se.impl.helpers.StrokeHelperI;
import lorvotec.ui.compLib.types.DashStyle;

import java.awt.Graphics2D;
import java.awt.Stroke;

import ocean.common.Err;

public class UnderlineHelper{

    public static void drawUnderline(Graphics2D g, Underline undr, float thick, int x, int width, int y)
 {
     // Thickness below 1 is raised to 1.
     thick = (float)Math.max(1.0,thick);
     DashStyle dash = null;
     if (undr.isNone()) {
         return;
     } else if (undr.isSingle()) {
         dash = DashStyle.createSolid();
     } else if (undr.isDouble()) {
         // Double draws the first line one thickness below y and the second 1.2 thicknesses above
         // that; with thick 2 and y 100 the lines land at 102 and 99.
         y = (int)(y + thick);
         dash = DashStyle.createSolid();
     } else if (undr.isStrong()) {
         dash = DashStyle.createSolid();
         thick = (float)(thick * 1.65);
     } else if (undr.isDashed()) {
         dash = DashStyle.createDashed();
     } else if (undr.isDotted()) {
         dash = DashStyle.createDotted();
     } else {
         Err.err(new StringBuffer("Cann't recognize underline = ").append(undr).toString());
     }
     Stroke tmpStroke = g.getStroke();
     g.setStroke(StrokeHelperI.createStroke(thick, dash));
     g.drawLine(x, y, x+width, y);
     if(undr.isDouble()){
           y = (int) (y - thick*1.2);
           g.drawLine(x,y,x + width,y);
     }
     g.setStroke(tmpStroke);
 }
}
