/*
 * Builds the toolbar actions for tables: one that opens a dialog and creates a table, and nine
 * that set a cell's vertical and horizontal alignment. The incoming logic model is wrapped in a
 * CachedModel with AlignComparator, and all nine alignment actions read from that one wrapped
 * model. Each alignment action derives its pressed state through CellAlignFilter and a
 * CellAlignProc predicate. When clicked, it calls changeVAlign and then changeHAlign on logicMM.
 * The create-table dialog keeps its two inputs in a local SimpleModel and passes them to
 * logicMM.createTable only on OK.
 */
package lorvotec.ui.appLogic.mgrs;

import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.Logic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.logic.intf.appliers.LogicOption;
import lorvotec.logic.intf.types.ELStyle;
import lorvotec.reportschema.document.RSHAlign;
import lorvotec.reportschema.document.RSVAlign;
import lorvotec.ui.appLogic.comps.EditBox;
import lorvotec.ui.appLogic.dialog.CachedModelBeta;
import lorvotec.ui.appLogic.dialog.DialogContent;
import lorvotec.ui.appLogic.dialog.InputField;
import lorvotec.ui.appLogic.dialog.InputHelper;
import lorvotec.ui.appLogic.dialog.OkCancelDialog;
import lorvotec.ui.appLogic.dialog.StringValidator;
import lorvotec.ui.appLogic.dialog.ToStringFilterHelper;
import lorvotec.ui.appLogic.dialog.ValidatorHelper;
import lorvotec.ui.appLogic.dialog.types.DialogResult;
import lorvotec.ui.appLogic.dialog.types.Gender;
import lorvotec.ui.appLogic.dialog.types.IntInput;
import lorvotec.ui.appLogic.dialogs.ButtonsConsts;
import lorvotec.ui.appLogic.dialogs.MsgBox;
import lorvotec.ui.appLogic.dialogs.MsgBoxIcon;
import lorvotec.ui.appLogic.helpers.CompsHelper;
import lorvotec.ui.appLogic.helpers.ImageHelper;
import lorvotec.ui.appLogic.layouts.UniLayout;
import lorvotec.ui.appLogic.mgrs.types.TableInputs;
import lorvotec.ui.compLib.base.Action;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.compLib.types.Shortcut;
import lorvotec.ui.framework.Comp;
import lorvotec.ui.framework.CompHandle;
import lorvotec.ui.framework.FrameworkCreator;
import lorvotec.ui.framework.Panel;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.framework.types.BoolOption;
import lorvotec.ui.framework.types.ImageOption;
import lorvotec.ui.framework.types.Insets;
import lorvotec.ui.lang.Dictionary;

import ocean.common.ArgProc;
import ocean.common.EqualsComparator;
import ocean.common.Err;
import ocean.common.Proc;
import ocean.models.CachedModel;
import ocean.models.ConstModel;
import ocean.models.Filter;
import ocean.models.FilterModel;
import ocean.models.Model;
import ocean.models.SimpleModel;

/**
 * 
 * Mgr (Manager) - obsluhuje veci kolem tabulek
 * 
 * 
 *
 */
public class TableMgr {
	/**
	 * Cached view of the logic model; the constructor passes it to every alignment action, so they
	 * all see the same current selection.
	 */
	private final Model logic;
	/**
	 * Receiver of every edit this class makes: table creation and both alignment changes.
	 */
	private final LogicCmd.MMIntf logicMM;
	private final ParentComp parentComp;
	private final CompsFactory cFactory;
	private final Dictionary dictionary;

	
	public final Action createTableAction;
	/**
	 * Nine alignment actions, one for each pairing of top, middle or bottom with left, center or
	 * right.
	 */
	public final Action topLeftAlignAction;
	public final Action topCenterAlignAction;
	public final Action topRightAlignAction;
	public final Action middleLeftAlignAction;
	public final Action middleCenterAlignAction;
	public final Action middleRightAlignAction;
	public final Action bottomLeftAlignAction;
	public final Action bottomCenterAlignAction;
	public final Action bottomRightAlignAction;
	
	/**
	 * Turns an ExtLogic value into a three-state BoolOption for a button: none when there is no
	 * logic or its alignment is incomplete, otherwise true or false from the predicate.
	 */
	private static class CellAlignFilter implements Filter {
		private final CellAlignProc proc;
		
