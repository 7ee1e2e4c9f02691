/*
 * Turns an expression string into positioned tokens, one per call to next, by moving a cursor left
 * to right through the string. next skips whitespace, chooses a token kind from the current
 * character and hands off to a scanner method that moves the cursor past the token. Syntax errors
 * come back as error tokens that carry the source string and a position. A parser can return one
 * token with pushBack, and next hands it back before scanning further. Bracketed variable
 * references are split into path segments and resolved into local, parameter or domain-wide
 * references.
 */
package lorvotec.manip.impl.expr.common;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.manip.impl.types.ExprOperator;
import lorvotec.manip.impl.types.ExprToken;
import lorvotec.manip.impl.types.ExprTokenWithPos;
import lorvotec.manip.impl.types.StringArray;
import lorvotec.manip.impl.types.VarRefDomainAll;
import lorvotec.manip.impl.types.VarRefPath;
import lorvotec.manip.intf.types.ExprErrorDescr;
import lorvotec.manip.intf.types.ExprErrorType;
import lorvotec.odl.intf.types.query.EnvRefKind;

public class TokenStream {
    /**
     * Index of the next unread character; each scanner method leaves it just past the token it
     * built.
     */
    private int ix;
    private final String str;
    /**
     * One-slot buffer filled by pushBack and emptied by next; null means nothing is pending.
     */
    private ExprTokenWithPos back;

    public TokenStream(String str) {
        this.str = str;
        ix = 0;
        back = null;
    }

    public String getString() {
        return str;
    }

    /**
     * Only one token can be pending at a time, so a second pushBack without a next in between
     * throws an internal error.
     */
    public void pushBack(ExprTokenWithPos token) {
        if (back != null) {
            throw ManipErrors.internalError();
        }
        back = token;
    }

    /**
     * A pushed-back token is returned as it was, with its original position and without
     * rescanning. Once the input is used up, every further call returns an EOF token at the end
     * index.
     */
    public ExprTokenWithPos next() {
        ExprTokenWithPos token;
        if (back != null) {
            token = back;
            back = null;
            return token;
        }
        rewindWhite();
        if (ix >= str.length()) {
            return ExprTokenWithPos.create(
                    ExprToken.createEof(),
                    ix
            );
        }
        char c = str.charAt(ix);
        final int pos = ix;
        // The cursor moves past c before dispatch, so the scanners take the token start as ix - 1
        // and see ix as the following character.
        ix++;
        if (c == '(') {
            return ExprTokenWithPos.create(
                    ExprToken.createLPar(),
                    pos
            );
        } else if (c == ')') {
            return ExprTokenWithPos.create(
                    ExprToken.createRPar(),
                    pos
            );
        } else if (isDigit(c)) {
            return parseDigit(c);
        } else if (isComma(c)) {
            return ExprTokenWithPos.create(
                    ExprToken.createComma(),
                    pos
            );
        } else if (isColon(c)) {
            return ExprTokenWithPos.create(
                    ExprToken.createColon(),
                    pos
            );
        } else if (c == '"') {
            return parseString();
        } else if (isDate(c)) {
            return parseDate();
        } else if (isOperator(c, getNextChar(ix))) {
            return parseOperator(c, getNextChar(ix));
        } else if (isLocalRef(c)) {
            return parseLocalRef(c);
        } else if (isVarBegin(c)) {
            return parseVarRef(c);
        } else if (isLetter(c) || c == '%') {
            return parseFuncCall(c);
        } else {
            return createError(
                    ix,
                    ErrorMessages.SNTX_ERR_INCORR_CHAR
            );
        }
    }

    /**
     * Past the end this returns a space, which tryParseOperator reads as no second character.
     */
    private char getNextChar(int pos) {
        if (pos < str.length()) {
            return str.charAt(pos);
        } else {
            return ' ';
        }
    }

    // A date literal is written as %"..."
    private boolean isDate(char c) {
        if (c == '%' && ix < str.length() && str.charAt(ix) == '\"') {
            return true;
        } else {
            return false;
        }
    }

    private ExprTokenWithPos parseDate() {
        String ret = "";
        final int pos = ix - 1;
        // Skips the opening quote; pos still points at the '%'.
        ix++;
        while (ix < str.length() && str.charAt(ix) != '\"') {
            ret = ret + str.charAt(ix++);
        }
        // Steps over the closing quote; the text between the quotes is stored as a number
        // constant, with no escape handling.
        ix++;
        return ExprTokenWithPos.create(
                ExprToken.createConstNumber(ret),
                pos
        );
    }

