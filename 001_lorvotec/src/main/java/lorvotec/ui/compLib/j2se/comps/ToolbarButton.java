/*
 * Draws a toolbar button from scratch over a JButton whose paint is replaced by doPaint, picking a
 * fill, border and image variant from a handful of state fields. Listeners on the action's
 * enabled, selected and label models, and on an optional outside-focus model, update those fields
 * and repaint; mouse and key listeners track press, hover and armed keys. The preferred size lives
 * in prefSizeSM, starting at 21x21 and widened to fit the label when displayLabel is set. Creation
 * goes through AwtHelper.invokeNowInsideAwtR and yields a CompHandle carrying the size model and a
 * disposer of every registration.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Dim;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.GrayFilter;
import javax.swing.JButton;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * ToolbarButton:<br>
 * Custom implemented button for toolbars. It paints all its stuff from scratch (no look and feel):
 * an image, optionally a label, and a highlight in the system highlight color.
 */
public class ToolbarButton {

        /**
         * Button height in pixels, and also its width when no label is shown; with a label the
         * label width plus 5 is added.
         */
        public static final int BUTTON_SIZE     = 21;
        /**
         * RED, GREEN and BLUE form the fallback highlight color used when the desktop property in
         * getSystemHighlightColor is absent.
         */
        public static final int RED             = 49;
        public static final int GREEN           = 106;
        public static final int BLUE            = 197;
        /**
         * Passing this alpha to getSystemHighlightColor returns a fully opaque color, used for the
         * one-pixel border.
         */
        public static final int BORDER_COLOR_ALPHA      = 255;
        /**
         * Alpha of the fill when the button is selected and hovered or pressed.
         */
        public static final int SELECTED_BG_ALPHA       = 90;

        private final Image image;
        private final Action action;
        private final JButton comp;
        private final Proc focusTransfer;
        private final MultiDisposer disposer;
        private final boolean displayLabel;
        /**
         * Package-visible because the anonymous JButton's getPreferredSize reads it on every
         * layout pass.
         */
        final SimpleModel prefSizeSM;
        /**
         * When non-null this model, not Swing focus, decides whether the button looks focused, and
         * the button is then never focusable.
         */
        private final Model outsideFocusOrNull;
        /**
         * Cached copy of action.enabled, refreshed by the enabled proc and read by doPaint and
         * doMouseClick.
         */
        private boolean enabled;
        /**
         * Starts as false and changes only when the action has a selected model, so buttons
         * without one never draw as selected.
         */
        private BoolOption selected;
        /**
         * Set only by left-button press and release; drives the pressed look in doPaint.
         */
        private boolean mouseDown = false;
        /**
         * True while the pointer is over the button, from the enter and exit events.
         */
        private boolean mouseEnter = false;
        /**
         * Armed by Enter, Space or Escape on key press; doKeyUp acts only when it is set and
         * clears it.
         */
        private boolean actionKeyPressed = false;

        // ---------------------------------------------------------------------------------------

        static Class compHandleClass;

        /**
         * Overload without an outside-focus model, so Swing focus drives the focus look.
         */
        static public CompHandle create(final boolean displayLabel, final Image image, final Action action, final Proc focusTransfer) {
                return ToolbarButton.doCreate(displayLabel, image, action, focusTransfer, null);
        }

        /**
         * Overload whose outsideFocus model must hold a Boolean, read by isFocused.
         */
        static public CompHandle create(final boolean displayLabel, final Image image, final Action action, final Proc focusTransfer, final Model outsideFocus) {
                return ToolbarButton.doCreate(displayLabel, image, action, focusTransfer, outsideFocus);
        }

        static private CompHandle doCreate(final boolean displayLabel, final Image image,
            final Action action, final Proc focusTransfer, final Model outsideFocusOrNull) {
                final ResultProc rproc = new ResultProc() {
                        public Object run() {
                                return new ToolbarButton(displayLabel, image, action, focusTransfer, outsideFocusOrNull).getHandle();
                        }};

                // The CompHandle class is looked up by name once and cached; the built button's
                // handle is cast on return.
                return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
                        compHandleClass == null?
                        (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")):
                        compHandleClass);
        }

