/*
 * Turns command objects into component creation and updates. invoke(CompLibCommand) branches on
 * the command kind through nested invoke overloads. It either builds a component tree (createComp
 * recursing through panels and controls) and registers it in a repository, or looks up an existing
 * component by id and posts the inner command to it. Events coming back from controls, dialogs,
 * file choosers and message dialogs are wrapped with their ids by the inner invoker classes and
 * forwarded to the single CompLibIdEvent.MMIntf given at construction. Dialogs and choosers
 * resolve their parent window through getParent, so a parent frame or user dialog has to be
 * created before any window that names it. Unrecognised command or state variants raise an error
 * from Err instead of being ignored.
 */
package welneTo.complib;

import lorvotec.ui.appLogic.fmtr.FontsMetrics;
import lorvotec.ui.compLib.j2se.impl.AwtCompsFactory;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.ImageSet;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.host.j2se.fmtr.FmtrFactory;
import lorvotec.ui.host.resources.Images;

import ixnevan.complib.CompLibCommand;
import ixnevan.complib.CompLibIdEvent;
import ixnevan.complib.CompState;
import ixnevan.complib.Comps;
import ixnevan.complib.DialogCommand;
import ixnevan.complib.DialogIdEvent;
import ixnevan.complib.DialogState;
import ixnevan.complib.FrameCommand;
import ixnevan.complib.FrameState;
import ixnevan.complib.MessageDialogIdEvent;
import ixnevan.complib.PanelState;
import ixnevan.complib.ShownFrameIdCommand;
import ixnevan.complib.UserDialogCommand;
import ixnevan.complib.UserDialogIdCommand;
import ixnevan.complib.controls.ButtonEvent;
import ixnevan.complib.controls.ButtonIdCommand;
import ixnevan.complib.controls.ControlCommand;
import ixnevan.complib.controls.ControlIdEvent;
import ixnevan.complib.controls.ControlState;
import ixnevan.complib.controls.LabelIdCommand;
import ixnevan.complib.controls.RadioButtonEvent;
import ixnevan.complib.controls.RadioButtonGroupEvent;
import ixnevan.complib.controls.RadioButtonGroupIdCommand;
import ixnevan.complib.controls.RadioButtonIdCommand;
import ixnevan.complib.controls.TextBoxEvent;
import ixnevan.complib.controls.TextBoxIdCommand;
import ixnevan.complib.filechooser.FileChooserCommand;
import ixnevan.complib.filechooser.FileChooserEvent;
import ixnevan.complib.filechooser.FileChooserIdParams;
import ixnevan.complib.messagedialog.MessageDialogCommand;
import ixnevan.complib.messagedialog.MessageDialogEvent;
import ixnevan.complib.messagedialog.MessageDialogIdParams;
import ixnevan.ids.ButtonId;
import ixnevan.ids.DialogId;
import ixnevan.ids.FileChooserId;
import ixnevan.ids.MessageDialogId;
import ixnevan.ids.RadioButtonGroupId;
import ixnevan.ids.RadioButtonId;
import ixnevan.ids.TextBoxId;
import ixnevan.ids.WindowId;

import welneTo.complib.controls.Panel;
import welneTo.complib.repository.ButtonRepository;
import welneTo.complib.repository.DialogRepository;
import welneTo.complib.repository.FrameRepository;
import welneTo.complib.repository.LabelRepository;
import welneTo.complib.repository.PanelRepository;
import welneTo.complib.repository.RadioButtonGroupRepository;
import welneTo.complib.repository.TextBoxRepository;
import welneTo.complib.windows.FileChooserDialog;
import welneTo.complib.windows.MessageDialog;

import ocean.common.Err;

/**
 * Holds one repository per component kind, so commands arriving later can find components by id
 * with get or getDialog.
 */
public class CompLibInvoker {
  
  private final TextBoxRepository textBoxes;
  private final ButtonRepository buttons;
  private final PanelRepository panels;
  private final LabelRepository labels;
  private final RadioButtonGroupRepository radioButtonGroups; 
  private final DialogRepository dialogs;
  private final FrameRepository frames;
  