    /**
     * Called with ix just past the opening quote, so pos is the quote's index. The loop stops only
     * at an unescaped quote or at the end of input, and reaching the end gives an unexpected-end
     * error.
     */
    private ExprTokenWithPos parseString() {
        String ret = "";
        final int pos = ix - 1;
        while (ix < str.length() && str.charAt(ix) != '\"') {
            // A backslash takes the next character literally, so "a\"b" yields a"b; a backslash as
            // the last character gives an unexpected-end error.
            if (str.charAt(ix) == '\\') {
                if (ix == str.length() - 1) {
                    return createError(ix, ErrorMessages.SNTX_ERR_UNEXPECT_END);
                }
                ix++;
                char c = unescapeChar(str.charAt(ix));
                ix++;
                // An escaped NUL character comes back as 0 and is reported as an incorrect escape.
                if (c != 0) {
                    ret = ret + c;
                } else {
                    return createError(ix, ErrorMessages.SNTX_ERR_INCORR_ESCAPE);
                }
            } else {
                ret = ret + str.charAt(ix++);
            }
        }
        if (ix < str.length()) {
            if (str.charAt(ix) == '\"') {
                ix++;
                return ExprTokenWithPos.create(
                        ExprToken.createConst(ret),
                        pos
                );
            } else {
                return createError(ix, ErrorMessages.SNTX_ERR_UNEXPECT_END);
            }
        } else {
            return createError(ix, ErrorMessages.SNTX_ERR_UNEXPECT_END);
        }
    }

    /**
     * Returns the character unchanged, so every escape stands for the character itself.
     */
    private char unescapeChar(char c) {
        return c;
    }

    private ExprTokenWithPos parseFuncCall(char c) {
        final int pos = ix - 1;
        boolean esc = false;
        // A leading '%' must be followed by a letter, and it marks the name as escaped: %true
        // becomes a function call named "true", not the boolean constant. The token position stays
        // at the '%'.
        if (c == '%') {
            if (ix >= str.length()) {
                return createError(ix, ErrorMessages.SNTX_ERR_UNEXPECT_END);
            }
            c = str.charAt(ix);
            ix++;
            if (!isLetter(c)) {
                return createError(ix, ErrorMessages.SNTX_ERR_INCORR_CHAR);
            }
            esc = true;
        }
        String s = c + "";
        // A name goes on with letters, digits and underscores, e.g. "max_2(" stops at '(' with the
        // name "max_2".
        while (ix < str.length() && (isLetter(str.charAt(ix)) || isDigit(str.charAt(ix)) || isOtherAllowed(
                str.charAt(ix)))) {
            s = s + str.charAt(ix++);
        }
        return ExprTokenWithPos.create(
                asLiteral(s, esc),
                pos
        );
    }

    /**
     * Only the exact, case-sensitive words true and false become boolean constants; every other
     * name is a function call.
     */
    private ExprToken asLiteral(String s, boolean esc) {
        if (esc) {
            return ExprToken.createFuncCall(s);
        } else if (isTrueKeyword(s)) {
            return ExprToken.createConstBool(true);
        } else if (isFalseKeyword(s)) {
            return ExprToken.createConstBool(false);
        } else {
            return ExprToken.createFuncCall(s);
        }
    }

    private boolean isTrueKeyword(String s) {
        return s.equals("true");
    }

    private boolean isFalseKeyword(String s) {
        return s.equals("false");
    }

    private boolean isOtherAllowed(char c) {
        return c == '_';
    }

    /**
     * Collects everything up to the first ']' into the path text, including spaces and '/'
     * characters. A missing ']' or text that trims to empty gives a bad-variable-reference error.
     */
    private ExprTokenWithPos parseVarRef(char c) {
        String s = "";
        final int pos = ix - 1;
        boolean varend = false;
        while (ix < str.length()) {
            varend = isVarEnd(str.charAt(ix));
            if (varend) {
                break;
            } else {
                s = s + str.charAt(ix++);
            }
        }
        if (varend) ix++;
        s = s.trim();
        if (s.length() == 0 || !varend) {
            return createError(ix, ErrorMessages.SNTX_ERR_BAD_VAR_REF);
        }
        return parseVarRefPath(s, pos);
    }

