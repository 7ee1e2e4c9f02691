/*
 * Wraps a Swing combo box around a ListAction. The values, the selected value and the enabled flag
 * are read from the ListAction's models and pushed into a private ComboBoxModel of MyItem
 * wrappers, while user choices go back through lcs.selectValue. The factories build each instance
 * on the UI thread through AwtHelper and return a CompHandle that carries the disposer of all
 * model listeners. With a TextInputParser the combo becomes editable: ComboEditor watches the text
 * field, matches typed text against item display strings, and commits parsed results only on
 * Enter, restoring itemReminderOrNull otherwise. The shared flags applyingModel and isInEditMode
 * tie the listeners together: the first stops model pushes from echoing back as user choices, the
 * second decides whether a chosen item is only previewed or committed.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.TextInputParser;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.helpers.MenuHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.ComboBoxKeyCommand;
import lorvotec.ui.framework.CompHandle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;

import ocean.common.AwtQueue;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.MultiDisposer;
import ocean.common.Proc;
import ocean.common.ProcDispatcher;
import ocean.models.Model;

/**
 * Not itself a component: all Swing state lives in comp and comboModel, and callers reach an
 * instance only through the CompHandle returned by the factories.
 */
public class ComboBox
{
    /**
     * The Swing combo; its data model is always comboModel.
     */
    private final SizedComboBox comp;
    /**
     * Source of values, selectedValue, enabled and convertValue, which the listener procs read;
     * user choices are written back only through selectValue.
     */
    private final ListAction lcs;
    /**
     * Collects the three model listeners and the popup menu's resources; it is handed to the
     * CompHandle, so disposing the handle detaches them.
     */
    private final MultiDisposer disposer;
    /**
     * Run after a committed selection, on Escape and on an empty Enter, to move the focus away
     * from the combo.
     */
    private final Proc focusTransfer;

    private final MyComboBoxModel comboModel;

    private final JPopupMenu popupMenu;

    /**
     * Lower bound for the preferred width when no explicit width is given; with an editor the
     * bound grows by CONST_TEXTFIELD_MARGIN, so 40 + 4 = 44.
     */
    private final int CONST_MIN_COMBOBOX_WIDTH = 40;

    private final int CONST_TEXTFIELD_MARGIN = 4;

    /**
     * A menu with zero items; the constructor treats it like null and installs no popup mouse
     * listener.
     */
    private static final Menu EMPTY_MENU = new Menu(Menu.ItemArray.ZERO);

    /**
     * True while a listener proc pushes model state into the combo;
     * MyComboBoxModel.setSelectedItem ignores every call during that time, so the pushed value is
     * not routed back through selectValue.
     */
    private boolean applyingModel = false;

    /**
     * Set only when a parser is given; doValueChangedProc restores comp's editable flag from it
     * after each update.
     */
    private boolean isEditable = false;

    /**
     * Read only in doAutocompletion: when false, the matching item is still selected but the typed
     * text is not completed.
     */
    private boolean autocompletion = false;

    /**
     * Turns typed text into a value; null means a non-editable combo whose editor field stays
     * null.
     */
    private final TextInputParser parserOrNull;

    /**
     * Key and focus handler of the text field; null without a parser, and the methods that use
     * editor.textField are reached from handlers installed only on the editable path or guarded by
     * isEditable.
     */
    private final ComboEditor editor;

    /**
     * While true, doSelectTheValue only records the item in selectedOrNull; when false it commits
     * through lcs.selectValue and moves the focus. Focus gain, typing, key navigation and popup
     * opening set it; Enter, Escape, focus loss and acceptItem clear it.
     */
    private boolean isInEditMode = false;

    /**
     * Non-editable combo with no context menu and natural width, since width 0 means no fixed
     * width.
     */
    public static CompHandle create(final ListAction lcs, final Proc focusTransfer)
    {
        return ComboBox.createWithMenu(lcs, focusTransfer, EMPTY_MENU, 0, null, false);
    }

    /**
     * The combo is editable only when parserOrNull is non-null; autocompletion matters only in
     * that case.
     */
    public static CompHandle create(final ListAction lcs, final Proc focusTransfer, final TextInputParser parserOrNull,
        final boolean autocompletion)
    {
        return ComboBox.createWithMenu(lcs, focusTransfer, EMPTY_MENU, 0, parserOrNull, autocompletion);
    }

    /**
     * A width above 0 fixes the preferred width; otherwise the minimum-width rule in the
     * constructor applies.
     */
    public static CompHandle create(final ListAction lcs, final Proc focusTransfer, final int width)
    {
        return ComboBox.createWithMenu(lcs, focusTransfer, EMPTY_MENU, width, null, false);
    }

    /**
     * Builds the combo inside the AWT thread through AwtHelper and returns the handle the proc
     * produces; the CompHandle class, looked up by name once and cached in compHandleClass, is
     * passed along with the proc.
     */
    public static CompHandle createWithMenu(final ListAction lcs, final Proc focusTransfer, final Menu menu,
        final int width, final TextInputParser parserOrNull, final boolean autocompletion)
    {
        final ResultProc rproc = new ResultProc()
        {
            public Object run()
            {
                return new ComboBox(lcs, focusTransfer, menu, width, parserOrNull, autocompletion).getHandle();
            }
        };
        return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
            compHandleClass == null ? (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
            : compHandleClass);
    }