  private final AwtCompsFactory cFactory;
  private final CompLibIdEvent.MMIntf invoker;
  
  /**
   * Builds the image set and font metrics the component factory needs, then wires the
   * repositories. Text boxes, buttons and radio button groups report through one shared
   * ControlEventInvoker, dialogs through a DialogEventInvoker, and frames straight to invoker.
   * Only the radio button group repository receives cFactory.
   */
  public CompLibInvoker(CompLibIdEvent.MMIntf invoker) {
    ImageSet imageSet = FrameworkCreator.createImageSet
        (Images.getImages(),Images.getImages32x32(),Images.getCursors(),Images.getAppImages());
    FontsMetrics fm = FmtrFactory.createSystemFontsMetrics();
    this.cFactory = AwtCompsFactory.createCompsFactory(imageSet,1,fm.getFontMS(65536));
    ControlEventInvoker controlEventInvoker = new ControlEventInvoker(invoker);
    DialogEventInvoker dialogInvoker = new DialogEventInvoker(invoker);
    this.textBoxes = new TextBoxRepository(controlEventInvoker);
    this.buttons = new ButtonRepository(controlEventInvoker);
    this.labels = new LabelRepository();
    this.panels = new PanelRepository();
    this.frames = new FrameRepository(invoker);
    this.radioButtonGroups = new RadioButtonGroupRepository(controlEventInvoker,cFactory);
    this.dialogs = new DialogRepository(dialogInvoker);
    this.invoker = invoker;
  }
  
  /**
   * Dispatches on the state kind. Panel creation calls back into this method for each child, so a
   * nested layout is built depth-first. Any state that is neither a panel nor a control fails with
   * Err.errM.
   */
  private CompHandle createComp(CompState state) { 
    if (state.isPanel()) {
      return createPanel(state.asPanel());
    }
    if (state.isControl()) {
      return createControl(state.asControl());
    }
    throw Err.errM(state);
  }
  
  private CompHandle createPanel(PanelState state) {
    // The panel is registered before its children are created, so it is already in the repository
    // if creating a child throws.
    Panel p = panels.addPanel(state.getId(),state.getLayout());    
    Comps comps = state.getComps();
    int L = comps.size();
    // Children are added in list order. For an empty Comps the panel's handle is returned with no
    // children.
    for (int i = 0; i < L; i++) {
      p.add(createComp(comps.get(i)));
    }
    return p.getHandle();
  }

  /**
   * Each branch stores the new control in its repository and returns the handle that repository
   * gives back. A control state of any other kind fails.
   */
  private CompHandle createControl(ControlState state) {
    if (state.isButton()) {
      return buttons.addButton(state.asButton());
    }
    if (state.isLabel()) {
      return labels.addLabel(state.asLabel());
    }
    if (state.isRadioButtonGroup()) {
      return radioButtonGroups.addRadioButtonGroup(state.asRadioButtonGroup());
    }
    if (state.isTextBox()) {
      return textBoxes.addTextBox(state.asTextBox());
    }
    throw Err.errM(state);
  }
  
  /**
   * The content tree is created before the parent is resolved, so an invalid parent id fails only
   * after the content components are already registered.
   */
  private void addDialog(DialogState state) {
    CompHandle content = createComp(state.getContent());
    ParentComp parent = getParent(state.getParentId());
    dialogs.addDialog(state,content,parent);
  }

  /**
   * Only frames and user-created dialogs can parent another window. A file chooser or message
   * dialog id fails with "Invalid dialog", and any other dialog or window kind fails via errM.
   * Example: a message dialog whose parent id is a file chooser throws here, before anything is
   * shown.
   */
  private ParentComp getParent(WindowId parentId) {
    if (parentId.isFrame()) {
      return frames.getParentComp(parentId.asFrame());
    }
    if (parentId.isDialog()) {
      DialogId d = parentId.asDialog();
      if ((d.isFileChooser()) || (d.isMessage())) {
        throw Err.err("Invalid dialog");
      }
      if (d.isUser()) {
        return dialogs.getParentComp(d.asUser());
      }
      throw Err.errM(d);
    }
    throw Err.errM(parentId);
  }  

