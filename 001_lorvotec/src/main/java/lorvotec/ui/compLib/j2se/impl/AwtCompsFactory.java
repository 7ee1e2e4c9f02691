/*
 * Implements the component factory with Swing/AWT classes. Each method forwards its arguments to a
 * static creator of the matching component class and returns what that creator gives back. The
 * factory keeps the image set, the main icon index and the font source it was built with. It hands
 * them to the creators that take them, so callers never pass them. Several methods share one
 * creator and differ only in fixed arguments. Examples are toolbar versus ordinary color
 * selectors, password versus plain text boxes, resizable versus fixed dialogs, and the three tree
 * kinds.
 */
package lorvotec.ui.compLib.j2se.impl;

import lorvotec.logic.intf.FontMS;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.base.DialogHandle;
import lorvotec.ui.compLib.base.FrameHandle;
import lorvotec.ui.compLib.base.FrameMM;
import lorvotec.ui.compLib.base.ListAction;
import lorvotec.ui.compLib.base.Menu;
import lorvotec.ui.compLib.base.MultiTree;
import lorvotec.ui.compLib.base.MultiTreeMM;
import lorvotec.ui.compLib.base.QuestionMsgBox;
import lorvotec.ui.compLib.base.RulerMM;
import lorvotec.ui.compLib.base.SingleTree;
import lorvotec.ui.compLib.base.SingleTreeMM;
import lorvotec.ui.compLib.base.SplitHandle;
import lorvotec.ui.compLib.base.Tab;
import lorvotec.ui.compLib.base.TextBoxHandle;
import lorvotec.ui.compLib.base.TextInputParser;
import lorvotec.ui.compLib.base.ToolbarHandle;
import lorvotec.ui.compLib.base.TreeMM;
import lorvotec.ui.compLib.j2se.comps.AppImage;
import lorvotec.ui.compLib.j2se.comps.Button;
import lorvotec.ui.compLib.j2se.comps.ColorCombo;
import lorvotec.ui.compLib.j2se.comps.ComboBox;
import lorvotec.ui.compLib.j2se.comps.Dialog;
import lorvotec.ui.compLib.j2se.comps.Dialogs;
import lorvotec.ui.compLib.j2se.comps.Frame;
import lorvotec.ui.compLib.j2se.comps.FrameDialog;
import lorvotec.ui.compLib.j2se.comps.Label;
import lorvotec.ui.compLib.j2se.comps.List;
import lorvotec.ui.compLib.j2se.comps.NewComboBox;
import lorvotec.ui.compLib.j2se.comps.NewList;
import lorvotec.ui.compLib.j2se.comps.PenSel;
import lorvotec.ui.compLib.j2se.comps.RadioButton;
import lorvotec.ui.compLib.j2se.comps.Ruler;
import lorvotec.ui.compLib.j2se.comps.ScrollBar;
import lorvotec.ui.compLib.j2se.comps.ScrollPanel;
import lorvotec.ui.compLib.j2se.comps.SplitPanel;
import lorvotec.ui.compLib.j2se.comps.TabControl;
import lorvotec.ui.compLib.j2se.comps.TextBox;
import lorvotec.ui.compLib.j2se.comps.ThreeStateCheckBox;
import lorvotec.ui.compLib.j2se.comps.Toolbar;
import lorvotec.ui.compLib.j2se.comps.ToolbarButton;
import lorvotec.ui.compLib.j2se.comps.ToolbarCombo;
import lorvotec.ui.compLib.j2se.comps.Tree;
import lorvotec.ui.compLib.types.ExtensionFilter;
import lorvotec.ui.compLib.types.FSPath;
import lorvotec.ui.compLib.types.FileDialogResult;
import lorvotec.ui.compLib.types.Orientation;
import lorvotec.ui.compLib.types.RGBColorOption;
import lorvotec.ui.compLib.types.RGBColors;
import lorvotec.ui.compLib.types.TabAlignment;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkGetter;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.Dim;
import lorvotec.ui.lang.Dictionary;

import java.awt.Image;

import javax.swing.ListCellRenderer;

import ocean.common.ArgProc;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.Model;

public class AwtCompsFactory implements CompsFactory {
    /**
     * This is the only way to obtain an instance, since the constructor is private. The three
     * values are stored as given and reused by every later create call that needs them.
     */
    public static AwtCompsFactory createCompsFactory(ImageSet imageSet, int applicationIcon, FontMS fms) {
        return new AwtCompsFactory(imageSet, applicationIcon, fms);
    }

