/*
 * Builds Swing menus from the framework's Menu model: createMenu returns top-level items for a
 * menu bar, createPopupMenu returns a JPopupMenu, and addPopMenuAction adds one action to an
 * existing popup. Each action becomes a custom-painted item whose enabled state, label and check
 * state follow the action's models through listeners registered with AwtQueue.INSTANCE. Every
 * listener handle ends up in a MultiDisposer, so the caller's disposer must be disposed to detach
 * them. Labels mark their mnemonic with '&'; the mark is stripped for display, and duplicate
 * mnemonics among siblings are removed after building.
 */
package lorvotec.ui.compLib.j2se.helpers;

import lorvotec.log.fact.LorvotecLogFact;
import lorvotec.log.types.InfoMsgType;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.Image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.DefaultButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.basic.BasicGraphicsUtils;

import ocean.common.AwtQueue;
import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.models.Model;

public class MenuHelper {

    /**
     * Appended to nested submenu labels so the label's measured width leaves room for the arrow
     * icon that the submenu's paint draws at its right edge.
     */
    private static final String SPACES_EQUIVALENT_OF_ARROW = "     ";

    /**
     * A 16x16 icon that draws nothing. It stands in for a missing icon so every item reserves the
     * same icon column and paint never meets a null icon.
     */
    static class EmptyIcon implements Icon {

        public static final EmptyIcon INSTANCE = new EmptyIcon();

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon(Component cOrNull, Graphics gOrNull, int x, int y) {
        }

    }

    /**
     * Returns the index of the first '&' only when a character follows it, so it can mark a
     * mnemonic. Examples: "&File" gives 0, "Sa&ve" gives 2, "Save&" gives -1, and in "A&&B" only
     * index 1 counts.
     */
    private static int getAmperInd(String label) {
        int amperInd = label.indexOf('&');
        if (amperInd < 0 || amperInd == label.length() - 1) {
            return -1;
        }
        return amperInd;
    }

    /**
     * Removes the first ampersand when it marks a mnemonic, e.g. "Sa&ve" becomes "Save". A label
     * with no usable '&' comes back unchanged, including one ending in '&'.
     */
    private static String tryCleanLabel(String labelOrNull) {
        if (labelOrNull == null) {
            return null;
        }
        int amperInd = getAmperInd(labelOrNull);
        if (amperInd < 0) {
            return labelOrNull;
        }
        if (amperInd == 0) {
            return labelOrNull.substring(1);
        }

        return labelOrNull.substring(0, amperInd) + labelOrNull.substring(amperInd + 1);
    }

    /**
     * Draws a label at x = margin with baseline y = height. When there is a mnemonic, the cleaned
     * text is drawn with the character at the old '&' index underlined. Removing the '&' shifts
     * the next character into that slot: "Sa&ve" draws "Save" with index 2, the 'v', underlined.
     */
    static void drawMenuLabel(String labelOrNull, Graphics gOrNull, int margin, int height) {
        if (labelOrNull == null || gOrNull == null) {
            return;
        }

        int amperInd = getAmperInd(labelOrNull);
        if (amperInd < 0) {
            gOrNull.drawString(labelOrNull, margin, height);
            return;
        }

        String cleanLabel = tryCleanLabel(labelOrNull);
        BasicGraphicsUtils.drawStringUnderlineCharAt(gOrNull, cleanLabel, amperInd, margin, height);
    }

    /**
     * Plain action item that paints itself fully, without calling super.paint. The shortcut string
     * is painted right-aligned; the label itself only carries padding spaces for it.
     */
    private static class MyJMenuItem extends JMenuItem {

        /**
         * Grey copy of the current icon, rebuilt in setIcon so paint does not filter an image on
         * every repaint.
         */
        private Icon disabledIcon = null;

        private final String shortcut;

        public MyJMenuItem(String shortcut) {
            this.shortcut = shortcut;
            setIcon(EmptyIcon.INSTANCE);
        }

        /**
         * Null is replaced by EmptyIcon, so getIcon never returns null and paint can read its
         * width safely.
         */
        public void setIcon(Icon defaultIconOrNull) {
            if (defaultIconOrNull == null) {
                defaultIconOrNull = EmptyIcon.INSTANCE;
            }
            super.setIcon(defaultIconOrNull);
            if (defaultIconOrNull == EmptyIcon.INSTANCE) {
                disabledIcon = EmptyIcon.INSTANCE;
            } else {
                disabledIcon = createDisabledIcon(defaultIconOrNull);
            }
        }

