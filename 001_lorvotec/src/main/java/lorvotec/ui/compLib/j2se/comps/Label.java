/*
 * Wraps a JLabel whose text follows a model, as do the font and colors for createRich, and
 * publishes its preferred size through a SimpleModel given to the returned CompHandle. Each text
 * change re-measures the label. With a fixed width, the preferred width is pinned to that width.
 * In multi mode the text is also wrapped into HTML rows by getMultiLine, and the height is
 * multiplied by the row count. All listener registrations go into one MultiDisposer that the
 * handle owns, and both factories build the Label inside AwtHelper.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.ColorHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.Dim;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

import ocean.common.AwtQueue;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class Label
{    
    /**
     * Last published preferred size as a Dim; it starts at 0 by 0 and is only set when a newly
     * measured size differs.
     */
    private final SimpleModel prefSizeSM;
    private final MultiDisposer disposer;
    private final Model text;
    private final Model bgColorOrNull;
    private final Model fgColorOrNull;
    
    final JLabel comp;
    /**
     * Fixed preferred width in pixels, or -1 for the label's natural width.
     */
    private final int constWidth;
    /**
     * Wrapping only applies when constWidth is not -1.
     */
    private final boolean multi;
    
    /**
     * fontSize -1 keeps the default font size. Both color models must be non-null here, since the
     * constructor calls addListener on them directly.
     */
    public static CompHandle createRich(final int fontSize, 
                                        final Model fgColor,
                                        final Model bgColor,
                                        final boolean bold, 
                                        final Model text,
                                        final int width,
                                        final boolean multi)
    {
        ResultProc rproc = new ResultProc()
        {
            public Object run()
            {
                return (new Label(fontSize, fgColor, bgColor, bold, text, width, multi)).getHandle();
            }
        };
        
        return 
            (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                                                       compHandleClass == null ?
                                                       (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
                                                           : compHandleClass);
    }
    
    public static CompHandle create(final Model text)
    {
        ResultProc rproc = new ResultProc()
        {
            public Object run()
            {
                // Natural width (-1), no wrapping and null color models, so the color Procs never
                // run and the background stays transparent.
                return (new Label(text, -1, false, null, null)).getHandle();
            }
        };
        
        return 
            (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc, 
                                                       compHandleClass == null ?
                                                       (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
                                                           : compHandleClass);
    }
    
    private Label(int fontSize, 
                  final Model fgColor,
                  final Model bgColor,
                  boolean bold, 
                  final Model text,
                  final int width,
                  final boolean multi)
    {
        this(text, width, multi, fgColor, bgColor);

        Font font = comp.getFont();
        fontSize = (fontSize == -1) ? font.getSize() : fontSize;
        // Keeps the default font family and changes only style and size; for example, size -1 with
        // bold true gives a BOLD font at the default size.
        font = new Font(font.getName(), (bold) ? Font.BOLD : Font.PLAIN, fontSize);
        comp.setFont(font);

        // Each color Proc runs once for the current value and is then registered on AwtQueue for
        // later changes.
        Proc changeBgColor = this.doBgColorChangedProc();
        changeBgColor.run();
        disposer.add(bgColor.addListener(AwtQueue.INSTANCE, changeBgColor));

        Proc changeFgColor = this.doFgColorChangedProc();
        changeFgColor.run();
        disposer.add(fgColor.addListener(AwtQueue.INSTANCE, changeFgColor));
    }
    
    private Label(final Model text, 
                  final int width,
                  final boolean multi,
                  final Model fgColorOrNull,
                  final Model bgColorOrNull) 
    {
        this.text           = text;
        this.multi          = multi;
        this.fgColorOrNull  = fgColorOrNull;
        this.bgColorOrNull  = bgColorOrNull;
        constWidth          = width;
        prefSizeSM          = new SimpleModel(Dim.create(0, 0));
        
        disposer            = new MultiDisposer();
                
        // JLabel does not paint its background while it is not opaque, so paint fills the clip
        // area with the background color before the normal painting.
        comp = new JLabel() 
        {
            public void paint(Graphics g) 
            {
                Rectangle r = g.getClipBounds();
                g.setColor(Label.this.comp.getBackground());
                g.fillRect(r.x, r.y, r.width, r.height);
                super.paint(g);
            }
        };

        comp.setBackground(ColorHelper.toColor(Color.createTransparent()));

        // Runs once now to set the text and publish the first preferred size, then again on each
        // text change.
        Proc changeText = this.doTextChangedProc(); 
        changeText.run();
        disposer.add(text.addListener(AwtQueue.INSTANCE, changeText));
    }
    
    private CompHandle getHandle()
    {
        // CompHelper builds the CompHandle from the native label, this size model and the
        // disposer.
        Model prefSizeM = prefSizeSM.getModel(); 
        return CompHelper.getHandleWithDisposer(comp, prefSizeM, disposer);
    }
    
    /**
     * Wraps s into HTML rows. A row is cut once its width reaches splitWidth: after the last
     * whitespace (which stays at the row end), or before the overflowing character if the row has
     * no whitespace. Example with every character 10 px wide, splitWidth 45 and s "ab cd ef": rows
     * "ab ", "cd ", "ef", giving 3 and "<html>ab&nbsp;<p>cd&nbsp;<p>ef</html>".
     */
    private static MultiLine getMultiLine(int splitWidth, String s, FontMetrics fm)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<html>");
        
        // start is where the current row begins, and end is just after the last whitespace seen;
        // start == end means the row has no wrap point yet.
        int rows = 1;
        int end = 0, start = 0;
        
        // wrap at the last whitespace before the row gets too wide
        for (int i = 1; i <= s.length(); i++) 
        {
            // Right after a cut, or while the row has no whitespace, the loop stops if the rest
            // fits in one row; for example, "ab" at 20 px with splitWidth 45 stops at i = 1 with
            // one row.
            if ((start == end) 
                && (fm.stringWidth(s.substring(start, s.length())) <= splitWidth)) 
                break;
            
            int width = fm.stringWidth(s.substring(start, i));
            
            if (Character.isWhitespace(s.charAt(i-1)))
                end = i;
            
            // Width is measured from the row start. Once it reaches splitWidth, the row is cut at
            // end, or at i - 1 without whitespace. For example, "abcdef" at 10 px a character with
            // splitWidth 45 cuts "abcd" at i = 5, then "ef" fits and ends the loop: 2 rows.
            if (width >= splitWidth) 
            {
                if (start == end) 
                    end = i-1;
                appendTextRow(start, end, s, buffer);
                start = end;
                rows++;
            }
        }

        // Appends what follows the last cut, setting end to the string length on the way. An empty
        // s skips the loop and gives "<html></html>" with 1 row.
        if (start != (end = s.length())) 
            appendTextRow(start, end, s, buffer);

        buffer.append("</html>");    
        return MultiLine.create(rows, buffer.toString());
    }    
    
    private FontMetrics tryGetFontMetrics()
    {
        // Metrics for the label's current font; doTextChangedProc keeps plain text if this is
        // null.
        return comp.getFontMetrics(comp.getFont());
    }
    
    /**
     * Rows after the first start with <p>. '<' is escaped so it shows as text; spaces become
     * &nbsp; so HTML does not collapse them.
     */
    private static void appendTextRow(int start, int end, String s, StringBuffer buffer) 
    {
        if (start != 0)
            buffer.append("<p>");
        
        buffer.append(s.substring(start, end).replaceAll("<", "&lt;").replaceAll(" ", "&nbsp;"));
    }
    
    /**
     * Does nothing while the model is null, as it is for labels made by create.
     */
    private Proc doBgColorChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                Model model = bgColorOrNull;
                if (model != null)
                {
                    Color clr = (Color) model.get();
                    comp.setBackground(ColorHelper.toColor(clr));
                }
            }
        };
    }

    private Proc doFgColorChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                Model model = fgColorOrNull;
                if (model != null)
                {
                    Color clr = (Color) model.get();
                    comp.setForeground(ColorHelper.toColor(clr));
                }
            }
        };
    }
    
    private Proc doTextChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                // The plain text is set first so getPreferredSize measures one unwrapped line;
                // that height becomes the per-row height when wrapping.
                String s = (String) text.get();

                comp.setText(s);
                Dimension dim = comp.getPreferredSize();
                
                // With a fixed width, the preferred width becomes constWidth whatever the text
                // length; otherwise the natural size is used as is.
                if (constWidth != -1)
                {                
                    int height = dim.height;
                    
                    if (multi)
                    {
                        FontMetrics fm = tryGetFontMetrics();

                        // Without metrics nothing can be measured, so the label keeps the plain
                        // text and a one-line height.
                        if (fm == null)
                        {
                            comp.setText(s);
                        }
                        else
                        {
                            // Wraps 5 px short of the fixed width; for example, constWidth 100
                            // wraps at 95, and a 16 px line height with 3 rows gives 100 by 48.
                            MultiLine ml = getMultiLine(constWidth - 5, s, fm);
                            height *= ml.getRows();
                            comp.setText(ml.getLines());
                        }
                    }
                
                    dim.setSize(constWidth, height);
                }

                Dim prefSize = (Dim) prefSizeSM.get();
                Dim newPrefSize = Dim.create(dim.width, dim.height);
                // set is skipped when Dim.eq finds the size unchanged, for example when a text
                // edit still measures 100 by 48.
                if (!newPrefSize.eq(prefSize))
                    prefSizeSM.set(newPrefSize);
            }
        };
    }
    
    /**
     * Result of getMultiLine: the row count and the HTML text for those rows.
     */
    private static class MultiLine
    {
        private final int rows;
        private final String lines;
        
        private MultiLine(int rows, String lines)
        {
            this.rows = rows;
            this.lines = lines;
        }
    
        public static MultiLine create(int rows, String lines)
        {
            return new MultiLine(rows, lines);
        }
        
        public int getRows(){return this.rows;}
        public String getLines(){return this.lines;}
    }
    
    /**
     * Filled on first use by either factory and reused afterwards.
     */
    static Class compHandleClass;
    
    /**
     * Rethrows a missing class as NoClassDefFoundError, an unchecked Error.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage()); 
        }
    }    
}