    /**
     * Same as the next overload with width 0, so natural width raised to at least 40.
     */
    public static CompHandle createWithRenderer(final ListAction lcs, final ListCellRenderer renderer,
        final Proc focusTransfer, final Menu menu)
    {
        return ComboBox.createWithRenderer(lcs, renderer, focusTransfer, menu, 0);
    }

    /**
     * Renderer variant: always non-editable, and the given renderer sees the unwrapped values
     * instead of MyItem wrappers.
     */
    public static CompHandle createWithRenderer(final ListAction lcs, final ListCellRenderer renderer,
        final Proc focusTransfer, final Menu menu, final int width)
    {
        final ResultProc rproc = new ResultProc()
        {
            public Object run()
            {
                return new ComboBox(lcs, renderer, focusTransfer, menu, width).getHandle();
            }
        };
        return (CompHandle) AwtHelper.invokeNowInsideAwtR(rproc,
            compHandleClass == null ? (compHandleClass = classForName("lorvotec.ui.framework.CompHandle"))
            : compHandleClass);
    }

    /**
     * Builds the plain non-editable combo first, then replaces its renderer with a wrapper that
     * unwraps MyItem before delegating.
     */
    private ComboBox(final ListAction lcs, final ListCellRenderer renderer, final Proc focusTransfer, final Menu menu,
        final int width)
    {
        this(lcs, focusTransfer, menu, width, null, false);
        Err.errN(renderer);
        final ListCellRenderer newRenderer = new ListCellRenderer()
        {
            public Component getListCellRendererComponent(final JList listOrNull, final Object valueOrNull,
                final int index, final boolean isSelected, final boolean cellHasFocus)
            {
                // Null and values other than MyItem go through unchanged; a MyItem is replaced by
                // its item, so the caller's renderer never sees the wrapper.
                if ((valueOrNull == null) || (!(valueOrNull instanceof MyItem)))
                {
                    return renderer.getListCellRendererComponent(listOrNull, valueOrNull, index, isSelected,
                        cellHasFocus);
                }
                return renderer.getListCellRendererComponent(listOrNull, ((MyItem) valueOrNull).item, index,
                    isSelected, cellHasFocus);
            }
        };
        comp.setRenderer(newRenderer);
    }

    // @ Ui thread
    private ComboBox(final ListAction lcs, final Proc focusTransfer, final Menu menu, final int width,
        final TextInputParser parserOrNull, final boolean autocompletion)
    {
        Err.errN(lcs, focusTransfer);
        this.lcs = lcs;
        this.focusTransfer = focusTransfer;
        // lcs.values must hold an Object[]; each element is wrapped in a MyItem by the model.
        final Object[] objs = (Object[]) lcs.values.get();
        comboModel = new MyComboBoxModel(objs);
        comp = new SizedComboBox(comboModel);
        // The height comes from the combo's own preferred size and is kept in every later
        // setPreferredSize; only the width changes, e.g. width 120 gives (120, height) and a
        // natural width of 30 is raised to 40.
        final int height = comp.getPreferredSize().height;
        if (width > 0)
        {
            comp.setPreferredSize(new Dimension(width, height));
        }
        else if (comp.getPreferredSize().width < CONST_MIN_COMBOBOX_WIDTH)
        {
            comp.setPreferredSize(new Dimension(CONST_MIN_COMBOBOX_WIDTH, height));
        }
        disposer = new MultiDisposer();
        final ProcDispatcher queue = AwtQueue.INSTANCE;
        // Later selectedValue changes arrive through this listener on AwtQueue; the initial
        // selection needs no event, because the doValuesChangedProc run below also reads
        // selectedValue.
        disposer.add(lcs.selectedValue.addListener(queue, doValueChangedProc()));
        // Running the proc once now brings the combo in line with the current values and selection
        // before any change event arrives.
        doValuesChangedProc().run();
        disposer.add(lcs.values.addListener(queue, doValuesChangedProc()));
        doEnabledChangedProc().run();
        disposer.add(lcs.enabled.addListener(queue, doEnabledChangedProc()));

        // A context menu is installed only when it has at least one item; otherwise popupMenu
        // stays null, which PopupListener also checks.
        if ((menu != null) && (menu.getItems().size() > 0))
        {
            comp.addMouseListener(new PopupListener(this));
            popupMenu = MenuHelper.createPopupMenu(menu, null, disposer);
        }
        else
        {
            popupMenu = null;
        }
        this.parserOrNull = parserOrNull;
        if (parserOrNull != null)
        {
            isEditable = true;
            this.autocompletion = autocompletion;

            final JTextField textField = new JTextField();
            textField.setBorder(new EmptyBorder(0, CONST_TEXTFIELD_MARGIN, 0, 0));
            // Text field with a 4 pixel left margin; ComboEditor fetches this field back through
            // comp.getEditor(), so setEditor must come before it is created.
            comp.setEditor(new Editor(this, textField));
            editor = new ComboEditor(this, comp);
            // The listener on the combo and the one ComboEditor adds to its text field are the
            // same ComboEditor object.
            comp.addKeyListener(editor);
            // The combo is made editable only for the measurement below and switched back right
            // after; doValueChangedProc later sets editability from isEditable.
            comp.setEditable(true);

            // With a fixed width the preferred width set above is used; otherwise comp.getSize(),
            // which is (0, 0) for a component not yet laid out, so the check below raises it to
            // 44.
            Dimension dim;
            if (width > 0)
            {
                dim = comp.getPreferredSize();
            }
            else
            {
                dim = comp.getSize();
            }
            comp.setEditable(false);

            if (dim != null)
            {
                // A requested width of 30 becomes 44; a width of 120 stays 120.
                if (dim.width < CONST_MIN_COMBOBOX_WIDTH + CONST_TEXTFIELD_MARGIN)
                {
                    comp.setPreferredSize(new Dimension(CONST_MIN_COMBOBOX_WIDTH + CONST_TEXTFIELD_MARGIN, height));
                }
                else
                {
                    comp.setPreferredSize(new Dimension(dim.width, height));
                }
            }
            // Editable listeners: focus handling, a popup listener that moves the focus into the
            // text field, and commit on mouse-driven actions.
            comp.addFocusListener(new MyFocusListener(this));
            comp.addPopupMenuListener(new MyPopupMenuListener());
            comp.addActionListener(new MyActionListener());
        }
        else
        {
            // Non-editable path: no editor, and keys go to NonEdKeyListener instead of
            // ComboEditor.
            editor = null;
            comp.addFocusListener(new MyFocusListener(this));
            comp.addActionListener(new MyActionListener());
            comp.addKeyListener(new NonEdKeyListener(this));
        }
    }