  /**
   * Same build order as addDialog, but a frame needs no parent lookup.
   */
  private void addFrame(FrameState state) {
    CompHandle content = createComp(state.getContent());
    frames.addFrame(state,content);
  }
  
  /**
   * The chooser is not stored by this class. Its id travels only inside the
   * FileChooserEventInvoker, which turns the chooser's events into dialog events.
   */
  private void createFileChooser(FileChooserIdParams state) {
    ParentComp parentComp = getParent(state.getParentId());    
    FileChooserDialog.show(state.getParams(),parentComp,FileChooserEvent.MMConv.asIntf(new FileChooserEventInvoker(state.getId())));  
  }
  
  /**
   * Passes the whole id-and-params object to MessageDialog.show and ties the dialog's events back
   * to its id.
   */
  private void createMessageDialog(MessageDialogIdParams state) {
    ParentComp parentComp = getParent(state.getParentId());    
    MessageDialog.show(state,parentComp,MessageDialogEvent.MMConv.asIntf(new MessageDialogEventInvoker(state.getId())));  
  }

  
  /**
   * Adds only the wrapping: each callback packs the id and the event into a ControlIdEvent and
   * sends it to invoker.control.
   */
  private class ControlEventInvoker implements ControlIdEvent.MMIntf { 
    private final CompLibIdEvent.MMIntf invoker;
    
    public ControlEventInvoker(CompLibIdEvent.MMIntf invoker) {
      this.invoker = invoker;
    }
    @Override
    public void buttonEvent(ButtonId id,ButtonEvent cmd) {
      invoker.control(ControlIdEvent.mkButtonEvent(id,cmd));
    }
     @Override
    public void radioButtonEvent(RadioButtonId id, RadioButtonEvent cmd) {
      invoker.control(ControlIdEvent.mkRadioButtonEvent(id,cmd));     
    }
     @Override
    public void radioButtonGroupIdEvent(RadioButtonGroupId id, RadioButtonGroupEvent cmd) {
      invoker.control(ControlIdEvent.mkRadioButtonGroupIdEvent(id, cmd));
    }
    @Override
    public void textBoxEvent(TextBoxId id, TextBoxEvent cmd) {
      invoker.control(ControlIdEvent.mkTextBoxEvent(id, cmd));     
    }
  }

  /**
   * Forwards dialog events unchanged to invoker.dialog.
   */
  private class DialogEventInvoker implements DialogIdEvent.MM { 
    private final CompLibIdEvent.MMIntf invoker;
    
    public DialogEventInvoker(CompLibIdEvent.MMIntf invoker) {
      this.invoker = invoker;
    }
    @Override
      public void invoke(DialogIdEvent event) {
        invoker.dialog(event);      
      }
  }
  
  /**
   * Unlike the two classes above, it reads the outer instance's invoker field. It binds one
   * chooser id per instance, so each shown chooser gets its own instance.
   */
  private class FileChooserEventInvoker implements FileChooserEvent.MM { 
    private final FileChooserId id;
    
    public FileChooserEventInvoker(FileChooserId id) {
      this.id = id;
    }
    @Override
      public void invoke(FileChooserEvent event) {
        CompLibInvoker.this.invoker.dialog(DialogIdEvent.mkFileChooser(id,event));      
      }
  }
  
  /**
   * Events are wrapped twice: first into a MessageDialogIdEvent carrying the id, then into a
   * DialogIdEvent.
   */
  private class MessageDialogEventInvoker implements MessageDialogEvent.MM { 
    private final MessageDialogId id;
    
