/*
 * Converts Length values to and from one text form: the number as written by Double.toString,
 * followed directly by the unit, such as "12.5pt". Output walks a struct traverser whose field 0
 * is a double and field 1 a string. Input trims the text, splits it where the number ends, parses
 * the number and feeds both parts to a struct constructor in field order. Failures in either
 * direction are thrown as Error objects built by traverserErr and constrErr. The converter is
 * registered under the name "length" in CONVERTER_COL.
 */
package lorvotec.reportschema.base;

import schema.runtime.accessors.constructors.StructConstr;
import schema.runtime.accessors.constructors.UntypedConstr;
import schema.runtime.accessors.traversers.SchemaTraverser;
import schema.runtime.accessors.traversers.StructTraverser;
import schema.runtime.accessors.types.SimpleVal;
import schema.schemaxml.intf.Converter;
import schema.schemaxml.intf.ConverterCol;

public class LengthConverter implements Converter {
	
    private final static String DEFAULT_NAME = "length";

//--------------------------------------------------
// Conversion from internal object to text
//--------------------------------------------------

    public String convertToText(SchemaTraverser obj) {
        if (obj.schemaIsStruct()) {
            StructTraverser trav = obj.schemaStructTrav();
            SchemaTraverser value = trav.tryGetField(0);
            SchemaTraverser unit = trav.tryGetField(1);
            ocean.common.Err.errN(value);
            ocean.common.Err.errN(unit);
            if (value.schemaIsSimple() && unit.schemaIsSimple()) {
                //Value field
                SimpleVal valTrav = value.schemaSimpleTrav();
                // Field 0 must hold a double; an int or long simple value is rejected by asDouble
                // rather than widened.
                String result = cnvToStr(asDouble(valTrav));
                //Unit field
                SimpleVal unitTrav = unit.schemaSimpleTrav();
                // A null here means the unit field held a non-string simple value, which is
                // reported as a traverser error.
                String strUnit = tryAsString(unitTrav);
                if (strUnit != null) {
                    result += strUnit;
                    return result;
                }
                throw  traverserErr(obj);
            } else {
                throw traverserErr(obj);
            }
        } else {
            throw traverserErr(obj);
        }
    }

    /**
     * Returns null for the known non-string kinds so the caller can report the whole object; an
     * unrecognised kind fails at once.
     */
    private String tryAsString(SimpleVal val) {
        if (val.isString()) {
            return val.asString();
        } else if (val.isBool() || val.isInt() || val.isLong() || val.isDouble() || val.isBinary()) {
            return null;
        } else {
            throw ocean.common.Err.errM(val);
        }
    }
    
    private String cnvToStr(double d) {
        // Now it is done only by Double.toString() and some fixups
        String str = Double.toString(d);
        ocean.common.Err.errN(str);
        // Double.toString ends in a non-digit only for "NaN" and "Infinity". The added space lets
        // the parser split "NaN pt"; "NaNpt" contains no digit or space and would be rejected.
        char lastChar = str.charAt(str.length()-1);
        if (lastChar < '0' || lastChar > '9') {
            str += " ";
        }
        return str;
    }

    private double asDouble(SimpleVal val) {
        if (val.isDouble()) {
            return val.asDouble();
        } else if (val.isBool() || val.isInt() || val.isLong() || val.isString() || val.isBinary()) {
            throw constrErr("Expect double value "+val);
        } else {
            throw ocean.common.Err.errM(val);
        }
    }

    private static Error traverserErr(SchemaTraverser obj) {
        return ocean.common.Err.err("Object cannot be converted to text with its traverser by Length converter: "+obj);
    }

//--------------------------------------------------
// Conversion from text to intenral object
//--------------------------------------------------

    public void construct(String data, UntypedConstr constr) {
        // Worked splits: "12.5pt" splits after the last digit at index 4, giving "12.5" and "pt".
        // "3 cm" splits at the space, giving "3" and, after trimming, "cm". "10" gives an empty
        // unit.
        String s = data.trim();
        int ix = findSplitIx(s);
        double value;
        try {
            // Any parse failure, including an empty number part, becomes a constructor error that
            // carries the original text.
            value = Double.parseDouble(s.substring(0, ix));
        } catch (Exception e) {
            throw constrErr(data!=null?data:"");
        }
        String unit = s.substring(ix).trim();
        //Fill object
        if (constr.isStruct()) {
            construct(value, unit, constr.asStruct());
        } else {
            throw constrErr(data);
        }
    }

    /**
     * The value constructor is requested and finished before the unit one, matching Length's
     * builder, which hands out fields only in the order 0, then 1.
     */
    private static void construct(double value, String unit, StructConstr structConstr) {
        UntypedConstr valueConstr = structConstr.nextFieldConstr();
        if (valueConstr.isSimple()) {
            valueConstr.asSimple().done(SimpleVal.createDouble(value));
            UntypedConstr unitConstr = structConstr.nextFieldConstr();
            if (unitConstr.isSimple()) {
                unitConstr.asSimple().done(SimpleVal.createString(unit));
                structConstr.done();
            } else {
                throw constrErr(""+value+unit);
            }
        } else {
            throw constrErr(""+value+unit);
        }
    }

    private static Error constrErr(String data) {
        return ocean.common.Err.err("Object cannot be constructed by Length converter from: "+data);
    }

    /**
     * Scans from the end and stops at the first digit or space it finds, so the unit may contain
     * neither; text with no digit and no space throws.
     */
    private static int findSplitIx(String s) {
        int i = s.length();
        while (--i >= 0) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                return i+1;
            }
            if (c == ' ') {
                return i;
            }
        }
        throw constrErr(s);
    }

    /**
     * Builds the one-entry collection under DEFAULT_NAME that CONVERTER_COL exposes.
     */
    private static ConverterCol createInColection() {
        ConverterCol.Entry e1 = new ConverterCol.Entry(DEFAULT_NAME, new LengthConverter());
        return new ConverterCol(new ConverterCol.Entry[] {e1});
    }

    public final static ConverterCol CONVERTER_COL = createInColection();

}
