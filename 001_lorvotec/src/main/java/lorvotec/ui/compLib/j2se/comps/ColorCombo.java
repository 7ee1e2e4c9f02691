/*
 * Provides a small Swing colour-picker combo: a painted button that shows the current colour or a
 * default-colour label and opens a ColorChooser in a Popup below itself. The selected, enabled and
 * label models drive the display through listeners run on AwtQueue. The chooser reports a pick
 * through the invoker, which calls the setter, closes the popup and moves focus on. While the
 * popup is open, mouse listeners are spread over the whole window tree so that a click elsewhere
 * closes it, and closePopup removes them again. The outer class and its inner Combo share
 * popupShown, COMBO_WIDTH and the chooser reference, and one MultiDisposer, handed out with the
 * component handle, gathers all registrations.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.CCLabel;
import lorvotec.ui.compLib.types.ChoosedColor;
import lorvotec.ui.compLib.types.ColorChooserContent;
import lorvotec.ui.compLib.types.RGBColor;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.SSFont;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class ColorCombo {
    /**
     * Width in pixels of the arrow button at the right end; the colour area gets COMBO_WIDTH minus
     * this.
     */
    private final static int LIST_BUTTON_WIDTH = 11;

    /**
     * Total painted width, an instance field that setComboWidth can only enlarge, so 32 is a lower
     * bound; Combo reads it in its constructor, so it must be settled before Combo is built.
     */
    private int COMBO_WIDTH = 32;
    /**
     * Default highlight colour components, used when the desktop provides none
     */
    private static final int RED = 49;
    private static final int GREEN = 106;
    private static final int BLUE = 197;
    /**
     * Collects the model listeners and the doDispose callback registered in the constructor;
     * getHandle passes it on with the component handle.
     */
    private final MultiDisposer disposer;
    /**
     * Holds a ColorChooserContent; it is read on every paint and whenever a chooser is built.
     */
    private Model selected;
    /**
     * Receives the ColorChooserContent the user picks; called from the invoker.
     */
    private ArgProc setter;
    /**
     * Run after a pick, when the chooser calls close, and on disposal.
     */
    private Proc focusTransfer;
    /**
     * The Popup from the last openPopup; it stays null until the combo is first opened.
     */
    private Popup popupOrNull;
    /**
     * Replaced by each openPopup, so label and content updates go to whichever chooser is current.
     */
    private ColorChooser colorChooser;
    /**
     * Passed to every ColorChooser as its number of colours per column.
     */
    private int colorsInColumn = 8;
    /**
     * Rebuilt when their text models change and handed to each new chooser.
     */
    private CCLabel defaultColorLabel;
    private CCLabel moreColorLabel;
    private SSFont font;
    Combo combo;
    private ArgProc invoker;
    /**
     * Hover/press state written by Combo.changeSel, while activeF holds the focus state written by
     * changeFocus; both start FALSE, and Combo repaints when either model changes.
     */
    private SimpleModel activeM = new SimpleModel(Boolean.FALSE);
    private SimpleModel activeF = new SimpleModel(Boolean.FALSE);
    private ParentComp parentComp;
    /**
     * Set by openPopup and cleared by closePopup; Combo reads it directly for clicks, keys and
     * painting, since no model backs it.
     */
    boolean popupShown = false;
    /**
     * Holds the shared PopupFactory instance; openPopup creates a popup only when this is
     * non-null.
     */
    private PopupFactory factoryOrNull;
    private Model enabled;
    private Model moreColorLabelModel;
    private Model defaultLabelModel;
    /**
     * Highlight colour with alpha 90, used for the active background and, with the alpha stripped,
     * for borders.
     */
    private Color selColor;
    private RGBColors baseColors;
    private RGBColorOption defaultColor;
    private Dictionary dictionary;

    /**
     * Order matters here: the width must be settled before Combo is built, because Combo computes
     * its arrow coordinates once. The invoker must exist before the first ColorChooser, and both
     * colorChooser and combo must exist before any listener proc runs, since those procs call
     * both.
     */
    public ColorCombo(final ParentComp pc, Model selected, Model enabled, ArgProc setter, Proc focusTransfer,
                      final RGBColorOption defaultColor, final RGBColors baseColors,
                      final FontMS fontMS, Model colorOpt, final Dictionary dictionary, int comboWidth, boolean isToolbarComp) {

        setComboWidth(comboWidth);
        parentComp = pc;
        this.selected = selected;
        this.setter = setter;
        this.enabled = enabled;
        this.focusTransfer = focusTransfer;
        this.baseColors = baseColors;
        this.defaultColor = defaultColor;
        this.dictionary = dictionary;
        invoker = createInvoker();
        // Font for the two chooser labels, Tahoma at size 11 in black.
        font = SSFont.create(false, false, "Tahoma", 11, 1, RGBColor.create(0, 0, 0));


        moreColorLabelModel = dictionary.getMoreColours();


        defaultLabelModel = colorOpt;

        defaultColorLabel = CCLabel.create((String) defaultLabelModel.get(), font);
        moreColorLabel = CCLabel.create((String) moreColorLabelModel.get(), font);

        factoryOrNull = PopupFactory.getSharedInstance();
        // Alpha 90 yields a translucent highlight; see getSystemHighlightColor.
        selColor = getSystemHighlightColor(90);
        // This first chooser receives label and content updates until openPopup replaces it.
        colorChooser = new ColorChooser(parentComp, (ColorChooserContent) selected.get(), invoker, baseColors, fontMS,
                colorsInColumn, defaultColor, defaultColorLabel, moreColorLabel, new
                MyCloseHandler(), dictionary, selColor);
        disposer = new MultiDisposer();
        popupOrNull = null;

        combo = new Combo(this, activeM.getModel(), activeM.getSetter(), activeF.getModel(), activeF.getSetter(), fontMS,
                isToolbarComp);

        ProcDispatcher queue = AwtQueue.INSTANCE;

        disposer.add(selected.addListener(queue, doValueChangedProc()));
        // Applies the current enabled state at once instead of waiting for a change event.
        doEnabledProc().run();
        disposer.add(enabled.addListener(queue, doEnabledProc()));
        disposer.add(moreColorLabelModel.addListener(queue, doMoreColorLabelChanged()));
        disposer.add(defaultLabelModel.addListener(queue, doDefaultLabelModeChanged()));

        // Disposing the disposer also closes the popup, disposes Combo's own listeners and runs
        // focusTransfer.
        disposer.add(new Disposable() {
            public void dispose() {
                doDispose();
            }
        });
    }

    /**
     * Starts from the RED/GREEN/BLUE default and replaces it with the desktop property
     * "win.item.highlightColor" when the toolkit supplies a Color there. Only the RGB part of that
     * colour is kept, and the requested alpha is applied to it. An alpha of 255 goes through the
     * three-argument constructor and gives an opaque colour; any other alpha, such as the 90
     * passed by the constructor, gives a translucent one.
     */
    private static Color getSystemHighlightColor(final int alpha) {
        Color c = new Color(RED, GREEN, BLUE, alpha);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if (toolkit != null) {
            Object obj = toolkit.getDesktopProperty("win.item.highlightColor");
            if (obj != null && obj instanceof Color) {
                c = (Color) obj;
            }
        }

        if (alpha == 255)
            return new Color(c.getRed(), c.getGreen(), c.getBlue());
        else
            return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);

    }

    /**
     * Keeps the larger of the current and the requested width: a request of 20 leaves 32, and a
     * request of 40 gives 40.
     */
    private void setComboWidth(int comboWidth) {
        if (comboWidth > COMBO_WIDTH) {
            COMBO_WIDTH = comboWidth;
        }
    }

    /**
     * Runs as the last entry of the disposer.
     */
    private void doDispose() {
        closePopup();
        combo.dispose();
        focusTransfer.run();
    }

    /**
     * Walks the window's component tree depth first and adds a MyMouseListener to each container,
     * so a click anywhere outside the combo closes the popup. The chooser and this combo are
     * skipped together with their children, so clicks inside them are left to their own handlers.
     */
    private void addPopupClosers(Container cOrNull) {
        if (cOrNull != null) {
            if (!cOrNull.equals(colorChooser) && !cOrNull.equals(combo)) {
                cOrNull.addMouseListener(new MyMouseListener(this));

                if (cOrNull instanceof Container) {
                    Container cc = cOrNull;
                    Component[] comps = cc.getComponents();
                    if (comps != null) {
                        for (int i = 0; i < comps.length; i++) {
                            Container comp = (Container) comps[i];
                            if (comp != null) {
                                addPopupClosers(comp);
                            }
                        }
                    }
                }
            }
            // When the walk reaches another combo, any popup already shown is closed, before
            // openPopup shows the new one.
            if (cOrNull instanceof Combo && !cOrNull.equals(combo)) {
                Combo com = (Combo) cOrNull;
                com.closePop();
            }
        }
    }

    /**
     * Reverses addPopupClosers over the same tree. It removes only MyMouseListener instances tied
     * to this ColorCombo, so closers installed by another ColorCombo in the same window stay in
     * place.
     */
    private void removePopupClosers(Container c) {

        MouseListener[] listeners = c.getMouseListeners();

        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                MouseListener l = listeners[i];
                if (l instanceof MyMouseListener && ((MyMouseListener) l).colorCombo == this) {
                    c.removeMouseListener(l);
                }
            }
        }
        Component[] comps = c.getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof Container) {
                removePopupClosers((Container) comps[i]);
            }
        }
    }

    /**
     * Climbs getParent until it finds a Window. It returns null for a null argument or for a
     * component not yet inside a window, and callers then skip the closer handling.
     */
    private Window tryGetWindow(Component cOrNull) {
        Component w = cOrNull;
        if (w == null) {
            return null;
        }

        while (!(w instanceof Window)) {
            Container parent = w.getParent();
            if (parent == null) {
                return null;
            } else {
                w = parent;
            }
        }

        return (Window) w;
    }

    /**
     * Reads enabled as a Boolean and applies it to the combo component; paint and the click and
     * key handlers all check combo.isEnabled().
     */
    private Proc doEnabledProc() {
        return new Proc() {
            public void run() {
                boolean e = ((Boolean) enabled.get()).booleanValue();
                combo.setEnabled(e);
            }
        };
    }

    /**
     * Rebuilds the "more colours" label in the same font when its text model changes and hands it
     * to the current chooser; the field is updated too, so the next chooser built by openPopup
     * gets the new label.
     */
    private Proc doMoreColorLabelChanged() {
        return new Proc() {
            public void run() {
                String label = (String) moreColorLabelModel.get();
                CCLabel newLabel = CCLabel.create(label, font);
                moreColorLabel = newLabel;
                colorChooser.setMoreColorsLabel(newLabel);
            }
        };
    }

    /**
     * Same as doMoreColorLabelChanged, but for the default-colour label, which Combo also paints
     * as text when the default colour is selected.
     */
    private Proc doDefaultLabelModeChanged() {
        return new Proc() {
            public void run() {
                String label = (String) defaultLabelModel.get();
                CCLabel newLabel = CCLabel.create(label, font);
                defaultColorLabel = newLabel;
                colorChooser.setDefaultLabel(newLabel);
            }
        };
    }

    /**
     * Keeps the current chooser's content in step with the selected model, and repaints because
     * the combo face shows the selected colour.
     */
    private Proc doValueChangedProc() {
        return new Proc() {
            public void run() {
                colorChooser.setContent((ColorChooserContent) selected.get());
                combo.repaint();
            }
        };
    }

    /**
     * Works even when no popup was ever opened: hide is skipped and the window walk still runs.
     * Resetting popupShown lets the next click or Up/Down key open the popup again.
     */
    final void closePopup() {
        Popup pop = popupOrNull;

        if (pop != null)
            pop.hide();

        Window p = tryGetWindow(combo);

        if (p != null) {
            removePopupClosers(p);
        }
        popupShown = false;

    }

    /**
     * Called by the chooser with the picked ColorChooserContent. It passes the value to the setter
     * first, then closes the popup and gives focus back to the combo before running focusTransfer.
     * The face is repainted only through doValueChangedProc, that is, once the selected model
     * changes.
     */
    private ArgProc createInvoker() {
        return new ArgProc() {
            public void run(final Object param) {
                ColorChooserContent c = (ColorChooserContent) param;
                setter.run(c);
                closePopup();
                combo.requestFocusInWindow();
                focusTransfer.run();

            }
        };
    }

    /**
     * Entry point for callers: the ResultProc wraps construction and getHandle and is run through
     * AwtHelper.invokeNowInsideAwtR together with the CompHandle class, and the result is cast to
     * CompHandle.
     */
    public static CompHandle createColorCombo(final Model selected, final Model enabled,
                                              final ParentComp pc,
                                              final ArgProc setter,
                                              final Proc focusTransfer,
                                              final RGBColorOption defaultColor,
                                              final RGBColors baseColors,
                                              final FontMS fontMS,
                                              final Model colorOpt,
                                              final Dictionary dictionary,
                                              final int comboWidth,
                                              final boolean isToolbarComp) {
        final ResultProc rproc = new ResultProc() {
            public Object run() {
                return new ColorCombo(pc, selected, enabled,
                        setter, focusTransfer, defaultColor,
                        baseColors, fontMS, colorOpt,
                        dictionary, comboWidth, isToolbarComp).getHandle();
            }
        };

        // compHandleClass is looked up on first use and cached in the static field.
        return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                compHandleClass == null ? compHandleClass =
                classForName("lorvotec.ui.framework.CompHandle") : compHandleClass);

    }

    /**
     * Builds a constant preferred-size model from the combo and gives the disposer to the handle,
     * so the combo's listeners and doDispose go together with it.
     */
    private CompHandle getHandle() {
        Model prefSizeM = CompHelper.getConstPreferredSizeModel(combo);
        return CompHelper.getHandleWithDisposer(combo, prefSizeM, disposer);
    }

    static Class compHandleClass;

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps only its
     * message.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Installed on the focus cycle root window by openPopup. Minimising or restoring that window
     * closes the popup, which sits at fixed screen coordinates.
     */
    private static class MyWindowListener extends WindowAdapter {
        private final ColorCombo colorCombo;

        private MyWindowListener(ColorCombo colorCombo2) {
            colorCombo = colorCombo2;
        }

        public void windowDeiconified(WindowEvent eOrNull) {
            colorCombo.closePopup();
        }

        public void windowIconified(WindowEvent eOrNull) {
            colorCombo.closePopup();
        }
    }

    /**
     * Button-like component that paints the chosen colour and a drop-down arrow
     */
    static class Combo extends JComponent {
        /**
         * Triangle vertices for the drop-down arrow and its black shadow, fixed in the constructor
         * from COMBO_WIDTH. With the default width of 32, the arrow's x values are 23, 29 and 26,
         * and the shadow lies two pixels higher.
         */
        int[] xs;
        int[] ys;
        int[] xWidthShadow;
        int[] yWidthShadow;
        private Color black, white, gray;
        private final int SPACE = 4;
        /**
         * Hover, mouse-press and keyboard-focus flags; changeSel and changeFocus publish them into
         * the outer models, whose listeners trigger a repaint.
         */
        boolean mouseEnter = false;
        boolean selectedC = false;
        boolean focused = false;
        private Model sel;
        private ArgProc set;
        private Model focusM;
        private ArgProc focusSetter;
        private final MultiDisposer disp;
        protected boolean closersAdded = false;
        private FontMS fontMS;
        private boolean isToolbarComp;
        final ColorCombo colorCombo;

        public void dispose() {
            disp.dispose();
        }

        /**
         * The combo counts as active while it is hovered or pressed, or while the popup is shown;
         * the result goes to the outer activeM model through set.
         */
        final void changeSel() {
            if ((mouseEnter) || (colorCombo.popupShown) || (selectedC))
                set.run(Boolean.TRUE);
            else
                set.run(Boolean.FALSE);
        }

        /**
         * Publishes the focus flag into activeF; paint also reads focused directly.
         */
        final void changeFocus() {
            if (focused) {
                focusSetter.run(Boolean.TRUE);
            } else {
                focusSetter.run(Boolean.FALSE);
            }

        }

        /**
         * Every state change here is routed through the models and back to repaint. The
         * coordinates come from colorCombo.COMBO_WIDTH, so the outer width must be set before this
         * constructor runs.
         */
        public Combo(final ColorCombo colorCombo, Model sel, ArgProc set, Model focusM, ArgProc focusSetter, FontMS
                fontMS, boolean isToolbarComp) {
            this.colorCombo = colorCombo;
            xs = new int[]{(colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH) + 2, (colorCombo.COMBO_WIDTH -
                    LIST_BUTTON_WIDTH) + 8, (colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH) + 5};
            ys = new int[]{10, 10, 13};
            xWidthShadow = new int[]{(colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH) + 2, (colorCombo.COMBO_WIDTH -
                    LIST_BUTTON_WIDTH) + 8, (colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH) + 5};
            yWidthShadow = new int[]{8, 8, 11};
            this.sel = sel;
            this.set = set;
            this.focusM = focusM;
            this.isToolbarComp = isToolbarComp;
            this.focusSetter = focusSetter;
            black = new Color(0, 0, 0);
            white = new Color(255, 255, 255);
            gray = new Color(128, 128, 128);
            setFocusable(true);
            this.fontMS = fontMS;
            disp = new MultiDisposer();

            // The popup is placed at screen coordinates when it opens, so any move, addition or
            // removal of an ancestor closes it instead of leaving it detached from the combo.
            addAncestorListener(new AncestorListener() {
                public void ancestorAdded(AncestorEvent eOrNull) {

                    if (colorCombo.popupShown)
                        colorCombo.closePopup();
                }

                public void ancestorMoved(AncestorEvent eOrNull) {
                    if (colorCombo.popupShown)
                        colorCombo.closePopup();
                }

                public void ancestorRemoved(AncestorEvent eOrNull) {
                    if (colorCombo.popupShown)
                        colorCombo.closePopup();
                }

            });

            addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent eventOrNull) {
                    focused = true;
                    changeFocus();
                }

                public void focusLost(FocusEvent eventOrNull) {
                    focused = false;
                    changeFocus();
                }
            });

            addKeyListener(new KeyListener(this));

            addMouseListener(new MouseListener() {
                // A click toggles the popup: when it is open, or when the combo is disabled, the
                // click closes it and keeps focus here; otherwise the click opens it.
                public void mouseClicked(MouseEvent eOrNull) {
                    if (eOrNull != null) {
                        if (colorCombo.popupShown || (!colorCombo.combo.isEnabled())) {
                            colorCombo.closePopup();
                            colorCombo.combo.requestFocus();
                        } else {
                            openPopup();
                        }
                    }
                }

                public void mouseEntered(MouseEvent eOrNull) {
                    if (eOrNull != null) {
                        mouseEnter = true;
                        eOrNull.consume();
                        changeSel();
                    }
                }

                public void mouseExited(MouseEvent eOrNull) {
                    if (eOrNull != null) {
                        mouseEnter = false;
                        eOrNull.consume();
                        changeSel();
                    }

                }


                // Press and release only toggle selectedC for the active look; opening the popup
                // happens in mouseClicked.
                public void mousePressed(MouseEvent eOrNull) {
                    if (eOrNull != null) {
                        selectedC = true;
                        changeSel();
                    }
                }

                public void mouseReleased(MouseEvent eOrNull) {
                    if (eOrNull != null) {
                        selectedC = false;
                        changeSel();
                    }
                }
            });

            // Repaints whenever the hover/press model or the focus model changes.
            Proc selChange = new Proc() {
                public void run() {
                    repaint();
                }
            };

            ProcDispatcher queue = AwtQueue.INSTANCE;

            disp.add(sel.addListener(queue, selChange));
            disp.add(focusM.addListener(queue, selChange));

        }

        /**
         * Installs click closers over the window and a MyWindowListener on the focus cycle root.
         * It then builds a fresh ColorChooser from the current selection and labels, and places it
         * in a Popup 21 pixels below the combo's screen position, which matches the combo's
         * height. popupShown is set even when no popup could be created, and focus then moves to
         * the chooser.
         */
        final void openPopup() {
            Window w;
            if ((w = colorCombo.tryGetWindow(colorCombo.combo)) != null) {
                // addPopupClosers also closes the popup of any other Combo it meets in the window.
                colorCombo.addPopupClosers(w);
                Container parent = colorCombo.combo.getFocusCycleRootAncestor();
                Window win = (Window) parent;
                if (win != null) {
                    win.addWindowListener(new MyWindowListener(colorCombo));
                }
            }
            Point p = colorCombo.combo.getLocationOnScreen();
            PopupFactory fact = colorCombo.factoryOrNull;
            if (p != null && fact != null) {

                colorCombo.colorChooser = new ColorChooser(colorCombo.parentComp,
                        (ColorChooserContent) colorCombo.selected.get(),
                        colorCombo.invoker,
                        colorCombo.baseColors,
                        fontMS,
                        colorCombo.colorsInColumn,
                        colorCombo.defaultColor,
                        colorCombo.defaultColorLabel,
                        colorCombo.moreColorLabel,
                        colorCombo.new MyCloseHandler(),
                        colorCombo.dictionary,
                        colorCombo.selColor);


                colorCombo.popupOrNull = fact.getPopup(colorCombo.combo, colorCombo.colorChooser,
                        p.x, p.y + 21);
            }
            Popup pop = colorCombo.popupOrNull;

            colorCombo.popupShown = true;
            if (pop != null)
                pop.show();

            colorCombo.colorChooser.requestFocusInWindow();

        }

        /**
         * Called from another ColorCombo's addPopupClosers when its walk reaches this combo.
         */
        public void closePop() {
            colorCombo.closePopup();
        }

        /**
         * Divisor for font metric widths: getText multiplies each width by the font size and
         * divides by this value.
         */
        private static final int DPI = (1 << 16);

        /**
         * Has three looks. Idle (enabled and not hovered, pressed, open or focused) paints a white
         * colour area and the arrow on the component background, plus, outside toolbars, a
         * translucent black border. Active paints the full width in the highlight colour with an
         * opaque outline, plus a shadowed swatch or label, a shadowed arrow and the divider line.
         * Disabled paints only the background, a light gray outline and the arrow, without the
         * chosen colour.
         */
        public void paint(Graphics gOrNull) {

            BasicStroke stroke = new BasicStroke();
            Color borderC = new Color(colorCombo.selColor.getRed(), colorCombo.selColor.getGreen(), colorCombo.selColor.getBlue());
            if (gOrNull != null) {

                if (colorCombo.combo.isEnabled()) {
                    if (!((mouseEnter) || (selectedC) || (colorCombo.popupShown) || (focused))) {
                        // With the default width of 32, this outline is 19 wide and ends before
                        // the arrow button at x 20; drawBorder draws the full outer border.
                        drawBackgroundRect(gOrNull, white, white, stroke, colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 2);
                        drawChosenColor(gOrNull, false);
                        Color back = getBackground();
                        if (back != null)
                            drawArrow(gOrNull, back, black, false);
                        if (!isToolbarComp) {
                            drawBorder(gOrNull, new Color(0, 0, 0, 90), colorCombo.COMBO_WIDTH - 1);
                        }
                    } else {
                        drawBackgroundRect(gOrNull, colorCombo.selColor, borderC, stroke, colorCombo.COMBO_WIDTH - 1);
                        drawChosenColor(gOrNull, true);
                        drawArrow(gOrNull, colorCombo.selColor, gray, true);
                        gOrNull.setColor(borderC);
                        // Divider between the colour area and the arrow button, at x 20 with the
                        // default width.
                        gOrNull.drawLine(colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 1, 0, colorCombo
                                .COMBO_WIDTH - LIST_BUTTON_WIDTH - 1, 20);

                    }
                } else { //disabled
                    Color back = getBackground();
                    Color gray = Color.LIGHT_GRAY;
                    if (back != null && gray != null) {
                        drawBackgroundRect(gOrNull, back, gray, stroke, colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 2);
                        drawArrow(gOrNull, back, gray, false);
                    }
                }

            }
        }

        private void drawBorder(Graphics g, Color border, int width) {
            g.setColor(border);
            g.drawRect(0, 0, width, 20);
            g.drawLine(colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 1, 0, colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH -
                    1, 20);
        }

        /**
         * Nothing is drawn when the content has no colour; a default colour is drawn as the
         * default label text, an RGB colour as a swatch, and any other kind throws. With width 32,
         * w is 32 - 11 - 8 - 1 = 12, and the swatch x is (32 - 11 - 12) / 2 = 4 in integer
         * division. When sel is set, a translucent copy goes at x 6, y 6 and the opaque swatch at
         * x 3, y 3, giving a raised look.
         */
        private void drawChosenColor(Graphics g, boolean sel) {
            ChoosedColor choosedColorOrNull = ((ColorChooserContent) colorCombo.selected.get()).tryGetColor();
            if (choosedColorOrNull != null) {
                int w = colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 8 - 1;
                int x;

                if (choosedColorOrNull.isDefault()) {
                    String text = getText(colorCombo.defaultColorLabel, w - 4);

                    // The gray copy, one pixel right and two pixels down, acts as a shadow under
                    // the black text.
                    if (sel) {
                        g.setColor(Color.GRAY);
                        g.drawString(text, 5, 5 + colorCombo.defaultColorLabel.getFont().getFontSize());
                    }
                    g.setColor(black);
                    g.drawString(text, 4, 3 + colorCombo.defaultColorLabel.getFont().getFontSize());
                } else if (choosedColorOrNull.isRgb()) {
                    RGBColor c = choosedColorOrNull.asRgb();
                    x = (((colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - w) / 2) + 2);
                    if (sel) {
                        g.setColor(new Color(c.getR(), c.getG(), c.getB(), 90));
                        g.fillRect(x, 6, w, 12);
                        g.setColor(new Color(0, 0, 0, 90));
                        g.drawRect(x, 6, w - 1, 11);
                        g.setColor(new Color(c.getR(), c.getG(), c.getB()));
                        x = (((colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - w) / 2) - 1);
                        g.fillRect(x, 3, w, 12);
                        g.setColor(new Color(0, 0, 0, 90));
                        g.drawRect(x, 3, w - 1, 11);
                    } else {
                        g.setColor(new Color(c.getR(), c.getG(), c.getB()));
                        x = ((colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - w) / 2);
                        g.fillRect(x, 4, w, 13);
                        g.setColor(black);
                        g.drawRect(x, 4, w - 1, 12);
                    }
                } else {
                    throw Err.errM(choosedColorOrNull);
                }
            }
        }

        /**
         * Shortens the label text with "..." so that it fits into the given width
         */
        private String getText(CCLabel defaultColorLabel, int w) {
            // Scales each width from the metrics as width * fontSize / DPI and reserves room for
            // "..." first; if even that exceeds w, only the first character is returned. Otherwise
            // characters are added while the running width stays within w minus that room, and the
            // first character that would exceed it cuts the text and appends "...". Text that fits
            // whole is returned unchanged. When called from drawChosenColor with the default
            // width, w is 12 - 4 = 8 pixels.
            FontMS.FontM ms = fontMS.getFontMetrics(defaultColorLabel.getFont().getFontName(),
                    defaultColorLabel.getFont().getBold(), defaultColorLabel.getFont().getItalic());


            double pWidth = 3 * ms.getWidth('.') * defaultColorLabel.getFont().getFontSize() / DPI;
            if (pWidth > w)
                return defaultColorLabel.getText().substring(0, 1);

            double width = 0;
            for (int i = 0; i < defaultColorLabel.getText().length(); i++) {
                char c = defaultColorLabel.getText().charAt(i);
                if (width + ms.getWidth(c) * defaultColorLabel.getFont().getFontSize() / DPI > w - pWidth) {
                    return defaultColorLabel.getText().substring(0, i) + "...";
                } else width += ms.getWidth(c) * defaultColorLabel.getFont().getFontSize() / DPI;
            }


            return defaultColorLabel.getText();
        }

        /**
         * Fills the colour area, COMBO_WIDTH - 12 wide and 21 high (20 by 21 at width 32), then
         * outlines rectWidth by 20 with the given stroke; the cast relies on Swing passing a
         * Graphics2D when painting.
         */
        private void drawBackgroundRect(Graphics g, Color back, Color border, Stroke stroke, int rectWidth) {
            g.setColor(back);
            g.fillRect(0, 0, colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH - 1, 21);
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(border);
            g2d.setStroke(stroke);

            g2d.drawRect(0, 0, rectWidth, 20);

        }

        /**
         * Fills the button area from x COMBO_WIDTH - 12, LIST_BUTTON_WIDTH wide, from y 1 to y 19,
         * then draws the arrow triangle. The black shadow triangle is drawn afterwards and two
         * pixels higher, so it covers the top of the arrow and leaves its lower edge in the arrow
         * colour.
         */
        private void drawArrow(Graphics g, Color button, Color arrow, boolean shadow) {
            g.setColor(button);
            g.fillRect((colorCombo.COMBO_WIDTH - LIST_BUTTON_WIDTH) - 1, 1, LIST_BUTTON_WIDTH, 19);

            g.setColor(arrow);
            g.fillPolygon(xs, ys, 3);
            g.setColor(black);
            if (shadow) {
                g.fillPolygon(xWidthShadow, yWidthShadow, 3);
            }
        }

        private static class KeyListener extends KeyAdapter {
            private final Combo combo;

            private KeyListener(Combo combo) {
                this.combo = combo;
            }

            /**
             * Up or Down opens the popup only when it is closed and the combo is enabled, and the
             * event is consumed only then, so other keys, and these keys in any other state, pass
             * on.
             */
            public void keyPressed(KeyEvent eOrNull) {

                if (eOrNull != null) {
                    if ((eOrNull.getKeyCode() == KeyEvent.VK_DOWN) || (eOrNull.getKeyCode() == KeyEvent.VK_UP)) {
                        if ((!combo.colorCombo.popupShown) && (combo.colorCombo.combo.isEnabled())) {
                            combo.openPopup();
                            eOrNull.consume();
                        }

                    }
                }
            }

        }

        /**
         * A height of 21 matches the 21-pixel offset at which openPopup places the popup.
         */
        public Dimension getPreferredSize() {
            return new Dimension(colorCombo.COMBO_WIDTH, 21);

        }

    }

    /**
     * Installed on every container of the window by addPopupClosers. A click while the popup is
     * open closes it and gives focus to the clicked component; the explicit repaint is needed
     * because popupShown is a plain field that no model listener watches.
     */
    private static class MyMouseListener extends MouseAdapter {
        private final ColorCombo colorCombo;

        private MyMouseListener(ColorCombo colorCombo) {
            this.colorCombo = colorCombo;
        }

        public void mouseClicked(MouseEvent eOrNull) {
            if (eOrNull != null && colorCombo.popupShown) {
                colorCombo.closePopup();
                Component c = eOrNull.getComponent();
                if (c != null)
                    c.requestFocus();
                colorCombo.combo.repaint();
            }
        }
    }

    /**
     * Runs when the chooser calls close: it hides the popup, returns focus to the combo, and then
     * runs focusTransfer.
     */
    private class MyCloseHandler implements ColorChooser.ColorChooserHandler {
        public void close() {
            closePopup();
            combo.requestFocus();
            focusTransfer.run();
        }
    }
}