    /**
     * Passed to the creators of frames, frame dialogs, trees, tab controls, toolbar combos and
     * images. It is also used here to fetch toolbar button images.
     */
    private final ImageSet imageSet;
    /**
     * Index of the application's main icon. Only frames and frame dialogs receive it.
     */
    private final int appMainIcon;
    /**
     * Font source passed to both color selectors. Unlike the other fields it is not final, though
     * nothing in this class reassigns it.
     */
    private FontMS fontMS;

    private AwtCompsFactory(ImageSet imageSet, int appMainIcon, FontMS fms) {
        this.imageSet = imageSet;
        this.appMainIcon = appMainIcon;
        this.fontMS = fms;
    }

    public FrameHandle createFrame(FrameMM mm, Model titleM) {
        return Frame.create(mm, imageSet, titleM, appMainIcon);
    }

    public ToolbarHandle createToolbar() {
        return Toolbar.create();
    }

    public CompHandle createColorSel(
            ParentComp pc,
            Model selected,
            ArgProc setter,
            Model enabled,
            RGBColorOption defaultColor,
            RGBColors baseColors,
            Proc focusTransfer,
            Model colorOpt,
            Dictionary dictionary,
            int comboWidth) {
        // ColorCombo takes the arguments in a different order from this method: selected, enabled,
        // pc, then setter. It also takes the stored fontMS. The final false is the only difference
        // from createToolbarColorSel, which passes true.
        return ColorCombo.createColorCombo(
                selected,
                enabled,
                pc,
                setter,
                focusTransfer,
                defaultColor,
                baseColors,
                fontMS,
                colorOpt,
                dictionary,
                comboWidth,
                false);
    }

    public CompHandle createToolbarColorSel(
            ParentComp pc,
            Model selected,
            ArgProc setter,
            Model enabled,
            RGBColorOption defaultColor,
            RGBColors baseColors,
            Proc focusTransfer,
            Model colorOpt,
            Dictionary dictionary,
            int comboWidth) {
        return ColorCombo.createColorCombo(
                selected,
                enabled,
                pc,
                setter,
                focusTransfer,
                defaultColor,
                baseColors,
                fontMS,
                colorOpt,
                dictionary,
                comboWidth,
                true);
    }

    public CompHandle createComboPenSel(
            Model selected,
            ArgProc setter,
            Model enabled,
            Proc focusTransfer) {
        // The combo and list pen selectors take the same four arguments and differ only in the
        // PenSel creator called.
        return PenSel.createCombo(selected, setter, enabled, focusTransfer);
    }

    public CompHandle createListPenSel(
            Model selected,
            ArgProc setter,
            Model enabled,
            Proc focusTransfer) {
        return PenSel.createList(selected, setter, enabled, focusTransfer);
    }

    public CompHandle createComboBoxWithMenu(
            ListAction action,
            Proc focusTransfer,
            Menu menu) {
        // Width 0, a null argument and false are fixed here. Only the attached menu comes from the
        // caller.
        return ComboBox.createWithMenu(action, focusTransfer, menu, 0, null, false);
    }

    public CompHandle createComboBox(
            ListAction action,
            Proc focusTransfer) {
        // The ComboBox.create overloads differ by whether a width, or a parser with an
        // autocompletion flag, is supplied.
        return ComboBox.create(action, focusTransfer);
    }

    public CompHandle createComboBox(
            ListAction action,
            Proc focusTransfer,
            TextInputParser parser,
            boolean autocompletion) {
        return ComboBox.create(action, focusTransfer, parser, autocompletion);
    }

    public CompHandle createNewComboBox(
            ListAction action,
            Proc focusTransfer, int width) {
        // Uses the NewComboBox class rather than ComboBox. Here a width is always required.
        return NewComboBox.create(action, focusTransfer, width);
    }

    public CompHandle createNewComboBox(
            ListAction action,
            Proc focusTransfer,
            int width,
            TextInputParser parser,
            boolean autocompletion) {
        return NewComboBox.create(action, focusTransfer, width, parser, autocompletion);
    }

    public CompHandle createComboBox(
            ListAction action,
            Proc focusTransfer,
            int width) {
        return ComboBox.create(action, focusTransfer, width);
    }

    public CompHandle createComboBoxWithRenderer(
            ListAction lcs,
            ListCellRenderer renderer,
            Proc focusTransfer,
            Menu menu) {
        // The caller-supplied renderer draws the entries, and the menu is passed along as given.
        return ComboBox.createWithRenderer(lcs, renderer, focusTransfer, menu);
    }