        public void paint(Graphics g) {

            int lmargin = 5;

            Color backColor;
            Color textColor = SystemColor.menuText;
            // An armed item (pointer over it or keyboard-selected) gets the highlight background
            // with white text.
            if (model.isArmed()) {
                backColor = SystemColor.textHighlight;
                textColor = Color.WHITE;
            } else {
                backColor = getBackground();
            }

            Icon i = getIcon();
            if (!model.isEnabled()) {
                textColor = SystemColor.textInactiveText;
                i = disabledIcon;
            }

            g.setColor(backColor);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setFont(getFont());
            int labelHeight = g.getFontMetrics().getHeight();
            g.setColor(textColor);
            // The text margin uses the normal icon's width even when disabled, so the label does
            // not move when the item switches state. With EmptyIcon it is 5 + 16 = 21.
            int realMargin = lmargin + getIcon().getIconWidth();
            drawMenuLabel(getLabel(), g, realMargin, labelHeight);

            // Right-aligns the shortcut 5 pixels from the edge on the same baseline as the label.
            g.drawString(shortcut, getWidth() - g.getFontMetrics().stringWidth(shortcut) - 5, labelHeight);

            // Centres the icon vertically; e.g. a 20-pixel item and a 16-pixel icon give y = 2. x
            // = 5 / 2 = 2.
            int iconY = (getHeight() - i.getIconHeight()) / 2;
            int iconX = lmargin / 2;
            i.paintIcon(this, g, iconX, iconY);
        }

    }

    /**
     * Check-box counterpart of MyJMenuItem. It shows the checked state by swapping the icon rather
     * than drawing a separate check mark, and it paints no shortcut.
     */
    private static class MyJCheckBoxMenuItem extends JCheckBoxMenuItem {

        private Icon disabledIcon = null;
        /**
         * Icon shown while selected. Without an action image, it is the look-and-feel's check
         * icon, or EmptyIcon if there is none. With an image, it is the framed copy made by
         * createCheckedIcon.
         */
        private Icon checkedIconOrNull = null;

        public MyJCheckBoxMenuItem() {
            setIcon(EmptyIcon.INSTANCE);
        }

        public void setIcon(Icon defaultIconOrNull) {
            if (defaultIconOrNull == null) {
                defaultIconOrNull = EmptyIcon.INSTANCE;
            }
            super.setIcon(defaultIconOrNull);
            if (defaultIconOrNull == EmptyIcon.INSTANCE) {
                disabledIcon = EmptyIcon.INSTANCE;
                checkedIconOrNull = UIManager.getIcon("CheckBoxMenuItem.checkIcon");
                if (checkedIconOrNull == null) {
                    checkedIconOrNull = EmptyIcon.INSTANCE;
                }
            } else {
                disabledIcon = createDisabledIcon(defaultIconOrNull);
                checkedIconOrNull = createCheckedIcon(defaultIconOrNull);
            }
        }

        public void paint(Graphics g) {

            int lmargin = 5;

            Color backColor;
            Color textColor = SystemColor.menuText;
            if (model.isArmed()) {
                backColor = SystemColor.textHighlight;
                textColor = Color.WHITE;
            } else {
                backColor = getBackground();
            }

            Icon i = getIcon();
            // Selection only changes the icon while enabled; a disabled item always shows the grey
            // icon, whether or not it is checked.
            if (model.isEnabled()) {
                if (model.isSelected()) {
                    i = checkedIconOrNull;
                }
            } else {
                textColor = SystemColor.textInactiveText;
                i = disabledIcon;
            }

            g.setColor(backColor);
            g.fillRect(0, 0, getWidth(), getHeight());

            g.setFont(getFont());
            int labelHeight = g.getFontMetrics().getHeight();
            g.setColor(textColor);
            int realMargin = lmargin + getIcon().getIconWidth();
            drawMenuLabel(getLabel(), g, realMargin, labelHeight);

            int iconY = (getHeight() - i.getIconHeight()) / 2;
            // Centres the icon in the 21-pixel column left of the label: a 16-wide icon gives (5 +
            // 16 - 16) / 2 = 2, and a 17-wide checked icon gives (21 - 17) / 2 = 2.
            int iconX = (lmargin + 16 - i.getIconWidth()) / 2;
            i.paintIcon(this, g, iconX, iconY);
        }

    }