        // ---------------------------------------------------------------------------------------

        private ToolbarButton(final boolean displayLabel, final Image image, final Action action, final Proc focusTransfer, final Model outsideFocusOrNull) {
                // Image, action and focusTransfer are all checked by Err.errN; outsideFocusOrNull
                // alone may be null.
                Err.errN(image, action, focusTransfer);
                this.action = action;
                this.image = image;
                this.displayLabel = displayLabel;
                this.focusTransfer = focusTransfer;
                this.selected = BoolOption.createFalse();
                this.disposer = new MultiDisposer();
                // Initial size is BUTTON_SIZE square; updateLabelWidth widens it only when
                // displayLabel is set.
                this.prefSizeSM = new SimpleModel(Dim.create(ToolbarButton.BUTTON_SIZE, ToolbarButton.BUTTON_SIZE));
                this.comp = new JButton() {
                        // All drawing is routed to doPaint, so no look-and-feel rendering appears.
                        public void paint(final Graphics g) {
                        ToolbarButton.this.doPaint(g);
                        }
                        // Reads prefSizeSM on each call, so width changes from updateLabelWidth
                        // reach the layout without further wiring.
                        public Dimension getPreferredSize() {
                                final Dim dim = (Dim)ToolbarButton.this.prefSizeSM.get();
                                return new Dimension(dim.getW(), dim.getH());
                        }

                        @Override
                        public void update(final Graphics g) {
                                // intentionally empty: all painting is done in paint()
                        }
                };
                this.outsideFocusOrNull = outsideFocusOrNull;
                // Focus changes repaint because isFocused feeds the highlight choice in doPaint.
                this.comp.addFocusListener(this.createFocusListener());
                this.comp.addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyPressed(final KeyEvent eOrNull) {
                                // Key events are guarded against null before reaching doKeyDown
                                // and doKeyUp.
                                if (eOrNull != null) {
                                ToolbarButton.this.doKeyDown(eOrNull);
                                }
                        }
                        @Override
                        public void keyReleased(final KeyEvent eOrNull) {
                                if (eOrNull != null) {
                                ToolbarButton.this.doKeyUp(eOrNull);
                                }
                        }
                });
                final ProcDispatcher queue = AwtQueue.INSTANCE;
                // The outside-focus model only triggers repaints; doPaint reads its value through
                // isFocused.
                if (outsideFocusOrNull != null) {
                        this.disposer.add(outsideFocusOrNull.addListener(queue, new Proc() {
                                public void run() {
                                        ToolbarButton.this.comp.repaint();
                                }}));
                }
                // CompHelper keeps the Swing enabled flag bound, while the enabled proc registered
                // below also updates the cached field and focusability.
                this.disposer.add(CompHelper.addEnableListenerAndProc(this.comp, action.enabled));
                if (action.selectedOrNull != null) {
                        final Proc selChng = this.doSelectedChangedProc();
                        // Run once so the selected field reflects the model before the first
                        // paint, then registered for later changes.
                        selChng.run();
                        final Model selectedOrNull = action.selectedOrNull;
                        if (selectedOrNull != null) {
                                this.disposer.add(selectedOrNull.addListener(queue, selChng));
                        }
                }
                final Proc enbChng = this.doEnabledChangedProc();
                // Sets enabled, the Swing enabled flag and focusability from the current value
                // before any event can arrive.
                enbChng.run();
                this.disposer.add(action.enabled.addListener(queue, enbChng));
                final Proc labelChng = this.doLabelChangedProc();
                // Computes tooltip and, with displayLabel, the widened size right away, so the
                // handle starts with the right size.
                labelChng.run();
                this.disposer.add(action.label.addListener(queue, labelChng));
                // Every mouse event is consumed after handling so it is not processed further.
                this.comp.addMouseListener(new MouseListener() {
                        public void mouseClicked(final MouseEvent e) {
                                ToolbarButton.this.doMouseClick();
                                e.consume();
                        }
                        public void mouseEntered(final MouseEvent e) {
                                ToolbarButton.this.doMouseEnter();
                                e.consume();
                        }
                        public void mouseExited(final MouseEvent e) {
                                ToolbarButton.this.doMouseLeave();
                                e.consume();
                        }
                        public void mousePressed(final MouseEvent e) {
                                ToolbarButton.this.doMouseDown(e);
                                e.consume();
                        }
                        public void mouseReleased(final MouseEvent e) {
                                ToolbarButton.this.doMouseUp(e);
                                e.consume();
                        }
        });
        }

        private FocusListener createFocusListener() {
                return new FocusListener() {
                        public void focusGained(final FocusEvent eOrNull) {
                                ToolbarButton.this.comp.repaint();
                        }
                        public void focusLost(final FocusEvent eOrNull) {
                                ToolbarButton.this.comp.repaint();
                        }
                };
        }

        private CompHandle getHandle() {
                final Model prefSizeM = this.prefSizeSM.getModel();
                return CompHelper.getHandleWithDisposer(this.comp, prefSizeM, this.disposer);
        }

        // ---------------------------------------------------------------------------------------

        private void doMouseEnter() {
                this.mouseEnter = true;
                this.comp.repaint();
        }

        private void doMouseLeave() {
                this.mouseEnter = false;
                this.comp.repaint();
        }

        private void doMouseDown(final MouseEvent e) {
                // Only the left button changes mouseDown; other buttons leave the pressed look
                // untouched.
                if (e.getButton() == MouseEvent.BUTTON1) {
                        this.mouseDown = true;
                        this.comp.repaint();
                }
        }

        private void doMouseUp(final MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                        this.mouseDown = false;
                        this.comp.repaint();
                }
        }

        final void doKeyDown(final KeyEvent e) {
                // Enter, Space and Escape arm the key; any other key leaves the armed state as it
                // was.
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_SPACE
                        || e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        this.actionKeyPressed = true;
                }
        }

        final void doKeyUp(final KeyEvent e) {
                // A release with nothing armed is ignored, so a key pressed on another component
                // and released here does nothing.
                if (!this.actionKeyPressed) {
                        return;
                }
                this.actionKeyPressed = false;
                // Enter or Space hands focus on first and then runs the action; Escape only hands
                // focus on. Both repaint and consume the event.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                        this.focusTransfer.run();
                        this.action.run();
                        this.comp.repaint();
                        e.consume();
                }else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        this.focusTransfer.run();
                        this.comp.repaint();
                        e.consume();
                }
        }

        private void doMouseClick() {
                // A click runs the action only while enabled, but focus is handed on in every
                // case, disabled or not.
                if (this.enabled) {
                        this.action.run();
                }
                this.focusTransfer.run();
        }

        private Proc doSelectedChangedProc() {
                return new Proc() {
                        public void run() {
                                final Model selectedOrNull = ToolbarButton.this.action.selectedOrNull;
                                if (selectedOrNull != null) {
                                        // Assumes the model holds a BoolOption; the field keeps
                                        // its last value when the model is absent.
                                        ToolbarButton.this.selected = (BoolOption)selectedOrNull.get();
                                }
                                ToolbarButton.this.comp.repaint();
                        }};
        }

        private Proc doEnabledChangedProc() {
                return new Proc() {
                        public void run() {
                                // Unboxes the model's value, so action.enabled must hold a
                                // Boolean.
                                ToolbarButton.this.enabled = (Boolean)ToolbarButton.this.action.enabled.get();
                                ToolbarButton.this.comp.setEnabled(ToolbarButton.this.enabled);
                                // Focusable only when enabled and no outside-focus model exists,
                                // so a disabled button cannot take keyboard focus.
                                ToolbarButton.this.comp.setFocusable(ToolbarButton.this.outsideFocusOrNull == null
                                                && ToolbarButton.this.enabled);
                                ToolbarButton.this.comp.repaint();
                        }
                };
        }

        private Proc doLabelChangedProc() {
                return new Proc() {
                        public void run() {
                                final String label = (String)ToolbarButton.this.action.label.get();
                                // An empty label clears the tooltip instead of showing an empty
                                // one.
                                if (label.length() == 0) {
                                        ToolbarButton.this.comp.setToolTipText(null);
                                } else {
                                        ToolbarButton.this.comp.setToolTipText(label);
                                }
                                ToolbarButton.this.updateLabelWidth(label);
                        }
                };
        }

        private void updateLabelWidth(final String label) {
                if (this.displayLabel) {
                        // Width is measured with the image's Graphics and the same font drawLabel
                        // uses. Example: a label 40 pixels wide gives 21 + 40 + 5 = 66, so the
                        // size becomes 66x21.
                        final Graphics g = this.image.getGraphics();
                        final Font font = ToolbarButton.createFont();
                        final FontMetrics fm = g.getFontMetrics(font);
                        final int labelWidth = fm.stringWidth(label);
                        final int width = ToolbarButton.BUTTON_SIZE + labelWidth + 5;
                        this.prefSizeSM.set(Dim.create(width, ToolbarButton.BUTTON_SIZE));
                }
        }

        // ---------------------------------------------------------------------------------------

        final void doPaint(final Graphics g) {
                // Branch priority: disabled first, then pressed, then hover or focus, then
                // selected, then plain.
                final Color SELECTED_BG = ToolbarButton.getSystemHighlightColor(ToolbarButton.SELECTED_BG_ALPHA);
                // Filling with the parent's background makes the button blend into the toolbar
                // when not highlighted.
                final Color bg = this.comp.getParent().getBackground();
                final Dimension s = this.comp.getSize();
                final boolean selection = this.selected.isTrue();
                // The label is drawn only with displayLabel; null tells the draw helpers to center
                // the image instead.
                final String label = this.displayLabel? (String)this.action.label.get(): null;
                if (!this.enabled) {
                        ToolbarButton.drawNormalState(g, s, bg, this.image, true, label);
                } else if (this.mouseDown) {
                        // Pressed with the pointer dragged off and not selected gives the light
                        // alpha 60 fill with the shadowed image; otherwise the stronger alpha 90
                        // fill with the plain image.
                        if (!this.mouseEnter && !selection) {
                                final Color tmpColor = ToolbarButton.getSystemHighlightColor(60);
                                ToolbarButton.drawSelectedState(g, s, bg, tmpColor, this.image, true, label);
                        } else {
                                final Color tmpColor = SELECTED_BG;
                                ToolbarButton.drawSelectedState(g, s, bg, tmpColor, this.image, false, label);
                        }
                } else if (this.mouseEnter || this.isFocused()) {
                        Color tmpColor;
                        if (selection) {
                                tmpColor = SELECTED_BG;
                        } else {
                                tmpColor = ToolbarButton.getSystemHighlightColor(60);
                        }
                        // A shadowed image is drawn when the button is not selected or when it is
                        // focused; only a selected, hovered, unfocused button gets the plain
                        // image.
                        ToolbarButton.drawSelectedState(g, s, bg, tmpColor, this.image, !selection || this.isFocused(), label);
                } else if (selection) {
                        // Selected but idle gets the faintest fill, alpha 25, with the plain
                        // image.
                        final Color tmpColor = ToolbarButton.getSystemHighlightColor(25);
                        ToolbarButton.drawSelectedState(g, s, bg, tmpColor, this.image, false, label);
                } else {
                        ToolbarButton.drawNormalState(g, s, bg, this.image, false, label);
                }
        }

        private boolean isFocused() {
                final Model outsideFocus = this.outsideFocusOrNull;
                if (outsideFocus == null) {
                        // Without an outside-focus model the Swing focus state is used.
                        return this.comp.hasFocus();
                } else {
                        return ((Boolean)outsideFocus.get()).booleanValue();
                }
        }

        private static void drawNormalState(final Graphics g, final Dimension s, final Color bg, Image img, final boolean disImage, final String label) {
                int x = 0;
                if (label == null) {
                        // The image is centered only without a label; with a label it sits at x =
                        // 0 and the text follows. Example: width 21 and a 16-pixel image give x =
                        // 5 / 2 = 2.
                        x = (s.width - img.getWidth(null)) / 2;
                }
                final int y = (s.height - img.getHeight(null)) / 2;
                g.setColor(bg);
                g.fillRect(0, 0, s.width, s.height);
                if (disImage) {
                        // The disabled look grays the image with GrayFilter; drawLabel then uses
                        // gray text too.
                        img = GrayFilter.createDisabledImage(img);
                }
                g.drawImage(img, x, y, null);
                ToolbarButton.drawLabel(g, s, disImage, img, label);
        }

        private static void drawSelectedState(final Graphics g, final Dimension s, final Color bg, final Color selColor, final Image img, final boolean disImage, final String label) {
                g.setColor(bg);
                // The background is filled first so the translucent highlight blends over the
                // parent color, not over stale pixels.
                g.fillRect(0, 0, s.width, s.height);
                g.setColor(selColor);
                g.fillRect(0, 0, s.width, s.height);
                final Color BORDER_COLOR = ToolbarButton.getSystemHighlightColor(ToolbarButton.BORDER_COLOR_ALPHA);
                g.setColor(BORDER_COLOR);
                // Width and height minus 1 keep the opaque border inside the component bounds.
                g.drawRect(0, 0, s.width - 1, s.height - 1);
                int x = 0;
                if (label == null) {
                        x = (s.width - img.getWidth(null)) / 2;
                }
                final int y = (s.height - img.getHeight(null)) / 2;
                // With disImage a gray copy goes at +1,+1 and the normal image at -1,-1, giving a
                // raised look; otherwise gap becomes 0 and the image is drawn once at x,y.
                int gap = 1;
                if (disImage) {
                        final Image dis = GrayFilter.createDisabledImage(img);
                        g.drawImage(dis, x + gap, y + gap, null);
                } else {
                        gap = 0;
                }
                g.drawImage(img, x - gap, y - gap, null);
                // In the highlighted states the label is always drawn in black.
                ToolbarButton.drawLabel(g, s, false, img, label);
        }

        private static void drawLabel(final Graphics g, final Dimension s, final boolean disImage, final Image img, final String label) {
                if (label != null) {
                        if (disImage) {
                                g.setColor(Color.GRAY);
                        } else {
                                g.setColor(Color.BLACK);
                        }
                        final Font font = ToolbarButton.createFont();
                        final FontMetrics fm = g.getFontMetrics(font);
                        // Centers the text vertically: baseline = (height - font height) / 2 +
                        // ascent. Example: height 21, font height 15 and ascent 12 give 3 + 12 =
                        // 15.
                        final int y = (s.height - fm.getHeight()) / 2 + fm.getAscent();
                        // The text starts 5 pixels right of the image, matching the 5 pixels added
                        // in updateLabelWidth.
                        final int x = img.getWidth(null) + 5;
                        g.setFont(font);
                        g.drawString(label, x, y);
                }
        }

        private static Font createFont() {
                // A new Font is built on each call; updateLabelWidth and drawLabel share it so
                // measured and drawn widths agree.
                return new Font("Arial", Font.PLAIN, 12);
        }

        public static Color getSystemHighlightColor(final int alpha) {
                Color c = new Color(ToolbarButton.RED, ToolbarButton.GREEN, ToolbarButton.BLUE, alpha);
                final Toolkit toolkit = Toolkit.getDefaultToolkit();
                if (toolkit != null) {
                        // The desktop property replaces the fallback only when it is present and a
                        // Color.
                        final Object obj = toolkit.getDesktopProperty("win.item.highlightColor");
                        if (obj != null && obj instanceof Color) {
                                c = (Color)obj;
                        }
                }
                // The opaque alpha returns a three-argument Color with no alpha; every other alpha
                // is applied to the chosen RGB, e.g. 60 gives that color at alpha 60.
                if (alpha == ToolbarButton.BORDER_COLOR_ALPHA) {
                        return new Color(c.getRed(), c.getGreen(), c.getBlue());
                } else {
                        return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
                }
        }


        // --------------------------------------------------------------------------------------

        static Class loadClass(final String className) {
                try {
                        // A missing class becomes a NoClassDefFoundError with the same message, so
                        // doCreate needs no checked exception.
                        return Class.forName(className);
                } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }
}