    /**
     * Only an action whose image is an Image can become a toolbar button. That image is converted
     * to a native AWT image through the stored image set, and the button is built with false as
     * its first flag. A None image, or any other image kind, throws at creation time.
     */
    public CompHandle createToolbarButton(Action action, Proc focusTransfer) {
        if (action.image.isImage()) {
            lorvotec.ui.framework.types.Image i = action.image.asImage();
            Image img = FrameworkGetter.getNativeImage(imageSet, i);
            return ToolbarButton.create(false, img, action, focusTransfer);
        }
        // Both remaining branches throw the same error. None is tested on its own but ends the
        // same way as any other non-image kind.
        if (action.image.isNone()) {
            throw Err.err();
        }
        throw Err.err();
    }

    public CompHandle createTextToolbarButton(Action action, Proc focusTransfer) {
        if (action.image.isImage()) {
            lorvotec.ui.framework.types.Image i = action.image.asImage();
            Image img = FrameworkGetter.getNativeImage(imageSet, i);
            // Identical to createToolbarButton except that the first flag passed to
            // ToolbarButton.create is true.
            return ToolbarButton.create(true, img, action, focusTransfer);
        }
        if (action.image.isNone()) {
            throw Err.err();
        }
        throw Err.err();
    }

    public CompHandle createButton(Action action, Proc focusTransfer) {
        return Button.create(action, focusTransfer);
    }

    public CompHandle createCheckBox(Action action, Proc focusTransfer) {
        // Check boxes are always built as the three-state variant.
        return ThreeStateCheckBox.create(action, focusTransfer);
    }

    public CompHandle createRadioButton(Action action, Proc focusTransfer) {
        return RadioButton.create(action, focusTransfer);
    }

    public CompHandle createTextLabel(Model text) {
        return Label.create(text);
    }

    public CompHandle createRichTextLabel(
            int fontSize,
            Model fgColor,
            Model bgColor,
            boolean bold,
            Model text,
            int width,
            boolean multi) {
        return Label.createRich(fontSize, fgColor, bgColor, bold, text, width, multi);
    }

    public CompHandle createPasswordBox(int rows, int prefColumns, Model text, ArgProc setter, Model enabled) {
        // Password and plain text boxes share TextBox.create and differ only in the seventh
        // argument, which is true here. getHandle unwraps the result to the plain component
        // handle.
        return TextBox.create(rows, prefColumns, text, setter, enabled, null, true, null, false).getHandle();
    }

    public CompHandle createTextBox(int rows, int prefColumns, Model text, ArgProc setter, Model enabled) {
        return TextBox.create(rows, prefColumns, text, setter, enabled, null, false, null, false).getHandle();
    }

    public CompHandle createTextBox(int rows, int prefColumns, Model text, ArgProc setter, Model enabled, Proc enterKeyAction) {
        // The Enter-key action fills the sixth argument, which every other overload leaves null.
        return TextBox.create(rows, prefColumns, text, setter, enabled, enterKeyAction, false, null, false).getHandle();
    }

    public TextBoxHandle createRichTextBox(int rows, int prefColumns, Model text, ArgProc setter, Model enabled, Proc keyActionOrNull, boolean preserveSelection) {
        // Returns the full TextBoxHandle rather than unwrapping it. The caller's key action goes
        // into the eighth argument, and the sixth stays null.
        return TextBox.create(rows, prefColumns, text, setter, enabled, null, false, keyActionOrNull, preserveSelection);
    }

    public TextBoxHandle createRichTextBox(
            int rows,
            int prefColumns,
            Model text,
            ArgProc setter,
            Model enabled,
            Proc keyActionOrNull,
            boolean preserveSelection,
            Model editable) {
        // Same as the previous overload, plus an editable model, through the ten-argument
        // TextBox.create.
        return TextBox.create(rows, prefColumns, text, setter, enabled, null, false, keyActionOrNull, preserveSelection, editable);
    }

    public CompHandle createList(
            int prefRows,
            int prefWidth,
            ListAction action,
            Menu menuOrNull) {
        return List.create(prefRows, prefWidth, action, menuOrNull);
    }

    public CompHandle createNewList(
            int prefRows,
            int prefWidth,
            ListAction action,
            Menu menuOrNull) {
        // Takes the same arguments as createList but builds a NewList. menuOrNull may be null.
        return NewList.create(prefRows, prefWidth, action, menuOrNull);
    }

