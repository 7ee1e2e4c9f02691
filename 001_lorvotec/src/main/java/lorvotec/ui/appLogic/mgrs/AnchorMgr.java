/*
 * Provides create-anchor and edit-anchor actions. Each one opens an OK/cancel dialog with a single
 * validated name field and passes the accepted name to logicMM. Create starts from the
 * dictionary's default anchor name. Edit starts from the label of the anchor returned by func, and
 * does nothing when there is none. Inside the dialog, the name lives in a SimpleModel of
 * AnchorInputs: a setter rewrites it and a filtered, cached model reads it back for the field and
 * the final result.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.reportschema.document.RSAnchorData;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.StringInput;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.intf.SelFunc;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.AnchorInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

public class AnchorMgr {


  private final LogicCmd.MMIntf logicMM;
  private final ParentComp parentComp;
  private final CompsFactory cFactory;
  private final Dictionary dictionary;
  private final SelFunc func;
  public final Action createAnchorAction;
  public final Action editAnchorAction;
  private final static Proc EMPTY_FOCUS_TRANSFER = CompsHelper.EMPTY_PROC;

  public AnchorMgr( final ParentComp pc, final CompsFactory cFactory, final Model logicModel, final LogicCmd.MMIntf logicMM, final SelFunc func
      , final Model enabled
      , final Dictionary dictionary
      ) {
    this.logicMM = logicMM;
    this.cFactory = cFactory;
    this.parentComp = pc;
    this.dictionary = dictionary;
    this.func = func;
    // Both actions use image 100 and share the same enabled model.
    this.createAnchorAction = createAction( doCreateAnchorProc(), dictionary.getCreateAnchor(), 100, enabled );
    this.editAnchorAction = createAction( doEditAnchorProc(), dictionary.getEditAnchor(), 100, enabled );
  }

  private static Action createAction( final Proc handle, final Model labelM, final int image, final Model enabled ) {
    final ImageOption img = ImageHelper.getImage( image );
    return new Action( handle, img, Shortcut.createNone(), labelM, enabled, null);
  }

  private Proc doCreateAnchorProc() {
    return new Proc() {
      public void run() {
        // A null result means the dialog was cancelled or the name was not valid, so nothing is
        // inserted.
        final String s = tryGetLabelFromDialog( dictionary.getInsertAnchorTitle(), (String)dictionary.getAnchorDefaultName().get() );
        if(s != null) {
          logicMM.insertAnchor( RSAnchorData.create( s ) );
        }
      }
    };
  }

  private Proc doEditAnchorProc() {
    return new Proc() {
      public void run() {
        final RSAnchorData anchor = func.tryGetAnchor();
        if(anchor == null) return;
        final String s = tryGetLabelFromDialog( dictionary.getEditAnchorTitle(), anchor.getLabel() );
        if(s != null) {
          // The edited anchor is sent as a new RSAnchorData built only from the entered label.
          logicMM.editAnchor( RSAnchorData.create( s ) );
        }
      }
    };
  }

  private String tryGetLabelFromDialog( final Model title, final String defaultName
      ) {
    // The starting name is wrapped as an already valid StringInput.
    final AnchorInputs anchorInputs = AnchorInputs.create( StringInput.createValid( defaultName ) );
    final SimpleModel anchorSM = new SimpleModel( anchorInputs );
    // The comparator compares successive AnchorInputs with eq rather than by reference.
    final Model anchorDataM = new CachedModelBeta( anchorSM.getModel(), new EqualsComparator() {
      public boolean compare( final Object o1, final Object o2 ) {
        return ((AnchorInputs)o1).eq( (AnchorInputs)o2 );
      }
    } );
    // AnchorInputs.setName returns a value that is stored back into the model, so each edit is a
    // read, replace and set.
    final ArgProc nameSetter = new ArgProc() {
      public void run( final Object o ) {
        AnchorInputs anchorData = (AnchorInputs)anchorSM.get();
        anchorData = anchorData.setName( (StringInput)o );
        anchorSM.set( anchorData );
      }
    };
    // Presents only the name part of the cached AnchorInputs to the field and to the final read
    // after OK.
    final Model nameGetter = new FilterModel( anchorDataM, new Filter() {

      public Object filter( final Object o ) {
        return ((AnchorInputs)o).getName();
      }

    } );
    final Model enabled = new ConstModel( Boolean.TRUE );
    final Panel panel = FrameworkCreator.createPanel( new UniLayout( 0, 0 ) );
    final DialogContent content = new DialogContent( this.dictionary.getInsertAnchorHeader(), panel.getHandle() );
    InputField.Array inputs = InputField.Array.EMPTY;
    final StringValidator validName = ValidatorHelper.getStringAnchorValidator( this.dictionary.getAnchorNameObject(), dictionary );
    // A single string field 30 wide, checked by the anchor-name validator and enabled through a
    // constant TRUE model.
    final InputField name = InputField.createStr( nameGetter, nameSetter, this.dictionary.getAnchorNameField(), validName, 30, enabled, ToStringFilterHelper.getFromAny(), content );
    inputs = inputs.add( name );
    // Index 0 holds the group and index 1 the edit box. Each is checked with Err.errN before use,
    // and only the edit box is added to the panel.
    final CompHandle[] array = EditBox.createGroupWithCompHandlesArray( this.cFactory, inputs, Insets.create( 0, 0, 0, 110 ) );
    final CompHandle group = array[0];
    Err.errN(group);
    final CompHandle editBox = array[1];
    Err.errN(editBox);
    CompsHelper.addToPanel( panel, editBox );
    // The edit box receives the initial focus.
    final Comp compFocus = editBox.getComp();
    final DialogResult result = OkCancelDialog.show( this.parentComp, this.cFactory, title, content, dictionary, compFocus );
    // On OK with a valid name, both handles are disposed and the string is returned. On OK with a
    // semantically or syntactically invalid name, execution falls through to return null. On
    // cancel, both handles are disposed and null is returned. Any other result throws.
    if(result.isOK()) {
      final StringInput s = (StringInput)nameGetter.get();
      if(s.isValid()) {
        group.dispose();
        editBox.dispose();
        return s.asValid();
      }else if(s.isSemInvalid() || s.isSynInvalid()) {
      }else
        throw Err.errM(s);
    }else if(result.isCANCEL()){
      group.dispose();
      editBox.dispose();
    }else
      throw Err.errM(result);
    return null;
  }

}
