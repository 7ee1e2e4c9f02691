/*
 * Classifies an ExprToken and pulls out its payload by asking the token's kind predicates one
 * after another. Fourteen kinds are checked: end of input, varref, domain-all, localref, operator,
 * const, const number, const bool, function call, colon, comma, left and right parenthesis, and
 * error. Every method here tests all fourteen, starting with the kind it is about. The private
 * tryAs methods return a matching token's payload or null; the is methods turn that into a
 * boolean, and the as methods throw ManipErrors.internalError() on null. A token that answers no
 * predicate reaches ManipErrors.inconsistentSchema() in any method, boolean ones included.
 */
package lorvotec.manip.impl.expr.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.manip.intf.types.ExprErrorDescr;

public class TokenHelper {
    
    /**
     * Only end of input gives true. Every other recognised kind gives false, so the remaining
     * checks do not change the answer; they only catch a token of no known kind, which throws
     * instead of returning false.
     */
    public static boolean isEof(ExprToken item) {
        if (item.isEof()) return true;
        if (item.isVarref()) return false;
        if (item.isDomainAll()) return false;
        if (item.isLocalref()) return false;
        if (item.isOperator()) return false;
        if (item.isConst()) return false;
        if (item.isConstNumber()) return false;
        if (item.isConstBool()) return false;
        if (item.isFuncCall()) return false;
        if (item.isColon()) return false;
        if (item.isComma()) return false;
        if (item.isLPar()) return false;
        if (item.isRPar()) return false;
        if (item.isError()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    
    /**
     * True when tryAsVarrref yields a path. A varref token whose asVarref returns null counts as
     * false here, and an unrecognised token throws rather than returning false.
     */
    public static boolean isVarref(ExprToken item) {
        return tryAsVarrref(item) != null;
    }
    
    /**
     * Test isVarref first. A token of another kind makes this throw internalError, and an
     * unrecognised token throws inconsistentSchema before that point.
     */
    public static VarRefPath asVarref(ExprToken item) {
        VarRefPath valref = tryAsVarrref(item);
        if (valref != null) {
            return valref;
        }
        throw ManipErrors.internalError();
    }
    
    /**
     * The first check that matches decides the result. If a token reported more than one kind,
     * this method would still return its varref, while each other helper answers first for its own
     * kind.
     */
    private static VarRefPath tryAsVarrref(ExprToken item) {
        if (item.isVarref()) return item.asVarref();
        if (item.isEof()) return null;
        if (item.isDomainAll()) return null;
        if (item.isLocalref()) return null;
        if (item.isOperator()) return null;
        if (item.isConst()) return null;
        if (item.isConstBool()) return null;
        if (item.isConstNumber()) return null;
        if (item.isFuncCall()) return null;
        if (item.isColon()) return null;
        if (item.isComma()) return null;
        if (item.isLPar()) return null;
        if (item.isRPar()) return null;
        if (item.isError()) return null;
        throw ManipErrors.inconsistentSchema();
    }

    public static boolean isConst(ExprToken item) {
        return tryAsConst(item) != null;
    }
    
    /**
     * Throws internalError unless the token is a const whose asConst value is non-null.
     */
    public static String asConst(ExprToken item) {
        String constval = tryAsConst(item);
        if (constval != null) {
            return constval;
        }
        throw ManipErrors.internalError();
    }
    
    /**
     * The payload is the String from asConst. A null from it is read as "not a const", so isConst
     * is false and asConst throws for such a token.
     */
    private static String tryAsConst(ExprToken item) {
        if (item.isConst()) return item.asConst();
        if (item.isEof()) return null;
        if (item.isVarref()) return null;
        if (item.isDomainAll()) return null;
        if (item.isLocalref()) return null;
        if (item.isOperator()) return null;
        if (item.isConstNumber()) return null;
        if (item.isFuncCall()) return null;
        if (item.isConstBool()) return null;
        if (item.isColon()) return null;
        if (item.isComma()) return null;
        if (item.isLPar()) return null;
        if (item.isRPar()) return null;
        if (item.isError()) return null;
        throw ManipErrors.inconsistentSchema();
    }
    
    public static boolean isConstNumber(ExprToken item) {
        return tryAsConstNumber(item) != null;
    }
    
    /**
     * The number comes back as its String form, not as a parsed numeric value, so any conversion
     * is left to the caller.
     */
    public static String asConstNumber(ExprToken item) {
        String constNumberVal = tryAsConstNumber(item);
        if(constNumberVal != null) {
            return constNumberVal;
        }
        throw ManipErrors.internalError();
    }
    
    /**
     * Tests the number kind first, then the other thirteen kinds, and only a token of no known
     * kind reaches the throw.
     */
    private static String tryAsConstNumber(ExprToken item) {
        if (item.isConstNumber()) return item.asConstNumber();
        if (item.isEof()) return null;
        if (item.isVarref()) return null;
        if (item.isDomainAll()) return null;
        if (item.isLocalref()) return null;
        if (item.isOperator()) return null;
        if (item.isConst()) return null;
        if (item.isConstBool()) return null;
        if (item.isFuncCall()) return null;
        if (item.isColon()) return null;
        if (item.isComma()) return null;
        if (item.isLPar()) return null;
        if (item.isRPar()) return null;
        if (item.isError()) return null;
        throw ManipErrors.inconsistentSchema();
    }
    public static boolean isFuncCall(ExprToken item) {
        return tryAsFuncCall(item) != null;
    }
    
    /**
     * Returns the function name text and throws internalError for any token that is not a function
     * call.
     */
    public static String asFuncCall(ExprToken item) {
        String funcName = tryAsFuncCall(item);
        if (funcName != null) {
            return funcName;
        }
        throw ManipErrors.internalError();
    }
    
    /**
     * A function-call token whose asFuncCall returns null is treated like a non-call token.
     */
    private static String tryAsFuncCall(ExprToken item) {
        if (item.isFuncCall()) return item.asFuncCall();
        if (item.isEof()) return null;
        if (item.isVarref()) return null;
        if (item.isDomainAll()) return null;
        if (item.isLocalref()) return null;
        if (item.isOperator()) return null;
        if (item.isConst()) return null;
        if (item.isConstBool()) return null;
        if (item.isConstNumber()) return null;
        if (item.isColon()) return null;
        if (item.isComma()) return null;
        if (item.isLPar()) return null;
        if (item.isRPar()) return null;
        if (item.isError()) return null;
        throw ManipErrors.inconsistentSchema();
    }
    
    /**
     * Colon, comma and the two parentheses carry no payload, so these four tests answer the
     * boolean directly without a tryAs step.
     */
    public static boolean isColon(ExprToken item) {
        if (item.isColon()) return true;
        if (item.isEof()) return false;
        if (item.isVarref()) return false;
        if (item.isDomainAll()) return false;
        if (item.isLocalref()) return false;
        if (item.isOperator()) return false;
        if (item.isConst()) return false;
        if (item.isConstBool()) return false;
        if (item.isConstNumber()) return false;
        if (item.isFuncCall()) return false;
        if (item.isComma()) return false;
        if (item.isLPar()) return false;
        if (item.isRPar()) return false;
        if (item.isError()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    
    public static boolean isComma(ExprToken item) {
        if (item.isComma()) return true;
        if (item.isEof()) return false;
        if (item.isVarref()) return false;
        if (item.isDomainAll()) return false;
        if (item.isLocalref()) return false;
        if (item.isOperator()) return false;
        if (item.isConst()) return false;
        if (item.isConstBool()) return false;
        if (item.isConstNumber()) return false;
        if (item.isFuncCall()) return false;
        if (item.isColon()) return false;
        if (item.isLPar()) return false;
        if (item.isRPar()) return false;
        if (item.isError()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    
    /**
     * Same pattern as isColon: true only for a left parenthesis, false for the other thirteen
     * kinds, and a throw for a token of no known kind.
     */
    public static boolean isLPar(ExprToken item) {
        if (item.isLPar()) return true;
        if (item.isEof()) return false;
        if (item.isVarref()) return false;
        if (item.isDomainAll()) return false;
        if (item.isLocalref()) return false;
        if (item.isOperator()) return false;
        if (item.isConst()) return false;
        if (item.isConstBool()) return false;
        if (item.isConstNumber()) return false;
        if (item.isFuncCall()) return false;
        if (item.isColon()) return false;
        if (item.isComma()) return false;
        if (item.isRPar()) return false;
        if (item.isError()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    
    /**
     * Mirrors isLPar for the right parenthesis.
     */
    public static boolean isRPar(ExprToken item) {
        if (item.isRPar()) return true;
        if (item.isEof()) return false;
        if (item.isVarref()) return false;
        if (item.isDomainAll()) return false;
        if (item.isLocalref()) return false;
        if (item.isOperator()) return false;
        if (item.isConst()) return false;
        if (item.isConstBool()) return false;
        if (item.isConstNumber()) return false;
        if (item.isFuncCall()) return false;
        if (item.isColon()) return false;
        if (item.isComma()) return false;
        if (item.isLPar()) return false;
        if (item.isError()) return false;
        throw ManipErrors.inconsistentSchema();
    }
    
    public static boolean isError(ExprToken item) {
        return tryAsError(item) != null;
    }
    
    /**
     * Returns the ExprErrorDescr of an error token; any other token makes it throw internalError.
     */
    public static ExprErrorDescr asError(ExprToken item) {
        ExprErrorDescr errDescr = tryAsError(item);
        if (errDescr != null) {
            return errDescr;
        }
        throw ManipErrors.internalError();
    }
    
    /**
     * Checks the error kind first and end of input second. An error token therefore yields its
     * descriptor even if it would also answer another predicate.
     */
    private static ExprErrorDescr tryAsError(ExprToken item) {
        if (item.isError()) return item.asError();
        if (item.isEof()) return null;
        if (item.isVarref()) return null;
        if (item.isDomainAll()) return null;
        if (item.isLocalref()) return null;
        if (item.isOperator()) return null;
        if (item.isConst()) return null;
        if (item.isConstBool()) return null;
        if (item.isConstNumber()) return null;
        if (item.isFuncCall()) return null;
        if (item.isColon()) return null;
        if (item.isComma()) return null;
        if (item.isLPar()) return null;
        if (item.isRPar()) return null;
        throw ManipErrors.inconsistentSchema();
    }  
}