    public MessageDialogEventInvoker(MessageDialogId id) {
      this.id = id;
    }
    @Override
      public void invoke(MessageDialogEvent event) {
        CompLibInvoker.this.invoker.dialog(DialogIdEvent.createMessageDialog
            (MessageDialogIdEvent.create(id,event)));      
      }
  }

  
  /**
   * Public entry point. The static type returned by each as... call selects the overload that
   * routes the command one level deeper.
   */
  public void invoke(CompLibCommand cmd) {
    if (cmd.isControl()) {
      invoke(cmd.asControl());
    }
    else if (cmd.isDialog()) {
      invoke(cmd.asDialog());
    }
    else if (cmd.isFrame()) {
      invoke(cmd.asFrame());
    }
    else {
      throw Err.errM(cmd);
    }
  }
  
  /**
   * A create-and-show command builds and registers a new frame. A frame command goes to an already
   * registered frame by id.
   */
  private void invoke(FrameCommand command) {
    if (command.isCreateAndShow()) {
      addFrame(command.asCreateAndShow());
    }
    else if (command.isFrame()) {
      invoke(command.asFrame());
    }
    else {
      throw Err.errM(command); 
    }
  }
  /**
   * Looks up the frame registered under this id by addFrame and posts the inner command to it.
   */
  private void invoke(ShownFrameIdCommand command) {
    frames.get(command.getId()).post(command.getCmd());
  }
  
  private void invoke(DialogCommand command) {
    if (command.isFileChooser()) {
      invoke(command.asFileChooser());
    }
    else if (command.isMessageDialog()) {
      invoke(command.asMessageDialog());
    }
    else if (command.isUserDialog()) {
      invoke(command.asUserDialog());
    }
    else {
      throw Err.errM(command); 
    }
  }
  
  /**
   * A user dialog command either creates the dialog or posts to an existing one, found by the id
   * carried on the outer command.
   */
  private void invoke(UserDialogIdCommand command) {
    UserDialogCommand r = command.getCmd();
    if (r.isCreateDialog()) {
      addDialog(r.asCreateDialog());
    }
    else if (r.isDialog()) {
      dialogs.getDialog(command.getId()).post(r.asDialog());
    }
    else {
      throw Err.errM(r); 
    }
  }
  
  /**
   * Message dialogs accept only show; any other variant fails.
   */
  private void invoke(MessageDialogCommand command) {
    if (command.isShow()) {
      createMessageDialog(command.asShow());
      return;
    }
    throw Err.errM(command);
  }
  /**
   * File choosers accept only create-and-show; any other variant fails.
   */
  private void invoke(FileChooserCommand command) {
    if (command.isCreateAndShow()) {
      createFileChooser(command.asCreateAndShow());
      return;
    }
    throw Err.errM(command);
  }
  
  /**
   * Each control kind except single radio buttons is routed to its own repository by id.
   */
  private void invoke(ControlCommand command) {
    if (command.isTextBox()) {
      invoke(command.asTextBox());
    }
    else if (command.isLabel()) {
      invoke(command.asLabel());		
    }
    else if (command.isButton()) {
      invoke(command.asButton());
    }
    else if (command.isRadioButton()) {
      invoke(command.asRadioButton());
    }
    else if (command.isRadioButtonGroup()) {
      invoke(command.asRadioButtonGroup());
    }
    else {
      throw Err.errM(command);
    }
  }

  private void invoke(TextBoxIdCommand command) {
    textBoxes.get(command.getId()).post(command.getCmd());    
  }
  private void invoke(LabelIdCommand command) {  
    labels.get(command.getId()).post(command.getCmd());
  }
  private void invoke(ButtonIdCommand command) {  
    buttons.get(command.getId()).post(command.getCmd());
  }
  /**
   * Radio button commands are only logged via Err.info and otherwise dropped. No repository in
   * this class holds single radio buttons.
   */
  private void invoke(RadioButtonIdCommand command) {
    Err.info("There shouldn't be any radio button command");
  }
  private void invoke(RadioButtonGroupIdCommand command) {
    radioButtonGroups.get(command.getId()).post(command.getCmd());
  }
}
