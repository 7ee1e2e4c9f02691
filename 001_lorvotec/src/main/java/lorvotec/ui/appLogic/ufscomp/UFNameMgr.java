/*
 * Drives the user-facing names (UFNames) of schema elements. It reads the current names from the
 * logic model, opens the naming and format dialogs, and sends each change through the logicMM
 * commands. After a change it usually blocks in waitForModelUpdate until the logic model shows the
 * new name or 3000 ms pass. The public entry points are editUFName, promptForUFName,
 * promptForUFFormat and autoAddUFNames. None of them caches schema data: each call reads logicM,
 * docM and optionsM afresh. Renaming a UF expression removes the expression and its attribute
 * name, then re-adds both under the new key.
 */
package lorvotec.ui.appLogic.ufscomp;

import lorvotec.logic.intf.appliers.DocumentOption;
import lorvotec.logic.intf.appliers.ExtLogic;
import lorvotec.logic.intf.appliers.LogicCmd;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.AttrsSQLMapping;
import lorvotec.odl.intf.types.erschema.ERSchema;
import lorvotec.odl.intf.types.erschema.EntityAttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.erschema.EntitySQLMapping;
import lorvotec.odl.intf.types.erschema.Mapping;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.helpers.UFNHelpers;
import lorvotec.ufn.intf.UFExprsIntf;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.DefaultFields;
import lorvotec.ufn.intf.types.ExprFormat;
import lorvotec.ufn.intf.types.UFExpr;
import lorvotec.ufn.intf.types.UFExprs;
import lorvotec.ufn.intf.types.UFName;
import lorvotec.ufn.intf.types.UFNames;
import lorvotec.ufn.intf.types.UFRelLink;
import lorvotec.ufn.intf.types.UFSchema;
import lorvotec.ufn.intf.types.UFSchemaElem;
import lorvotec.ui.appLogic.dialogs.ErrorDialog;
import lorvotec.ui.appLogic.fd.ExprFormatDialog;
import lorvotec.ui.appLogic.helpers.ODDLHelper;
import lorvotec.ui.appLogic.ufscomp.types.ElemName;
import lorvotec.ui.appLogic.ufscomp.types.ElemNameOption;
import lorvotec.ui.appLogic.ufscomp.types.UFNameDialogResult;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElem;
import lorvotec.ui.appLogic.ufscomp.types.UFNameableElems;
import lorvotec.ui.appLogic.ufscomp.types.UFSCompOptions;
import lorvotec.ui.appLogic.ufscomp.ufstree.OptionsHelper;
import lorvotec.ui.compLib.base.CompsFactory;
import lorvotec.ui.framework.ParentComp;
import lorvotec.ui.lang.Dictionary;

import ocean.common.Disposable;
import ocean.common.Err;
import ocean.common.Monitor;
import ocean.common.Proc;
import ocean.common.ProcQueue;
import ocean.models.Filter;
import ocean.models.Model;

/**
 * Der "Motor" für die UFName-Dialoge. Er hält <br/>
 * zusätzlich dazu noch notwendige Objekte und übernimmt <br/>
 * das Ergebnis in die Logic. Dabei werden (die notwendigen) <br/>
 * Überprüfungen vorgenommen.
 */
public class UFNameMgr {

