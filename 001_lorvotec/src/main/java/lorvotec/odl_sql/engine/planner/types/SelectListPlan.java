/*
 * Immutable value that bundles a select list with four planner structures: vars, errors,
 * identifier vars and sort order. Instances come only from create, which rejects any null field.
 * Each setter returns a fresh copy with one field swapped and leaves the receiver untouched.
 * equals and eq compare every field through that field type's own eq. hashCode mixes the five
 * field hashes once and caches the result.
 */
package lorvotec.odl_sql.engine.planner.types;

import lorvotec.odl_sql.engine.sqlplan.PlanErrors;
import lorvotec.odl_sql.engine.sqlplan.PlanIdentVars;
import lorvotec.odl_sql.engine.sqlplan.PlanSortOrder;
import lorvotec.odl_sql.engine.sqlplan.PlanVars;
import lorvotec.odl_sql.sql.types.SelectList;

import schema.runtime.datatypes.ImmObject;
import schema.runtime.err.SchemaException;

public class SelectListPlan implements ImmObject {
        
    /**
     * Seed for hashCode. It is also the stored hash whenever the mixed value comes out as zero,
     * because zero in the hash field means not yet computed.
     */
    private static final int TYPE_HASH = 1295833635;
    /**
     * Lazily filled cache for hashCode. A copy made by a setter starts again at 0 and computes its
     * own value.
     */
    private int hash = 0;
    
    private final SelectList items;
    private final PlanVars vars;
    private final PlanErrors errors;
    private final PlanIdentVars identVars;
    private final PlanSortOrder sortOrder;
    
    /** use create() method; no instances can be created outside of this object */
    private SelectListPlan(
            SelectList items, 
            PlanVars vars, 
            PlanErrors errors, 
            PlanIdentVars identVars, 
            PlanSortOrder sortOrder) {
        this.items = items;
        this.vars = vars;
        this.errors = errors;
        this.identVars = identVars;
        this.sortOrder = sortOrder;
    }
    
    // --------------------------------------------
    // Static ctor
        
    public static SelectListPlan create(
            SelectList items, 
            PlanVars vars, 
            PlanErrors errors, 
            PlanIdentVars identVars, 
            PlanSortOrder sortOrder) {
        // These guards are what let hashCode call hashCode on every field without a null check.
        // The null-tolerant eq helpers below never see a null through create or the setters.
        SchemaException.ensure(items !=  null);
        SchemaException.ensure(vars !=  null);
        SchemaException.ensure(errors !=  null);
        SchemaException.ensure(identVars !=  null);
        SchemaException.ensure(sortOrder !=  null);
        return new SelectListPlan(items, vars, errors, identVars, sortOrder);
    }
    
    // --------------------------------------------
    // Getters and setters
        
    public SelectList getItems() {
        return items;
    }
    
    public PlanVars getVars() {
        return vars;
    }
    
    public PlanErrors getErrors() {
        return errors;
    }
    
    public PlanIdentVars getIdentVars() {
        return identVars;
    }
    
    public PlanSortOrder getSortOrder() {
        return sortOrder;
    }
        
    public SelectListPlan setItems(SelectList items) {
        SchemaException.ensure(items !=  null);
        // The copy is built through the private constructor, so the null guard just above is the
        // only validation the new field gets.
        return new SelectListPlan(items, this.vars, this.errors, this.identVars, this.sortOrder);
    }
            
    public SelectListPlan setVars(PlanVars vars) {
        SchemaException.ensure(vars !=  null);
        return new SelectListPlan(this.items, vars, this.errors, this.identVars, this.sortOrder);
    }
            
    public SelectListPlan setErrors(PlanErrors errors) {
        SchemaException.ensure(errors !=  null);
        return new SelectListPlan(this.items, this.vars, errors, this.identVars, this.sortOrder);
    }
            
    public SelectListPlan setIdentVars(PlanIdentVars identVars) {
        SchemaException.ensure(identVars !=  null);
        return new SelectListPlan(this.items, this.vars, this.errors, identVars, this.sortOrder);
    }
            
    public SelectListPlan setSortOrder(PlanSortOrder sortOrder) {
        SchemaException.ensure(sortOrder !=  null);
        return new SelectListPlan(this.items, this.vars, this.errors, this.identVars, sortOrder);
    }
    
    // --------------------------------------------
    // Equality and hash-code
        
    public boolean equals(Object obj) {
        // instanceof is false for null and for other types, so equals(null) returns false without
        // reaching eq.
        return obj instanceof SelectListPlan
                && eq((SelectListPlan) obj);
    }
    
    public boolean eq(SelectListPlan obj) {
        if (obj ==  null) {
            return false;
        }
        // Identity short-circuit: a plan always equals itself without walking its fields.
        if (this ==  obj) {
            return true;
        }
        // The && chain stops at the first field that differs, so later, possibly costly, eq calls
        // on nested structures are skipped.
        return eqItems(this, obj)
                && eqVars(this, obj)
                && eqErrors(this, obj)
                && eqIdentVars(this, obj)
                && eqSortOrder(this, obj);
    }
        
    private static boolean eqItems(SelectListPlan o1, SelectListPlan o2) {
        SelectList f1 = o1.getItems();
        SelectList f2 = o2.getItems();
        // Two nulls count as equal and one null as unequal. Because create forbids nulls, in
        // practice only the f1.eq(f2) branch runs.
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqVars(SelectListPlan o1, SelectListPlan o2) {
        PlanVars f1 = o1.getVars();
        PlanVars f2 = o2.getVars();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqErrors(SelectListPlan o1, SelectListPlan o2) {
        PlanErrors f1 = o1.getErrors();
        PlanErrors f2 = o2.getErrors();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqIdentVars(SelectListPlan o1, SelectListPlan o2) {
        PlanIdentVars f1 = o1.getIdentVars();
        PlanIdentVars f2 = o2.getIdentVars();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    private static boolean eqSortOrder(SelectListPlan o1, SelectListPlan o2) {
        PlanSortOrder f1 = o1.getSortOrder();
        PlanSortOrder f2 = o2.getSortOrder();
        return (f1 ==  null) ? (f2 ==  null) : (f2 !=  null && f1.eq(f2));
    }
    
    /**
     * String representation is *not* suitable for parsing!
     */
    public String toString() {
        // Produces text shaped like {items=..., vars=..., errors=..., identVars=...,
        // sortOrder=...}, with each part taken from that field's own toString.
        StringBuffer out = new StringBuffer();
        out.append("{");
        out.append("items=");
        out.append(getItems());
        out.append(", ");
        out.append("vars=");
        out.append(getVars());
        out.append(", ");
        out.append("errors=");
        out.append(getErrors());
        out.append(", ");
        out.append("identVars=");
        out.append(getIdentVars());
        out.append(", ");
        out.append("sortOrder=");
        out.append(getSortOrder());
        out.append("}");
        return out.toString();
    }
    
    public int hashCode() {
        if (0 ==  hash) {
            int h = TYPE_HASH;
            // Each field hash is shifted by a fixed offset and then XORed into h. The offsets make
            // identical field hashes land differently depending on which field they belong to.
            h ^= items.hashCode() - 1604766608;
            h ^= vars.hashCode() - 605586564;
            h ^= errors.hashCode() + 1675868347;
            h ^= identVars.hashCode() + 849490156;
            h ^= sortOrder.hashCode() + 736946432;
            // If the XOR chain happens to yield 0, 1295833635 is stored instead. The stored hash
            // is therefore never 0, and the next call returns the cache without recomputing.
            hash = h ==  0 ? TYPE_HASH : h;
        }
        return hash;
    }
}