    private ExprTokenWithPos parseVarRefPath(String s, int pos) {
        VarRefPath path = null;
        // "[*Order]" yields a domain-wide reference to "Order", which is the text after the '*'.
        if (s.charAt(0) == '*') {
            String entName = s.substring(1);
            return ExprTokenWithPos.create(
                    ExprToken.createDomainAll(VarRefDomainAll.create(entName)),
                    pos
            );
        } else if (s.charAt(0) == '.') {
            // Example "../../3/name": segments "..", "..", "3", "name" give depth 2; the leading
            // ".." segments are cut, "3" becomes item index 3 and the remaining path is "name".
            StringArray arr = createPath(0, s);
            if (arr.size() == 0) {
                throw ManipErrors.internalError();
            }
            int pathDepth = countOuterPath(arr);
            arr = cutOuterPath(arr);
            // With no numeric segment after the outer-path prefix, the item index defaults to 0.
            if (arr.size() > 0 && isDigits(arr.get(0))) {
                int itemIx = parseInt(arr.get(0));
                arr = arr.remove(0);
                path = VarRefPath.create(
                        EnvRefKind.mkLocal(pathDepth, itemIx),
                        arr
                );
            } else {
                path = VarRefPath.create(
                        EnvRefKind.mkLocal(pathDepth, 0),
                        arr
                );
            }
        } else if (s.charAt(0) == '/') {
            // Splitting starts after the leading '/', so "/p/a" names parameter "p" with the
            // remaining path "a".
            StringArray arr = createPath(1, s);
            if (arr.size() == 0) {
                return createError(ix, ErrorMessages.SNTX_ERR_BAD_VAR_REF);
            } else {
                path = VarRefPath.create(
                        EnvRefKind.createParam(arr.get(0)),
                        arr.remove(0)
                );
            }
        } else {
            // A plain path such as "a/b" is a local reference at depth 0, item 0.
            path = VarRefPath.create(
                    EnvRefKind.mkLocal(0, 0),
                    createPath(0, s)
            );
        }
        return ExprTokenWithPos.create(
                ExprToken.createVarref(path),
                pos
        );
    }

