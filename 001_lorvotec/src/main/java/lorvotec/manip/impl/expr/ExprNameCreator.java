/*
 * Turns report and query expressions into short base names for generated identifiers.
 * print(ExprKind) is the entry used when re-identifying expressions: it routes global kinds
 * through print(ValueExpr) and local kinds through the local-function names, then truncates the
 * result. print(ValueExpr) dispatches on the expression variant to a per-variant printer. Most
 * printers return a fixed word, while attributes use their key and expression references prefix
 * the referenced name. Unknown variants raise an inconsistent-schema error, and error value
 * expressions raise a wrong-data error.
 */
package lorvotec.manip.impl.expr;

import lorvotec.manip.impl.err.ManipErrors;
import lorvotec.odl.intf.types.datatypes.TypedValue;
import lorvotec.odl.intf.types.query.AggrFunction;
import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AggregationWithRefExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.CmpManyExpr;
import lorvotec.odl.intf.types.query.CmpManyWithRefExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.ForExprVal;
import lorvotec.odl.intf.types.query.GroupByExpr;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.LocalEnvRef;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.ValueExpr;
import lorvotec.reportschema.document.ExprKind;
import lorvotec.reportschema.document.NewLocalExprKind;

public class ExprNameCreator  {
	/**
	 * Words returned by the printers; FUN is shared by user functions in multi-expressions and by
	 * user-function for-entity domains.
	 */
	private static final String CONST_VALUE = "const";
	private static final String LINK = "link";
	private static final String ENTITY = "entity";
	private static final String WHERE = "where";
	private static final String FUN = "fun";
	private static final String EXPR_REF = "ref";
	private static final String FUNC_NAME_FOLIO = "folio";
	private static final String FUNC_NAME_PAGE_NO = "page";
	private static final String FUNC_NAME_PAGES_COUNT = "pagesCount";
	private static final String FUNC_NAME_ROW_NO = "row";
	private static final String FUNC_NAME_ROWS_COUNT = "rowsCount";
	private static final String FUNC_NAME_WORDY = "wordy";
	private static final String FUNC_NAME_EVEN_ROW = "evenrow";
	private static final String FUNC_NAME_ODD_ROW = "oddrow";
	private static final String OP_NAME_NEG = "neg";
	private static final String OP_NAME_NOT = "not";
	private static final String OP_NAME_ADD = "add";
	private static final String OP_NAME_AND = "and";
	private static final String OP_NAME_MUL = "mul";
	private static final String OP_NAME_DIV = "div";
	private static final String OP_NAME_OR = "or";
	private static final String OP_NAME_SUB = "sub";
	private static final String OP_NAME_EQ = "eq";
	private static final String OP_NAME_GEQ = "geq";
	private static final String OP_NAME_GT = "gt";
	private static final String OP_NAME_LEQ = "leq";
	private static final String OP_NAME_LT = "lt";
	private static final String OP_NAME_NEQ = "neq";
	/**
	 * Applied only in print(ExprKind); print(ValueExpr) and printForExpr return names of any
	 * length.
	 */
	private static final int MAX_NAME_SIZE = 20;
	
	public static String print(ExprKind expr) {
		String name = null;
		if(expr.isGlobal()) {
			// Unwraps the global reference down to its value expression and names that.
			name = print(expr.asGlobal().getExpr().getExpr());
		} else if(expr.isLocal()) {
			name = print(expr.asLocal().getKind());
		} else if(expr.isError()) {
			// Error kinds give an empty base name instead of failing.
			name = "";
		} else {
			throw ManipErrors.inconsistentSchema();
		}
		
		// Cuts to the first 20 characters; for example, a 27-character attribute key keeps only
		// its first 20.
		if(name.length() > MAX_NAME_SIZE) {
			name = name.substring(0, MAX_NAME_SIZE);
		}		
		return name;
	}
	

