/*
 * Builds a colour-picker combo box in three flavours: background (a transparent entry first),
 * foreground (plain colours only), and a variant whose first entry is a default that maps to
 * transparent. Each static factory builds a ColorSel through AwtHelper and returns the CompHandle
 * made by ComboBox.createWithRenderer. A ListAction ties together the shared selectedColor model,
 * the enabled model and a constant list of MyColor entries. When the user picks an entry, the
 * selection proc turns it into a Color and passes it to colorSetter. MyColor.equals lets a Color
 * from the model be matched against list entries, and ComboBoxColorRenderer draws the swatches,
 * using the per-instance Colors array to lay out each row by index.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.common.JColorOption;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.ColorHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.Color;
import lorvotec.ui.compLib.types.RGB;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.Model;

public class ColorSel {

    /**
     * Background variant: the list starts with a transparent entry. The ColorSel and its handle
     * are built inside the ResultProc, so construction runs through AwtHelper.invokeNowInsideAwtR
     * together with the CompHandle class.
     */
    public static CompHandle createBg(final ParentComp parentComp, final Model selectedColor, final ArgProc colorSetter, final Model enabled, final Proc focusTransfer, final Menu menu, final Dictionary dictionary) {
        ResultProc rproc=new ResultProc() {
            public Object run() {
                return new ColorSel(parentComp,selectedColor,colorSetter,enabled,focusTransfer,menu,bgColors(dictionary)).getHandleBg(dictionary);
            }
        };
        // compHandleClass is loaded on the first call of any factory and reused afterwards; a
        // failed lookup surfaces as NoClassDefFoundError.
        return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,compHandleClass==null?(compHandleClass=classForName("lorvotec.ui.framework.CompHandle")):compHandleClass);
    }

    /**
     * Foreground variant: same construction, but the list has no transparent entry, so its first
     * row is White.
     */
    public static CompHandle createFg(final ParentComp parentComp, final Model selectedColor, final ArgProc colorSetter, final Model enabled, final Proc focusTransfer, final Menu menu,final Dictionary dictionary) {
        ResultProc rproc=new ResultProc() {
            public Object run() {
                return new ColorSel(parentComp,selectedColor,colorSetter,enabled,focusTransfer,menu,fgColors(dictionary)).getHandleFg(dictionary);
            }
        };
        return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,compHandleClass==null?(compHandleClass=classForName("lorvotec.ui.framework.CompHandle")):compHandleClass);
    }

    /**
     * Variant whose first entry carries the dictionary's default label and is flagged transparent,
     * so choosing it sets a transparent Color.
     */
    public static CompHandle createWithDefault(final ParentComp parentComp, final Model selectedColor, final ArgProc colorSetter, final Model enabled, final Proc focusTransfer, final Menu menu,final Dictionary dictionary) {
        ResultProc rproc=new ResultProc() {
            public Object run() {
                return new ColorSel(parentComp,selectedColor,colorSetter,enabled,focusTransfer,menu,colorsWithDefault(dictionary)).getHandleWithDefault(dictionary);
            }
        };
        return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc,compHandleClass==null?(compHandleClass=classForName("lorvotec.ui.framework.CompHandle")):compHandleClass);
    }

    private final Menu menu;
    private final Model enabled;
    private final Proc focusTransfer;
    private final ArgProc colorSetter;
    private final Model selectedColor;
    private final ParentComp parentComp;

    /**
     * Colors holds entries built by the same dictionary call that fills the list, so the renderer
     * can look rows up by index.
     */
    private ColorSel(ParentComp parentComp, Model selectedColor, ArgProc colorSetter, Model enabled, Proc focusTransfer,Menu menu,MyColor[] Colors) {
        this.menu=menu; this.enabled=enabled; this.parentComp=parentComp; this.colorSetter=colorSetter; this.selectedColor=selectedColor; this.focusTransfer=focusTransfer; this.Colors=Colors;
    }

    private CompHandle getHandleBg(final Dictionary dictionary) {
        // The list model holds a fresh array from colorValuesBg; its entries still match those in
        // Colors because MyColor.equals compares display names.
        ListAction action=new ListAction(doSelectedColorChangedProc(dictionary),enabled,selectedColor,colorValuesBg(dictionary),convertColorFilter());
        return ComboBox.createWithRenderer(action,new ComboBoxColorRenderer(selectedColor),focusTransfer,menu);
    }

    private CompHandle getHandleFg(final Dictionary dictionary) {
        ListAction action=new ListAction(doSelectedColorChangedProc(dictionary),enabled,selectedColor,colorValuesFg(dictionary),convertColorFilter());
        return ComboBox.createWithRenderer(action,new ComboBoxColorRenderer(selectedColor),focusTransfer,menu);
    }

    private CompHandle getHandleWithDefault(final Dictionary dictionary) {
        ListAction action=new ListAction(doSelectedColorChangedProc(dictionary),enabled,selectedColor,colorValuesWithDefault(dictionary),convertColorFilter());
        return ComboBox.createWithRenderer(action,new ComboBoxColorRenderer(selectedColor),focusTransfer,menu);
    }

    /**
     * The ListAction may deliver either a Color or a MyColor: a Color is forwarded unchanged, a
     * MyColor is translated by doSelectedColorChanged, and any other object is ignored.
     */
    private ArgProc doSelectedColorChangedProc(final Dictionary dictionary) {
        return new ArgProc() {
            public void run(Object o) {
                if (o instanceof Color)
                    colorSetter.run(o);
                else if (o instanceof MyColor)
                    doSelectedColorChanged((MyColor)o,dictionary);
            }
        };
    }

    /**
     * Maps an entry to the Color given to colorSetter. The more-colours entry opens the colour
     * dialog: cancelling (isNone) returns without changing anything, a non-colour result throws,
     * and a colour is converted to RGB. The transparent flag yields a transparent Color; any other
     * entry uses its fixed RGB.
     */
    private void doSelectedColorChanged(final MyColor myColor,final Dictionary dictionary) {
        Color value=null;
        if (myColor.moreColors) {
            JColorOption color=Dialogs.showColor(parentComp,"","",dictionary);
            if (color.isNone())
                return;
            if (!color.isColor())
                throw Err.err();
            value=Color.createColor(ColorHelper.toRGB(color.asColor()));
        }
        else if (myColor.transparent)
            value=Color.createTransparent();
        else
            value=Color.createColor(myColor.color);
        colorSetter.run(value);
    }

    /**
     * Supplies the text shown for an entry: the current value of its name model, or an empty
     * string for anything that is not a MyColor.
     */
    private Filter convertColorFilter() {
        return new Filter() {
            public Object filter(Object o) {
                if (o instanceof MyColor)
                    return ((MyColor)o).nameM.get();
                return "";
            }
        };
    }

    private final MyColor[] Colors;

    private static final Model colorValuesBg(final Dictionary dictionary) {
        return new ConstModel(bgColors(dictionary));
    }

    private static final Model colorValuesFg(final Dictionary dictionary) {
        return new ConstModel(fgColors(dictionary));
    }

    private static final Model colorValuesWithDefault(final Dictionary dictionary) {
        return new ConstModel(colorsWithDefault(dictionary));
    }

    /**
     * Order matters: the renderer treats index 0 specially and the last index as the more-colours
     * row, so that entry must stay last. The RGB given to the transparent and more-colours entries
     * is not what doSelectedColorChanged sets for them.
     */
    private static MyColor[] bgColors(Dictionary dictionary) {
        return new MyColor[] {
                new MyColor(false,true,dictionary.getTransparent(),RGB.create(255,255,255)),
                new MyColor(false,false,dictionary.getWhite(),RGB.create(255,255,255)),
                new MyColor(false,false,dictionary.getGray(),RGB.create(172,168,164)),
                new MyColor(false,false,dictionary.getBlack(),RGB.create(0,0,0)),
                new MyColor(false,false,dictionary.getRed(),RGB.create(222,0,0)),
                new MyColor(false,false,dictionary.getGreen(),RGB.create(0,222,0)),
                new MyColor(false,false,dictionary.getBlue(),RGB.create(0,0,222)),
                new MyColor(true,false,dictionary.getMoreColours(),RGB.create(255,255,255)),};
    }

    private static MyColor[] fgColors(Dictionary dictionary) {
        return new MyColor[] {
                new MyColor(false,false,dictionary.getWhite(),RGB.create(255,255,255)),
                new MyColor(false,false,dictionary.getGray(),RGB.create(172,168,164)),
                new MyColor(false,false,dictionary.getBlack(),RGB.create(0,0,0)),
                new MyColor(false,false,dictionary.getRed(),RGB.create(222,0,0)),
                new MyColor(false,false,dictionary.getGreen(),RGB.create(0,222,0)),
                new MyColor(false,false,dictionary.getBlue(),RGB.create(0,0,222)),
                new MyColor(true,false,dictionary.getMoreColours(),RGB.create(255,255,255)),};
    }

    private static MyColor[] colorsWithDefault(Dictionary dictionary) {
        return new MyColor[] {
                new MyColor(false,true,dictionary.getDefault(),RGB.create(255,255,255)),
                new MyColor(false,false,dictionary.getWhite(), RGB.create(255,255,255)),
                new MyColor(false,false,dictionary.getGray(),RGB.create(172,168,164)),
                new MyColor(false,false,dictionary.getBlack(),RGB.create(0,0,0)),
                new MyColor(false,false,dictionary.getRed(),RGB.create(222,0,0)),
                new MyColor(false,false,dictionary.getGreen(),RGB.create(0,222,0)),
                new MyColor(false,false,dictionary.getBlue(),RGB.create(0,0,222)),
                new MyColor(true,false,dictionary.getMoreColours(),RGB.create(255,255,255)),};
    }

    /**
     * List entry pairing a localized name model with an RGB; moreColors marks the entry that opens
     * the colour dialog, and transparent marks the entry that stands for no colour.
     */
    private static class MyColor {
        public final RGB color;
        public final Model nameM;
        public final boolean moreColors;
        public final boolean transparent;

        public MyColor(boolean moreColors, boolean transparent,Model nameM,RGB color) {
            Err.errN(nameM.get());
            Err.errN(color);
            this.nameM=nameM;
            this.color=color;
            this.moreColors=moreColors;
            this.transparent=transparent;
        }

        public int hashCode() {
            return nameM.hashCode();
        }

        /**
         * Two entries are equal when their current names are equal. Against a Color (the selected
         * model value being matched to a row), a transparent Color matches only the transparent
         * entry. An RGB colour matches the entry with that exact RGB and also the more-colours
         * entry, so a custom colour still finds a row. Example: RGB(222,0,0) equals Red and More
         * colours, not Blue. A Color that is neither transparent nor a colour throws, and any
         * other argument goes to Err.err before false is returned.
         */
        public boolean equals(Object o) {
            if (o instanceof MyColor) {
                MyColor mc=(MyColor)o;
                return nameM.get().equals(mc.nameM.get());
            }
            else if (o instanceof Color) {
                Color c=(Color)o;
                if (c.isTransparent())
                    return transparent;
                else if (c.isColor()) {
                    RGB rgb=c.asColor();
                    return color.equals(rgb)||moreColors;
                }
                else
                    throw Err.err();
            }
            else {
                Err.err("Invalid object to equals");
                return false;
            }
        }
    }

    /**
     * Reuses one JLabel for every cell and reconfigures it on each call; colorM is the
     * selected-colour model, read when the closed combo box has to show a custom colour.
     */
    private class ComboBoxColorRenderer implements ListCellRenderer {

        public ComboBoxColorRenderer(Model colorM) {
            this.colorM=colorM;
            label=new JLabel();
            label.setOpaque(true);
            label.setHorizontalAlignment(SwingConstants.LEFT);
            label.setVerticalAlignment(SwingConstants.CENTER);
            // The 80-pixel width matches the width of the big swatch icon.
            label.setPreferredSize(new Dimension(80,17));
        }

        public Component getListCellRendererComponent(JList list, Object value,int index, boolean isSelected,boolean cellHasFocus) {
            if (value==null) {
                label.setText("");
                label.setIcon(null);
                return label;
            }
            if (isSelected) {
                label.setBackground(list.getSelectionBackground());
                label.setForeground(list.getSelectionForeground());
            }
            else {
                label.setBackground(java.awt.Color.WHITE);
                label.setForeground(java.awt.Color.BLACK);
            }
            // Index -1 is how JComboBox asks for the closed display, so the swatch reflects the
            // actual Color. A fixed entry uses its RGB, and a transparent one shows its name
            // centred. The more-colours entry, or a value that is not a MyColor, reads the Color
            // from colorM. Example: after picking RGB(10,20,30) via More colours, the display
            // shows a big swatch of that colour.
            if (index<0) {
                lorvotec.ui.compLib.types.Color color;
                if (value instanceof MyColor) {
                    MyColor myColor=(MyColor)value;
                    color=lorvotec.ui.compLib.types.Color.createColor(myColor.color);
                    if (myColor.transparent)
                        color=lorvotec.ui.compLib.types.Color.createTransparent();
                    if (myColor.moreColors)
                        color=(lorvotec.ui.compLib.types.Color)colorM.get();
                }
                else
                    color=(lorvotec.ui.compLib.types.Color)colorM.get();
                // A null model value leaves the display empty.
                if (color==null) {
                    label.setIcon(null);
                    label.setText(null);
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                    return label;
                }
                if (color.isTransparent()) {
                    label.setIcon(null);
                    // The transparent label comes from Colors[0], the entry that carries the
                    // transparent flag in the background and default lists.
                    label.setText((String)Colors[0].nameM.get());
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                }
                else {
                    label.setIcon(getBigIcon(color.asColor()));
                    label.setText("");
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                }
            }
            else {
                // For popup rows, index 0 gets the first entry's swatch, or none when that entry
                // is transparent. Rows strictly between the first and the last get their own small
                // swatch. The last (more colours) row has no icon and is centred, as is any
                // transparent row. Example with the background list: index 0 Transparent shows
                // text only, index 4 Red shows a red swatch, and index 7 More colours shows
                // centred text.
                if (Colors[0].transparent)
                    label.setIcon(null);
                else
                    label.setIcon(getSmallIcon(Colors[0].color));
                if (Colors[index].transparent||(index==Colors.length-1))
                    label.setHorizontalAlignment(SwingConstants.CENTER);
                else
                    label.setHorizontalAlignment(SwingConstants.LEFT);
                if ((index>0)&&(index<Colors.length-1))
                    label.setIcon(getSmallIcon(Colors[index].color));
                else if (index==Colors.length-1)
                    label.setIcon(null);
                label.setText((String)Colors[index].nameM.get());
            }
            return label;
        }

        /**
         * An 80x20 image with a 50x12 swatch at (15,4), leaving 15 px on each side and 4 px above
         * and below, outlined in black.
         */
        private Icon getBigIcon(RGB rgb) {
            java.awt.Color color=ColorHelper.toColor(rgb);
            BufferedImage image=new BufferedImage(80,20,BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d=image.createGraphics();
            g2d.setColor(color);
            g2d.fillRect(15,4,50,12);
            g2d.setColor(java.awt.Color.BLACK);
            g2d.drawRect(15,4,50,12);
            g2d.dispose();
            return new ImageIcon(image);
        }

        /**
         * Same pattern on a 32x20 image: a 24x12 swatch at (4,4), with 4 px margins all round.
         */
        private Icon getSmallIcon(RGB rgb) {
            java.awt.Color color=ColorHelper.toColor(rgb);
            BufferedImage image=new BufferedImage(32,20,BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g2d=image.createGraphics();
            g2d.setColor(color);
            g2d.fillRect(4,4,24,12);
            g2d.setColor(java.awt.Color.BLACK);
            g2d.drawRect(4,4,24,12);
            g2d.dispose();
            return new ImageIcon(image);
        }

        private final Model colorM;
        private final JLabel label;
    }

    // lazily resolved class of CompHandle
    static Class compHandleClass;
    /**
     * Turns a missing class into NoClassDefFoundError carrying the lookup message, so callers
     * handle no checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
