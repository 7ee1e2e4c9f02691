/*
 * Builds a Swing combobox bound to a ListAction: the list items, the selected value and the
 * enabled flag are read from the action's models, and the user's choice is written back through
 * its selectValue proc. Changes in those models arrive through AwtQueue listeners and are applied
 * to a private ComboBoxModel while applyingModel is set, so the combobox's own calls back into
 * setSelectedItem are dropped instead of echoing to the ListAction. A TextInputParser makes the
 * box editable: typed or picked text is parsed into the value, with optional prefix
 * autocompletion; without one, keyboard navigation moves the selection through the list. The
 * isInEditMode flag decides whether a chosen item is only held locally or committed to the
 * ListAction, and itemReminderOrNull holds the item to fall back to when editing is abandoned.
 */
package lorvotec.ui.compLib.j2se.comps;

import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.ObjectOption;
import lorvotec.ui.compLib.base.TextInputParser;
import lorvotec.ui.compLib.j2se.helpers.AwtHelper;
import lorvotec.ui.compLib.j2se.helpers.CompHelper;
import lorvotec.ui.compLib.j2se.intf.ResultProc;
import lorvotec.ui.compLib.types.ComboBoxKeyCommand;
import lorvotec.ui.framework.CompHandle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JTextField;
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
 * Instances are only made by the static factories, which build them on the AWT thread and hand out
 * just the CompHandle.
 */
public class NewComboBox {

   private final SizedComboBox comp;
   private final ListAction lcs;
   private final MultiDisposer disposer;
   private final Proc focusTransfer;
   private final MyNewComboBoxModel comboModel;
   /**
    * Smallest preferred width in pixels when no width is given; the editable setup uses this plus
    * 4.
    */
   private final int CONST_MIN_COMBOBOX_WIDTH = 40;
   /**
    * Left inset, in pixels, of the editor's text field.
    */
   private final int CONST_TEXTFIELD_MARGIN = 4;
   /**
    * Set while lcs changes are pushed into the combobox; MyNewComboBoxModel.setSelectedItem
    * ignores every call while it is true, which keeps a value just received from being written
    * back to lcs.
    */
   private boolean applyingModel = false;

   private boolean isEditable = false;
   private boolean autocompletion = false;

   private final TextInputParser parserOrNull;
   private final NewComboEditor editorOrNull;

   /**
    * While true, doSelectTheValue only stores the item in the model instead of calling
    * lcs.selectValue. Focus gain, popup opening and key input set it; focus loss, Enter, Escape
    * and acceptItem clear it.
    */
   private boolean isInEditMode = false;

   // The combobox is editable when a parser is given
   public static CompHandle create(
         ListAction lcs,
         Proc focusTransfer,
         int width,
         TextInputParser parserOrNull,
         boolean autocompletion) {

      // autocompletion has an effect only with a non-null parser, since the constructor ignores it
      // otherwise.
      return createNewComboBox(lcs, focusTransfer, width,
            parserOrNull, autocompletion);
   }

   // This will create the combobox as non Editable
   public static CompHandle create(
         final ListAction lcs,
         final Proc focusTransfer,
         final int width) {

      return createNewComboBox(lcs, focusTransfer, width, null, false);
   }

   public static CompHandle createNewComboBox(
         final ListAction lcs,
         final Proc focusTransfer,
         final int width,
         final TextInputParser parserOrNull,
         final boolean autocompletion) {
      ResultProc rproc = new ResultProc() {
         public Object run() {
            return new NewComboBox(
                  lcs, focusTransfer, width, parserOrNull, autocompletion)
                        .getHandle();
         }
      };
      // The second argument names the expected result class; it is resolved by name on first use
      // and cached in compHandleClass.
      return (CompHandle)AwtHelper.invokeNowInsideAwtR(rproc, compHandleClass == null ? compHandleClass =
          classForName("lorvotec.ui.framework.CompHandle") : compHandleClass);
   }