        public CellAlignFilter(CellAlignProc proc) {
        	Err.errN(proc);
        	this.proc = proc;
        }
		/**
		 * Any LogicOption that is neither none nor logic falls through to the throw at the end.
		 */
		public Object filter(Object o) {
			LogicOption logic = ((ExtLogic)o).getLogicOption();
			if (logic.isNone()) {
				return BoolOption.createNone();
			}
			else if (logic.isLogic()) {
				ELStyle manip = logic.asLogic().getState().getStyle();
				RSVAlign valign = manip.tryGetVAlign();
				RSHAlign halign = manip.tryGetHAlign();
				// Both alignments must be present before the predicate runs, so CellAlignProc
				// implementations never see null. If only one is set, the button shows none.
				if (valign != null && halign!= null) {
					boolean bool = proc.run(valign,halign);
					if (bool) return BoolOption.createTrue();
					return BoolOption.createFalse();
				}
				return BoolOption.createNone();
			}
			throw Err.err();
		}
        
	}

	/**
	 * Equality used by the cached logic model. Two values are equal when they are the same object,
	 * when both are none, or when both are logic with matching vertical and horizontal alignment.
	 * Other style differences are not compared.
	 */
	private class AlignComparator implements EqualsComparator {
	
			public boolean compare(Object o1,Object o2) {
				if (o1 == o2) return true;
				
				LogicOption l1 = ((ExtLogic)o1).getLogicOption();
				LogicOption l2 = ((ExtLogic)o2).getLogicOption();
				
				// Logic against none gives false, and none against logic likewise. A first value
				// of any other kind throws.
				if (l1.isLogic()) {
					if (l2.isLogic()) {
						return compareLogic(l1.asLogic(),l2.asLogic());
					}
					return false;
	
				}
				else if (l1.isNone()) {
					if (l2.isLogic()) return false;
					return true;
				}
				throw Err.err();							
			}
			
			private boolean compareLogic(Logic l1,Logic l2) {
				RSVAlign v1 = l1.getState().getStyle().tryGetVAlign();
				RSVAlign v2 = l2.getState().getStyle().tryGetVAlign();
				RSHAlign h1 = l1.getState().getStyle().tryGetHAlign();
				RSHAlign h2 = l2.getState().getStyle().tryGetHAlign();
				// Covers both sides being null, or the same instance, for each axis. For example,
				// two unset vertical alignments and the same horizontal instance compare equal.
				if (v1 == v2 && h1==h2) return true;
				// Any null left at this point means one side is set and the other is not, so the
				// pair is unequal.
				if (v1 == null || v2 == null || h1 == null || h2 == null) return false;
				return v1.equals(v2) && h1.equals(h2);
			}
	}
	
	/**
	 * The logic field must be assigned before the alignment actions are built, because each one
	 * wraps it in a FilterModel; reordering would hand them null.
	 */
	public TableMgr(ParentComp pc,CompsFactory cFactory,Model logicModel,LogicCmd.MMIntf logicMM,Model enabled,Dictionary dictionary) {
		this.logicMM = logicMM;
        this.cFactory = cFactory;
        this.parentComp = pc;
        logic = new CachedModel(logicModel, new AlignComparator());
        this.dictionary = dictionary;

		// The create-table action uses the translated label, while the alignment actions below use
		// only images.
		createTableAction = createAction(doCreateTableProc(),dictionary.getCreateTable(),11,enabled);
		
	
		
		// Each call pairs a predicate that decides the pressed state with a setter for the same
		// alignment, plus its own image id.
		topLeftAlignAction = createAlignAction(logic, enabled, getTopLeftAlignFromModel(),doTopLeftAlignChanged(), 62);
		topCenterAlignAction = createAlignAction(logic, enabled, getTopCenterAlignFromModel(),doTopCenterAlignChanged(), 63);
		topRightAlignAction = createAlignAction(logic, enabled, getTopRightAlignFromModel(),doTopRightAlignChanged(), 64);
		
		middleLeftAlignAction = createAlignAction(logic, enabled, getMiddleLeftAlignFromModel(),doMiddleLeftAlignChanged(), 65);
		middleCenterAlignAction = createAlignAction(logic, enabled, getMiddleCenterAlignFromModel(),doMiddleCenterAlignChanged(), 66);
		middleRightAlignAction = createAlignAction(logic, enabled, getMiddleRightAlignFromModel(),doMiddleRightAlignChanged(), 67);
		
		bottomLeftAlignAction = createAlignAction(logic, enabled, getBottomLeftAlignFromModel(),doBottomLeftAlignChanged(), 68);
		bottomCenterAlignAction = createAlignAction(logic, enabled, getBottomCenterAlignFromModel(),doBottomCenterAlignChanged(), 69);
		bottomRightAlignAction = createAlignAction(logic, enabled, getBottomRightAlignFromModel(),doBottomRightAlignChanged(), 70);
		
	}
	/**
	 * Passes null in the last argument, the slot where alignment actions pass their state model.
	 */
	private static Action createAction(Proc handle,Model labelM,int imageId,Model enabled) {
		ImageOption img = ImageHelper.getImage(imageId);
		return new Action(handle,img,Shortcut.createNone(),labelM,enabled,null);
	}
	