    /**
     * Any text Integer.parseInt rejects, such as an empty segment or a value beyond int range,
     * gives 0.
     */
    private int parseInt(String string) {
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns true for an empty string, since no character fails the test.
     */
    private boolean isDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes the same leading prefix that countOuterPath scans: "..", or "." only in first place.
     * For "./../x" that removes "." and "..", leaving "x".
     */
    private StringArray cutOuterPath(StringArray arr) {
        int i = 0;
        while (arr.size() > 0 && isOuterPath(i, arr.get(0))) {
            arr = arr.remove(0);
            i++;
        }
        return arr;
    }

    /**
     * Only ".." adds to the depth; a leading "." belongs to the prefix but adds nothing, so
     * "./../x" has depth 1.
     */
    private int countOuterPath(StringArray arr) {
        int l = 0;
        for (int i = 0; i < arr.size(); i++) {
            if (!isOuterPath(i, arr.get(i))) {
                break;
            } else if (arr.get(i).trim().equals("..")) {
                l++;
            }
        }
        return l;
    }

    private boolean isOuterPath(int i, String elem) {
        if (elem.trim().equals("..")) {
            return true;
        } else if (i == 0 && elem.trim().equals(".")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Splits on '/' from index i and keeps empty segments, so "a//b" gives "a", "", "b". The last
     * segment is always added, so the result has at least one element.
     */
    private StringArray createPath(int i, String s) {
        StringArray arr = StringArray.EMPTY;
        int l = s.length();
        int j = i;
        while (i < l) {
            if (s.charAt(i) == '/') {
                arr = arr.add(s.substring(j, i));
                j = i + 1;
            }
            i++;
        }
        arr = arr.add(s.substring(j, i));
        return arr;
    }

    private boolean isVarEnd(char c) {
        return c == ']';
    }

    private boolean isVarBegin(char c) {
        return c == '[';
    }

    private boolean isDot(char c) {
        return c == '.';
    }

    private boolean isComma(char c) {
        return c == ',';
    }

    private boolean isColon(char c) {
        return c == ':';
    }

    private boolean isOperator(char first, char second) {
        return tryParseOperator(first, second, false) != null;
    }

    private ExprTokenWithPos parseOperator(char first, char second) {
        final int pos = ix - 1;
        ExprOperator op = tryParseOperator(first, second, true);
        if (op != null) {
            return ExprTokenWithPos.create(
                    ExprToken.createOperator(op),
                    pos
            );
        } else {
            throw ManipErrors.internalError();
        }
    }

    /**
     * The two-character form is tried first and the single character is the fallback: for "<5",
     * "<5" is not an operator, so "<" is used. move advances the cursor past the second character
     * only when the pair matched, so the isOperator check does not move it.
     */
    private ExprOperator tryParseOperator(char first, char second, boolean move) {
        ExprOperator op = null;

        if (second != ' ') {
            op = tryClasifyOperator(String.valueOf(first) + String.valueOf(second));
        }
        if (op == null) {
            op = tryClasifyOperator(String.valueOf(first));
        } else if (move) {
            ix++;
        }
        return op;
    }

    /**
     * '&' and '&&' both give And, '|' and '||' Or, '=' and '==' Equal, and '!=' and '<>' NotEqual.
     * '.' is concatenation, and '/' is division, which is why paths are written inside brackets.
     */
    private ExprOperator tryClasifyOperator(String op) {
        if (op.equals(String.valueOf('!'))) {
            return ExprOperator.createNot();
        } else if (op.equals(String.valueOf('+'))) {
            return ExprOperator.createAdd();
        } else if (op.equals(String.valueOf('-'))) {
            return ExprOperator.createSub();
        } else if (op.equals(String.valueOf('*'))) {
            return ExprOperator.createMul();
        } else if (op.equals(String.valueOf('/'))) {
            return ExprOperator.createDiv();
        } else if (op.equals("&&")) {
            return ExprOperator.createAnd();
        } else if (op.equals("&")) {
            return ExprOperator.createAnd();
        } else if (op.equals("||")) {
            return ExprOperator.createOr();
        } else if (op.equals("|")) {
            return ExprOperator.createOr();
        } else if (op.equals("==")) {
            return ExprOperator.createEqual();
        } else if (op.equals("=")) {
            return ExprOperator.createEqual();
        } else if (op.equals(String.valueOf('<'))) {
            return ExprOperator.createLt();
        } else if (op.equals(String.valueOf('>'))) {
            return ExprOperator.createGt();
        } else if (op.equals("!=")) {
            return ExprOperator.createNotEqual();
        } else if (op.equals("<>")) {
            return ExprOperator.createNotEqual();
        } else if (op.equals(">=")) {
            return ExprOperator.createGtEqual();
        } else if (op.equals("<=")) {
            return ExprOperator.createLtEqual();
        } else if (op.equals(String.valueOf('.'))) {
            return ExprOperator.createConcat();
        } else {
            return null;
        }
    }

    private boolean isLocalRef(char c) {
        return c == '#' || c == '@';
    }

    /**
     * The token text keeps its '#' or '@' prefix and goes on with letters only; a lone "#" gives
     * the text "#".
     */
    private ExprTokenWithPos parseLocalRef(char c) {
        String s = c + "";
        final int pos = ix - 1;
        while (ix < str.length() && isLetter(str.charAt(ix))) {
            s = s + str.charAt(ix++);
        }
        return ExprTokenWithPos.create(
                ExprToken.createLocalref(s),
                pos
        );
    }

    private boolean isLetter(char c) {
        return Character.isLetter(c);
    }

    /**
     * Collects a run of digits and dots as the number text, e.g. "12.5" gives "12.5". A '.' right
     * after digits is read as part of the number, not as the concatenation operator. A leading '-'
     * is scanned separately as the subtraction operator.
     */
    private ExprTokenWithPos parseDigit(char c) {
        String s = c + "";
        final int pos = ix - 1;
        boolean firstDot = true;
        while (ix < str.length() && (isDigit(str.charAt(ix)) || (firstDot = isDot(str.charAt(ix))))) {
            firstDot |= isDot(str.charAt(ix));
            s = s + str.charAt(ix);
            ix++;
        }
        return ExprTokenWithPos.create(
                ExprToken.createConstNumber(s),
                pos
        );
    }

    private boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    /**
     * Character.isWhitespace treats tabs and line breaks as whitespace as well as spaces.
     */
    private void rewindWhite() {
        while (ix < str.length() && isWhite(str.charAt(ix))) {
            ix++;
        }
    }

    private boolean isWhite(char c) {
        return Character.isWhitespace(c);
    }

    /**
     * The error descriptor keeps the whole source string together with the position, and the token
     * is placed at that same position.
     */
    private ExprTokenWithPos createError(int pos, ExprErrorType error) {
        return ExprTokenWithPos.create(
                ExprToken.createError(
                        ExprErrorDescr.create(str, pos, error)
                ),
                pos
        );
    }

}