    /**
     * Cache for the CompHandle Class passed to AwtHelper; filled on the first factory call.
     */
    static Class compHandleClass;

    /**
     * Wraps comp with a preferred-size model from CompHelper and the disposer; the factories call
     * it once on the UI thread.
     */
    private CompHandle getHandle()
    {
        // @ Ui thread
        final Model prefSizeM = CompHelper.getConstPreferredSizeModel(comp);
        return CompHelper.getHandleWithDisposer(comp, prefSizeM, disposer);
    }

    /**
     * Proc for lcs.enabled; a disabled model also makes getSelectedItem return null, so the combo
     * shows no selection while disabled.
     */
    private Proc doEnabledChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                // The flag is set around the pushes so that MyComboBoxModel.setSelectedItem
                // ignores any call made meanwhile.
                applyingModel = true;
                final boolean enable = ((Boolean) lcs.enabled.get()).booleanValue();
                comp.setEnabled(enable);
                comboModel.setEnabled(enable);
                applyingModel = false;
            }
        };
    }

    /**
     * Proc for lcs.selectedValue: updates the selection unless it already matches and always fires
     * a contents change, so listeners are told even when nothing changed.
     */
    private Proc doValueChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                // Editing is off and applyingModel is set during the update, so the
                // comp.setSelectedItem inside doSelectedChanged does not route back into
                // selectValue; editability then returns from isEditable.
                comp.setEditable(false);
                applyingModel = true;
                comboModel.doSelectedChanged();
                // notify the listeners even if the selection did not change
                comboModel.fireChange(-1, -1);
                applyingModel = false;
                comp.setEditable(isEditable);
            }
        };
    }

    /**
     * Proc for lcs.values: rebuilds the MyItem array and re-reads selectedValue under the model
     * lock.
     */
    private Proc doValuesChangedProc()
    {
        return new Proc()
        {
            public void run()
            {
                applyingModel = true;
                comboModel.doModelChanged();
                applyingModel = false;
            }
        };
    }

    /**
     * Applies a navigation command and consumes the key, so the combo's own key bindings do not
     * also move the selection.
     */
    private void invokeKeyCommand(final ComboBoxKeyCommand command, final KeyEvent event)
    {
        selectNewIndex(command);
        event.consume();
    }

    /**
     * Opens the popup and shows o as selected; selectedOrNull is set first, and because the caller
     * has set isInEditMode, the model's setSelectedItem only keeps the item instead of committing
     * it.
     */
    private void refresh(final Object o)
    {
        comp.showPopup();
        comboModel.selectedOrNull = (MyItem) o;
        comp.setSelectedItem(o);
        comp.repaint();
    }

    /**
     * Moves the selection by command, starting from getCurrentIndex; rows is the popup's visible
     * row count, used as the page size. The move only previews, since isInEditMode is set; Enter
     * or a click commits it through acceptItem.
     */
    private void selectNewIndex(final ComboBoxKeyCommand command)
    {
        isInEditMode = true;
        final int rows = comp.getMaximumRowCount();

        final int maxIndex = comboModel.items.length - 1;
        final int index = comboModel.getCurrentIndex();
        // With 20 items (maxIndex 19) and 8 rows: from index 10 Page Up gives 2 and Page Down 18;
        // from 5 Page Up gives 0; from 12 Page Down gives 19 since 12 < 11 fails. With no
        // selection the index is -1, so Down and Up both give 0.
        int newIndex = index;
        if (command.isSelectPrevious())
        {
            newIndex = (index > 0) ? index - 1 : 0;
        }
        else if (command.isSelectNext())
        {
            newIndex = (index < maxIndex) ? index + 1 : index;
        }
        else if (command.isPageUpPassThrough())
        {
            newIndex = (index > rows - 1) ? index - rows : 0;
        }
        else if (command.isPageDownPassThrough())
        {
            newIndex = (index < maxIndex - rows) ? index + rows : maxIndex;
        }
        else if (command.isHomePassThrough())
        {
            newIndex = 0;
        }
        else if (command.isEndPassThrough())
        {
            newIndex = maxIndex;
        }
        else
        {
            throw Err.errM(command);
        }

        // Only reached with an empty list, where maxIndex is -1: End gives -1, Home gives 0 and
        // Down keeps -1; then only the popup opens.
        if ((newIndex < 0) || (newIndex > (comboModel.items.length - 1)))
        {
            comp.showPopup();
            return;
        }
        final MyItem item = comboModel.items[newIndex];
        if (item != null)
        {
            refresh(item);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying its
     * message.
     */
    static Class classForName(final String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (final ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Combo editor whose component is the given text field, assigned to BasicComboBoxEditor's
     * protected editor field in place of the one it creates.
     */
    private static class Editor extends BasicComboBoxEditor
    {
        private final ComboBox owner;

        public Editor(final ComboBox owner, final JTextField field)
        {
            this.owner = owner;
            editor = field;
        }
    }

    /**
     * Key handling for the non-editable combo: Escape reloads selectedOrNull from
     * lcs.selectedValue and moves the focus away, Enter commits the previewed item, and the
     * navigation keys preview items.
     */
    private static class NonEdKeyListener extends KeyAdapter
    {
        private final ComboBox owner;

        private NonEdKeyListener(final ComboBox owner)
        {
            this.owner = owner;
        }

        public void keyPressed(final KeyEvent eventOrNull)
        {
            if (eventOrNull == null)
            {
                return;
            }
            if (eventOrNull.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                owner.validateComboBoxModel(); // sets the previous value
                owner.focusTransfer.run();
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // The key is consumed only while the popup is open; in both cases acceptItem
                // closes the popup and commits selectedOrNull.
                if (owner.comp.isPopupVisible())
                {
                    eventOrNull.consume();
                }
                owner.comboModel.acceptItem();
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_DOWN)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createSelectNext(), eventOrNull);
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_UP)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createSelectPrevious(), eventOrNull);
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_PAGE_DOWN)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createPageDownPassThrough(), eventOrNull);
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_PAGE_UP)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createPageUpPassThrough(), eventOrNull);
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_HOME)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createHomePassThrough(), eventOrNull);
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_END)
            {
                owner.invokeKeyCommand(ComboBoxKeyCommand.createEndPassThrough(), eventOrNull);
            }
        }
    }

    /*
     Notes:
     - with a parser the combo is editable and can autocomplete the typed text.
     - typed text is taken into the model only after enter or losing the focus;
     if the parser gives no result, the previous selection is restored.
     - non-editable, the combo reacts to up, down, page-up, page-down, home and end keys.
     */

    private static class ComboEditor extends KeyAdapter
    {
        /**
         * The text field installed by Editor, fetched back through the combo's editor component;
         * ComboEditor listens on it for keys and focus.
         */
        protected JTextField textField;

        private final ComboBox owner;

        /**
         * Must be created after comp.setEditor, since the cast expects the JTextField installed
         * there.
         */
        public ComboEditor(final ComboBox owner, final SizedComboBox combo)
        {
            this.owner = owner;
            textField = (JTextField) combo.getEditor().getEditorComponent();
            textField.addKeyListener(this);
            textField.addFocusListener(new EditorFocusListener(this));
        }

        /**
         * Sets the text of the editor and selects it from the caret position to the end.
         * 
         * @param itemString    the selected text
         * @param pos           the caret position
         * @param autocompleteMode apply autocompletion based on pos 
         */
        public void setSelectedText(final String itemString, final int pos, final boolean autocompleteMode)
        {
            textField.setText(itemString);
            // Text no longer than pos is left with no selection; otherwise, e.g. text "apple" with
            // pos 2 puts the caret at 2 and selects "ple", so further typing replaces the
            // completed part.
            if (itemString.length() > pos)
            {
                if (autocompleteMode)
                {
                    textField.setCaretPosition(pos);
                }
                textField.moveCaretPosition(itemString.length()); // select up to the end
            }
        }

        /**
         * Matches by the item's display text, ignoring case: a prefix match when equals is false,
         * the whole text otherwise. Returns the first match in list order, or null.
         */
        public MyItem tryGetFocusedItem(final String text, final boolean equals)
        {
            // Scans the combo's items in list order; e.g. text "ap" with items "Banana", "Apple",
            // "Apricot" gives Apple in prefix mode, and an empty text would match the first item.
            for (int i = 0; i < owner.comp.getItemCount(); i++)
            {
                final MyItem myItem = (MyItem) owner.comp.getItemAt(i);
                if (myItem != null)
                {
                    final String itemName = new String(myItem.toString());
                    if (!equals)
                    {
                        if (itemName.toUpperCase().startsWith(text.toUpperCase()))
                        {
                            return myItem;
                        }
                    }
                    else
                    {
                        if (itemName.equalsIgnoreCase(text))
                        {
                            return myItem;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Called after a printable key is released: finds the first item whose display text starts
         * with the typed text, optionally completes the text with the added part selected, and
         * selects that item by its text.
         */
        public void doAutocompletion(final KeyEvent event)
        {
            textField.grabFocus();
            // pos is the caret after the typed character, so completion keeps what was typed and
            // selects only the added tail, e.g. "ap" gives caret 2 and "Apple" with "ple"
            // selected.
            final int pos = textField.getCaretPosition();
            final String text = textField.getText();
            if (text != null)
            {
                if (text.length() == 0)
                {
                    return;
                }

                final MyItem item = tryGetFocusedItem(text, false);
                if (item != null)
                {
                    final String itemName = item.toString();
                    if (itemName != null)
                    {
                        if (!itemName.equals(text) && owner.autocompletion)
                        {
                            setSelectedText(itemName, pos, true);
                        }
                        // select the matching item even without autocompletion
                        owner.comp.setSelectedItem(itemName);
                    }
                }
            }
        }

        /**
         * Commits the typed text on Enter: empty text restores the previous value and moves the
         * focus away; otherwise, in edit mode, the text is parsed and either selected or replaced
         * by the previous value.
         */
        public void selectText()
        {
            // Get the resulting text.
            String text = textField.getText();
            if (text != null)
            {
                text = text.trim();
                // The empty-text branch clears isInEditMode, so the parse step below is skipped
                // for empty text.
                if (text.length() == 0)
                {
                    owner.isInEditMode = false;
                    owner.comboModel.resetSelection();
                    owner.focusTransfer.run();
                }
                if (owner.isInEditMode)
                {
                    owner.isInEditMode = false;
                    owner.comboModel.selectTextFieldItem(text);
                }
            }
            else
            {
                owner.comboModel.resetSelection();
            }
        }

        /**
         * Runs on key release, so the text field already holds the typed character. After the key
         * is handled, a text that is empty or matches no item exactly clears the selection.
         */
        public void keyReleased(final KeyEvent eventOrNull)
        {
            if (eventOrNull == null)
            {
                return;
            }
            final char character = eventOrNull.getKeyChar();
            if (eventOrNull.getKeyCode() == KeyEvent.VK_ENTER)
            {
                selectText();
            }
            else if (eventOrNull.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                if (owner.isInEditMode)
                {
                    owner.isInEditMode = false;
                    owner.comboModel.resetSelection(); // sets the previous value
                }
                owner.focusTransfer.run();
            }
            else if ((eventOrNull.getKeyCode() != KeyEvent.VK_BACK_SPACE)
                && (eventOrNull.getKeyCode() != KeyEvent.VK_DELETE))
            {
                // Keys with no character, such as arrows or Shift, and control characters leave
                // here without touching the selection.
                if ((character == KeyEvent.CHAR_UNDEFINED) || Character.isISOControl(character))
                {
                    return;
                }
                owner.isInEditMode = true;
                doAutocompletion(eventOrNull);
            }
            else
            {
                owner.isInEditMode = true;
                textField.grabFocus(); // keep the focus in the text field after BS or Del
            }
            // setSelectedIndex(-1) reaches the model's setSelectedItem with null, which sets
            // selectedOrNull to null in the editable combo; e.g. with autocompletion off, typing
            // "app" clears the selection although Apple matched as a prefix, while "apple" keeps
            // it.
            final String text = textField.getText();
            if (text != null)
            {
                if (text.length() == 0)
                {
                    owner.comp.setSelectedIndex(-1); // no match, set it to delete the previous selection
                    if (owner.comp.isPopupVisible())
                    {
                        owner.comp.showPopup();
                    }
                }
                else
                {
                    if (tryGetFocusedItem(text, true) == null)
                    {
                        // no match on selectText, set it to delete the previous selection
                        owner.comp.setSelectedIndex(-1);
                        if (owner.comp.isPopupVisible())
                        {
                            owner.comp.showPopup();
                        }
                    }
                }
            }
        }

        /**
         * Focus on the text field itself: gaining it remembers the current selection as the value
         * to restore and selects the whole text; losing it restores that value.
         */
        private static class EditorFocusListener extends FocusAdapter
        {
            private final ComboEditor comboEditor;

            private EditorFocusListener(final ComboEditor comboEditor)
            {
                this.comboEditor = comboEditor;
            }

            public void focusLost(final FocusEvent eventOrNull)
            {
                comboEditor.owner.isInEditMode = false;
                comboEditor.owner.comboModel.resetSelection();
            }

            public void focusGained(final FocusEvent eventOrNull)
            {
                // itemReminderOrNull is what resetSelection writes back, so it is captured before
                // any typing changes selectedOrNull.
                comboEditor.owner.comboModel.itemReminderOrNull = comboEditor.owner.comboModel.selectedOrNull;
                comboEditor.owner.isInEditMode = true;
                comboEditor.owner.editor.textField.grabFocus(); // put the focus to the text field
                // Caret to 0, then moved to the end, selects the whole text, so typing replaces
                // it.
                comboEditor.textField.setCaretPosition(0);
                final String itemString = comboEditor.owner.editor.textField.getText();
                if (itemString != null)
                {
                    comboEditor.textField.moveCaretPosition(itemString.length());
                }
            }
        }
    }

    /**
     * Both press and release are checked because, depending on the platform, the popup trigger
     * arrives on one or the other.
     */
    private static class PopupListener extends MouseAdapter
    {
        private final ComboBox owner;

        private PopupListener(final ComboBox owner)
        {
            this.owner = owner;
        }

        public void mousePressed(final MouseEvent e)
        {
            maybeShowPopup(e);
        }

        public void mouseReleased(final MouseEvent e)
        {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(final MouseEvent e)
        {
            if ((owner.popupMenu != null) && e.isPopupTrigger())
            {
                owner.popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Focus on the combo: gaining it starts edit mode; losing it drops uncommitted choices by
     * reloading selectedOrNull from lcs.selectedValue and, when editable, also rewrites the text
     * from it.
     */
    private static class MyFocusListener extends FocusAdapter
    {
        private final ComboBox owner;

        private MyFocusListener(final ComboBox owner)
        {
            this.owner = owner;
        }

        public void focusLost(final FocusEvent eventOrNull)
        {
            owner.isInEditMode = false;
            // validateComboBoxModel runs first, so resetSelection below finds the freshly read
            // value in itemReminderOrNull.
            owner.validateComboBoxModel(); // sets the previous value
            if (owner.isEditable)
            {
                owner.comboModel.resetSelection();
            }
            owner.comp.repaint();
            owner.comp.hidePopup();
        }

        public void focusGained(final FocusEvent eventOrNull)
        {
            owner.isInEditMode = true;
        }
    }

    /**
     * Commits only on actions whose modifiers equal BUTTON1_MASK; modifiers 0 or the left button
     * with Shift give other values and do not commit.
     */
    private class MyActionListener implements ActionListener
    {
        public void actionPerformed(final ActionEvent eventOrNull)
        {
            ActionEvent e = eventOrNull;
            if (e == null)
            {
                return;
            }
            // accept only actions whose modifiers are exactly BUTTON1_MASK (mouse button 1)
            if (e.getModifiers() == InputEvent.BUTTON1_MASK)
            {
                comboModel.acceptItem();
            }
        }
    }

    /**
     * Installed only in editable combos; opening the popup enters edit mode, so picks from the
     * list are previewed rather than committed, and moves the focus into the text field.
     */
    private class MyPopupMenuListener implements PopupMenuListener
    {
        public void popupMenuWillBecomeVisible(final PopupMenuEvent eventOrNull)
        {
            isInEditMode = true;
            editor.textField.grabFocus(); // focus the text field when the popup opens
        }

        public void popupMenuWillBecomeInvisible(final PopupMenuEvent eventOrNull)
        {
        }

        public void popupMenuCanceled(final PopupMenuEvent eventOrNull)
        {
        }
    }

    /**
     * Wrapper stored in the model for each value: equality and hash follow the wrapped item, and
     * the display text comes from lcs.convertValue, so the list shows converted text while
     * selectValue receives the raw item.
     */
    private class MyItem
    {
        public final Object item;

        public MyItem(final Object item)
        {
            Err.errN(item);
            this.item = item;
        }

        public int hashCode()
        {
            return item.hashCode();
        }

        public boolean equals(final Object obj)
        {
            boolean value = false;
            if (obj instanceof MyItem)
            {
                final Object itm = ((MyItem) obj).item;
                value = (item == itm) || item.equals(itm);
            }
            return value;
        }

        /**
         * In an editable combo this compares the current selection's display text, not this
         * item's, with the other object's toString, so with Apple selected equalsItem("Apple") is
         * true for every item, and it is false with no selection. Non-editable combos compare the
         * wrapped item directly.
         */
        public boolean equalsItem(final Object objOrNull)
        {
            if (isEditable)
            {
                final MyItem selected = comboModel.selectedOrNull;
                if (selected == null)
                {
                    return false;
                }
                final String itemString = selected.toString();
                if (objOrNull != null)
                {
                    final String objString = objOrNull.toString();

                    if ((objString != null) && (itemString != null))
                    {
                        return itemString.equals(objString);
                    }
                }
            }
            return (item == objOrNull) || item.equals(objOrNull);
        }

        /**
         * Display text used by the list, by text matching and by the editor; it follows
         * lcs.convertValue at call time.
         */
        public String toString()
        {
            return lcs.convertValue.filter(item).toString();
        }
    }

    /**
     * Reloads the selection from lcs.selectedValue into both selectedOrNull and the restore value,
     * discarding any previewed item; a null value clears both.
     */
    private void validateComboBoxModel()
    {
        final Object value = comboModel.tryGetValue(false, lcs.selectedValue.get());
        final MyItem item = (value == null) ? null : new MyItem(value);
        comboModel.itemReminderOrNull = item;
        comboModel.selectedOrNull = item;
    }

    /**
     * ComboBoxModel over MyItem wrappers: selectedOrNull is the shown or previewed choice, and
     * itemReminderOrNull is the committed one that resetSelection restores. Reads of the list and
     * of the selection go through lock.
     */
    private class MyComboBoxModel implements ComboBoxModel
    {
        private final Monitor lock = new Monitor();
        private final ArrayList listeners;
        private MyItem[] items;
        private MyItem selectedOrNull;
        private MyItem itemReminderOrNull;
        private boolean enabled;

        // @ Ui thread
        public MyComboBoxModel(final Object[] initValues)
        {
            Err.errN(initValues);
            // selectedOrNull is still null here, so the restore value also starts null; the
            // constructor's first doValuesChangedProc run then sets both.
            updateItems(initValues);
            listeners = new ArrayList();
            enabled = true;
            itemReminderOrNull = selectedOrNull;
        }

        /**
         * Returns null while disabled, so the combo shows no selection.
         */
        public Object getSelectedItem()
        {
            synchronized (lock)
            {
                if (enabled)
                {
                    return selectedOrNull;
                }
                return null;
            }
        }

        /**
         * Parses the trimmed text into a new MyItem; null without a parser or when the parser
         * gives no result. The result need not be one of the listed items.
         */
        public Object tryGetSelectedItem(String itemString)
        {
            itemString = itemString.trim();
            final TextInputParser parser = parserOrNull;
            if (parser != null)
            {
                final Object objOrNull = parser.tryGetParserResult(itemString);
                if (objOrNull != null)
                {
                    return new MyItem(objOrNull);
                }
            }
            return null;
        }

        /**
         * Returns value unless isNull is true; validateComboBoxModel passes false and gets the
         * value unchanged.
         */
        Object tryGetValue(final boolean isNull, final Object value)
        {
            if (isNull)
            {
                return null;
            }
            return value;
        }

        /**
         * Outside edit mode the item is committed: selectValue gets the raw item, the selection is
         * reloaded from lcs.selectedValue so the combo shows what the model holds afterwards, and
         * the focus moves on. In edit mode the item is only previewed; null does nothing.
         */
        public void doSelectTheValue(final MyItem myItemOrNull)
        {
            if (myItemOrNull != null)
            {
                if (!isInEditMode)
                {
                    lcs.selectValue.run(myItemOrNull.item);
                    validateComboBoxModel(); // takes the value from the model again
                    comp.repaint();
                    focusTransfer.run();
                }
                else
                {
                    selectedOrNull = myItemOrNull;
                }
            }
        }

        /**
         * Edit mode is cleared before doSelectTheValue, so the previewed selectedOrNull is
         * committed instead of merely kept.
         */
        public void acceptItem()
        {
            isInEditMode = false;
            comp.hidePopup();
            doSelectTheValue(selectedOrNull);
        }

        /**
         * Writes the previous value's display text, or an empty text when there is none, into the
         * editor and makes it the selection again; it uses editor, so it serves only the editable
         * combo.
         */
        public void resetSelection()
        {
            final MyItem itemReminder = itemReminderOrNull; // the previous value
            if (itemReminder != null)
            {
                final String resetItem = itemReminder.toString();
                if (resetItem != null)
                {
                    editor.textField.setText(resetItem);
                }
                else
                {
                    editor.textField.setText("");
                }
            }
            else
            {
                // no previous value
                editor.textField.setText("");
            }
            selectedOrNull = itemReminderOrNull;
        }

        /**
         * Parses typed text: a result becomes the selection and is committed when not in edit
         * mode; a text the parser rejects restores the previous value.
         */
        public void selectTextFieldItem(final String itemString)
        {
            final MyItem myItem = (MyItem) tryGetSelectedItem(itemString);
            if (myItem != null)
            {
                selectedOrNull = myItem;
                if (!isInEditMode)
                {
                    doSelectTheValue(myItem);
                }
            }
            else
            {
                resetSelection();
            }
        }

        /**
         * Like selectTextFieldItem but for items chosen in the list: the item's display text is
         * parsed again, written fully selected into the editor, then kept or committed.
         */
        public void selectScrolledOrClickedItem(final String itemString, final ComboEditor editor)
        {
            final MyItem myItem = (MyItem) tryGetSelectedItem(itemString);
            if (myItem != null)
            {
                // pos 0 in autocomplete mode puts the caret at 0 and selects the whole text.
                editor.setSelectedText(itemString, 0, true);
                selectedOrNull = myItem;
                if (!isInEditMode)
                {
                    doSelectTheValue(myItem);
                }
            }
            else
            {
                resetSelection();
            }
        }

        /**
         * Strings come from typing and autocompletion, other objects such as MyItem from the list;
         * both become a value by parsing their text.
         */
        public void chooseSelection(final Object o)
        {
            if (o instanceof String)
            {
                final String oString = o.toString();
                if (oString != null)
                {
                    selectTextFieldItem(oString);
                }
            }
            else
            {
                final String oString = o.toString();
                if (oString != null)
                {
                    selectScrolledOrClickedItem(oString, editor);
                }
            }
        }

        /**
         * Swing calls this for every selection change; all calls are ignored while applyingModel.
         * Non-editable: null is ignored and an item goes to doSelectTheValue. Editable: null
         * clears the selection, a different text is parsed through chooseSelection, and the same
         * text again only moves the focus when not in edit mode.
         */
        public void setSelectedItem(final Object o)
        {
            synchronized (lock)
            {
                if (!applyingModel)
                {
                    if (o == null)
                    {
                        if (!isEditable)
                        {
                            return;
                        }
                        selectedOrNull = null;
                        comp.repaint();
                    }
                    else
                    {
                        if (!isEditable)
                        {
                            doSelectTheValue((MyItem) o);
                        }
                        else if (isEditable)
                        {
                            final MyItem selected = selectedOrNull;
                            if (selected == null) // selection is None
                            {
                                chooseSelection(o);
                            }
                            else if (!selected.equalsItem(o))
                            {
                                chooseSelection(o);
                            }
                            else
                            {
                                // same item selected again
                                if (!ComboBox.this.isInEditMode)
                                {
                                    focusTransfer.run();
                                }
                            }
                        }
                    }
                }
            }
        }

        public int getSize()
        {
            synchronized (lock)
            {
                return items.length;
            }
        }

        public Object getElementAt(final int index)
        {
            synchronized (lock)
            {
                return items[index];
            }
        }

        /**
         * Position of the selection in items by equalsItem on the wrapped value, or -1 when
         * nothing is selected or nothing matches; the non-editable key navigation starts its moves
         * from it.
         */
        public int getCurrentIndex()
        {
            final MyItem selected = comboModel.selectedOrNull;
            if (selected == null)
            {
                return -1;
            }
            for (int i = 0; i < items.length; i++)
            {
                final MyItem current = items[i];
                if (current == null)
                {
                    break;
                }
                if (current.equalsItem(selected.item))
                {
                    return i;
                }
            }
            return -1;
        }

        public void addListDataListener(final ListDataListener l)
        {
            synchronized (lock)
            {
                listeners.add(l);
            }
        }

        public void removeListDataListener(final ListDataListener l)
        {
            synchronized (lock)
            {
                listeners.remove(l);
            }
        }

        /**
         * Rebuilds items, re-reads the selection, which also resets the restore value, and fires a
         * change, all under lock.
         */
        public void doModelChanged()
        {
            synchronized (lock)
            {
                final Object[] objs = (Object[]) lcs.values.get();
                updateItems(objs);
                final Object obj = lcs.selectedValue.get();
                updateSelected(obj);
                fireChange(-1, -1);
            }
        }

        // @ Ui thread
        public void setEnabled(final boolean enabled)
        {
            // Only getSelectedItem checks this flag; the list itself stays readable while
            // disabled.
            this.enabled = enabled;
            comp.repaint();
        }

        /**
         * Leaves the selection as it is when it already matches the new value by equalsItem;
         * otherwise both the shown and the restore value are replaced.
         */
        public void doSelectedChanged()
        {
            synchronized (lock)
            {
                final Object o = lcs.selectedValue.get();
                final MyItem selected = selectedOrNull;
                if ((selected != null) && (selected.equalsItem(o)))
                {
                    return;
                }
                updateSelected(o);
            }
        }

        /**
         * Sets the shown and the restore value and pushes them into comp; its callers run with
         * applyingModel set, so the resulting setSelectedItem call on this model is ignored.
         */
        private void updateSelected(final Object obj)
        {
            if (obj != null)
            {
                selectedOrNull = new MyItem(obj);
            }
            else
            {
                selectedOrNull = null;
            }
            comp.setSelectedItem(selectedOrNull);
            itemReminderOrNull = selectedOrNull;
            comp.repaint();
        }

        /**
         * Replaces the whole array with fresh wrappers and leaves the selection untouched.
         */
        private void updateItems(final Object[] objs)
        {
            items = new MyItem[objs.length];
            for (int i = 0; i < items.length; i++)
            {
                items[i] = new MyItem(objs[i]);
            }
        }

        /**
         * Posts to the AWT queue instead of notifying directly, so listeners run later on the UI
         * thread; index1 and index2 of -1 are what Swing combo models use for a change of the
         * selection.
         */
        private void fireChange(final int index1, final int index2)
        {
            // @ Any thread
            AwtQueue.post(new Proc()
            {
                // @ Ui thread
                public void run()
                {
                    final ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index1, index2);
                    for (int i = 0; i < listeners.size(); i++)
                    {
                        ((ListDataListener) listeners.get(i)).contentsChanged(e);
                    }
                }
            });
        }
    }

}