   private NewComboBox(
         ListAction lcs,
         Proc focusTransfer,
         int width,
         TextInputParser parserOrNull,
         boolean autocompletion) {
      this.lcs = lcs;
      this.focusTransfer = focusTransfer;

      // lcs.values must hold an Object[] without null entries; the model constructor rejects a
      // null through Err.errN.
      comboModel = new MyNewComboBoxModel((Object[])lcs.values.get());

      comp = new SizedComboBox(comboModel);

      // Set up sizes
      Dimension size  = comp.getPreferredSize();
      // Err.errN fails on a null preferred size before it is used below.
      Err.errN(size);

      // preferred height of combobox
      int prefHeight = (int) size.getHeight();
      // preferred width of combobox
      int prefWidth = (int) size.getWidth();

      // A positive width is used as given; otherwise the box keeps its own width but not below 40,
      // so a preferred width of 25 becomes 40 while the height stays.
      if (width > 0) {
         comp.setPreferredSize(new Dimension(width, prefHeight));
      }
      else {
          // check width
          if (prefWidth < CONST_MIN_COMBOBOX_WIDTH)
             comp.setPreferredSize(
                new Dimension(CONST_MIN_COMBOBOX_WIDTH, prefHeight));
      }

      // Each lcs listener registration is added to this disposer, which getHandle passes on with
      // the handle.
      disposer = new MultiDisposer();
      ProcDispatcher queue = AwtQueue.INSTANCE;

      // set proper model
      disposer.add(lcs.selectedValue.addListener(queue, doValueChangedProc()));
      // The selectedValue listener is registered before the first load; the initial list and
      // enabled state are then applied by running the same procs directly, each setting
      // applyingModel around its work.
      doValuesChangedProc().run();

      disposer.add(lcs.values.addListener(queue, doValuesChangedProc()));
      doEnabledChangedProc().run();

      disposer.add(lcs.enabled.addListener(queue, doEnabledChangedProc()));

      // Editable or not?
      this.parserOrNull = parserOrNull;

      if (this.parserOrNull != null) {
         isEditable = true;
         this.autocompletion = autocompletion;

         // text field with a left margin used as editor
         JTextField textField = new JTextField();
         textField.setBorder(
               new EmptyBorder(0, CONST_TEXTFIELD_MARGIN, 0, 0));
         // The editor must be installed before NewComboEditor is built, because that constructor
         // finds the text field through comp.getEditor().
         Editor ed = new Editor(this, textField);
         comp.setEditor(ed);

         editorOrNull = new NewComboEditor(this, comp);
         // The NewComboEditor constructor also attaches it to the text field, so key releases on
         // either component reach it.
         comp.addKeyListener(editorOrNull);
         // The size taken here while editable is replaced below; the box stays non-editable until
         // all listeners are set.
         comp.setEditable(true);

         Dimension dim = comp.getPreferredSize();

         comp.setEditable(false);

         // With a given width the preferred width set earlier is reused; otherwise the current
         // size is taken, which for a box not yet laid out is zero wide, so the 44 pixel minimum
         // below applies.
         if (width > 0) {
             dim = comp.getPreferredSize();
         }
         else {
             dim = comp.getSize();
         }
         comp.setEditable(false);

         // to make combobox size fit against text size
         if (dim != null) {
            // if size is smaller than min
            if (dim.getWidth() < (CONST_MIN_COMBOBOX_WIDTH + 4))
               comp.setPreferredSize(
                  new Dimension((CONST_MIN_COMBOBOX_WIDTH + 4), prefHeight));
            else
               comp.setPreferredSize(
                  new Dimension(dim.width, prefHeight));
         }
         comp.addFocusListener(
            new MyFocusListener(NewComboBox.this));

         comp.addPopupMenuListener(new MyPopupMenuListener());
         // accepts the item clicked in the popup
         comp.addActionListener(new MyActionListener());
         // Editability is switched on only as the last step.
         comp.setEditable(isEditable);
      }
      else {
         // The non-editable box has no editor listener; its keys are handled by NonEdKeyListener.
         editorOrNull = null;

         comp.addFocusListener(
            new MyFocusListener(NewComboBox.this));

         // accepts the item clicked in the popup
         comp.addActionListener(new MyActionListener());

         // handles navigation, Enter and Escape keys while not editable
         comp.addKeyListener(new NonEdKeyListener(NewComboBox.this));
      }
   }

   private CompHandle getHandle() {
      // The preferred size is exposed as a constant model, and the disposer holding the lcs
      // listener registrations goes with the handle.
      Model prefSizeM = CompHelper.getConstPreferredSizeModel(comp);
      return CompHelper.getHandleWithDisposer(comp, prefSizeM, disposer);
   }

   // protected helper methods/procs

   private Proc doEnabledChangedProc() {
      // lcs.enabled is read as a Boolean; the model flag makes getSelectedItem return null while
      // disabled, so a disabled box shows no selection.
      return new Proc() {
         public void run() {
            applyingModel = true;
            boolean enable = ((Boolean)lcs.enabled.get()).booleanValue();
            comp.setEnabled(enable);
            comboModel.setEnabled(enable);
            applyingModel = false;
         }
      };
   }

   private Proc doValueChangedProc() {
      return new Proc() {
         public void run() {
            // This will be non editable temporarily while other methods
            // are operating on combobox
            comp.setEditable(false);
            applyingModel = true;
            comboModel.doSelectedChanged();
            // fireChange(-1, -1) reports the list as changed; it is posted through AwtQueue rather
            // than sent directly.
            comboModel.fireChange(-1, -1);
            applyingModel = false;
            // restart editablity, if it was so
            comp.setEditable(isEditable);
         }
      };
   }

