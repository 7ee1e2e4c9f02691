/*
 * Builds a toolbar split button from two parts: a button that runs the currently selected Action,
 * and a narrow arrow strip (Combo) that opens a popup menu of the alternative actions. Picking a
 * menu entry goes through the invoker, which runs the entry's handler and passes it to
 * selectedSetter. The resulting change of the selected model makes updateButtonComp replace the
 * left button. Two shared flags drive the look: contentFocusM tracks keyboard focus on the panel,
 * and activeM records hover, press or open popup on the arrow. activeM is merged into the left
 * button's selected state so both halves light up together. One MultiDisposer, handed out with the
 * CompHandle, releases the listeners, the left button and the Combo.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MenuConverter;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.BoolOption;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ocean.common.ArgProc;
import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.ConstModel;
import ocean.models.Model;
import ocean.models.MultiFilter;
import ocean.models.MultiFilterModel;
import ocean.models.SimpleModel;

public class ToolbarCombo {

    /**
     * Width in pixels of the arrow strip, used for its preferred size and as the width it paints.
     */
    private static final int LIST_BUTTON_WIDTH = 11;

    /**
     * Holds the Action currently shown on the left button; every read casts its value to Action.
     */
    private final Model selected;

    private final Menu values;

    private final ArgProc selectedSetter;

    final Proc focusTransfer;

    private final ImageSet imageSet;

    private final MultiDisposer disposer;

    private final JPopupMenu popupMenu;

    /**
     * Set once disposal has run, so a selection notification still queued afterwards does not
     * rebuild the button.
     */
    private boolean disposed = false;

    /**
     * A JButton used only as a focusable container; the left button is kept at index 0 and the
     * Combo at index 1.
     */
    final JButton panel;

    /**
     * Replaced on every selection change; it is null only briefly, between disposeButton and the
     * creation of the new button.
     */
    CompHandle button;

    /**
     * The wrapped Action behind the current left button, which Enter and Space run.
     */
    Action actionOrNull;

    /**
     * True while the panel has keyboard focus; Combo.paint reads it, and a disabled action forces
     * it back to false.
     */
    private final SimpleModel contentFocusM = new SimpleModel(Boolean.FALSE);

    private final ArgProc invoker;

    /**
     * True while the arrow strip is hovered, pressed or has its popup open; Combo.changeSel writes
     * it.
     */
    private final SimpleModel activeM = new SimpleModel(Boolean.FALSE);

    final Combo combo;

    public ToolbarCombo(final Model selected, final ArgProc selectedSetter, final Menu values,
            final Proc focusTransfer, final ImageSet imageSet) {
        this.selected = selected;
        this.imageSet = imageSet;
        this.selectedSetter = selectedSetter;
        this.values = values;
        this.focusTransfer = focusTransfer;

        // The invoker must exist before createPopupMenu, because convertMenu routes every menu
        // entry through it.
        invoker = createInvoker();

        disposer = new MultiDisposer();
        // The popup must exist before the Combo is built, since the Combo constructor registers a
        // listener on outer.popupMenu.
        popupMenu = createPopupMenu(disposer);
        panel = createPanel();
        panel.setFocusable(true);

        // Adds the left button at index 0 before the Combo goes in at index 1, so the button sits
        // left of the arrow.
        updateButtonComp();

        combo = new Combo(this, activeM.getModel(), activeM.getSetter());

        panel.add(combo, 1);

        final ProcDispatcher queue = AwtQueue.INSTANCE;
        disposer.add(selected.addListener(queue, createSelectedChanged()));
        disposer.add(contentFocusM.getModel().addListener(queue, createFocusChanged()));

        // The enabled listener is attached to the Action that is selected when the combo is
        // constructed.
        final Action sb = (Action) (selected.get());
        disposer.add(sb.enabled.addListener(queue, createEnabledChanged()));

        disposer.add(new Disposable() {
            public void dispose() {
                doDispose();
            }
        });

    }

    private ArgProc createInvoker() {
        return new ArgProc() {
            public void run(final Object param) {
                // Clears the popup and pressed flags and recomputes activeM first, so the arrow
                // highlight drops before the handler runs. selectedSetter then triggers the button
                // rebuild through the selected-model listener.
                combo.popupShown = false;
                combo.selected = false;
                combo.changeSel();
                final Action act = ((Action) (param));
                act.handler.run();
                selectedSetter.run(act);

                focusTransfer.run();
            }
        };
    }

    private void doDispose() {
        disposeButton();
        combo.dispose();
        disposed = true;
    }

    private void updateButtonComp() {
        final Action sb = ((Action) (selected.get()));

        disposeButton();

        // Merges the action's own selected option with activeM, so the button shows selected when
        // either is true. For example, for an action with no selected model (a constant false) and
        // the mouse over the arrow, the inputs are false and TRUE, and the result is true. A
        // BoolOption that is neither none, true nor false is rejected.
        final MultiFilter filter = new MultiFilter() {
            public Object filter(final Object[] os) {
                final BoolOption r = (BoolOption) (os[0]);
                final boolean rv;
                if (r.isNone() || r.isFalse()) {
                    rv = false;
                } else if (r.isTrue()) {
                    rv = true;
                } else {
                    throw Err.errM(r);
                }
                final boolean bv = (((Boolean) (os[1])).booleanValue()) || rv;
                return bv ? (BoolOption.createTrue()) : (BoolOption.createFalse());
            }
        };
        final Model sm = (sb.selectedOrNull == null) ? new ConstModel(BoolOption.createFalse()) : (sb.selectedOrNull);
        final Model selM = new MultiFilterModel(new Model[]{sm, activeM.getModel()}, filter);
        // Copies every field of the selected action except its selected model, which is replaced
        // by the merged one.
        final Action action = new Action(sb.handler, sb.image, sb.shortcut, sb.label, sb.enabled, selM);

        button = createToolbarButton(action, focusTransfer);
        actionOrNull = action;

        panel.add(getNativeComponent(button), 0);

        // Re-lays out the panel so the newly inserted button gets its place.
        panel.validate();
    }

    private void disposeButton() {
        // The null check makes repeated calls harmless; the native component is removed from the
        // panel before its handle is disposed.
        if (button != null) {
            final Component c = getNativeComponent(button);
            panel.remove(c);
            button.dispose();
            button = null;
        }
    }

    private CompHandle createToolbarButton(final Action action, final Proc focusTransfer) {
        // Only image actions can be shown; an action with no image, or any other kind of image,
        // throws.
        if (action.image.isImage()) {
            final Image image = FrameworkGetter.getNativeImage(imageSet, action.image.asImage());
            return ToolbarButton.create(false, image, action,
                    focusTransfer, contentFocusM.getModel());
        } else if (action.image.isNone()) {
            throw Err.err();
        } else {
            throw Err.err();
        }
    }

    static Component getNativeComponent(final CompHandle ch) {
        return ch.getComp().icomp.getNativeComp();
    }

    /**
     * Fixed at 32 by 21 pixels; getHandle reports this as a constant preferred size. FlowLayout
     * with zero gaps places the children flush, and the content, border and focus painting are
     * switched off, so only the children draw.
     */
    private JButton createPanel() {
        final JButton ret = new JButton() {
            public Dimension getPreferredSize() {
                return new Dimension(32, 21);
            }
        };
        ret.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        ret.setContentAreaFilled(false);
        ret.setBorder(null);
        ret.setBorderPainted(false);
        ret.setFocusPainted(false);
        ret.addFocusListener(new FocusListener() {
            public void focusGained(final FocusEvent ee) {
                contentFocusM.set(Boolean.TRUE);
            }

            public void focusLost(FocusEvent ee) {
                contentFocusM.set(Boolean.FALSE);
            }
        });
        ret.addKeyListener(new KeyAdapter() {
            // Set on a press of Enter, Space or Escape, so the release acts only when its press
            // was also received here.
            boolean actionKeyPressed = false;

            public void keyPressed(final KeyEvent eOrNull) {
                final KeyEvent e = eOrNull;
                if (eOrNull == null) {
                    return;
                }
                // Up and Down open the popup only when it is closed; they never close it.
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    if (!combo.popupShown) {
                        combo.maybeShowPopup(e);
                    }
                    combo.selected = false;
                    combo.changeSel();
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER ||
                           e.getKeyCode() == KeyEvent.VK_SPACE ||
                           e.getKeyCode() == KeyEvent.VK_ESCAPE) {

                    actionKeyPressed = true;
                }
            }

            public void keyReleased(final KeyEvent eOrNull) {
                final KeyEvent e = eOrNull;
                if (e == null || !actionKeyPressed) {
                    return;
                }
                actionKeyPressed = false;

                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE) {
                    final Action action = actionOrNull;
                    // The action runs only while the left button's native component is enabled,
                    // but focus moves on either way.
                    if (action != null && getNativeComponent(button).isEnabled()) {
                        action.run();
                    }
                    focusTransfer.run();
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    combo.selected = false;
                    combo.changeSel();
                    focusTransfer.run();
                }
            }
        });
        return ret;
    }

    /**
     * Rebuilds the left button for the newly selected action.
     */
    private Proc createSelectedChanged() {
        return new Proc() {
            public void run() {
                if (!disposed) {
                    updateButtonComp();
                }
            }
        };
    }

    /**
     * Repaints so Combo.paint picks up the new focus flag.
     */
    private Proc createFocusChanged() {
        return new Proc() {
            public void run() {
                panel.repaint();
            }
        };
    }

    /**
     * Losing enabled clears the focus highlight; regaining it does not restore focus.
     */
    private Proc createEnabledChanged() {
        return new Proc() {
            public void run() {
                final Action sb = (Action) (selected.get());
                final Boolean enabled = (Boolean) (sb.enabled.get());
                if (!enabled.booleanValue()) {
                    contentFocusM.set(enabled);
                }
            }
        };
    }

    private boolean isFocused() {
        return ((Boolean) (contentFocusM.get())).booleanValue();
    }

    private Menu convertMenu(final Menu menu) {
        return MenuConverter.convert(menu, invoker);
    }

    /**
     * The CompHandle class is loaded once and cached in compHandleClass, then passed with the
     * factory to AwtHelper.invokeNowInsideAwtR.
     */
    public static CompHandle createToolbarCombo(final Model selected, final ArgProc selectedSetter, final Menu values,
            final Proc focusTransfer, final ImageSet imageSet) {
        final ResultProc rproc = new ResultProc() {
            public Object run() {
                return new ToolbarCombo(selected, selectedSetter, values, focusTransfer, imageSet).getHandle();
            }
        };
        return ((CompHandle) (AwtHelper.invokeNowInsideAwtR(rproc,
                (compHandleClass == null) ? (compHandleClass = loadClass("lorvotec.ui.framework.CompHandle")) :
                compHandleClass)));
    }

    /**
     * Ties the shared disposer to the returned handle, so disposing the handle tears down this
     * whole combo.
     */
    private CompHandle getHandle() {
        final Model prefSizeM = CompHelper.getConstPreferredSizeModel(panel);
        return CompHelper.getHandleWithDisposer(panel, prefSizeM, disposer);
    }

    private JPopupMenu createPopupMenu(final MultiDisposer disp) {
        final JPopupMenu ret = MenuHelper.createPopupMenu(convertMenu(values), imageSet, disp);
        // On hide, focus returns to the panel so keyboard handling continues; on show, the popup
        // takes focus. Combo registers a second listener on the same popup that updates activeM.
        ret.addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                combo.popupShown = false;
                panel.requestFocus();
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                combo.popupShown = true;
                popupMenu.requestFocus();
            }
        });
        return ret;
    }

    static Class compHandleClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message.
     */
    static Class loadClass(final String className) {
        try {
            return (Class.forName(className));
        } catch (final ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * The 11 by 21 pixel arrow strip that opens the popup and tracks its own hover, press and
     * popup state.
     */
    static class Combo extends JComponent {

        /**
         * Downward triangle with corners (3,10), (9,10) and (6,13).
         */
        int[] xs = new int[]{3, 9, 6};

        int[] ys = new int[]{10, 10, 13};

        /**
         * The same triangle moved one pixel left and two up: (2,8), (8,8), (5,11).
         */
        int[] xWidthShadow = new int[]{2, 8, 5};

        int[] yWidthShadow = new int[]{8, 8, 11};

        boolean mouseEnter = false;

        boolean popupShown = false;

        boolean selected = false;

        private final ArgProc selSetter;

        private final Model sel;

        private final Disposable disp;

        final ToolbarCombo outer;

        public void dispose() {
            disp.dispose();
        }

        /**
         * activeM becomes true if any one of the three flags is set; focus is not included here
         * and is only considered in paint.
         */
        final void changeSel() {
            if (mouseEnter || popupShown || selected) {
                selSetter.run(Boolean.TRUE);
            } else {
                selSetter.run(Boolean.FALSE);
            }
        }

        public Combo(final ToolbarCombo outer, final Model sel, final ArgProc selSetter) {
            this.outer = outer;
            this.sel = sel;
            this.selSetter = selSetter;

            outer.popupMenu.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    popupShown = false;
                    changeSel();
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }

                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    popupShown = true;
                    changeSel();
                }
            });

            // Events are consumed so they are not handled again further along.
            addMouseListener(new MouseListener() {
                public void mouseClicked(MouseEvent e) {
                }

                public void mouseEntered(MouseEvent e) {
                    mouseEnter = true;
                    e.consume();
                    changeSel();
                }

                public void mouseExited(MouseEvent e) {
                    mouseEnter = false;
                    e.consume();
                    changeSel();
                }

                public void mousePressed(MouseEvent e) {
                    // Only the left mouse button focuses the panel and toggles the popup, but any
                    // button marks the strip as pressed.
                    if (e.getButton() == MouseEvent.BUTTON1) {
                        outer.panel.requestFocus();
                        maybeShowPopup(e);
                    }
                    selected = true;
                    changeSel();
                }

                public void mouseReleased(MouseEvent e) {
                    selected = false;
                    if (e != null) {
                        e.consume();
                    }
                    changeSel();
                }
            });

            final Proc selChange = new Proc() {
                public void run() {
                    repaint();
                }
            };
            // Repaints whenever activeM changes; dispose removes this listener.
            disp = sel.addListener(AwtQueue.INSTANCE, selChange);
        }

        /**
         * Toggles the popup: it is shown when closed and hidden when open. For a mouse press the
         * origin is the arrow strip, so the menu opens 21 pixels left of it and 21 pixels down,
         * just under its height.
         */
        final void maybeShowPopup(final InputEvent e) {
            if (outer.popupMenu != null) {
                if (!popupShown) {
                    outer.popupMenu.setVisible(true);
                    outer.popupMenu.show(e.getComponent(), -21, 21);
                } else {
                    outer.popupMenu.setVisible(false);
                }
            }
        }

        public void paint(final Graphics g) {
            // Keyboard focus on the panel also highlights the arrow, even though it does not set
            // activeM.
            if (mouseEnter || selected || popupShown || outer.isFocused()) {
                drawSelected(g);
            } else {
                drawNormal(g);
            }
        }

        private void drawNormal(final Graphics g) {
            g.setColor(getBackground());
            g.fillRect(0, 0, LIST_BUTTON_WIDTH, 21);
            g.setColor(Color.BLACK);
            g.fillPolygon(xs, ys, 3);
        }

        /**
         * drawRect covers width plus one pixels, so (0, 0, 10, 20) outlines exactly the 11 by 21
         * area. The black triangle is drawn after the gray one and sits up and to the left, so the
         * gray shows below and right of it as a shadow.
         */
        private void drawSelected(final Graphics g) {
            g.setColor(ToolbarButton.getSystemHighlightColor(90));
            g.fillRect(0, 0, LIST_BUTTON_WIDTH, 21);
            g.setColor(ToolbarButton.getSystemHighlightColor(255));
            g.drawRect(0, 0, LIST_BUTTON_WIDTH - 1, 20);

            g.setColor(Color.GRAY);
            g.fillPolygon(xs, ys, 3);

            g.setColor(Color.BLACK);
            g.fillPolygon(xWidthShadow, yWidthShadow, 3);
        }

        public Dimension getPreferredSize() {
            return new Dimension(LIST_BUTTON_WIDTH, 21);
        }

    }

}