    /**
     * Paints the source icon into an ARGB buffer of the same size, with no component, and turns it
     * grey with Swing's GrayFilter.
     */
    private static Icon createDisabledIcon(Icon src) {
        BufferedImage image = new BufferedImage(
                src.getIconWidth(),
                src.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);

        Graphics g = image.getGraphics();
        src.paintIcon(null, g, 0, 0);

        return new ImageIcon(GrayFilter.createDisabledImage(image));
    }

    /**
     * Builds an icon one pixel larger each way with a low-alpha fill, an opaque one-pixel border
     * of the same colour, and the source painted at the top left. A 16x16 icon gives a 17x17 image
     * with the border on rows and columns 0 and 16.
     */
    private static Icon createCheckedIcon(Icon src) {
        int w = src.getIconWidth() + 1;
        int h = src.getIconHeight() + 1;

        final int RED = 0x31;
        final int GREEN = 0x6a;
        final int BLUE = 0xc5;

        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);

        Graphics g = image.getGraphics();
        // Falls back to EmptyIcon when no Graphics is available, so the item still has an icon.
        if (g == null) {
            return EmptyIcon.INSTANCE;
        }

        g.setColor(new Color(RED, GREEN, BLUE, 0x19));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(RED, GREEN, BLUE));
        g.drawRect(0, 0, w - 1, h - 1);
        src.paintIcon(null, g, 0, 0);

        return new ImageIcon(image);
    }

    /**
     * A built Swing item together with the disposal that detaches its model listeners.
     */
    private interface ActionItem extends Disposable {
        public JMenuItem getComp();
    }

    /**
     * Wraps a check-box item. Click handling, enabling, label and image are delegated to an
     * ActionMenuItem built around the same component; this class adds only the binding of the
     * check state to action.selectedOrNull.
     */
    static class ActionCheckMenuItem implements ActionItem {

        final JCheckBoxMenuItem menuItem;

        private final MultiDisposer disposer;

        final Action action;

        private ActionCheckMenuItem(Action action, ImageSet imageSetOrNull, Proc focusTransferOrNull) {
            this.action = action;
            disposer = new MultiDisposer();
            menuItem = new MyJCheckBoxMenuItem();

            // The inner ActionMenuItem's listeners go into this item's own disposer, so disposing
            // this object detaches them as well.
            ActionMenuItem aitem = new ActionMenuItem(action, imageSetOrNull, menuItem, focusTransferOrNull);
            disposer.add(aitem);

            // Runs once now for the initial check state, then again on each change of the selected
            // model.
            Proc selProc = getSelectedProc();
            selProc.run();
            Model selectedOrNull = action.selectedOrNull;
            if (selectedOrNull != null) {
                disposer.add(selectedOrNull.addListener(AwtQueue.INSTANCE, selProc));
            }
        }

        /**
         * Maps the BoolOption value onto the check box: true checks it, and false or none unchecks
         * it. Any other state throws via Err.err().
         */
        private Proc getSelectedProc() {
            return new Proc() {
                public void run() {
                    Model selectedOrNull = action.selectedOrNull;
                    if (selectedOrNull != null) {
                        BoolOption selected = (BoolOption)selectedOrNull.get();
                        if (selected.isTrue()) {
                            menuItem.setSelected(true);
                        } else if (selected.isFalse()) {
                            menuItem.setSelected(false);
                        } else {
                            if (!selected.isNone()) {
                                throw Err.err();
                            }
                            menuItem.setSelected(false);
                        }
                    }
                }
            };
        }

        public void dispose() {
            disposer.dispose();
        }

        public JMenuItem getComp() {
            return menuItem;
        }

    }

    /**
     * Binds one action to a menu item. Clicks run the action, and the enabled and label models are
     * followed by listeners. The image is applied once, at construction.
     */
    private static class ActionMenuItem implements ActionItem {

        private final ImageSet imagesOrNull;

        private final JMenuItem menuItem;
        private final MultiDisposer disposer;
        private final Action action;

        /**
         * Run after the action on every click; may be null, in which case nothing follows the
         * action.
         */
        private Proc focusTransferOrNull;

        private ActionMenuItem(
                Action action,
                ImageSet imageSetOrNull,
                JMenuItem item,
                Proc focusTransferOrNull) {
            Err.errN(action, item);

            this.imagesOrNull = imageSetOrNull;
            this.action = action;

            menuItem = item;
            disposer = new MultiDisposer();

            this.focusTransferOrNull = focusTransferOrNull;

            createMenuItemListener();

            // Each binding runs synchronously once so the item starts in the right state, then is
            // registered so later model changes reapply it. The handles kept in the disposer are
            // what dispose() releases.
            Proc enableProc = getEnableProc();
            enableProc.run();
            disposer.add(action.enabled.addListener(AwtQueue.INSTANCE, enableProc));

            Proc labelProc = getLabelProc();
            labelProc.run();

            disposer.add(action.label.addListener(AwtQueue.INSTANCE, labelProc));

            // Not tied to a listener, so later changes to action.image are not reflected on the
            // item.
            setImage();
        }

        private ActionMenuItem(
                Action action,
                ImageSet imageSetOrNull,
                Proc focusTransferOrNull) {

            // The shortcut string is fixed at construction and handed to MyJMenuItem for painting.
            this(action, imageSetOrNull, new MyJMenuItem(Action.getShortcutStr(action)), focusTransferOrNull);

        }

        /**
         * Keeps the raw label with its '&', since paint strips it when drawing. It also pads the
         * label with one space per shortcut character so the item's width leaves room for the
         * shortcut. Example: "Sa&ve" with shortcut "Ctrl+S" becomes "Sa&ve" plus six spaces, with
         * mnemonic 'v'.
         */
        private Proc getLabelProc() {
            return new Proc() {
                public void run() {
                    String label = (String)action.label.get();
                    label += getShortcutSpaces(action);
                    menuItem.setLabel(label);

                    int amperInd = getAmperInd(label);
                    if (amperInd >= 0) {
                        // The padding is appended at the end, so the index found still points at
                        // the '&' from the action's label.
                        menuItem.setMnemonic(label.charAt(amperInd + 1));
                    } else {
                        menuItem.setMnemonic((char)0);
                    }
                }
            };
        }

        /**
         * A shortcut string of length n gives n spaces; an empty shortcut gives no padding.
         */
        private static String getShortcutSpaces(Action action) {
            int l = Action.getShortcutStr(action).length();
            return String.valueOf(createArray(l, ' '));
        }

        private static char[] createArray(int l, char ch) {
            char[] res = new char[l];
            for (int i = 0; i < res.length; i++) {
                res[i] = ch;
            }
            return res;
        }

        /**
         * Copies the enabled model onto the item. The model must hold a Boolean, or the cast
         * fails.
         */
        private Proc getEnableProc() {
            return new Proc() {
                public void run() {
                    Boolean enabled = (Boolean)action.enabled.get();
                    menuItem.setEnabled(enabled);
                }
            };
        }

        /**
         * An action image requires an image set, which Err.errN checks. No image gives EmptyIcon,
         * and any other image state throws.
         */
        private void setImage() {
            if (action.image.isImage()) {
                Icon icon = getIcon(imagesOrNull, action.image.asImage());
                menuItem.setIcon(icon);
            } else if (action.image.isNone()) {
                menuItem.setIcon(EmptyIcon.INSTANCE);
            } else {
                throw Err.err();
            }
        }

        public void dispose() {
            disposer.dispose();
        }

        public JMenuItem getComp() {
            return menuItem;
        }

        private void createMenuItemListener() {
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    action.run();
                    // Reads the field once so the null check and the call use the same reference.
                    Proc focusTransfer = focusTransferOrNull; //--> making local var
                    if (focusTransfer != null) {
                        focusTransfer.run();
                    }
                }
            });
        }

        /**
         * Resolves the framework image to a native AWT image through the given image set and wraps
         * it for Swing.
         */
        private static Icon getIcon(ImageSet imageSetOrNull, Image image) {
            Err.errN(imageSetOrNull);
            java.awt.Image img = FrameworkGetter.getNativeImage(imageSetOrNull, image);
            return new ImageIcon(img);
        }

    }

    // Enabled state of a submenu is kept here and only affects how it is painted.
    static class MyMenuModel extends DefaultButtonModel {
        /**
         * Set by the enabled model binding and read only by paint. The button model's own enabled
         * flag is left unchanged.
         */
        public boolean customEnabled;

        private MyMenuModel()
        { }
    }

    private interface ActionSubItem extends Disposable {
        public JMenu getComp();
    }

    /**
     * A submenu bound to a title model and an enabled model. Top-level menus keep look-and-feel
     * painting; nested ones are painted like the custom items so they line up in the same column.
     */
    static class ActionSubMenuItem implements ActionSubItem {

        private final JMenu menu;

        private final MultiDisposer disposer;

        private final Model labelM;
        private final Model enabledM;

        private ActionSubMenuItem(
                final Model labelM,
                final Model enabledM) {

            this.labelM = labelM;
            this.enabledM = enabledM;

            menu = new JMenu((String)labelM.get()) {
                public void paint(Graphics g) {

                    if (isTopLevelMenu()) {
                        super.paint(g);
                        return;
                    }

                    int lmargin = 5;

                    Color backColor;
                    Color textColor = SystemColor.menuText;
                    // Highlighted while selected, i.e. while its popup is open.
                    if (model.isSelected()) {
                        backColor = SystemColor.textHighlight;
                        textColor = Color.WHITE;
                    } else {
                        backColor = getBackground();
                    }

                    Icon arrowIconOrNull = UIManager.getIcon("Menu.arrowIcon");
                    if (arrowIconOrNull == null) {
                        arrowIconOrNull = EmptyIcon.INSTANCE;
                    }
                    // The cast relies on the menu's model having been replaced by MyMenuModel
                    // right after creation.
                    if (!((MyMenuModel)model).customEnabled) {
                        textColor = SystemColor.textInactiveText;
                    }

                    g.setColor(backColor);
                    g.fillRect(0, 0, getWidth(), getHeight());

                    g.setFont(getFont());
                    int labelHeight = g.getFontMetrics().getHeight();
                    g.setColor(textColor);
                    // The label starts after the same 5 + 16 pixel column as the other items,
                    // although a submenu draws no left icon.
                    int realMargin = lmargin + (new EmptyIcon()).getIconWidth();
                    drawMenuLabel(getLabel(), g, realMargin, labelHeight);

                    int iconY = (getHeight() - arrowIconOrNull.getIconHeight()) / 2;
                    // The arrow sits 6 pixels from the right edge, in the space reserved by
                    // SPACES_EQUIVALENT_OF_ARROW.
                    int iconX = getWidth() - arrowIconOrNull.getIconWidth() - 6;
                    arrowIconOrNull.paintIcon(this, g, iconX, iconY);

                }
            };

            // Must precede the label and enabled bindings and any painting, because paint and
            // getEnabledProc cast the model to MyMenuModel.
            menu.setModel(new MyMenuModel());

            Proc labelProc = getLabelProc();
            labelProc.run();

            // isTopLevelMenu is true only once the menu's parent is a JMenuBar, so when the label
            // binding first runs during construction the menu is still treated as nested.
            // Re-running it when the menu gains an ancestor switches it to the top-level form.
            // This listener is not added to the disposer.
            menu.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent eventOrNull) {
                    labelProc.run();
                }

                public void ancestorMoved(AncestorEvent eventOrNull) {
                }

                public void ancestorRemoved(AncestorEvent eventOrNull) {
                }

            });

            disposer = new MultiDisposer();

            disposer.add(labelM.addListener(AwtQueue.INSTANCE, labelProc));

            Proc enabledProc = getEnabledProc();
            enabledProc.run();
            disposer.add(enabledM.addListener(AwtQueue.INSTANCE, enabledProc));

        }

        /**
         * A top-level menu is drawn by the look-and-feel, so it gets the cleaned label and
         * setDisplayedMnemonicIndex marks the underline. A nested menu keeps the raw label with
         * its '&' plus arrow padding, since its own paint strips and underlines it.
         */
        private Proc getLabelProc() {
            return new Proc() {
                public void run() {
                    String label = (String)labelM.get();
                    int amperInd = getAmperInd(label);

                    if (menu.isTopLevelMenu()) {
                        String cleanLabel = tryCleanLabel(label);
                        menu.setLabel(cleanLabel);
                    } else {
                        label += SPACES_EQUIVALENT_OF_ARROW;
                        menu.setLabel(label);
                    }

                    // The character after the '&' becomes the mnemonic. Its index is the same in
                    // the raw and padded label because padding is appended at the end.
                    if (amperInd >= 0) {
                        menu.setMnemonic(label.charAt(amperInd + 1));
                        menu.setDisplayedMnemonicIndex(amperInd);
                    } else {
                        menu.setMnemonic((char)0);
                    }

                }
            };
        }

        /**
         * Copies the enabled model into MyMenuModel and repaints. This only greys the label; the
         * submenu stays selectable.
         */
        private Proc getEnabledProc() {
            return new Proc() {
                public void run() {
                    Boolean enabled = (Boolean)enabledM.get();
                    MyMenuModel m = (MyMenuModel)menu.getModel();
                    Err.errN(m);
                    m.customEnabled = enabled;
                    menu.repaint();
                }
            };
        }

        public void dispose() {
            disposer.dispose();
        }

        public void add(JMenuItem menuItem) {
            menu.add(menuItem);
        }

        public void addSeparator() {
            menu.addSeparator();
        }

        public JMenu getComp() {
            return menu;
        }

    }

    /**
     * An action with a selected model becomes a check-box item; otherwise it becomes a plain item.
     */
    private static ActionItem mkAction(
            Action action,
            ImageSet imageSetOrNull,
            Proc focusTransferOrNull) {
        if (action.selectedOrNull == null) {
            return new ActionMenuItem(action, imageSetOrNull, focusTransferOrNull);
        } else {
            return new ActionCheckMenuItem(action, imageSetOrNull, focusTransferOrNull);
        }
    }

    /**
     * Returns one Swing component per top-level item, in the model's order. Every created item and
     * submenu is added to disp, including those built for nested levels, so disposing disp
     * detaches all model listeners. A top-level separator becomes an empty JMenu holding a
     * separator. Mnemonic collisions among the returned items are resolved before returning.
     */
    public static JMenuItem[] createMenu(
            Menu menu,
            ImageSet imageSet,
            MultiDisposer disp) {
        Menu.ItemArray items = menu.getItems();
        JMenuItem[] mitems = new JMenuItem[items.size()];
        int L = items.size();
        for (int i = 0; i < L; ++i) {
            Menu.Item item = items.get(i);
            if (item.isSubMenu()) {
                Menu.SubMenu sub = item.asSubMenu();
                ActionSubMenuItem asmi = createSubMenu(
                        sub.getTitleM(),
                        sub.getEnabledM(),
                        sub.getItems(),
                        imageSet,
                        disp,
                        menu.tryGetFocusTransfer());
                disp.add(asmi);
                mitems[i] = asmi.getComp();
            } else if (item.isAction()) {
                ActionItem ami = mkAction(item.asAction(), imageSet, menu.tryGetFocusTransfer());
                disp.add(ami);
                mitems[i] = ami.getComp();
            } else if (item.isSeparator()) {
                JMenu jm = new JMenu();
                jm.addSeparator();
                mitems[i] = jm;
            } else {
                throw Err.err();
            }
        }
        validateMnemonics(mitems);
        return mitems;
    }

    /**
     * Builds a submenu recursively, adding nested items' and submenus' disposables to disp as it
     * goes. The returned submenu's own disposable is left for the caller to add.
     */
    private static ActionSubMenuItem createSubMenu(Model titleM,
            Model enabledM,
            Menu.ItemArray items,
            ImageSet imageSetOrNull,
            MultiDisposer disp,
            Proc focusTransferOrNull) {
        ActionSubMenuItem subMenuItem = new ActionSubMenuItem(titleM, enabledM);
        int L = items.size();
        for (int i = 0; i < L; ++i) {
            Menu.Item item = items.get(i);
            if (item.isAction()) {
                ActionItem ami = mkAction(item.asAction(), imageSetOrNull, focusTransferOrNull);
                disp.add(ami);
                subMenuItem.add(ami.getComp());
            } else if (item.isSubMenu()) {
                Menu.SubMenu sub = item.asSubMenu();
                ActionSubMenuItem asmi = createSubMenu(
                        sub.getTitleM(),
                        sub.getEnabledM(),
                        sub.getItems(),
                        imageSetOrNull,
                        disp,
                        focusTransferOrNull);
                disp.add(asmi);
                subMenuItem.add(asmi.getComp());
            } else if (item.isSeparator()) {
                subMenuItem.addSeparator();
            } else {
                throw Err.err();
            }
        }
        return subMenuItem;
    }

    /**
     * Appends one action to an existing popup. The returned object must be disposed to detach the
     * item's listeners; it is not added to any disposer here.
     */
    public static Disposable addPopMenuAction(
            JPopupMenu menu,
            Action action,
            ImageSet imageSetOrNull,
            Proc focusTransferOrNull) {
        ActionItem menuItem = mkAction(action, imageSetOrNull, focusTransferOrNull);
        menu.add(menuItem.getComp());
        return menuItem;
    }

    /**
     * Same item dispatch as createMenu, but into a JPopupMenu, where separators are real popup
     * separators. Mnemonics are checked over the popup's menu elements once all items are added.
     */
    private static JPopupMenu createJpopupMenu(
            Menu.ItemArray items,
            ImageSet imageSetOrNull,
            MultiDisposer disp,
            Proc focusTransferOrNull) {
        JPopupMenu jMenu = new JPopupMenu();

        int L = items.size();
        for (int i = 0; i < L; ++i) {
            Menu.Item item = items.get(i);
            if (item.isAction()) {
                Disposable d = addPopMenuAction(jMenu, item.asAction(), imageSetOrNull, focusTransferOrNull);
                disp.add(d);
            } else if (item.isSubMenu()) {
                Menu.SubMenu sub = item.asSubMenu();
                ActionSubMenuItem asmi = createSubMenu(
                        sub.getTitleM(),
                        sub.getEnabledM(),
                        sub.getItems(),
                        imageSetOrNull,
                        disp,
                        focusTransferOrNull);
                disp.add(asmi);
                jMenu.add(asmi.getComp());
            } else if (item.isSeparator()) {
                jMenu.addSeparator();
            } else {
                throw Err.err();
            }
        }
        validateMnemonics(jMenu.getSubElements());
        return jMenu;
    }

    /**
     * Walks a menu tree depth-first, checking each level before comparing siblings at that level.
     * For each item with a mnemonic, a later sibling with the same mnemonic loses it and has its
     * label's '&' removed, so the first item keeps it. setMnemonic(char) upper-cases letters, so
     * "&Open" and "&options" collide, and the second becomes "options" with no mnemonic. Items at
     * different levels are never compared.
     */
    private static void validateMnemonics(MenuElement[] subElementsOrNull) {
        if (subElementsOrNull == null) {
            return;
        }
        int L = subElementsOrNull.length;
        for (int i = 0; i < L; ++i) {
            MenuElement mitem = subElementsOrNull[i];
            if (mitem != null) {
                // Recursing first resolves collisions inside a submenu, whose sub-element is its
                // popup menu, before that submenu is compared with its siblings.
                validateMnemonics(mitem.getSubElements());
                if (mitem instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem)mitem;
                    int mnem = item.getMnemonic();
                    if (mnem != 0) {
                        for (int j = i + 1; j < L; ++j) {
                            if (subElementsOrNull[j] instanceof JMenuItem) {
                                JMenuItem item2 = (JMenuItem)subElementsOrNull[j];
                                if (item2 != null) {
                                    if (item2.getMnemonic() == mnem) {
                                        LorvotecLogFact.getInstance().log(
                                                InfoMsgType.createMnemonicCollision(),
                                                "duplicate mnemonic: " +
                                                item.getLabel() +
                                                " and " +
                                                item2.getLabel());
                                        item2.setMnemonic((char)0);
                                        item2.setLabel(tryCleanLabel(item2.getLabel()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for context menus. The menu's focus transfer, if any, runs after every action
     * click, including clicks in nested submenus.
     */
    public static JPopupMenu createPopupMenu(
            Menu menu,
            ImageSet imageSetOrNull, MultiDisposer disp) {
        Menu.ItemArray items = menu.getItems();
        return createJpopupMenu(items, imageSetOrNull, disp, menu.tryGetFocusTransfer());
    }
}
