package lorvotec.ui.compLib.base;

import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.Proc;
import ocean.models.Model;

/**
 * Factory for components used in native GUI.
 * <p>
 * This interface contains the methods for all basic components used in a
 * native GUI.
 */
public interface CompsFactory
{
   /**
    * Creates a basic frame
    * @param frameMM The frame's mouse mode.
    * @param titleM The frame's title.
    * @return The Frame.
    */
   public FrameHandle createFrame(FrameMM frameMM, Model titleM);

   /**
    * Creates a toolbar.
    * @return The toolbar.
    */
   public ToolbarHandle createToolbar();

   /**
    * Creates a color selection box and returns the handle.
    * @param parent The parent component, e.g. the dialog or frame the
    *               color selection box is in.
    * @param colorM The model holding the selected color.
    * @param colorSetter If a color is selected, <code>colorSetter</code> is run
    *                    with the new color as argument.
    * @param enabledM   A boolean model indicating if the color selection
    *                    is enabled.
    * @param colorOption Indicates if the 'No color' option is displayed or not.
    * @param colors The selection colors.
    * @param focusTransfer Executed to return the focus after the selection.
    * @return Returns the color selection component.
    */
   public CompHandle createColorSel(
      ParentComp parent, Model colorM, ArgProc colorSetter,
      Model enabledM, RGBColorOption colorOption, RGBColors colors,
      Proc focusTransfer, Model activeM, Dictionary dict, int maxWidth);

   /**
    * Creates a color selection box like <code>createColorSel</code>
    * for use in a toolbar.
    * @see #createColorSel
    */
   public CompHandle createToolbarColorSel(
      ParentComp parent, Model colorM, ArgProc colorSetter,
      Model enabledM, RGBColorOption colorOption, RGBColors colors,
      Proc focusTransfer, Model activeM, Dictionary dict, int maxWidth);

   /**
    * Takes a pen model, setter, enabled model and focus transfer, the same roles these arguments
    * have in createColorSel.
    */
   public CompHandle createComboPenSel(
      Model penM, ArgProc penSetter, Model enabledM, Proc focusTransfer);

   /**
    * Takes the same arguments as createComboPenSel.
    */
   public CompHandle createListPenSel(
      Model penM, ArgProc penSetter, Model enabledM, Proc focusTransfer);

   /*
    * Creates a combo box.
    * @param listAction The values and the handler of the combo box.
    * @param focusTransfer Executed to return the focus after the combo box closes.
    * @return Returns the combo box component.
    */
   public CompHandle createComboBox(ListAction listAction, Proc focusTransfer);

   /**
    * Overload of createComboBox(ListAction, Proc) that adds a TextInputParser and an
    * auto-completion flag.
    */
   public CompHandle createComboBox(
      ListAction listAction,
      Proc focusTransfer,
      TextInputParser parser,
      boolean autoCompletion);

   /*
    * Creates a combo box.
    * @param listAction The values and the handler of the combo box.
    * @param focusTransfer Executed to return the focus after the combo box closes.
    * @param width The width of the combo box.
    * @return Returns the combo box component.
    */
   public CompHandle createComboBox(
      ListAction listAction, Proc focusTransfer, int width);

   /**
    * Creates a combo box of the given width.
    */
   public CompHandle createNewComboBox(
      ListAction listAction, Proc focusTransfer, int width);

   /**
    * Like createNewComboBox(ListAction, Proc, int) plus a TextInputParser and an auto-completion
    * flag. Here the ListAction is named command and the width is named textWidth.
    */
   public CompHandle createNewComboBox(
      ListAction command,
      Proc focusTransfer,
      int textWidth,
      TextInputParser parser,
      boolean autoCompletion);

   /**
    * Creates a new toolbar button.
    * @param action The action performed when the button is pressed.
    * @param focusTransfer    Contains the transfer to return the focus
    *                         after the button has been pressed.
    * @return The toolbar button.
    */
   public CompHandle createToolbarButton(Action action, Proc focusTransfer);

