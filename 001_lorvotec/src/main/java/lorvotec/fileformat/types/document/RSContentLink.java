/*
 * An immutable record links a piece of content to a destination report, with a title, a selection,
 * parameters and an optional external link. Instances come from create or from the setters, and
 * each setter returns a new copy. equals compares fields through each field type's eq, and
 * hashCode is computed once and cached. The schema runtime reads the record through a struct
 * traverser with field indices 0 to 4, and destRep and params report themselves as defaults when
 * they equal their EMPTY values. The nested Constr rebuilds an instance field by field in that
 * same index order, and done must be called before dispose.
 */
package lorvotec.fileformat.types.document;

import schema.runtime.accessors.constructors.SimpleConstr;
import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;
import schema.runtime.types.Schema;

public class RSContentLink extends SchemaTraverser implements ImmObject{

//-------------------- schema information --------------------
public static final Schema SCHEMA = MetaSchemaDocument.SCHEMA;
public static final String TYPE_NAME = "RSContentLink";
/**
 * Seed for hashCode, and also the value stored when the mixed hash comes out zero.
 */
private static final int TYPE_HASH = 818204434;
//-------------------- hash with lazy computation --------------------
private int hash = 0;

//-------------------- members --------------------
private final String title;
private final RSCondSel selection;
private final ReposedReportPath destRep;
private final RSLinkParams params;
/**
 * externalLink is the only member that may be null, and null means the record has no external
 * link.
 */
private final ExprWithId externalLink;

//-------------------- private constructor --------------------
private RSContentLink( String title, RSCondSel selection, ReposedReportPath destRep, RSLinkParams params, ExprWithId externalLink) {
    this.title = title;
    this.selection = selection;
    this.destRep = destRep;
    this.params = params;
    this.externalLink = externalLink;
}

//-------------------- safe constructors --------------------
public static RSContentLink create ( String title, RSCondSel selection, ReposedReportPath destRep, RSLinkParams params, ExprWithId externalLinkOrNull) {
    // The four required fields are guarded by SchemaException.ensure; only externalLink may arrive
    // null.
    SchemaException.ensure(title != null);
    SchemaException.ensure(selection != null);
    SchemaException.ensure(destRep != null);
    SchemaException.ensure(params != null);
    return new RSContentLink( title, selection, destRep, params, externalLinkOrNull);
}

//-------------------- accessors --------------------
public String getTitle() {
   return title;
}

public RSCondSel getSelection() {
   return selection;
}

public ReposedReportPath getDestRep() {
   return destRep;
}

public RSLinkParams getParams() {
   return params;
}

/**
 * Returns null when no external link is set; callers must handle that case.
 */
public ExprWithId tryGetExternalLink() {
   return externalLink;
}

//-------------------- setters --------------------
public RSContentLink setTitle ( String title) {
   SchemaException.ensure(title != null);
   return new RSContentLink( title, selection, destRep, params, externalLink);
}

public RSContentLink setSelection ( RSCondSel selection) {
   SchemaException.ensure(selection != null);
   return new RSContentLink( title, selection, destRep, params, externalLink);
}

public RSContentLink setDestRep ( ReposedReportPath destRep) {
   SchemaException.ensure(destRep != null);
   return new RSContentLink( title, selection, destRep, params, externalLink);
}

public RSContentLink setParams ( RSLinkParams params) {
   SchemaException.ensure(params != null);
   return new RSContentLink( title, selection, destRep, params, externalLink);
}

/**
 * Passing null clears the external link, so this setter has no null check.
 */
public RSContentLink setExternalLink ( ExprWithId externalLinkOrNull) {
   return new RSContentLink( title, selection, destRep, params, externalLinkOrNull);
}

//-------------------- equality test and hascode --------------------
public boolean equals(Object obj) {
    // A null argument or an object of another class fails the instanceof test and yields false.
    return (obj instanceof RSContentLink) && eq((RSContentLink)obj);
}

public boolean eq (RSContentLink obj) {
    if(obj == null)
        return false;
    if(this == obj)
        return true;
    // The same-instance check above skips this step; the && chain stops at the first field that
    // differs.
    return  eqTitle(this, obj) &&
        eqSelection(this, obj) &&
        eqDestRep(this, obj) &&
        eqParams(this, obj) &&
        eqExternalLink(this, obj);
}

private static boolean eqTitle( RSContentLink o1, RSContentLink o2) {
    String f1 = o1.getTitle();
    String f2 = o2.getTitle();
    // Both null count as equal; for records made by create, only externalLink can actually reach
    // the null branches.
    return f1 == null ? f2 == null : (f2 == null ? false : f1.equals(f2));
}

private static boolean eqSelection( RSContentLink o1, RSContentLink o2) {
    RSCondSel f1 = o1.getSelection();
    RSCondSel f2 = o2.getSelection();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqDestRep( RSContentLink o1, RSContentLink o2) {
    ReposedReportPath f1 = o1.getDestRep();
    ReposedReportPath f2 = o2.getDestRep();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqParams( RSContentLink o1, RSContentLink o2) {
    RSLinkParams f1 = o1.getParams();
    RSLinkParams f2 = o2.getParams();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

private static boolean eqExternalLink( RSContentLink o1, RSContentLink o2) {
    ExprWithId f1 = o1.tryGetExternalLink();
    ExprWithId f2 = o2.tryGetExternalLink();
    return f1 == null ? f2 == null : (f2 == null ? false : f1.eq(f2));
}

//-------------------- string --------------------
public String toString() {
    StringBuffer out = new StringBuffer();
    out.append("{");
    out.append("title=");
    out.append(this.getTitle());
    out.append(", ");
    out.append("selection=");
    out.append(this.getSelection());
    out.append(", ");
    out.append("destRep=");
    out.append(this.getDestRep());
    out.append(", ");
    out.append("params=");
    out.append(this.getParams());
    out.append(", ");
    out.append("externalLink=");
    out.append(this.tryGetExternalLink());
    out.append("}");
    return out.toString();
}

//-------------------- hash code --------------------
public int hashCode() {
    // Each field's hash is offset by its own constant and XORed into the seed; the cached value is
    // reused afterwards.
    if (hash == 0) {
        int h = TYPE_HASH;
        h ^= title.hashCode() - 1594921208;
        h ^= selection.hashCode() - 952244676;
        h ^= destRep.hashCode() - 846330037;
        h ^= params.hashCode() + 1975075542;
        // An absent link contributes the bare constant, and a present link contributes its hash
        // plus that same constant.
        h ^= (externalLink == null ? 180795317 : externalLink.hashCode() + 180795317);
        // Mapping a zero result to TYPE_HASH keeps zero free to mean not computed, so such a
        // record is not rehashed on every call.
        hash = h == 0 ? TYPE_HASH : h;
    }
    return hash;
}

//-------------------- traverser --------------------
private static final ReposedReportPath DEFAULT_DESTREP_VALUE = ReposedReportPath.EMPTY;
private static final RSLinkParams DEFAULT_PARAMS_VALUE = RSLinkParams.EMPTY;

@Override
public boolean schemaIsStruct() {
    return true;
}

@Override
public StructTraverser schemaStructTrav() {
    return new StructTraverser() {
        @Override
        public SchemaTraverser tryGetField(int fieldIndex) {
            // Indices follow declaration order: 0 title, 1 selection, 2 destRep, 3 params, 4
            // externalLink. The title is wrapped as a simple string value, and the other fields
            // are traversers themselves. Any other index throws.
            switch(fieldIndex) {
                case 0:
                    return new SchemaTraverser() {
                        @Override
                        public SimpleVal schemaSimpleTrav() {
                            return SimpleVal.createString(getTitle());
                        }
                        @Override
                        public boolean schemaIsSimple() {
                            return true;
                        }
                    };
                case 1:
                    return getSelection();
                case 2:
                    return getDestRep();
                case 3:
                    return getParams();
                case 4:
                    // Returns null when the optional link is absent.
                    return tryGetExternalLink();
                default:
                    throw SchemaException.err();
            }
        }

        @Override
        public boolean isDefault(int fieldIndex) {
            switch(fieldIndex) {
                case 2:
                    // Only indices 2 and 3 have defaults, tested with eq against the EMPTY
                    // constants. Every other index reports false, including the optional
                    // externalLink at 4.
                    return DEFAULT_DESTREP_VALUE == null ? getDestRep() == null : (getDestRep() == null ? false : DEFAULT_DESTREP_VALUE.eq(getDestRep()));
                case 3:
                    return DEFAULT_PARAMS_VALUE == null ? getParams() == null : (getParams() == null ? false : DEFAULT_PARAMS_VALUE.eq(getParams()));
                default:
                    return false;
            }
        }
    };
}

//-------------------- constructor --------------------
public static class Constr {
/**
 * Index of the next field to start or skip; it reaches 5 once all fields have been handled.
 */
private int next = 0;
private boolean isDone = false;
private SimpleConstr titleConstrOrNull = null;
private RSCondSel.Constr selectionConstrOrNull = null;
private ReposedReportPath.Constr destRepConstrOrNull = null;
private RSLinkParams.Constr paramsConstrOrNull = null;
private ExprWithId.Constr externalLinkConstrOrNull = null;
private String titleVal;
private RSCondSel selectionVal;
private ReposedReportPath destRepVal;
private RSLinkParams paramsVal;
private ExprWithId externalLinkVal;

private Constr() {
}

public UntypedConstr asUntyped() {
    return new StructConstr() {
        // Finalizes the field at next - 1. For example, after the title's SimpleConstr has been
        // handed out, next is 1, and the following call converts it into titleVal. Fields 0 and 1
        // are required, so errN demands that their sub-constructor exists. Fields 2 to 4 may have
        // been skipped, so a null sub-constructor there leaves the value that the skip already
        // stored.
        private void disposePrevious() {
            switch(next - 1) {
                // Nothing has been started yet.
                case -1:
                    return;
                case 0:
                    SchemaException.errN(titleConstrOrNull);
                    titleVal = titleConstrOrNull.dispose().asString();
                    titleConstrOrNull = null;
                    break;
                case 1:
                    SchemaException.errN(selectionConstrOrNull);
                    selectionVal = selectionConstrOrNull.dispose();
                    selectionConstrOrNull = null;
                    break;
                case 2:
                    // Null here means skipNextDefField already stored DEFAULT_DESTREP_VALUE.
                    if(destRepConstrOrNull != null) {
                        destRepVal = destRepConstrOrNull.dispose();
                        destRepConstrOrNull = null;
                    }
                    break;
                case 3:
                    if(paramsConstrOrNull != null) {
                        paramsVal = paramsConstrOrNull.dispose();
                        paramsConstrOrNull = null;
                    }
                    break;
                case 4:
                    // Null here means skipNextOptField already set externalLinkVal to null.
                    if(externalLinkConstrOrNull != null) {
                        externalLinkVal = externalLinkConstrOrNull.dispose();
                        externalLinkConstrOrNull = null;
                    }
                    break;
                default:
                    throw SchemaException.err();
            }
        }

        @Override
        public UntypedConstr nextFieldConstr() {
            disposePrevious();
            // Switches on the current index and then advances it, so field 0 is created first and
            // each later call moves to the next field.
            switch(next++) {
                case 0:
                    titleConstrOrNull = SimpleConstr.create();
                    return titleConstrOrNull;
                case 1:
                    selectionConstrOrNull = RSCondSel.constructor();
                    return selectionConstrOrNull.asUntyped();
                case 2:
                    destRepConstrOrNull = ReposedReportPath.constructor();
                    return destRepConstrOrNull.asUntyped();
                case 3:
                    paramsConstrOrNull = RSLinkParams.constructor();
                    return paramsConstrOrNull.asUntyped();
                case 4:
                    externalLinkConstrOrNull = ExprWithId.constructor();
                    return externalLinkConstrOrNull.asUntyped();
                default:
                    throw SchemaException.err();
            }
        }

        // Only externalLink, index 4, may be skipped as optional; any other position throws after
        // next has advanced.
        public void skipNextOptField() {
            disposePrevious();
            switch(next++) {
                case 4:
                    externalLinkVal = null;
                    return;
                default:
                    throw SchemaException.err();
            }
        }

        // Only destRep and params, indices 2 and 3, may be skipped as defaults; each skip stores
        // the matching EMPTY constant.
        public void skipNextDefField() {
            disposePrevious();
            switch(next++) {
                case 2:
                    destRepVal = DEFAULT_DESTREP_VALUE;
                    return;
                case 3:
                    paramsVal = DEFAULT_PARAMS_VALUE;
                    return;
                default:
                    throw SchemaException.err();
            }
        }

        // Requires that all five fields have been started or skipped, and that done has not run
        // before. It then finalizes the last field.
        public void done() {
            SchemaException.ensure(!isDone);
            SchemaException.ensure(next == 5);
            disposePrevious();
            isDone = true;
        }
    };
}

/**
 * Only valid after done; the values go through create, so a required field left null fails there.
 */
public RSContentLink dispose() {
    SchemaException.ensure(isDone);
    return RSContentLink.create(titleVal, selectionVal, destRepVal, paramsVal, externalLinkVal);
}
}
/**
 * Each call returns a new builder with next at 0.
 */
public static final RSContentLink.Constr constructor() {
    return new Constr();
}

}