   private Proc doValuesChangedProc() {
         return new Proc() {
            public void run() {
               // Both lcs.values and lcs.selectedValue are reread, so a new list also
               // resynchronizes the selection.
               applyingModel = true;
               comboModel.doModelChanged();
               applyingModel = false;
            }
         };
   }

   // helper method for key services
   private void invokeKeyCommand(
         ComboBoxKeyCommand comand, final KeyEvent event) {
      // Consuming the key after the move lets later handlers that respect consumption skip it.
      selectNewIndex(comand);
      event.consume();
   }

   // helper proc to show pop up menu
   private void refresh(Object o) {
      // selectedOrNull is set first; comp.setSelectedItem then passes the item to the model, which
      // for a non-editable box ends in doSelectTheValue and, with isInEditMode already set by
      // selectNewIndex, only stores it, so lcs is not changed until Enter.
      comboModel.selectedOrNull = (MyItem)o;
      comp.setSelectedItem(o);
      comp.repaint();
      comp.showPopup();
   }

   // helper method to set new index to combobox
   // when keyboard controlled
   private void selectNewIndex(ComboBoxKeyCommand command) {
      // Edit mode must be set before refresh below, otherwise the move would commit the item to
      // lcs at once.
      isInEditMode = true; // we are in EDIT mode now

      // number of rows shown in the list
      int rows = comp.getMaximumRowCount();
      // just to get boundaries
      int maxIndex = comboModel.items.length-1;
      // getCurrentIndex gives -1 when nothing is selected; Next and Previous then both land on
      // index 0.
      int index = comboModel.getCurrentIndex() ;
      int newIndex = index;

      if (command.isSelectPrevious())
         // go line by line
         newIndex = (index > 0) ? index - 1 : 0;
      else if (command.isSelectNext()) {
         // go line by line
         newIndex = (index < maxIndex) ? index + 1 : index;
      }
      else if (command.isPageUpPassThrough()) {
          // Example with 8 rows and 20 as the last index: from 10, Page Up gives 2 and Page Down
          // gives 18; from 5, Page Up gives 0; from 15, Page Down gives 20.
          newIndex = (index > (rows-1)) ? index - rows : 0;
      }
      else if (command.isPageDownPassThrough()) {
          newIndex = (index < (maxIndex - rows)) ? index + rows : maxIndex;
      }
      else if (command.isHomePassThrough()) {
         newIndex = 0;
      }
      else if (command.isEndPassThrough()) {
         newIndex = maxIndex;
      }
      else {
         // Any other command is raised as an error through Err.errM.
         throw Err.errM(command);
      }

      // An empty list makes maxIndex -1, so every move falls outside this range and only the popup
      // is shown.
      if (newIndex >= 0 && newIndex <= (comboModel.items.length-1)) {
         MyItem item = comboModel.items[newIndex];
         // we can select only if value is fine
         if (item != null)
            refresh(item);
      }
      else
         // index out of range: only show the popup
         comp.showPopup();
   }

   // resets selected item and reminder from lcs.selectedValue
   private void validateComboBoxModel() {
      // Selection and reminder both get new wrappers of the lcs value, discarding any uncommitted
      // choice; an option that is neither value nor none is raised through Err.errM.
      ObjectOption oo = (ObjectOption)lcs.selectedValue.get();
      if (oo.isValue()) {
         Object o = oo.asValue();
         comboModel.selectedOrNull = new MyItem(o);
         comboModel.itemReminderOrNull = new MyItem(o);
      }
      else if (oo.isNone()) {
         comboModel.selectedOrNull = null;
         comboModel.itemReminderOrNull = null;
      }
      else {
         throw Err.errM(oo);
      }
   }

   /**
    * Holds the CompHandle class once createNewComboBox has resolved it.
    */
   private static Class compHandleClass;