   /**
    * Creates a toolbar button with text only.
    * @param action The action performed when the button is pressed.
    * @param focusTransfer    Contains the transfer to return the focus
    *                         after the button has been pressed.
    * @return The toolbar button.
    */
   public CompHandle createTextToolbarButton(Action action, Proc focusTransfer);

   /**
    * Unlike the other combo boxes, this one is built from a text model, an ArgProc and a Menu
    * rather than from a ListAction.
    */
   public CompHandle createToolbarCombo(
      Model textM, ArgProc selectItem, Menu menu, Proc focusTransfer);

   /**
    * Creates a new button.
    * @param action The action that is performed by the button.
    * @param focusTransfer    Contains the transfer to return the focus
    *                         after the button has been pressed.
    * @return The button.
    */
   public CompHandle createButton(Action action, Proc focusTransfer);

   /**
    * Creates a radio button.
    * @param action The action that is performed by the radio button.
    * @param focusTransfer    Contains the transfer to return the focus
    *                         after the radio button has been pressed.
    * @return The radio button.
    */
   public CompHandle createRadioButton(Action action, Proc focusTransfer);

   /**
    * Check box counterpart of createRadioButton. The Action's selectedOrNull model is the one
    * documented as telling whether it is checked.
    */
   public CompHandle createCheckBox(Action action, Proc focusTransfer);

   /**
    * Creates a text label.
    * @param textM The text to put into the label.
    * @return The text label.
    */
   public CompHandle createTextLabel(Model textM);

   /**
    * Creates a rich text label.
    * @param width  The label's width.
    * @param text   The output text.
    * @param linkM  A model holding the label's link.
    * @param wrap  <code>true</code> if the text is to be wrapped.
    * @param enabledM A boolean model indicating if the label is enabled.
    * @param maxLines The maximum number of lines of the label.
    * @param endedWithLineBreak Indicates if the text that is to be displayed
    *                           ends with a line break or not.
    * @return The text label.
    */
   public CompHandle createRichTextLabel(
      int width,
      Model text,
      Model linkM,
      boolean wrap,
      Model enabledM,
      int maxLines,
      boolean endedWithLineBreak);

   /**
    * Creates a password box containing content of type String into the given text model.
    */
   public CompHandle createPasswordBox(
      int width, int height, Model textM, ArgProc textSetter, Model enabledM);

   /**
    * Overload of createTextBox without the focusTransfer argument. createPasswordBox takes the
    * same parameters.
    */
   public CompHandle createTextBox(
      int width, int height, Model textM, ArgProc textSetter, Model enabledM);

   /**
    * Creates a text box containing content of type String into the given text model.
    * @param width The width of the text box.
    * @param height The height of the text box.
    * @param textM An input model containing a value of type String.
    * @param textSetter A procedure that modifies <code>textM</code>.
    * @param enabledM A boolean model indicating if the text box is enabled.
    * @param focusTransfer Executed to return the focus after the text has been entered.
    * @return The text box.
    */
   public CompHandle createTextBox(
      int width,
      int height,
      Model textM,
      ArgProc textSetter,
      Model enabledM,
      Proc focusTransfer);

   /**
    * Creates a Rich Text Box containing content of type String into the given text model.
    * @param width The width of the text box.
    * @param height The height of the text box.
    * @param textM An input model containing a value of type String.
    * @param textSetter A procedure to modify <code>textM</code>.
    * @param enabledM A boolean model indicating if the text box is enabled.
    * @param focusTransfer Executed to return the focus after the text has been entered.
    * @param wordWrap <code>true</code> if a text is wrapped if it is too
    *                 long to fit into the given <code>width</code>.
    * @return Returns the text box ( as a <code>TextBoxHandle</code> ).
    */
   public TextBoxHandle createRichTextBox(
      int width,
      int height,
      Model textM,
      ArgProc textSetter,
      Model enabledM,
      Proc focusTransfer,
      boolean wordWrap);

   /**
    * Overload of createRichTextBox that adds activeM, a parameter createColorSel also takes.
    */
   public TextBoxHandle createRichTextBox(
      int width,
      int height,
      Model textM,
      ArgProc textSetter,
      Model enabledM,
      Proc focusTransfer,
      boolean wordWrap,
      Model activeM);