	/**
	 * Names each local function kind by a fixed word; any other kind is treated as an inconsistent
	 * schema.
	 */
	private static String print(NewLocalExprKind expr) {		
		if(expr.isFolioSum()) {
			return FUNC_NAME_FOLIO;
		} else if(expr.isPageNr()) {
			return FUNC_NAME_PAGE_NO;
		} else if(expr.isPagesCount()) {
			return FUNC_NAME_PAGES_COUNT;
		} else if(expr.isRowNr()) {
			return FUNC_NAME_ROW_NO;
		} else if(expr.isRowsCount()) {
			return FUNC_NAME_ROWS_COUNT;
		} else if(expr.isWordy()) {
			return FUNC_NAME_WORDY;
		} else if(expr.isEvenRow()) {
			return FUNC_NAME_EVEN_ROW;
		} else if(expr.isOddRow()) {
			return FUNC_NAME_ODD_ROW;
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}	
	
	/**
	 * Parameter, value-reference, constant and SQL variants are named by fixed words without
	 * looking at their content.
	 */
	public static String print(ValueExpr expr) {
		if(expr.isAggregation()) {
			return printAggregation(expr.asAggregation());
		} else if(expr.isAttribute()) {
			return printAttribute(expr.asAttribute());
		} else if(expr.isBinaryExpr()) {
			return printBinaryExpr(expr.asBinaryExpr());
		} else if(expr.isCmpMany()) {
			return printCmpMany(expr.asCmpMany());
		} else if(expr.isConstVal()) {
			return printConstVal(expr.asConstVal());
		} else if(expr.isCount()) {
			return printCount(expr.asCount());
		} else if(expr.isExists()) {
			return printExists(expr.asExists());
		} else if(expr.isMultiExpr()) {
			return printMultiExpr(expr.asMultiExpr());
		} else if(expr.isSpecialSql()) {
			return printSpecialSql(expr.asSpecialSql());
		} else if(expr.isUnary()) {
			return printUnary(expr.asUnary());
		} else if(expr.isValueRef()) {
			return printValueRef(expr.asValueRef());			
		} else if(expr.isParentheses()) {
			// Parentheses add nothing to the name, so the inner expression is named.
			return print(expr.asParentheses());
		} else if(expr.isExprRef()) {
			return printExprRef(expr.asExprRef());
		} else if(expr.isError()) {
			// An error value cannot be named and is reported as wrong data rather than as a schema
			// mismatch.
			throw ManipErrors.wrongData();
		} else if(expr.isForExpr()) {
			// For-expressions used as values are named by their form through printForExpr.
			return printForExpr(expr.asForExpr());
		} else if(expr.isAggregationWithRef()) {
			return printAggregationWithRef(expr.asAggregationWithRef());
		} else if(expr.isCmpManyWithRef()) {
			return printCmpManyWithRef(expr.asCmpManyWithRef());
		} else if(expr.isExistsWithRef()) {
			return printExistsWithRef(expr.asExistsWithRef());
		} else if(expr.isCountWithRef()) {
			return printCountWithRef(expr.asCountWithRef());
		} else if(expr.isValueParam()) {
			return printValueParam(expr.asValueParam());
		} else if(expr.isHierarchyExpr()) {
			return printHierarchyExpr(expr.asHierarchyExpr());			
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}

	private static String printHierarchyExpr
		(HierarchyExpr expr) {
		// Hierarchy expressions are named by kind only: path or level.
		HierarchyExprKind kind = expr.getKind();
		if(kind.isPath()) {
			return "path";
		} else if(kind.isLevel()) {
			return "level";
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	private static String printValueParam(String param) {
		return "param";
	}


	/**
	 * Uses the same word as printCount, so counts with and without a reference share a base name.
	 */
	private static String printCountWithRef(ForExprVal expr) {
		return "count";
	}
	

	/**
	 * Uses the same word as printExists, for the same reason.
	 */
	private static String printExistsWithRef(ForExprVal expr) {
		return "exists";
	}

	private static String printCmpManyWithRef(CmpManyWithRefExpr expr) {
		throw ManipErrors.notYetImplemented();
	}
	
	/**
	 * Named by its aggregate function, as plain aggregations are.
	 */
	private static String printAggregationWithRef(AggregationWithRefExpr expr) {
		return createAggFunc(expr.getAggrFunc());		
	}


	/**
	 * Prefixes the referenced name; for example, a reference to total becomes reftotal, which is
	 * not truncated here.
	 */
	private static String printExprRef(String string) {
		return EXPR_REF + string;
	}


	private static String printValueRef(LocalEnvRef ref) {
		return "valueref";
	}


	/**
	 * Each unary operator or conversion maps to its own word; negation and logical not use the
	 * shared operator constants.
	 */
	private static String printUnary(UnaryValueExpr expr) {
		UnaryExprKind kind = expr.getKind();
		if(kind.isDatePart()) {
			return "datepart";
		} else if(kind.isIsNull()) {
			return "isnull";
		} else if(kind.isNeg()) {
			return OP_NAME_NEG;
		} else if(kind.isNot()) {
			return OP_NAME_NOT;
		} else if(kind.isRound()) {
			return "round";
		} else if(kind.isStrLen()) {
			return "strlen";
		} else if(kind.isToDecimal()) {
			return "decimal";
		} else if(kind.isToInteger()) {
			return "int";
		} else if(kind.isToString()) {
			return "string";
		} else if(kind.isExtractDate()) {
			return "extractdate";
		} else if(kind.isExtractTime()) {
			return "extracttime";
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	private static String printSpecialSql(String sql) {
		return "sql";
	}


	/**
	 * Plain and infix string concatenation both become strcat.
	 */
	private static String printMultiExpr(MultiValueExpr expr) {
		MultiExprKind kind = expr.getKind();		
		
		if(kind.isSubstring()) {
			return "substr";
		} else if(kind.isInList()) {
			return "in";
		} else if(kind.isIfElse()) {
			return "if";
		} else if(kind.isUserFunc()) {
			return FUN;
		} else if(kind.isToday()) {
			return "today";
		} else if(kind.isCreateDate()) {
			return "createdate";
		} else if(kind.isCreateTime()) {
			return "createtime";
		} else if(kind.isStrCat() || kind.isInfixStrCat()) {
			return "strcat";
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}


	private static String printExists(ForExpr expr) {		
		return "exists";
	}


	/**
	 * Named by how the entity domain is given: link traversal, all entities, a where filter or a
	 * user function.
	 */
	private static String printForEntity(ForEntity ent) {
		DomainExpr domain = ent.getDomain();
		if(domain.isLink()) {
			return LINK;
		} else if(domain.isAll()) {
			return ENTITY;
		} else if(domain.isWhere()) {
			return WHERE;
		} else if(domain.isUserFunct()){
			return FUN;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	private static String printCount(ForExpr expr) {
		return "count";
	}


	private static String printConstVal(TypedValue value) {
		return CONST_VALUE;
	}


	private static String printCmpMany(CmpManyExpr expr) {
		throw ManipErrors.notYetImplemented();
	}


	/**
	 * Names the expression by its operator only; operands do not contribute.
	 */
	private static String printBinaryExpr(BinaryValueExpr expr) {
		BinaryExprKind kind = expr.getKind();
		return createBinaryFunc(kind);
	}
	
	/**
	 * Arithmetic and logical operators use the shared OP_NAME constants; date and string operators
	 * use literal words.
	 */
	private static String createBinaryFunc(BinaryExprKind kind) {		
		if(kind.isAdd()) {
			return OP_NAME_ADD;
		} else if(kind.isAnd()) {
			return OP_NAME_AND;
		} else if(kind.isCmp()) {
			// Comparisons are named by their specific operator; for example, a greater-or-equal
			// comparison gives geq rather than a generic name.
			return createCmpOper(kind.asCmp());
		} else if(kind.isDateAdd()) {
			return "dateadd";
		} else if(kind.isDateDiff()) {
			return "datediff";
		} else if(kind.isMul()) {
			return OP_NAME_MUL;
		}else if(kind.isDiv()) {
			return OP_NAME_DIV;
		} else if(kind.isNvl()) {
			return "nvl";
		} else if(kind.isOr()) {
			return OP_NAME_OR;
		} else if(kind.isStrPrefix()) {
			return "strprefix";
		} else if(kind.isStrSuffix()) {
			return "strsuffix";
		} else if(kind.isStrPos()) {
			return "strpos";
		} else if(kind.isSub()) {
			return OP_NAME_SUB;
		} else {
			throw ManipErrors.inconsistentSchema();
		}		
	}
	
	/**
	 * Unknown comparison kinds fail as schema inconsistencies, like other unknown variants.
	 */
	private static String createCmpOper(CmpExprKind kind) {
		if(kind.isEq()) {
			return OP_NAME_EQ;
		} else if(kind.isGeq()) {
			return OP_NAME_GEQ;
		} else if(kind.isGt()) {
			return OP_NAME_GT;
		} else if(kind.isLeq()) {
			return OP_NAME_LEQ;
		} else if(kind.isLt()) {
			return OP_NAME_LT;
		} else if(kind.isNeq()) {
			return OP_NAME_NEQ;
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	/**
	 * The attribute key itself is the name, so its length is unbounded until print(ExprKind)
	 * truncates it.
	 */
	private static String printAttribute(AttrValueExpr expr) {
		return expr.getAttrRef().getKey();
	}


	private static String printAggregation(AggregationExpr expr) {		
		AggrFunction func = expr.getAggrFunc();
		return createAggFunc(func);
	}
	
	/**
	 * Maps avg, max, min and sum; count and exists are separate expression variants named
	 * elsewhere.
	 */
	private static String createAggFunc(AggrFunction func) {
		if(func.isAvg()) {
			return "avg";
		} else if(func.isMax()) {
			return "max";
		} else if(func.isMin()) {
			return "min";
		} else if(func.isSum()) {
			return "sum";
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}
	
	/**
	 * Names a for-expression by its form; joins give a fixed marker word and iteration groups give
	 * details.
	 */
	public static String printForExpr(ForExpr expr) {		
		if(expr.isForEntity()) {
			return printForEntity(expr.asForEntity());
		} else if(expr.isForJoin()) {
			return "DEPRECATED";
		} else if(expr.isGroupBy()) {
			return printGroupByForExpr(expr.asGroupBy());
		} else if(expr.isIterGroup()) {
			return "details";
		} else if(expr.isError()) {
			// Error for-expressions are wrong data, as in print(ValueExpr).
			throw ManipErrors.wrongData();
		} else {
			throw ManipErrors.inconsistentSchema();
		}
	}


	/**
	 * All group-by expressions share one name, whatever they group by.
	 */
	public static String printGroupByForExpr(GroupByExpr expr) {		
		return "groupby";
	}
	
}
