/*
 * Converts a query expression tree from the file-format model into the matching types of the query
 * interface model, one node at a time. Each public overload rebuilds one compound node with its
 * factory method. It hands child expressions, environment references and link paths back to
 * MapperRSQueryFromFF, schema references to MapperErschemaFromFF and types to MapperOdlFromFF, so
 * the calls between this helper and those mappers walk the whole tree. The private overloads turn
 * kind tags into their counterparts through if-else chains, and an unrecognised tag is passed to
 * Err.errM and thrown.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.odl.intf.types.query.AggregationExpr;
import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.BinaryExprKind;
import lorvotec.odl.intf.types.query.BinaryValueExpr;
import lorvotec.odl.intf.types.query.CmpExprKind;
import lorvotec.odl.intf.types.query.DatePart;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.HierarchyExpr;
import lorvotec.odl.intf.types.query.HierarchyExprKind;
import lorvotec.odl.intf.types.query.LinkExpr;
import lorvotec.odl.intf.types.query.MultiExprKind;
import lorvotec.odl.intf.types.query.MultiValueExpr;
import lorvotec.odl.intf.types.query.PathExpr;
import lorvotec.odl.intf.types.query.UnaryExprKind;
import lorvotec.odl.intf.types.query.UnaryValueExpr;
import lorvotec.odl.intf.types.query.UserFunct;
import lorvotec.odl.intf.types.query.ValueExprWithText;
import lorvotec.odl.intf.types.query.WhereDomain;

import ocean.common.Err;

/**
 * Only static overloads and no fields, so calls share no state and can come in any order.
 */
public class MapperRSQueryFromFFHelper {
	
	/**
	 * The environment reference goes through the main mapper, while the kind is resolved locally
	 * by the overload below.
	 */
	public static HierarchyExpr map(lorvotec.fileformat.types.query.HierarchyExpr e) {
		return HierarchyExpr.create(MapperRSQueryFromFF.map(e.getEnvRef()),map(e.getKind()));
	}
	
	/**
	 * Only two variants are accepted: a path, which carries a PathExpr converted first, and a
	 * level marker, which carries nothing.
	 */
	private static HierarchyExprKind map(lorvotec.fileformat.types.query.HierarchyExprKind e) {
		if(e.isPath())
			return HierarchyExprKind.createPath(map(e.asPath()));
		else if(e.isLevel())
			return HierarchyExprKind.createLevel();
		else
			throw Err.errM(e);
	}
	
	private static PathExpr map(lorvotec.fileformat.types.query.PathExpr p) {
		// The separator is passed on unchanged; only the path element is converted.
		return PathExpr.create(MapperRSQueryFromFF.map(p.getPathElem()), p.getSep());
	}
	
	public static UnaryValueExpr map(lorvotec.fileformat.types.query.UnaryValueExpr u) {
		return UnaryValueExpr.create(MapperRSQueryFromFF.map(u.getExpr()), map(u.getKind()));
	}
	
	/**
	 * The variants are tested in a fixed order and the first match wins. DatePart is the only
	 * variant with a payload, the unit that the DatePart overload below converts.
	 */
	private static UnaryExprKind map(lorvotec.fileformat.types.query.UnaryExprKind u) {
		if (u.isNeg())
			return UnaryExprKind.createNeg();
		else if (u.isNot())
			return UnaryExprKind.createNot();
		else if (u.isStrLen())
			return UnaryExprKind.createStrLen();
		else if (u.isToString())
			return UnaryExprKind.createToString();
		else if (u.isRound())
			return UnaryExprKind.createRound();
		else if (u.isToDecimal())
			return UnaryExprKind.createToDecimal();
		else if (u.isToInteger())
			return UnaryExprKind.createToInteger();
		else if (u.isDatePart())
			return UnaryExprKind.createDatePart(map(u.asDatePart()));
		else if (u.isIsNull())
			return UnaryExprKind.createIsNull();
		else if (u.isExtractDate())
			return UnaryExprKind.createExtractDate();
		else if (u.isExtractTime())
			return UnaryExprKind.createExtractTime();
		else
			throw Err.errM(u);
	}
	
