/*
 * Turns report styling into render draw commands collected by a DrawingAccumulator. Text drawing
 * layers an optional gray shade copy, then the glyphs, then underline and strike lines built from
 * drawLine. A transparent font or line colour draws nothing, while any other non-plain colour
 * throws. While the inactive flag is set, every colour routed through color() becomes a fixed
 * gray. disposeDrawCmds hands over the collected commands and ends the accumulator's use.
 */
package lorvotec.geom.draw_utils;

import lorvotec.renderschema.DrawBgRect;
import lorvotec.renderschema.DrawCmd;
import lorvotec.renderschema.DrawCmds;
import lorvotec.renderschema.DrawImage;
import lorvotec.renderschema.DrawLine;
import lorvotec.renderschema.DrawText;
import lorvotec.renderschema.LineStyle;
import lorvotec.renderschema.Rect;
import lorvotec.reportschema.base.Color;
import lorvotec.reportschema.base.LengthHelper;
import lorvotec.reportschema.base.Shade;
import lorvotec.reportschema.base.Strike;
import lorvotec.reportschema.base.Underline;
import lorvotec.reportschema.document.RSChartImage;
import lorvotec.reportschema.document.RSFont;

import ocean.common.Err;

import schema.runtime.datatypes.SchemaBinary;

public class DrawUtils {
    private final DrawingAccumulator acc;
    /**
     * Mutable and toggled between draw calls; it affects only commands created after the change.
     */
    private boolean drawInactive;
    private final boolean showSpecialSigns;
    /**
     * Replaces text and line colours while drawInactive is set.
     */
    public static final String INACTIVE_FG_COLOR = "#AAAAAA";

    public DrawUtils(DrawingAccumulator acc, boolean showSpecialSigns) {
        this.showSpecialSigns = showSpecialSigns;
        this.drawInactive = false;
        this.acc = acc;
    }

    public void setDrawInactive(boolean drawInactive) {
        this.drawInactive = drawInactive;
    }

    public boolean getDrawInactive() {
        return drawInactive;
    }

    public void drawCmd(DrawCmd cmd) {
        acc.add(cmd);
    }

    /**
     * After this the accumulator rejects further adds and a second dispose.
     */
    public DrawCmds disposeDrawCmds() {
        return acc.dispose();
    }

    /**
     * Only a plain colour produces a command, passed through color() so inactive mode grays it.
     */
    public void drawLine(long x1, long y1, long x2, long y2, LineStyle style, long thickness, Color color) {
        if (!color.isTransparent()) {
            if (color.isColor()) {
                drawCmd(DrawCmd.createLine(DrawLine.create(x1, y1, x2, y2, style, thickness, color(color.asColor()))));
            } else {
                throw Err.errM(color);
            }
        }
    }

    /**
     * Emits four separate line commands from the corner points. For example, x=10, y=20, w=100,
     * h=50 gives edges (10,20)-(110,20), (10,70)-(110,70), (10,20)-(10,70) and (110,20)-(110,70).
     */
    public void drawRect(Rect rect, LineStyle style, long thickness, Color color) {
        long x1 = rect.getX();
        long y1 = rect.getY();
        long x2 = x1 + rect.getW();
        long y2 = y1 + rect.getH();
        drawLine(x1, y1, x2, y1, style, thickness, color);
        drawLine(x1, y2, x2, y2, style, thickness, color);
        drawLine(x1, y1, x1, y2, style, thickness, color);
        drawLine(x2, y1, x2, y2, style, thickness, color);
    }

    /**
     * The colour bypasses color(), so inactive mode does not gray backgrounds.
     */
    public void drawBg(Rect rect, String color) {
        drawCmd(DrawCmd.createBgRect(DrawBgRect.create(rect, color)));
    }

    public void drawImage(Rect rect, int imageWidth, int imageHeight, SchemaBinary imageData) {
        long x = rect.getX();
        long y = rect.getY();
        long w = rect.getW();
        long h = rect.getH();
        drawCmd(DrawCmd.createImage(DrawImage.create(x, y, imageHeight, imageWidth, h, w, imageData)));
    }

    /**
     * Uses the chart image's own width, height and data.
     */
    public void drawImage(Rect rect, RSChartImage image) {
        drawImage(rect, image.getWidth(), image.getHeigth(), image.getData());
    }

    /**
     * isText decides whether shade, underline and strike are drawn around the glyphs. textBase is
     * the baseline y.
     */
    public void drawString(String text, RSFont font, long textBase, Rect rect, long lineH, boolean isText) {
        Color color = font.getColor();
        if (!color.isTransparent()) {
            if (color.isColor()) {
                drawColorTextToken(color(color.asColor()), text, font, textBase, rect, lineH, isText);
            } else {
                throw Err.errM(color);
            }
        }
    }

    private void drawColorTextToken(String color, String text, RSFont font, long textBase, Rect rect, long lineH, boolean isText) {
        // whitespace tokens are shown as middle dots when special signs are visible
        if (text.startsWith(" ") && showSpecialSigns) {
            int size = text.length();
            // Every character is replaced, keeping the length. For example, "  a" becomes "···".
            text = "";
            for (int i = 0; i < size; i++) {
                text += "·";
            }
        }
        // The shade command is added before the glyph command, so it precedes the text in the
        // command list.
        if (isText) {
            drawShade(font, text, rect, textBase, lineH);
        }
        long x = rect.getX();
        // Text is placed at the rect's left edge on the baseline, with size and density converted
        // to logical pixels through LengthHelper.
        DrawText drawText = DrawText.create(
            x, textBase, font.getBold(),
            font.getItalic(), font.getFontName(),
            getFontSize(font),
            getDensity(font), text,
            color(color)
        );
        drawCmd(DrawCmd.createText(drawText));
        if (isText) {
            drawTextSpecial(rect, textBase, lineH, font);
        }
    }