   /**
    * Creates a list box.
    * @param width The width of the list.
    * @param height The height of the list.
    * @param listAction Contains the values and the list handler.
    * @param menu  The list's menu.
    * @return A handle to operate on the list.
    */
   public CompHandle createList(
      int width, int height, ListAction listAction, Menu menu);

   /**
    * Takes the same parameters as createList.
    */
   public CompHandle createNewList(
      int width, int height, ListAction listAction, Menu menu);

   /**
    * Creates a single selection tree.
    * @param dim The tree's height and width.
    * @param rootM The complete tree.
    * @param treeMM The tree's mouse mode.
    * @param selectedM The node that is currently selected.
    */
   public CompHandle createSingleTree(
      Dim dim, Model rootM, SingleTreeMM treeMM, Model selectedM);

   /**
    * Multi-selection counterpart of createSingleTree, taking a MultiTreeMM instead of a
    * SingleTreeMM.
    */
   public CompHandle createMultiTree(
      Dim dim, Model rootM, MultiTreeMM treeMM, Model selectedM);

   /**
    * Takes the general TreeMM mouse mode, with the same dim, root and selection models as the
    * other trees.
    */
   public CompHandle createCustomTree(
      Dim dim, Model rootM, TreeMM treeMM, Model selectedM);

   /**
    * Creates a scrollbox.
    * @param orient The scrollbar's orientation.
    * @param positionM A model containing the current position of the scrollable area.
    * @param positionSetter The command to execute when the position of the scrollable area has been changed.
    * @return The scrollbox.
    */
   public CompHandle createScroll(
      Orientation orient, Model positionM, ArgProc positionSetter);

   /**
    * Creates a ruler.
    * @param rulerWidth  The width of the ruler.
    * @param orient      The ruler's orientation.
    * @param posM        The ruler's position.
    * @param rulerMM     The ruler's mouse mode.
    * @return   The ruler.
    */
   public CompHandle createRuler(
      int rulerWidth, Orientation orient, Model posM, RulerMM rulerMM);

   /**
    * The file dialogs return a FileDialogResult rather than a handle.
    */
   public FileDialogResult showOpenFileDialog(
      ParentComp parent, FSPath fs, ExtensionFilter filter, Dictionary dict);
   /**
    * Beyond the open dialog's arguments, this takes an extension string and a QuestionMsgBox.
    */
   public FileDialogResult showSaveFileDialog(
      ParentComp parent,
      FSPath fs,
      ExtensionFilter filter,
      Dictionary dict,
      String ext,
      QuestionMsgBox questionMB);

   /**
    * Creates a new dialog in a separate window.
    * @param titleM  Contains the dialog's title.
    * @return A handle to operate on the dialog.
    */
   public DialogHandle createDialog(Model titleM);
   /**
    * Takes the same title model as createDialog and also returns a DialogHandle.
    */
   public DialogHandle createResizableDialog(Model titleM);
   /**
    * Takes the same title model as createDialog and also returns a DialogHandle.
    */
   public DialogHandle createFrameDialog(Model titleM);

   /**
    * Creates a new tab control
    * @param tabs The displayed tabs.
    * @param selectTab A procedure to execute if a new tab is selected.
    * @param alignment The tabs' alignment.
    * @return The new tab control.
    */
   public CompHandle createTabControl(
      Tab[] tabs, ArgProc selectTab, TabAlignment alignment);

   /**
    * Overload of createTabControl that adds an int selected alongside the tabs array.
    */
   public CompHandle createTabControl(
      Tab[] tabs, ArgProc selectTab, TabAlignment alignment, int selected);

   /**
    * Creates an (initally empty) split panel
    * @return The new split panel.
    */
   public SplitHandle createSplitPanel();

   /**
    * Wraps an existing component handle; w and h are passed through as ints.
    */
   public CompHandle createScrollPanel(CompHandle content, int w, int h);

   /**
    * Same as the three-argument form, with fillViewport given explicitly.
    */
   public CompHandle createScrollPanel(
      CompHandle content, int w, int h, boolean fillViewport);

   /**
    * The image is chosen by an int id rather than an ImageOption.
    */
   public CompHandle createImage(int imageId);
}