	/**
	 * Each unit maps to the counterpart of the same name, so adding a unit on the file-format side
	 * needs a new branch here or it will raise an error.
	 */
	private static DatePart map(lorvotec.fileformat.types.query.DatePart d) {
		if (d.isYear())
			return DatePart.createYear();
		else if (d.isQuarter())
			return DatePart.createQuarter();
		else if (d.isMonth())
			return DatePart.createMonth();
		else if (d.isDayofyear())
			return DatePart.createDayofyear();
		else if (d.isDay())
			return DatePart.createDay();
		else if (d.isWeek())
			return DatePart.createWeek();
		else if (d.isHour())
			return DatePart.createHour();
		else if (d.isMinute())
			return DatePart.createMinute();
		else if (d.isSecond())
			return DatePart.createSecond();
		else if (d.isMilis())
			return DatePart.createMilis();
		else
			throw Err.errM(d);
	}
	
	/**
	 * The operands are mapped separately and stay in their positions as E1 and E2, which keeps the
	 * meaning of order-sensitive kinds such as Sub, Div, StrPrefix and DateDiff.
	 */
	public static BinaryValueExpr map(lorvotec.fileformat.types.query.BinaryValueExpr b) {
		return BinaryValueExpr.create(MapperRSQueryFromFF.map(b.getE1()), MapperRSQueryFromFF.map(b.getE2()),
				map(b.getKind()));
	}
	
	/**
	 * StrCat raises a "deprecated" error instead of being converted, so a file holding a binary
	 * StrCat fails to load. The multi-argument kinds below carry StrCat and InfixStrCat. Cmp,
	 * DateDiff and DateAdd carry payloads, each converted by the overload that matches its type.
	 */
	private static BinaryExprKind map(lorvotec.fileformat.types.query.BinaryExprKind b) {
		if (b.isAdd())
			return BinaryExprKind.createAdd();
		else if (b.isSub())
			return BinaryExprKind.createSub();
		else if (b.isMul())
			return BinaryExprKind.createMul();
		else if (b.isDiv())
			return BinaryExprKind.createDiv();
		else if (b.isAnd())
			return BinaryExprKind.createAnd();
		else if (b.isOr())
			return BinaryExprKind.createOr();
		else if (b.isNvl())
			return BinaryExprKind.createNvl();
		else if (b.isCmp())
			return BinaryExprKind.createCmp(map(b.asCmp()));
		else if (b.isStrCat())
			throw Err.err("deprecated");
		else if (b.isStrPrefix())
			return BinaryExprKind.createStrPrefix();
		else if (b.isStrSuffix())
			return BinaryExprKind.createStrSuffix();
		else if (b.isStrPos())
			return BinaryExprKind.createStrPos();
		else if (b.isDateDiff())
			return BinaryExprKind.createDateDiff(map(b.asDateDiff()));
		else if (b.isDateAdd())
			return BinaryExprKind.createDateAdd(map(b.asDateAdd()));
		else
			throw Err.errM(b);
	}
	
	/**
	 * Public so other mappers can reuse it for comparison operators. It accepts only the six
	 * operators and raises an error for anything else.
	 */
	public static CmpExprKind map(lorvotec.fileformat.types.query.CmpExprKind c) {
		if (c.isEq())
			return CmpExprKind.createEq();
		else if (c.isNeq())
			return CmpExprKind.createNeq();
		else if (c.isGt())
			return CmpExprKind.createGt();
		else if (c.isLt())
			return CmpExprKind.createLt();
		else if (c.isGeq())
			return CmpExprKind.createGeq();
		else if (c.isLeq())
			return CmpExprKind.createLeq();
		else
			throw Err.errM(c);
	}
	
	/**
	 * The argument list is mapped as one unit by MapperRSQueryFromFF, and the kind is chosen
	 * locally.
	 */
	public static MultiValueExpr map(lorvotec.fileformat.types.query.MultiValueExpr m) {
		return MultiValueExpr.create(MapperRSQueryFromFF.map(m.getExprs()), map(m.getKind()));
	}
	