    public void drawColorHTabToken(String color, long signWidth, RSFont signFont, String text, long textBase, Rect rect) {
        // Centres the sign in the tab's rectangle. For example, x=1000, w=400 and signWidth=100
        // give 1000+200-50=1150.
        long posX = rect.getX() + rect.getW() / 2 - signWidth / 2;
        DrawText drawText = DrawText.create(
            posX, textBase, false,
            false, signFont.getFontName(),
            getFontSize(signFont),
            getDensity(signFont),
            text,
            color(color)
        );
        drawCmd(DrawCmd.createText(drawText));
    }

    private void drawShade(RSFont font, String text, Rect rect, long base, long lineH) {
        Shade shade = font.getShade();
        if (!shade.isNone()) {
            if (shade.isSome()) {
                long x = rect.getX();
                long h = rect.getH();
                DrawText drawText = null;
                // The shadow is offset right by h/30 and down by h/25. For example, h=300 gives
                // offsets of 10 and 12.
                drawText = DrawText.create(
                    x + h / 30, base + h / 25, font.getBold(),
                    font.getItalic(), font.getFontName(),
                    getFontSize(font), getDensity(font), text, "#C0C0C0");

                drawCmd(DrawCmd.createText(drawText));
                Rect movedRect = Rect.create(rect.getX() + h / 30, rect.getY() + h / 25, rect.getW(), rect.getH());
                // Underline and strike are repeated at the same offset with a gray-coloured font
                // so they match the shadow text.
                RSFont grayFont = font.setColor(Color.createColor("#C0C0C0"));
                drawTextSpecial(movedRect, base + h / 25, lineH, grayFont);
            } else {
                throw Err.errM(shade);
            }
        }
    }

    /**
     * Each decoration is drawn only when its style differs from the None variant.
     */
    public void drawTextSpecial(Rect rect, long textBase, long lineH, RSFont font) {
        Underline und = font.getUnderline();
        if (!und.eq(Underline.createNone())) {
            drawUnderline(font, rect, textBase, lineH);
        }
        Strike strike = font.getStrike();
        if (!strike.eq(Strike.createNone())) {
            drawStrike(font, rect, textBase);
        }
    }

    private void drawStrike(RSFont font, Rect rect, long base) {
        long x = rect.getX();
        long y = rect.getY();
        long w = rect.getW();
        long h = rect.getH();
        // For example, h=400 gives thick=20 and y1=y+180. A double strike draws lines at y+200 and
        // y+160.
        long thick = h / 20;
        long y1 = y + h / 2 - thick;
        Strike strike = font.getStrike();
        if (!strike.isNone()) {
            if (strike.isSingle()) {
                drawLine(x, y1, x + w, y1, LineStyle.createSolid(), thick, font.getColor());
            } else if (strike.isDouble()) {
                long y2 = y1 + thick;
                drawLine(x, y2, x + w, y2, LineStyle.createSolid(), thick, font.getColor());

                y2 = y1 - thick;
                drawLine(x, y2, x + w, y2, LineStyle.createSolid(), thick, font.getColor());
            } else {
                throw Err.errM(strike);
            }
        }
    }

    private void drawUnderline(RSFont font, Rect rect, long base, long lineH) {
        // For example, lineH=1600 gives normSize=100 and thickness 75. A double underline halves
        // this to 37, and a strong one doubles it to 150. The first line sits at
        // base+38+100+halfPixel for single.
        long normSize = lineH / 16;
        Underline und = font.getUnderline();
        boolean isDouble = und.eq(Underline.createDouble());
        boolean isStrong = und.eq(Underline.createStrong());
        long thickness = 3 * normSize / 4;
        if (isDouble) thickness /= 2;
        if (isStrong) thickness *= 2;
        // Half of one pixel in logical units, used to nudge the line's width and vertical
        // position.
        long halfPixel = LengthHelper.calcLogPx(LengthHelper.createPx(1)) / 2;
        long x = rect.getX() + thickness / 2;
        long w = rect.getW() - thickness + halfPixel;
        long y1 = base + (thickness + 1) / 2 + normSize + halfPixel;
        LineStyle lstyle = getLineStyle(und);
        drawLine(x, y1, x + w, y1, lstyle, thickness, font.getColor());
        if (isDouble) {
            // For a double underline, the second line is three thicknesses lower, 111 when
            // thickness is 37.
            y1 += 3 * thickness;
            drawLine(x, y1, x + w, y1, lstyle, thickness, font.getColor());
        }
    }

    /**
     * None throws because drawUnderline is reached only for a non-None underline.
     */
    private LineStyle getLineStyle(Underline underline) {
        if (underline.isDashed()) {
            return LineStyle.createDashed();
        } else if (underline.isDotted()) {
            return LineStyle.createDotted();
        } else if (underline.isDouble()) {
            return LineStyle.createSolid();
        } else if (underline.isSingle()) {
            return LineStyle.createSolid();
        } else if (underline.isStrong()) {
            return LineStyle.createSolid();
        } else if (underline.isNone()) {
            throw Err.err();
        } else {
            throw Err.errM(underline);
        }
    }

    private long getDensity(RSFont f) {
        return LengthHelper.calcLogPx(f.getDensity());
    }

    private long getFontSize(RSFont f) {
        return LengthHelper.calcLogPx(f.getFontSize());
    }


    /**
     * While drawInactive is set, any colour given is replaced by INACTIVE_FG_COLOR.
     */
    public String color(String color) {
        if (drawInactive) {
            return INACTIVE_FG_COLOR;
        } else {
            return color;
        }
    }


}