    public CompHandle createSingleTree(Dim prefSize, Model m, SingleTreeMM singleMM, Model menuOrNull) {
        // The single-tree model is wrapped in SingleTree to fit the general TreeMM type. The tree
        // is then built with false as its second argument.
        TreeMM mm2 = new SingleTree(singleMM);
        return Tree.create(prefSize, false, m, mm2, menuOrNull, imageSet);
    }

    public CompHandle createMultiTree(Dim prefSize, Model m, MultiTreeMM mm, Model menuOrNull) {
        // MultiTree wraps both the caller's tree model and the data model m. m is also passed to
        // Tree.create, so both see the same model.
        TreeMM mm2 = new MultiTree(mm, m);
        return Tree.create(prefSize, true, m, mm2, menuOrNull, imageSet);
    }

    public CompHandle createCustomTree(Dim prefSize, Model m, TreeMM mm, Model menuOrNull) {
        // The caller's TreeMM is used directly, with the same true flag that multi trees pass.
        return Tree.create(prefSize, true, m, mm, menuOrNull, imageSet);
    }

    public CompHandle createScroll(Orientation o, Model m, ArgProc setter) {
        return ScrollBar.create(o, m, setter);
    }

    public CompHandle createRuler(int height, Orientation o, Model m, RulerMM mm) {
        // The ruler receives its height, orientation, data model and ruler model unchanged.
        return Ruler.create(height, o, m, mm);
    }

    public FileDialogResult showOpenFileDialog(ParentComp pc, FSPath path, ExtensionFilter extFilter, Dictionary dictionary) {
        // Returns the dialog's result rather than a component handle. The file dialogs need no
        // stored state from this factory.
        return Dialogs.showOpenFile(pc, path, extFilter, dictionary);
    }

    public FileDialogResult showSaveFileDialog(ParentComp pc, FSPath path, ExtensionFilter extFilter, Dictionary dictionary, /*nullable*/ String extOrNull, QuestionMsgBox msgbox) {
        // The extension and message box are forwarded unchanged to Dialogs.showSaveFile.
        return Dialogs.showSaveFile(pc, path, extFilter, dictionary, extOrNull, msgbox);
    }

    public DialogHandle createResizableDialog(Model titleM) {
        // Resizable and plain dialogs share Dialog.create and differ only in the boolean, which is
        // true here.
        return Dialog.create(titleM, true);
    }

    public DialogHandle createDialog(Model titleM) {
        return Dialog.create(titleM, false);
    }

    public DialogHandle createFrameDialog(Model titleM) {
        // Unlike plain dialogs, frame dialogs also receive the image set and the main icon index.
        return FrameDialog.create(titleM, imageSet, appMainIcon);
    }

    public CompHandle createTabControl(Tab[] tabs, ArgProc selectedTab, TabAlignment alignment) {
        // The tab control gets the stored image set ahead of the tabs, the selection callback and
        // the alignment.
        return TabControl.create(imageSet, tabs, selectedTab, alignment);
    }

    public CompHandle createTabControl(Tab[] tabs, ArgProc selectedTab, TabAlignment alignment, int selectedIndex) {
        // Same as the previous overload, plus an initial selected index.
        return TabControl.create(imageSet, tabs, selectedTab, alignment, selectedIndex);
    }

    public SplitHandle createSplitPanel() {
        return SplitPanel.create();
    }

    public CompHandle createToolbarCombo(
            Model selected,
            ArgProc selectedSetter,
            Menu values,
            Proc focusTransfer) {
        // The values come from a Menu, and the stored image set is appended as the last argument.
        return ToolbarCombo.createToolbarCombo(selected, selectedSetter, values, focusTransfer, imageSet);
    }

    public CompHandle createScrollPanel(CompHandle view, int maxW, int maxH) {
        // The three-argument form always passes true, so it behaves like createScrollPanel(view,
        // maxW, maxH, true).
        return ScrollPanel.create(view, maxW, maxH, true);
    }

    public CompHandle createScrollPanel(CompHandle view, int maxW, int maxH, boolean resizable) {
        return ScrollPanel.create(view, maxW, maxH, resizable);
    }

    public CompHandle createImage(int imageIndex) {
        // imageIndex is passed to AppImage together with the factory's image set.
        return AppImage.create(imageIndex, imageSet);
    }
}