	/**
	 * UserFunc is the only kind with a payload, a function reference resolved through
	 * MapperErschemaFromFF. Today, CreateDate and CreateTime carry nothing beyond the argument
	 * list.
	 */
	private static MultiExprKind map(lorvotec.fileformat.types.query.MultiExprKind m) {
		if (m.isSubstring())
			return MultiExprKind.createSubstring();
		else if (m.isInList())
			return MultiExprKind.createInList();
		else if (m.isIfElse())
			return MultiExprKind.createIfElse();
		else if (m.isUserFunc())
			return MultiExprKind.createUserFunc(MapperErschemaFromFF.map(m.asUserFunc()));
		else if (m.isToday())
			return MultiExprKind.createToday();
		else if (m.isCreateDate())
			return MultiExprKind.createCreateDate();
		else if (m.isCreateTime())
			return MultiExprKind.createCreateTime();
		else if (m.isStrCat())
			return MultiExprKind.createStrCat();
		else if (m.isInfixStrCat())
			return MultiExprKind.createInfixStrCat();
		else
			throw Err.errM(m);
	}
	
	/**
	 * Builds an attribute access from four parts taken from three mappers: environment, link path,
	 * attribute reference and declared type.
	 */
	public static AttrValueExpr map(lorvotec.fileformat.types.query.AttrValueExpr a) {
		return AttrValueExpr.create(MapperRSQueryFromFF.map(a.getEnvRef()), MapperErschemaFromFF.map(a.getAttrRef()),
				MapperRSQueryFromFF.map(a.getLinkPath()), MapperOdlFromFF.map(a.getType()));
	}
	
	/**
	 * Iterator, aggregated expression and aggregation function are each converted by the main
	 * mapper and then combined.
	 */
	public static AggregationExpr map(lorvotec.fileformat.types.query.AggregationExpr a) {
		return AggregationExpr.create(MapperRSQueryFromFF.map(a.getIter()), MapperRSQueryFromFF.map(a.getExpr()),
				MapperRSQueryFromFF.map(a.getAggrFunc()));
	}
	
	public static ForEntity map(lorvotec.fileformat.types.query.ForEntity f) {
		return ForEntity.create(map(f.getDomain()), map(f.getFilter()));
	}
	
	/**
	 * Four domain variants are accepted: a link path from an environment, all instances of an
	 * entity resolved by the schema mapper, an entity restricted by a condition, and a
	 * user-function call.
	 */
	public static DomainExpr map(lorvotec.fileformat.types.query.DomainExpr d) {
		if (d.isLink())
			return DomainExpr.createLink(map(d.asLink()));
		else if (d.isAll())
			return DomainExpr.createAll(MapperErschemaFromFF.map(d.asAll()));
		else if (d.isWhere())
			return DomainExpr.createWhere(map(d.asWhere()));
		else if (d.isUserFunct())
			return DomainExpr.createUserFunct(map(d.asUserFunct()));
		else
			throw Err.errM(d);
	}
	
	private static LinkExpr map(lorvotec.fileformat.types.query.LinkExpr l) {
		return LinkExpr.create(MapperRSQueryFromFF.map(l.getEnvRef()),MapperRSQueryFromFF.map(l.getLinkPath()));
	}
	
	private static WhereDomain map(lorvotec.fileformat.types.query.WhereDomain w) {
		return WhereDomain.create(MapperErschemaFromFF.map(w.getEntity()), MapperRSQueryFromFF.map(w.getCondition()));
	}
	
	/**
	 * The function name is resolved as a schema reference, and the argument list goes through the
	 * main mapper.
	 */
	private static UserFunct map(lorvotec.fileformat.types.query.UserFunct u) {
		return UserFunct.create(MapperErschemaFromFF.map(u.getName()), MapperRSQueryFromFF.map(u.getArgs()));
	}
	
	/**
	 * The source text is copied as it is next to the converted expression, so the text still reads
	 * as written in the file.
	 */
	public static ValueExprWithText map(lorvotec.fileformat.types.query.ValueExprWithText v) {
		return ValueExprWithText.create(v.getText(), MapperRSQueryFromFF.map(v.getExpr()));
	}
	
}