	private final ParentComp pc;
	/**
	 * Holds an ExtLogic, whose UF schema is the source of every name lookup in this class.
	 */
	private final Model logicM; 
	/**
	 * Holds a DocumentOption, from which the ER schema and the SQL mapping are read.
	 */
	private final Model docM;
	private final ErrorDialog errorDialog;
	private final Dictionary dictionary;
	/**
	 * Receives every change to names and expressions; the new state appears in logicM only later,
	 * which is why the code waits for updates.
	 */
	private final LogicCmd.MMIntf logicMM;
	private final CompsFactory cFactory;
	/**
	 * Holds a UFSCompOptions, which is wrapped in an OptionsHelper on each use.
	 */
	private final Model optionsM;

//--------------------------------------------------------------------------------------------------	
	public UFNameMgr(
			CompsFactory cFactory,
			ParentComp pc,
			Model logicM,
			LogicCmd.MMIntf logicMM,
			Model docM,
			Model optionsM,
			ErrorDialog errorDialog,
			Dictionary dictionary
	) {
		this.cFactory = cFactory;
		this.pc = pc;
		this.logicM = logicM;
		this.logicMM = logicMM;
		this.docM = docM;
		this.errorDialog = errorDialog;
		this.dictionary = dictionary;
		this.optionsM = optionsM;
	}
	
//--------------------------------------------------------------------------------------------------
	private ERSchema getERSchema() { 
		DocumentOption docOpt = (DocumentOption)docM.get();
		return ODDLHelper.getERSchema(docOpt);
	}
	
//--------------------------------------------------------------------------------------------------
	private AttrsSQLMapping tryGetEntityAttrs(EntityRef entOrNull) {
		// A null entity (from links, user-defined relations and functions) gives null. An SQL
		// mapping looks the entity up by name and gives null when it is absent. An XML mapping
		// always gives null, and any other mapping kind throws.
		if (entOrNull == null) return null;
		DocumentOption docOpt = (DocumentOption)docM.get();
		Mapping mapping = docOpt.getStore().getOddlValue().getSchema().getSchema().getMapping();
		if (mapping.isSql()) {
			EntitySQLMapping entMap = mapping.asSql().getEntities().tryGet(entOrNull.getEntityName());
			if (entMap == null)
				return null;
			else
				return entMap.getAttrs();
		} else if (mapping.isXml()) {
			return null;
		} else {
			throw Err.errM(mapping);
		}
	}
	
//--------------------------------------------------------------------------------------------------	
	/**
	 * Nimmt Änderungen des UFNames an der Logic auf und updated diese. <br/>
	 * <br/>
	 * Für "custom UFName": Es wird der entsprechende UFName für elem gesetzt. <br/>
	 * <br/>
	 * Für "default UFName": Es wird (kein) UFName für elem gesetzt. <br/>
	 * <br/>
	 * Sollte für elem, besser gesagt für ufs.removeUFName, kein default gesetzt sein,
	 * wird nichts gemacht. <br/>
	 */
	public void editUFName(UFSchemaElem elem) {
		UFNIntf ufnIntf = UFNFactory.create();
		UFNames ufn = getUFNames(logicM);
		// oldUfn is the name set with elem's entry passed through removeUFName; the name that
		// remains for elem there serves as the default. When no default remains, the method
		// returns before any dialog opens.
		UFNames oldUfn = ufnIntf.removeUFName(ufn, elem);
		
		UFName defaultName = ufnIntf.tryGetUFName(oldUfn, elem);
		if (defaultName == null) return;
		ElemName name;
		// The name counts as custom when the unreduced set still has one for elem; otherwise the
		// dialog starts with the default choice.
		if (ufnIntf.hasUFName(ufn, elem)) {
			UFName custom = ufnIntf.tryGetUFName(ufn, elem);
			Err.errN(custom);
			name = ElemName.createCustom(custom);}
		else
			name = ElemName.createDefault();
		
		// The dialog receives the UF expressions, the entity's SQL attributes (or null), the
		// current choice and the default name. An entity with an SQL entry, for example, offers
		// its mapped attributes.
		ElemNameOption res = NewUFNameDialog.show(pc, cFactory, ufn.tryGetUfExprs(), tryGetEntityAttrs(tryGetEntityRef(elem)), name, defaultName, elem, ufn, getERSchema(), errorDialog, dictionary);
		
		if (res.isValue()) {
			name = res.asValue();
			if (name.isCustom()) {
				// A custom name keeps the element's existing expression format and entity default
				// fields. A UF expression element goes through updateNameForUFExpr instead,
				// because its name is tied to the expression's attribute key.
				ExprFormat exprFormat = ufnIntf.getUFFormat(ufn, elem);
				DefaultFields df = UFNHelpers.getEntityUFFields(ufn, elem);
				EntityAttrRef ufExprOrNull = tryAsUfExpr(elem);
				if (ufExprOrNull == null) {
					logicMM.setUFName(elem, name.asCustom(), exprFormat, df);
					waitForModelUpdate(elem, name.asCustom());
				} else {
					updateNameForUFExpr(ufExprOrNull, name.asCustom(), exprFormat, df);
				}
			} else if (name.isDefault()) {
				// Choosing default removes the stored name so the default applies again; no wait
				// follows this command.
				logicMM.removeUFName(elem);
			} else {
				throw Err.errM(name);
			}
		} else if (res.isNone()) {
			//nichts zu machen
		} else {
			throw Err.errM(res);
		}
	}
	
//--------------------------------------------------------------------------------------------------
	private EntityRef tryGetEntityRef(UFSchemaElem elem) {
		// Entities map to themselves, attributes and UF expressions to their owning entity, and
		// the remaining known kinds to null; an unknown kind throws.
		if (elem.isEntity())
			return elem.asEntity();
		else if (elem.isAttr())
			return elem.asAttr().getEntity();
		else if (elem.isUfExpr())
			return elem.asUfExpr().getEntity();
		else if (elem.isLink() || elem.isUserdefRel() || elem.isFun())
			return null;
		else
			throw Err.errM(elem);
	}

//--------------------------------------------------------------------------------------------------
	/**
	 * muss beim ändern des Names für ufexpr ausgeführt werden. <br/>
	 * entityAttr beschreibt den ufExpr. <br/> 
	 * Die Funktion verändert den ufExpr und deshalb auch den <br/>
	 * den ufName selbst. <br/>
	 * Zu diesem entAttr muss ein ufExpr existieren, sonst <br/>
	 * wird eine impl Exception geworfen. <br/>
	 */
	private void updateNameForUFExpr(EntityAttrRef entityAttrRef, UFName name, ExprFormat exprFormat, DefaultFields df) {
		UFExprsIntf ufExprsIntf = UFNFactory.createUFExprs();
		EntityRef ent = entityAttrRef.getEntity();
		AttrRef attr = entityAttrRef.getAttr();
		// The expression is looked up under its current entity and attribute before anything is
		// removed, because the new expression is built from it.
		UFExpr ufe = ufExprsIntf.tryGetUFExpr(getUFExprs(), ent, attr);
		Err.errN(ufe);
		// The old expression and the attribute name under the old key are removed before the
		// renamed versions are set, so no entry stays under the old key.
		logicMM.removeUFExpr(EntityAttrRef.create(ent, attr));
		removeAttrUFName(ent, attr); 
		String s;
		// A normal name becomes the new attribute key. A relation name keeps the old key, so in
		// that case only the name entry is rewritten. For example, an expression on "preis"
		// renamed to "Preis brutto" is stored under key "Preis brutto" with that same name.
		if (name.isNormal()) {
			s = name.asNormal();
		} else if (name.isRel()) {
			s = ufe.getAttr().getKey();
		} else {
			throw Err.errM(name);
		}
		UFExpr newUfe = ufe.setAttr(AttrRef.create(s));
		logicMM.setUFExpr(newUfe);
		
		// The name is set on a new UF expression element built from the new key, not on the
		// element passed in, because the old key no longer exists.
		UFSchemaElem elem = UFSchemaElem.createUfExpr(EntityAttrRef.create(ent, AttrRef.create(s)));
		logicMM.setUFName(elem, UFName.createNormal(s), exprFormat, df);
		// Blocks until the logic model reports the name for the renamed element, or the wait
		// times out.
		waitForModelUpdate(elem, UFName.createNormal(s));
	}

//--------------------------------------------------------------------------------------------------
	private void removeAttrUFName(EntityRef ent, AttrRef attr) {
		// Clears the name of the plain attribute element with the same entity and attribute pair.
		logicMM.removeUFName(UFSchemaElem.createAttr(EntityAttrRef.create(ent, attr)));
	}
	
//--------------------------------------------------------------------------------------------------	
	private UFSchema getUFSchema() {
		 return ((ExtLogic)logicM.get()).getUfs();
	}
	
//--------------------------------------------------------------------------------------------------
	private UFExprs getUFExprs() {
		 return getUFSchema().getExprs();
	}

//--------------------------------------------------------------------------------------------------
	private EntityAttrRef tryAsUfExpr(UFSchemaElem elem) {
		// Only UF expression elements yield their entity-attribute reference; the other known
		// kinds give null, and an unknown kind throws.
		if (
		elem.isEntity()
		|| elem.isAttr()
		|| elem.isLink()
		|| elem.isUserdefRel()
		|| elem.isFun()
		) { 
			return null;
		} else if (elem.isUfExpr()) {
			return elem.asUfExpr();
		} else {
			throw Err.errM(elem);
		}
	}
	
//--------------------------------------------------------------------------------------------------
	/**
	 * Der Returnwert steht für das Zulassen der <br/>
	 * weiterführenden Assozierten Operationen.  <br/>
	 * returns
	 *	-true bei Success 
	 *	-false bei cancel
	 */
	public boolean promptForUFName(UFSchemaElem ufElem) {
		UFNames ufn = getUFNames(logicM);
		// An element that already has a name needs no prompt, so the insertion may continue.
		if (UFNFactory.create().hasUFName(ufn, ufElem))
			return true;
		else {
			OptionsHelper optionsHelper = getOptionsHelper();
			// User-defined relations, links that carry a user-defined relation, and UF expressions
			// are never prompted for and return true at once.
			if (ufElem.isUserdefRel())
				return true;
			else if (ufElem.isLink()) {
				if (ufElem.asLink().getRelLink().tryGetUserDefRel() != null)
					return true;
				else {
					//fall through
				}
			} else if (ufElem.isAttr()) {
				// With auto-add enabled, attributes, entities and functions get a name taken from
				// their key, entity name or function name, which is set and awaited before
				// returning. Links without a user-defined relation, and the other cases when
				// auto-add is off, fall through to the question below.
				if (optionsHelper.autoAddUFName()) {
					// create default UFName
					UFName ufName = UFName.createNormal(ufElem.asAttr().getAttr().getKey());
					doSetUFName(ufElem, ufn, ufName);
					waitForModelUpdate(ufElem, ufName);
					return true;
				} else {
					//fall through
				}
			} else if (ufElem.isEntity()) {
				if (optionsHelper.autoAddUFName()) {
					UFName ufName = UFName.createNormal(ufElem.asEntity().getEntityName());
					doSetUFName(ufElem, ufn, ufName);
					waitForModelUpdate(ufElem, ufName);
					return true;
				} else {
					//fall through
				}
			} else if (ufElem.isUfExpr()) {
				return true;
			} else if (ufElem.isFun()) {
				if (optionsHelper.autoAddUFName()) {
					UFName ufName = UFName.createNormal(ufElem.asFun().getFn());
					doSetUFName(ufElem, ufn, ufName);
					waitForModelUpdate(ufElem, ufName);
					return true;
				}
			} else
				throw Err.err();

			// When asking is disabled, the element keeps whatever default it has and the insertion
			// continues.
			if (!optionsHelper.askForUFName()) {
				return true;
			} else
				;
			//FallThrough 
			UFName defaultName = UFNFactory.create().tryGetUFName(ufn, ufElem);
			// Without a name for the element in ufn, there is nothing to show as the starting
			// value, so no dialog opens.
			if (defaultName == null)
				return true;
			else
				;
			// The dialog receives a freshly read name set rather than ufn. Unlike the auto-add
			// paths, setting the chosen name here is not followed by a wait.
			UFNameDialogResult name = UFNameDialog.showDialog(pc, cFactory, ufElem, defaultName, getERSchema(), getUFNames(logicM), errorDialog, dictionary);
			if (name.isContent()) {
				UFName ufName = name.asContent();
				doSetUFName(ufElem, ufn, ufName);
				return true;
			} else if (name.isNone()) {
				// nichts tun, so bleibt UFName auf default
				return true;
			} else if (name.isAbort()) {
				// wir haben canceled, d.h. wir stoppen das Vorhaben des Links/Attr/... synchronen Einfügens
				return false;
			} else
				throw Err.err();
		}
	}

//--------------------------------------------------------------------------------------------------
	private void doSetUFName(UFSchemaElem ufElem, UFNames ufn, UFName ufName) {
		// The element's current expression format and entity default fields are reread from ufn
		// and sent unchanged, so only the name itself changes.
		ExprFormat exprFormat = UFNFactory.create().getUFFormat(ufn, ufElem);
		DefaultFields df = UFNHelpers.getEntityUFFields(ufn, ufElem);
		logicMM.setUFName(ufElem, ufName, exprFormat, df);
	}

//--------------------------------------------------------------------------------------------------
	public void promptForUFFormat(UFSchemaElem ufElem) {
		// Entities, attributes, UF expressions, functions and links without a user-defined
		// relation get a format prompt. User-defined relations and links that carry one return,
		// and an unknown kind throws.
		if (
				ufElem.isEntity()
				|| ufElem.isAttr()
				|| ufElem.isUfExpr()
				|| ufElem.isFun()
		) {
			// weiter im Text
		} else if (ufElem.isLink()) {
			if (ufElem.asLink().getRelLink().tryGetUserDefRel() != null)
				return;
		} else if (ufElem.isUserdefRel()) {
			return;
		} else
			throw Err.errM(ufElem);
		
		UFNames ufn = getUFNames(logicM);
		UFName name = UFNFactory.create().tryGetUFName(ufn, ufElem);
		if (name == null)
			return;
		else
			;
		String s;
		// A normal name is passed to the format dialog as its text, and a relation name as an
		// empty string.
		if (name.isNormal()) {
			s = name.asNormal();
		} else if (name.isRel()) {
			s = "";
		} else
			throw Err.errM(name);
		
		DefaultFields df = UFNHelpers.getEntityUFFields(ufn, ufElem);
		
		
		ExprFormat exprFormat = UFNFactory.create().getUFFormat(ufn, ufElem);
		// The dialog opens only when the element has a format. A null result from tryShow leaves
		// the logic unchanged; otherwise the same name is stored with the new format and the
		// update is awaited.
		if (exprFormat != null) {
			ExprFormat ef = ExprFormatDialog.tryShow(pc, cFactory, exprFormat, s, true, dictionary);
			if (ef != null) {
				logicMM.setUFName(ufElem, name, ef, df);
				waitForModelUpdate(ufElem, name);
			}
		}
	}
	
//--------------------------------------------------------------------------------------------------
	private static UFNames getUFNames(Model logicM) {
		// Reads the UF schema from the ExtLogic held by the model and builds the enhanced name set
		// from it on each call.
		return UFNHelpers.getEnhancedUFNames((((ExtLogic)logicM.get()).getUfs()));
	}
	
//--------------------------------------------------------------------------------------------------
	/**
	 * Wartet bis das Model filter akzeptiert oder maximal 3 Sek. lang.
	 */
	private void waitForModelUpdate(final UFSchemaElem ufElem, final UFName name) {
		final Filter filter = new Filter() {
		//-----------------------------------
			public Object filter(Object o) {
				// The filter ignores its argument and rereads logicM. It expects the element to
				// have a name at that point, and returns TRUE only when that name equals the
				// expected one.
				UFNames ufn = getUFNames(logicM);
				UFName curName = UFNFactory.create().tryGetUFName(ufn, ufElem);
				Err.ensure(curName != null);
				if (curName.eq(name))
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
			}
		//-----------------------------------
		};
		
		ModelUpdate mu = new ModelUpdate(logicM, filter);
		mu.waitFiveSecond();
	}

//--------------------------------------------------------------------------------------------------
	private OptionsHelper getOptionsHelper() {
		return new OptionsHelper((UFSCompOptions)optionsM.get());
	}

//--------------------------------------------------------------------------------------------------
	/**
	 * Wartet bis zur maximal definierten Zeit, bis diese abgelaufen ist oder <br/>
	 * filter akzeptiert. Beim Anmelden am model wird ein Proc registriert, der <br/>
	 * bei jeder Änderung filter überprüft und über einen Monitor den Wartenden weckt. <br/>
	 */
	private class ModelUpdate implements Proc {
	//	-------------------------------		
		private static final int FIVE_SECOND = 3*1000;
		