	/**
	 * The FilterModel re-evaluates the given predicate against the cached logic value to produce
	 * the button state.
	 */
	private static Action createAlignAction(Model logic,Model enabled,CellAlignProc getter,Proc setter,int imgId) {
		ImageOption img = ImageHelper.getImage(imgId);
		Model borderModel = new FilterModel(logic,new CellAlignFilter(getter));
	
		//label not used
		Model labelM = new ConstModel("");
		
		return new Action(setter,img,Shortcut.createNone(),labelM,enabled,borderModel);
		
	}
	
	/**
	 * Runs the insert-table dialog. Two integer fields are bound to a local model, the dialog is
	 * shown, and logicMM.createTable is called only if the result is OK.
	 */
	private Proc doCreateTableProc() {
		return new Proc() {

			public void run() {

				//dimensions of table
				TableInputs tableInputs = TableInputs.create(InputHelper.createValid(5),InputHelper.createValid(2));

				// tableDimSM holds the current TableInputs. tableDimM wraps it with a comparator
				// based on TableInputs.eq, and both field getters read from it.
				SimpleModel tableDimSM = new SimpleModel(tableInputs);
				Model tableDimM = new CachedModelBeta(tableDimSM.getModel(), new EqualsComparator() {
					public boolean compare(Object o1, Object o2) {
						return ((TableInputs)o1).eq((TableInputs)o2);
					}
				});
				
				//set num columns - which will be used as parameter of createTable
				ArgProc colsSetter = new ArgProc() {
					public void run(Object o) {
						TableInputs tableDim = (TableInputs)tableDimSM.get();
						tableDim = tableDim.setWidth((IntInput)o);
						tableDimSM.set(tableDim);
					}
				};
				// The columns field reads its value from the cached dimensions model, not directly
				// from tableDimSM.
				Model colsGetter = new FilterModel(tableDimM, new Filter() {
					public Object filter(Object o) {
						return ((TableInputs)o).getWidth();
					}
				});
				
				//set num rows - which will be used as parameter of createTable
				ArgProc rowsSetter = new ArgProc() {
					public void run(Object o) {
						TableInputs tableDim = (TableInputs)tableDimSM.get();
						tableDim = tableDim.setHeight((IntInput)o);
						tableDimSM.set(tableDim);
					}
				};
				Model rowsGetter = new FilterModel(tableDimM, new Filter() {
					public Object filter(Object o) {
						return ((TableInputs)o).getHeight();
					}
				});
			
				// The dialog fields are always enabled.
				Model enabled = new ConstModel(Boolean.TRUE);
				
				
				Panel panel = FrameworkCreator.createPanel(new UniLayout(0,0));
				
				DialogContent content = new DialogContent(dictionary.getInsertTableHeader(),panel.getHandle());
				InputField.Array inputs = InputField.Array.EMPTY;
				
				//label, num columns
				StringValidator validCols = ValidatorHelper.getPosIntValidator(dictionary.getColCountSubject(),dictionary.getColCountObject(),Gender.createFemininum(),dictionary);
				InputField cols = InputField.createInt(colsGetter,colsSetter,dictionary.getColumnsField(),validCols,7,enabled,ToStringFilterHelper.getFromAny(),content);
				inputs = inputs.add(cols);
				
				//lable, num rows
				StringValidator validRows = ValidatorHelper.getPosIntValidator(dictionary.getRowCountSubject(),dictionary.getRowCountObject(),Gender.createFemininum(),dictionary);
				InputField rows = InputField.createInt(rowsGetter,rowsSetter,dictionary.getRowsField(),validRows,7,enabled,ToStringFilterHelper.getFromAny(),content);
			    inputs = inputs.add(rows);
			    
			    // The returned array holds the field group at index 0 and the first edit box at
			    // index 1. Both are checked before use, and the edit box receives initial focus.
			    CompHandle[] array = EditBox.createGroupWithCompHandlesArray(cFactory, inputs, Insets.create(0,0,0,110));
			   
			    CompHandle group = array[0];
			    Err.errN(group);
			    CompHandle editBox0 = array[1];
			    Err.errN(editBox0);
				
				CompsHelper.addToPanel(panel, group);
				Comp compFocus = editBox0.getComp();
				
				// The result is read right after show returns, so the getters hold whatever values
				// the fields had when the dialog closed.
				DialogResult result = OkCancelDialog.show(parentComp,cFactory,dictionary.getInsertTableTitle(),content,dictionary,compFocus);
				if (result.isOK()) {
					// Converts both stored IntInput values to ints, columns first and rows second,
					// as createTable expects.
					logicMM.createTable(InputHelper.getInt((IntInput)colsGetter.get()), InputHelper.getInt((IntInput)rowsGetter.get()));

				}
				else if (result.isCANCEL()) {
					
				}
				else throw Err.errM(result);
			}
			
		};
	}	
	/**
	 * Displays an error message box with an error icon and a single OK button over the parent
	 * component.
	 */
	private void showError(Model titleM,Model messageM) {
		MsgBox.show(parentComp,cFactory,MsgBoxIcon.createERROR(),titleM,messageM,ButtonsConsts.OK,dictionary);
	}
	