   /**
    * A missing class is rethrown as NoClassDefFoundError carrying the original message.
    */
   static Class classForName(String name) {
      try {
         return Class.forName(name);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   // inner classes

   // combobox editor using the given text field
   private static class Editor extends BasicComboBoxEditor {

      private final NewComboBox owner;

      /**
       * Puts the given text field into BasicComboBoxEditor's protected editor field, so this field
       * with its left margin is what the combobox edits through.
       */
      public Editor(NewComboBox owner, JTextField field) {
         this.owner = owner;
         editor = field;
      }
   }

   // Key listener registered on the editor's text field
   // and on the editable combobox
   private static class NewComboEditor extends KeyAdapter {

      /**
       * Set only when the combobox's editor supplies a component, which relies on NewComboBox
       * having installed its Editor just before.
       */
      protected JTextField textField;
      private final NewComboBox owner;

      public NewComboEditor(NewComboBox owner, SizedComboBox combo) {
         this.owner = owner;

         ComboBoxEditor editor = combo.getEditor();
         JTextField textFieldOrNull;
         if (editor != null) {
            textFieldOrNull =
               (JTextField)editor.getEditorComponent();
         }
         else
            textFieldOrNull = null;

         if (textFieldOrNull != null) {
            textField = textFieldOrNull;
            // register keyListener
            textField.addKeyListener(this);
            // register listener so the reminder item is assigned
            // when focus is gained
            textField.addFocusListener(
               new EditorFocusListener(this));
         }
      } // constructor

      /**
       * Walks the combobox items in order and returns the first whose display text starts with
       * text, or with equals set is equal to it, ignoring case either way; null when none fits.
       * With items Banana, Apple, Apricot, the prefix ap returns Apple.
       */
      public MyItem tryGetFocusedItem(String text, final boolean equals) {
         for (int i = 0; i < owner.comp.getItemCount(); i++) {
            MyItem myItem = (MyItem)owner.comp.getItemAt(i);
            if (myItem != null) {
               String itemName = new String(myItem.toString());
               // no exact matching
               if (!equals) {
                  String name = itemName.toUpperCase();
                  if (name.startsWith(text.toUpperCase())) {
                     return myItem;
                  }
               }
               else {
                  if (itemName.equalsIgnoreCase(text))
                     return myItem;
               }
            }
         }

         return null;
      } // tryGetFocusedItem

      public void setSelectedText(
            String itemString, int pos, boolean fromCombobox) {
         // When the new text is longer than pos, the caret goes to pos and is dragged to the end,
         // leaving the completed tail selected so the next typed key replaces it; ap with caret 2
         // completed to Apple selects ple.
         textField.setText(itemString);
         if (itemString.length() > pos) {
            if (fromCombobox)
               textField.setCaretPosition(pos);
            // direction always to left to right to preserve caret at left side
            textField.moveCaretPosition(itemString.length());
         }
      } // setSelectedText

      public void doAutocompletion(KeyEvent event) {
         // Focus is pulled into the text field before its caret and text are read.
         textField.grabFocus();

         // pos is read before the text is replaced, so it marks the end of what the user typed.
         int pos = textField.getCaretPosition();

         String text = textField.getText();

         if (text != null) {
            // Empty text gets no completion; keyReleased then clears the selection for it.
            if (text.length() == 0)
               return;

            // completion
            MyItem item = tryGetFocusedItem(text, false); // no full match
            if (item != null) {
               String itemName = item.toString();

               if (itemName != null) {
                  if (!itemName.equals(text))
                     setSelectedText(itemName, pos, true); // completion

                  // The item's text, not the item, goes to comp.setSelectedItem, so the editable
                  // model takes the String path of chooseSelection and parses it.
                  owner.comp.setSelectedItem(itemName);
               }
            }
            else {
               // dismiss selection because patern is not found
               owner.comp.setSelectedIndex(-1);

               // refresh the combobox popup
               if (owner.comp.isPopupVisible())
                  owner.comp.showPopup();
            }
         }
      } // doAutocompletion

      /**
       * Handles Enter. Trimmed empty text reverts to the reminder item and moves focus on; edit
       * mode is cleared first, so the commit block below is skipped in that case.
       */
      public void selectText() {
         String text = textField.getText();

         if (text != null) {
            text = text.trim();

            if (text.length() == 0) {
               owner.isInEditMode = false;
               owner.comboModel.resetSelection(this);
               owner.focusTransfer.run();
            }
            // check if some option was selected before ENTER
            // has been pressed
            if (owner.isInEditMode) {
               // Edit mode is cleared before parsing so that a successful parse in
               // selectTextFieldItem commits to lcs through doSelectTheValue; unparsable text
               // reverts to the reminder. Text entered outside edit mode is left alone.
               owner.isInEditMode = false;
               owner.comboModel.selectTextFieldItem(text, this);
            }
         }
         else
            owner.comboModel.resetSelection(this);
      } // selectText

      /**
       * Runs on key release, reacting to the key after the text field has processed it.
       */
      public void keyReleased(KeyEvent eventOrNull) {
         if (eventOrNull == null)
            return ;

         char character = eventOrNull.getKeyChar();

         if (eventOrNull.getKeyCode() == KeyEvent.VK_ENTER) {
            selectText();
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_ESCAPE) {
            if (owner.isInEditMode){
               owner.isInEditMode = false;
               owner.comboModel.resetSelection(this);
            }
            // Escape always moves focus on, and reverts text and selection only when editing was
            // in progress.
            owner.focusTransfer.run();
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
               eventOrNull.getKeyCode() == KeyEvent.VK_DELETE) {
            // Deleting counts as editing but runs no completion, so a removed tail is not filled
            // in again from the matching item.
            owner.isInEditMode = true;
            textField.grabFocus();
         }
         else if (character == KeyEvent.CHAR_UNDEFINED) {
            // Keys without a character, and control characters, return here and skip the
            // exact-match check below.
            return;
         }
         else if (Character.isISOControl(character)) {
            return;
         }
         else {
            // A printable character enters edit mode; completion runs only when it was enabled at
            // construction.
            owner.isInEditMode = true;
            // auto completion
            if (owner.autocompletion)
               doAutocompletion(eventOrNull);
         }

         // clear the combobox selection when the text does not
         // match an item exactly
         String text = textField.getText();

         // For every key that did not return early, the combobox selection is cleared unless the
         // text equals some item's display text ignoring case; a visible popup is shown again to
         // refresh it.
         if (text != null) {
            if (text.length() == 0) {
               owner.comp.setSelectedIndex(-1);

               // refresh the combobox popup
               if (owner.comp.isPopupVisible())
                  owner.comp.showPopup();
            }
            else {
               MyItem item = tryGetFocusedItem(text, true);
               if (item == null) {
                  owner.comp.setSelectedIndex(-1);

                  // refresh the combobox popup
                  if (owner.comp.isPopupVisible())
                     owner.comp.showPopup();
               }
            }
         }
      } // keyReleased

      /**
       * Watches the editor's text field: gaining focus remembers the current selection as the
       * fallback and enters edit mode; losing it reverts an unfinished edit.
       */
      private static class EditorFocusListener extends FocusAdapter {

         private final NewComboEditor newComboEditor ;

         private EditorFocusListener(NewComboEditor newComboEditor) {
            this.newComboEditor = newComboEditor;
         }

         public void focusLost(FocusEvent eventOrNull) {
            // editorOrNull is assigned only after NewComboEditor's constructor returns, so events
            // arriving earlier fail this check and are ignored.
            NewComboEditor editor = newComboEditor.owner.editorOrNull;
            if (editor != null) {
               if (newComboEditor.owner.isInEditMode)
                  newComboEditor.owner.comboModel.resetSelection(editor);

	       newComboEditor.owner.isInEditMode = false;
            }
         }

         public void focusGained(FocusEvent eventOrNull) {
            // The selection at focus gain becomes the item restored on Escape, focus loss or a
            // failed parse.
            newComboEditor.owner.comboModel.itemReminderOrNull =
               newComboEditor.owner.comboModel.selectedOrNull;

	    newComboEditor.owner.isInEditMode = true;

            NewComboEditor editor = newComboEditor.owner.editorOrNull;
            if (editor != null) {
               // bring caret to the front of the text field
               editor.textField.grabFocus();
               // Caret at 0 and then moved to the end selects the whole text, so typing replaces
               // it.
               newComboEditor.textField.setCaretPosition(0);
               String itemString = editor.textField.getText();

               if (itemString != null) {
                  newComboEditor.textField.moveCaretPosition(
                        itemString.length());
               }
            }
         }
      } // EditorFocusListener
   } // Newcomboeditor

   /**
    ** Key listener for a non-editable combobox: handles Escape, Enter
    ** and the navigation keys.
    **/
   private static class NonEdKeyListener extends KeyAdapter {

      private final NewComboBox owner;

      private NonEdKeyListener(NewComboBox owner) {
         this.owner = owner;
      }
      /**
       * Escape drops an uncommitted choice by rereading lcs and moves focus on; Enter commits the
       * model's selection through acceptItem; navigation keys go through selectNewIndex and are
       * consumed.
       */
      public void keyPressed(KeyEvent eventOrNull) {
         if (eventOrNull == null)
            return ;

         if (eventOrNull.getKeyCode() == KeyEvent.VK_ESCAPE) {
            owner.validateComboBoxModel();
            owner.focusTransfer.run();
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_ENTER) {
            if (owner.comp.isPopupVisible()) {
               eventOrNull.consume();
            }
            // set state of combobox
            owner.comboModel.acceptItem();
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_DOWN) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createSelectNext(),
                  eventOrNull);
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_UP) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createSelectPrevious(),
                  eventOrNull);
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createPageDownPassThrough(),
                  eventOrNull);
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_PAGE_UP) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createPageUpPassThrough(),
                  eventOrNull);
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_HOME) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createHomePassThrough(),
                  eventOrNull);
         }
         else if (eventOrNull.getKeyCode() == KeyEvent.VK_END) {
            owner.invokeKeyCommand(
                  ComboBoxKeyCommand.createEndPassThrough(),
                  eventOrNull);
         }
      } // keyPressed
   } // non editable keylistener

   private static class MyFocusListener extends FocusAdapter {

      private final NewComboBox owner;

      private MyFocusListener(NewComboBox owner) {
         this.owner = owner;
      }

      /**
       * Focus loss drops uncommitted state: validateComboBoxModel rereads lcs into selection and
       * reminder before resetSelection, so the editor text shows the lcs value rather than the
       * earlier fallback.
       */
      public void focusLost(FocusEvent eventOrNull) {
         owner.isInEditMode = false;

         // reset selected item and reminder from the lcs
         owner.validateComboBoxModel();

         // keep the model validated for selected value
         if (owner.isEditable) {
            NewComboEditor editor = owner.editorOrNull;
            if (editor != null)
               owner.comboModel.resetSelection(editor);
         }
         owner.comp.repaint();

         owner.comp.hidePopup();
      }

      public void focusGained(FocusEvent eventOrNull) {
         // Gaining focus enters edit mode, so later selections are held locally until accepted.
         owner.isInEditMode = true;
      }
   }

   /** MyActionListener - accepts the item when the action
    ** comes with the first mouse button
    **/

   private class MyActionListener implements ActionListener {
      /**
       * Only an action whose modifiers equal BUTTON1_MASK exactly accepts the item; actions with
       * no modifiers or with other keys held are ignored here.
       */
      public void actionPerformed(ActionEvent eventOrNull) {

         ActionEvent e = eventOrNull;

         if (e != null && e.getModifiers() == InputEvent.BUTTON1_MASK) {
            comboModel.acceptItem();
         }
      } // actionPerformed
   } // action listener

   private class MyPopupMenuListener implements PopupMenuListener {
      public void popupMenuWillBecomeVisible(PopupMenuEvent eventOrNull) {
         isInEditMode = true; // extends edit mode time

         NewComboEditor editor = editorOrNull;
         if (editor != null)
            // keep the focus in the editor's text field
            editor.textField.grabFocus();
      }

      public void popupMenuWillBecomeInvisible(PopupMenuEvent eventOrNull){}
      public void popupMenuCanceled(PopupMenuEvent eventOrNull){}
   }

   // nested classes

   // wraps a list value for the combobox model

   private class MyItem {

      /**
       * Wrapped list value; hashCode and equals dereference it, so it must not be null, which the
       * model checks for list values with Err.errN.
       */
      public final Object item ;

      public MyItem(Object item) {
         this.item = item;
      }

      public int hashCode()  {
         return item.hashCode();
      }

      /**
       * Equal when both wrapped values are the same object or equal by the value's equals; an
       * object that is not a MyItem is never equal.
       */
      public boolean equals(Object objOrNull) {
         boolean value = false;

         if (objOrNull == null)
            return value;

         if (objOrNull instanceof MyItem) {
            Object itm = ((MyItem)objOrNull).item;
            value = item == itm || item.equals(itm);
         }

         return value;
      }

      /**
       * Takes a raw object rather than a wrapper. With an editor, it returns false when the model
       * has no selection and otherwise compares the model selection's display text with the
       * object's toString; without an editor, or when a text is null, it falls back to identity or
       * the wrapped value's equals.
       */
      public boolean equalsItem(Object objOrNull) {
	 NewComboEditor editor = editorOrNull;
         if (editor != null) {
            MyItem item = comboModel.selectedOrNull;
            if (item == null)
               return false;
            String itemString = item.toString();

            if (objOrNull != null) {
               String objString = objOrNull.toString();
               if (objString != null) {
                  if (itemString != null) {
                      return itemString.equals(objString);
                  }
               }
            }
         }
         return (item == objOrNull) || item.equals(objOrNull);
      }

      /**
       * Display text comes from lcs.convertValue, so labels and all text matching use the
       * converted form.
       */
      public String toString() {
         return (lcs.convertValue.filter(item)).toString();
      }
   }

   // end MyItem

   private class MyNewComboBoxModel implements ComboBoxModel {

      /**
       * Monitor for the synchronized blocks in the list and selection methods.
       */
      private final Monitor lock;
      private final ArrayList listeners;
      private  MyItem[] items;
      private  MyItem selectedOrNull ;
      // remembers the item selected before editing
      private  MyItem itemReminderOrNull ;
      /**
       * When false, getSelectedItem reports no selection.
       */
      private  boolean enabled;

      public MyNewComboBoxModel(Object[] initValues) {
         lock = new Monitor();

         items = new MyItem[(initValues).length];
         int i = 0;
         while (i < items.length) {
            Object o = initValues[i];
            Err.errN(o);
            items[i] = new MyItem(o);
            i++;
         }

         selectedOrNull = null;
         listeners = new ArrayList();

         // by default
         enabled = true;

         // the reminder is updated on focus gain, see the focus listeners
         itemReminderOrNull = selectedOrNull;
      }

      // getSelectedItem works only when we allow selection
      public Object getSelectedItem() {
         synchronized (lock) {
            Object ret = null;

            if (enabled)
               ret = selectedOrNull;

            return ret;
         }
      }

      // get the proper selected item from item
      public Object tryGetSelectedItem(String itemString) {
         // The text is trimmed and parsed; a hit is a new wrapper of the parser's value, not an
         // element of items. Null when there is no parser or the parser returns null.
         itemString = itemString.trim();
         final TextInputParser parser = parserOrNull;

         if (parser != null) {
            Object objOrNull = parser.tryGetParserResult(itemString);
            if (objOrNull != null)
               return new MyItem(objOrNull);
         }
         return null;
      }

      // sets the selected value in the lcs and transfers focus
      // when not in edit mode
      public void doSelectTheValue(MyItem myItemOrNull) {
         // Outside edit mode the value is committed: lcs.selectValue gets it,
         // validateComboBoxModel rereads lcs so selection and reminder match what lcs holds, the
         // editor text is reset to that, and focus moves on. In edit mode it is only kept as the
         // pending selection; null is ignored.
         if (myItemOrNull != null) {
            if (!isInEditMode) {

               lcs.selectValue.run(ObjectOption.createValue(myItemOrNull.item));
               // this will adjust model to behave correctly
               validateComboBoxModel();

	       NewComboEditor editor = editorOrNull;
               if (editor != null) {
                  resetSelection(editor);
               }

               comp.repaint();
               focusTransfer.run();
            }
            else
               selectedOrNull = myItemOrNull;
         }
      }

      // what to do if focus lost or key enter pressed
      public void acceptItem() {
         // Edit mode is cleared first, otherwise doSelectTheValue would only store the item
         // instead of committing it.
         isInEditMode = false;
         comp.hidePopup();

         comboModel.doSelectTheValue(selectedOrNull);
      }

      // puts the reminder item's text into the text field
      // and restores the selection to the reminder item
      public void resetSelection(NewComboEditor editor) {
	 // The field shows the reminder's display text, or empty text when there is none; the pending
	 // selection becomes the reminder in every case.
	 MyItem itemReminder = itemReminderOrNull;
         if (itemReminder != null) {
            String resetItem = itemReminder.toString();
            if (resetItem != null)
               editor.textField.setText(resetItem);
            else
               editor.textField.setText("");
         }
         else
            editor.textField.setText("");

         // we quit editing anyway
         selectedOrNull = itemReminderOrNull;
      }

      // helper method to support selectedItem
      // when editable = true
      public void selectTextFieldItem(String itemString, NewComboEditor editor) {
         MyItem myItem = (MyItem)tryGetSelectedItem(itemString);
         if (myItem != null) {
            selectedOrNull = myItem;
            if (!isInEditMode)
               doSelectTheValue(myItem);
         }
         else
            resetSelection(editor);

      } // selectTextfieldItem

      // helper method to support selectedItem
      // when editable = true
      public void selectScrolledOrClickedItem(String itemString, NewComboEditor editor) {

         // Like selectTextFieldItem, but the text is also written into the field with the caret
         // moved from 0 to the end, selecting all of it.
         MyItem myItem = (MyItem)tryGetSelectedItem(itemString);
         if (myItem != null) {
            editor.setSelectedText(itemString, 0, true);
            selectedOrNull = myItem;
            if (!isInEditMode)
               doSelectTheValue(myItem);
         }
         else
            resetSelection(editor);

      } // selectScrolledOrClicked

      /**
       * Strings come from typing or autocompletion, other objects from the list; both are reduced
       * to toString, so list items are parsed from their display text and the parser has to accept
       * that text.
       */
      public void chooseSelection(Object o, NewComboEditor editor) {
         // special condition for doSelectThe value
         if (o instanceof String) {
            String oString = o.toString();
            if (oString != null)
               selectTextFieldItem(oString, editor);
         }
         else {
            String oString = o.toString();
            if (oString != null)
               selectScrolledOrClickedItem(oString, editor);
         }
      }

      public void setSelectedItem(Object oOrNull) {
         synchronized (lock) {

            // Calls made during applyingModel, such as the one caused by updateSelected, are
            // dropped so lcs updates are not written back.
            if (!applyingModel) {
               if (oOrNull == null) {
                  // null is accepted only if the combobox is editable

                  if (!isEditable)
                     return ;

                  // allow directs setting && no parsing is desired
                  selectedOrNull = null;

                  comp.repaint();
                  return ;
               }

               // Non-editable: the object is taken as a MyItem and goes straight to
               // doSelectTheValue.
               if (!isEditable) {
                  doSelectTheValue((MyItem)oOrNull);
               }
               else if (isEditable) {

                  MyItem selected = selectedOrNull;
		  NewComboEditor editor = editorOrNull;

		  if (editor != null) {
                     // Editable: with no selection, or a selection whose text differs, the object
                     // is parsed through chooseSelection; the same text only repaints.
                     if (selected == null) {
			 chooseSelection(oOrNull, editor);
                     }
                     else {
			 if (!selected.equalsItem(oOrNull)) {
                            chooseSelection(oOrNull, editor);
                         }
                         else if (selected.equalsItem(oOrNull)) {
			   comp.repaint();
			 }
			 else {
			     if (!isInEditMode) {
				 focusTransfer.run();
                            }
                         }
                     }
                 }
              }
           }
        }
     }

     public int getSize() {
        synchronized (lock) {
           return items.length;
        }
     }

     /**
      * An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException.
      */
     public Object getElementAt(int index) {
        synchronized (lock) {
           return items[index];
        }
     }

     // helper method to give us current index
     public int getCurrentIndex() {
        // Index of the first item matching the selection's value, or -1 when nothing is selected
        // or nothing matches; selectNewIndex uses it for the non-editable box, where equalsItem
        // compares by identity or equals.
        MyItem selected = comboModel.selectedOrNull;
        if (selected == null)
           return -1;

        int i = 0;

        while (i < items.length) {
           MyItem current = items[i];
           if (current == null)
              break;
           if ((current).equalsItem(selected.item)) {
              return i;
           }
           i++;
        }

        return -1;
     }

     public void addListDataListener(ListDataListener lOrNull) {
        // Null listeners are rejected through Err.errN.
        Err.errN(lOrNull);
        synchronized (lock) {
           listeners.add(lOrNull);
        }
     }

     public void removeListDataListener(ListDataListener lOrNull) {
        Err.errN(lOrNull);
        synchronized (lock) {
           listeners.remove(lOrNull);
        }
     }


     /**
      * Rebuilds items from lcs.values, reselects from lcs.selectedValue and reports the list
      * changed; it runs under applyingModel because updateSelected calls comp.setSelectedItem.
      */
     public void doModelChanged(){
        synchronized (lock) {
           Object[] objs = (Object[])lcs.values.get();
           updateItems(objs);

           ObjectOption oo = (ObjectOption)lcs.selectedValue.get();
           if (oo.isValue())
              updateSelected(oo.asValue());
           else if (oo.isNone())
              updateSelected(null);
           else
              throw Err.errM(oo);

           fireChange(-1, -1);
        }
     }

     public  void setEnabled(boolean enabled){
        // The repaint shows or hides the selection at once, since getSelectedItem depends on this
        // flag.
        this.enabled = enabled;
        comp.repaint();
     }

     /**
      * A missing selection always counts as different.
      */
     private boolean isDifferent(MyItem selOrNull, Object o) {
        if  (selOrNull != null) {
           return !selOrNull.equalsItem(o);
        }
        else
           return true;
     }

     /**
      * A value replaces the selection only when it differs by equalsItem, sparing a
      * setSelectedItem round trip; none always clears it.
      */
     public  void doSelectedChanged(){
        synchronized (lock) {
           ObjectOption oo = (ObjectOption)lcs.selectedValue.get();
           if (oo.isValue()) {
              Object o = oo.asValue();
              if (isDifferent(selectedOrNull, o))
                 updateSelected(o);
           }
           else if (oo.isNone())
              updateSelected(null);
           else
              throw Err.errM(oo);
        }
     }

     /* used internally */
     private void updateSelected(Object objOrNull){
        if (objOrNull != null)
           selectedOrNull = new MyItem(objOrNull);
        else
           selectedOrNull = null;

        // This reaches the model's setSelectedItem, which drops it because both callers run under
        // applyingModel.
        comp.setSelectedItem(selectedOrNull);
        comp.repaint();
     }

     /* used internally */
     private void updateItems(Object[] objs){
        // Each value gets a fresh wrapper; a null value fails through Err.errN.
        items = new MyItem[objs.length];

        int i = 0;
        while (i < items.length) {
           Object o = objs[i];
           Err.errN(o);
           items[i] = new MyItem(o);
           i++;
        }
     }

     /* used internally */
     private void fireChange(final int index1, final int index2) {
        // The listener list is read when the posted proc runs, not when fireChange is called.
        AwtQueue.post(new Proc() {
           public void run() {
              ListDataEvent e =
                 new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index1, index2);

              int i = 0;
              while (i < listeners.size()) {
                 ListDataListener l = (ListDataListener)listeners.get(i);
                 Err.errN(l);
                 l.contentsChanged(e);
                 i++;
              }
           }
        });
     }

  } // MyNewComboBoxModel

} // NewComboBox
