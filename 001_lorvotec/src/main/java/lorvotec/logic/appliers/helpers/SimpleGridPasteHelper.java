/*
 * Builds a paste command that inserts a simple grid for one entity. The clipboard holds an entity
 * part with a stack tail of many rows and one plainly formatted field per attribute, all named
 * through the UFN interface. It is paired with a single remapper. That remapper binds the entity's
 * parameter env reference either to the entity's whole domain or to a newly added parameter.
 */
package lorvotec.logic.appliers.helpers;

import lorvotec.convertschema.ClipboardDataToPaste;
import lorvotec.logic.intf.appliers.EntityWithAttrs;
import lorvotec.logic.intf.appliers.PasteCmd;
import lorvotec.odl.intf.types.erschema.AttrRef;
import lorvotec.odl.intf.types.erschema.EntityRef;
import lorvotec.odl.intf.types.query.EnvRefKind;
import lorvotec.odl.intf.types.query.LinkPath;
import lorvotec.odl.intf.types.query.ScalarLinkPath;
import lorvotec.reportschema.EnvRefKey;
import lorvotec.reportschema.RemapperAction;
import lorvotec.reportschema.RemapperKey;
import lorvotec.reportschema.SelectedRemapper;
import lorvotec.reportschema.SelectedRemapperArray;
import lorvotec.reportschema.clipboard.EntityPart;
import lorvotec.reportschema.clipboard.EntityTail;
import lorvotec.reportschema.clipboard.Qty;
import lorvotec.reportschema.clipboard.RSClipboard;
import lorvotec.reportschema.clipboard.SelectedAttrOrExpr;
import lorvotec.reportschema.clipboard.SelectedEntityField;
import lorvotec.reportschema.clipboard.SelectedEntityFieldArray;
import lorvotec.reportschema.clipboard.TailIdent;
import lorvotec.reportschema.clipboard.TailKind;
import lorvotec.reportschema.document.BreakSymbolFormat;
import lorvotec.reportschema.document.ExprFormat;
import lorvotec.reportschema.document.ExprFormatKind;
import lorvotec.ufn.UFNFactory;
import lorvotec.ufn.intf.UFNIntf;
import lorvotec.ufn.intf.types.UFNames;

public class SimpleGridPasteHelper {
    public static PasteCmd createSimpleGridToPaste(EntityWithAttrs entity, UFNames ufn) {
        RSClipboard clipboard = createGridClipboard(entity, ufn);
        SelectedRemapperArray sarr = createEmptySelectRemapperArray(entity);
        return PasteCmd.create(ClipboardDataToPaste.createOwn(clipboard), sarr);
    }

    private static SelectedRemapperArray createEmptySelectRemapperArray(EntityWithAttrs entity) {
        String paramName = entity.tryGetParamName();
        RemapperAction action;
        // With no parameter name, the action covers the entity's whole domain. Otherwise it adds a
        // parameter with that name and an empty link path.
        if (paramName == null) {
            action = RemapperAction.createDomainAll(EntityRef.create(entity.getEntity()));
        } else {
            action = RemapperAction.mkAddParam(EntityRef.create(entity.getEntity()), paramName, new LinkPath());
        }

        EnvRefKind kind = EnvRefKind.createParam(entity.getEntity());
        // The array holds exactly one remapper, keyed by an env reference of parameter kind for
        // this entity.
        SelectedRemapper sr = SelectedRemapper.create(RemapperKey.createEnvRef(EnvRefKey.create(kind, false)), action);
        return new SelectedRemapperArray().add(sr);
    }

    private static RSClipboard createGridClipboard(EntityWithAttrs entity, UFNames ufn) {
        EntityRef tailType = EntityRef.create(entity.getEntity());

        UFNIntf ufnIntf = UFNFactory.create();
        String entUFName = ufnIntf.getEntityUFName(ufn, tailType);
        // The tail is a stack with no identifier, empty link paths, many-quantity, and the
        // entity's UFN name as its label.
        EntityTail tail = EntityTail.create(TailKind.createStack(), TailIdent.createNone(), tailType, LinkPath.EMPTY, false, LinkPath.EMPTY, Qty.createMany(), true, entUFName);

        SelectedEntityFieldArray fieldArray = new SelectedEntityFieldArray();
        for (int i = 0; i < entity.getAttrs().size(); ++i) {
            AttrRef attrRef = AttrRef.create(entity.getAttrs().get(i));
            // Each attribute becomes one field in the same order, with plain formatting and no
            // break symbols. An entity with no attributes yields an entity part with no fields.
            ExprFormat format = ExprFormat.create(ExprFormatKind.createPlain(), BreakSymbolFormat.createNone());
            String attrUFName = ufnIntf.getAttrUFName(ufn, tailType, attrRef);
            fieldArray = fieldArray.add(SelectedEntityField.create(SelectedAttrOrExpr.createAttr(attrRef), ScalarLinkPath.createSimple(LinkPath.EMPTY), attrUFName, format));
        }

        return RSClipboard.createEntityPart(EntityPart.mkEntity(tail, fieldArray));
    }
}