		private final Model model;
		private final Filter filter;
		private final Monitor lockWait = new Monitor();
		private final Monitor lockProc = new Monitor();
		private final Disposable disposer;
		
		private boolean updated;

	//	-------------------------------		
		public ModelUpdate(Model model, Filter filter) {
			this.model = model;
			this.filter = filter;
			// Listener calls go through a ProcQueue tied to lockProc, and the returned Disposable
			// is what removes the listener afterwards.
			this.disposer = this.model.addListener(new ProcQueue(lockProc), this);
			
			// erste Prüfung unter demselben Lock wie die Listener-Aufrufe
			synchronized (this.lockProc) {
				// Checks once right after registering, under the same lock as the listener calls,
				// so a model change that happened before registration is still seen.
				run();
			}
			
		}
		
	//	-------------------------------		
		public void run() {
			Object o = model.get();
			Boolean result = (Boolean)filter.filter(o);
			// The filter must return a Boolean, which is unboxed here. Setting updated inside
			// lockWait pairs with the check in waitFiveSecond.
			if (result) {
				synchronized (lockWait) {
					lockWait.notify();
					updated = true;
				}
			}
		}

	//	-------------------------------
		public void waitFiveSecond() {
			synchronized (lockWait) {
				// updated is read under lockWait, the same lock run uses to set it, so a match
				// found before the wait starts skips the wait instead of blocking until the
				// timeout. The listener is disposed whether the match arrived or the time ran out.
				if (!updated)
					lockWait.waitFully(FIVE_SECOND);
				this.disposer.dispose();
			}
		}
	}
	
//--------------------------------------------------------------------------------------------------
	/**
	 * Setzt für alle elems den Default-UFName und wartet auf das Update des letzten.
	 */
	public void autoAddUFNames(UFNameableElems elems) {
		// Names are reread from logicM on each pass, so each element's format and default fields
		// come from the current model. Only the last element is awaited, and an empty elems does
		// nothing.
		for (int i = 0; i < elems.size(); i++) {
			
			UFSchemaElem ufsElem = toUFSchemaElem(elems.get(i));
			UFName ufName = getDefaultUFName(elems.get(i));
			doSetUFName(ufsElem, getUFNames(logicM), ufName);
			if (i == elems.size()-1)
				waitForModelUpdate(ufsElem, ufName);
		}
	}
	
//--------------------------------------------------------------------------------------------------
	private UFName getDefaultUFName(UFNameableElem elem) {
		String entityName;
		// The default name is the entity name, the attribute key, the relation name or the
		// function name; an attribute with key "plz", for example, gets the normal name "plz".
		if (elem.isEntity()) {
			entityName = elem.asEntity().getEntity().getEntityName();
		} else if (elem.isAttr()) {
			entityName = elem.asAttr().getAttr().getKey();
		} else if (elem.isLink()) {
			entityName = elem.asLink().getRelLink().getRelRef().getRelName();
		} else if (elem.isFun()) {
			entityName = elem.asFun().getName().getFn();
		} else
			throw Err.errM(elem);
		return UFName.createNormal(entityName);
	}

//--------------------------------------------------------------------------------------------------
	private UFSchemaElem toUFSchemaElem(UFNameableElem elem) {
		// Builds the schema element that matches each nameable kind. A link is rebuilt from its
		// relation link and its two entities; an unknown kind throws.
		if (elem.isEntity()) {
			return UFSchemaElem.createEntity(elem.asEntity().getEntity());
		} else if (elem.isAttr()) {
			return UFSchemaElem.createAttr(EntityAttrRef.create(elem.asAttr().getEntity().getEntity(), elem.asAttr().getAttr()));
		} else if (elem.isLink()) {
			return UFSchemaElem.createLink(UFRelLink.create(elem.asLink().getRelLink(), elem.asLink().getFromEnt(), elem.asLink().getToEnt().getEntity()));
		} else if (elem.isFun()) {
			return UFSchemaElem.createFun(elem.asFun().getName());
		} else
			throw Err.errM(elem);
	}
}