	/**
	 * Each setter makes two separate calls on logicMM, vertical first and then horizontal, so a
	 * cell's alignment is set on both axes.
	 */
	private Proc doTopLeftAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createTop());
			logicMM.changeHAlign(RSHAlign.createLeft());
		}
	};
	}
	
	private Proc doTopCenterAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createTop());
			logicMM.changeHAlign(RSHAlign.createCenter());
		}
	};
	}
	
	private Proc doTopRightAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createTop());
			logicMM.changeHAlign(RSHAlign.createRight());
		}
	};
	}
	
	private Proc doMiddleLeftAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createMiddle());
			logicMM.changeHAlign(RSHAlign.createLeft());
		}
	};
	}
	
	private Proc doMiddleCenterAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createMiddle());
			logicMM.changeHAlign(RSHAlign.createCenter());
		}
	};
	}
	
	private Proc doMiddleRightAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createMiddle());
			logicMM.changeHAlign(RSHAlign.createRight());
		}
	};
	}
	
	private Proc doBottomLeftAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createBottom());
			logicMM.changeHAlign(RSHAlign.createLeft());
		}
	};
	}
	
	private Proc doBottomCenterAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createBottom());
			logicMM.changeHAlign(RSHAlign.createCenter());
		}
	};
	}
	
	private Proc doBottomRightAlignChanged() {	return new Proc() {
		public void run() {
			logicMM.changeVAlign(RSVAlign.createBottom());
			logicMM.changeHAlign(RSHAlign.createRight());
		}
	};
	}
	
	/**
	 * Predicates for the button states. CellAlignFilter calls them only after both alignments are
	 * known to be non-null, and each returns true only for its exact vertical and horizontal pair.
	 */
	private static CellAlignProc getTopLeftAlignFromModel() {
		
		return new CellAlignProc() {
			public boolean run(RSVAlign valing, RSHAlign halign) {
				return valing.isTop() && halign.isLeft();
			}	
		};
	}
	
	private static CellAlignProc getTopCenterAlignFromModel() {
		
		return  new CellAlignProc() {
			public boolean run(RSVAlign valing, RSHAlign halign) {
				return valing.isTop() && halign.isCenter();
			}	
		};
	}
	
	private static CellAlignProc getTopRightAlignFromModel() {
	
		return	new CellAlignProc() {
			public boolean run(RSVAlign valing, RSHAlign halign) {
				return valing.isTop() && halign.isRight();
			}	
		};
	}
	
	private static CellAlignProc getMiddleLeftAlignFromModel()  {
		return new CellAlignProc() {
			public boolean run(RSVAlign valing, RSHAlign halign) {
				return valing.isMiddle() && halign.isLeft();
			}	
		};
		
	}
	
	private static CellAlignProc getMiddleCenterAlignFromModel() {
		 return new CellAlignProc() {
				public boolean run(RSVAlign valing, RSHAlign halign) {
					return valing.isMiddle() && halign.isCenter();
				}	
			};
	}
	
	private static CellAlignProc getMiddleRightAlignFromModel() {
		
			return	new CellAlignProc() {
				public boolean run(RSVAlign valing, RSHAlign halign) {
					return valing.isMiddle() && halign.isRight();
				}	
			};
	}
	
	private static CellAlignProc getBottomLeftAlignFromModel() {
		
			return new CellAlignProc() {
				public boolean run(RSVAlign valing, RSHAlign halign) {
					return valing.isBottom() && halign.isLeft();
				}	
			};
	}
	
	private static CellAlignProc getBottomCenterAlignFromModel() {
		
			return new CellAlignProc() {
				public boolean run(RSVAlign valing, RSHAlign halign) {
					return valing.isBottom() && halign.isCenter();
				}	
			};
	}
	
	private static CellAlignProc getBottomRightAlignFromModel() {
		
			return	new CellAlignProc() {
				public boolean run(RSVAlign valing, RSHAlign halign) {
					return valing.isBottom() && halign.isRight();
				}	
			};
	}
	
	/**
	 * Predicate type used by CellAlignFilter. The none state is produced by the filter itself,
	 * never by run.
	 */
	private interface CellAlignProc {
		
		/**
		 * true - border for tb/tc/.. is yes
		 * false - border for tb/tc/.. is no
		 * none (as result of caller) -- not set
		 */
		public boolean run(RSVAlign vAlign,RSHAlign hAlign);
	}
}
