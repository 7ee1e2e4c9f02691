/*
 * Maps each variant of the interface-side query expression model to its file-format counterpart.
 * There is one overloaded static map per source type, and Java picks the overload from the
 * argument's declared type. Composite expressions rebuild their node by mapping child expressions
 * through MapperRSQueryToFF and their kind tags through the private overloads here, while user
 * functions, attribute references and value types go to MapperErschemaToFF and MapperOdlToFF. No
 * state is kept between calls, so the result depends only on the input tree. Each tagged-union
 * mapper tests the variants in a fixed order and throws the error that Err.errM builds from the
 * input when no test matches.
 */
package lorvotec.fileformat.mapper.helpers;

import lorvotec.fileformat.types.query.AggrFunction;
import lorvotec.fileformat.types.query.AggregationExpr;
import lorvotec.fileformat.types.query.AggregationWithRefExpr;
import lorvotec.fileformat.types.query.AttrValueExpr;
import lorvotec.fileformat.types.query.BinaryExprKind;
import lorvotec.fileformat.types.query.BinaryValueExpr;
import lorvotec.fileformat.types.query.CmpExprKind;
import lorvotec.fileformat.types.query.CmpManyExpr;
import lorvotec.fileformat.types.query.CmpManyKind;
import lorvotec.fileformat.types.query.CmpManyWithRefExpr;
import lorvotec.fileformat.types.query.DatePart;
import lorvotec.fileformat.types.query.ForExprVal;
import lorvotec.fileformat.types.query.HierarchyExpr;
import lorvotec.fileformat.types.query.HierarchyExprKind;
import lorvotec.fileformat.types.query.MultiExprKind;
import lorvotec.fileformat.types.query.MultiValueExpr;
import lorvotec.fileformat.types.query.PathExpr;
import lorvotec.fileformat.types.query.UnaryExprKind;
import lorvotec.fileformat.types.query.UnaryValueExpr;

import ocean.common.Err;

/**
 * Converts query expressions from the lorvotec.odl.intf query model into the matching file-format
 * types. Nested subexpressions go back through MapperRSQueryToFF, so the two classes recurse into
 * each other until leaves are reached.
 */
public class MapperRSQueryToFFHelper
{
    /**
     * A for value is either a nested for expression, which is mapped recursively through
     * MapperRSQueryToFF, or a reference, which is handed to createRef exactly as asRef returns it.
     */
    public static ForExprVal map(lorvotec.odl.intf.types.query.ForExprVal f)
    {
        if(f.isForExpr())
        {
            return ForExprVal.createForExpr(MapperRSQueryToFF.map(f.asForExpr()));
        }
        else if(f.isRef())
        {
            return ForExprVal.createRef(f.asRef());
        }
        else throw Err.errM(f);
    }

    /**
     * The environment reference goes through MapperRSQueryToFF and the kind through the private
     * overload below. A path kind therefore recurses into PathExpr mapping, while a level kind
     * carries no data.
     */
    public static HierarchyExpr map(lorvotec.odl.intf.types.query.HierarchyExpr e)
    {
        return HierarchyExpr.create(MapperRSQueryToFF.map(e.getEnvRef()), map(e.getKind()));
    }

    private static HierarchyExprKind map(lorvotec.odl.intf.types.query.HierarchyExprKind e)
    {
        if(e.isPath())
        {
            return HierarchyExprKind.createPath(map(e.asPath()));
        }
        else if(e.isLevel())
        {
            return HierarchyExprKind.createLevel();
        }
        else throw Err.errM(e);
    }

    /**
     * Only the path element is mapped recursively; the separator from getSep is copied without
     * conversion.
     */
    private static PathExpr map(lorvotec.odl.intf.types.query.PathExpr p)
    {
        return PathExpr.create(MapperRSQueryToFF.map(p.getPathElem()), p.getSep());
    }

    public static UnaryValueExpr map(lorvotec.odl.intf.types.query.UnaryValueExpr u)
    {
        return UnaryValueExpr.create(MapperRSQueryToFF.map(u.getExpr()), map(u.getKind()));
    }

    /**
     * Eleven unary kinds are recognised. All but DatePart are payload-free tags, and DatePart
     * carries a date unit that the overload below converts. A source kind without a branch here
     * falls through to the Err.errM throw.
     */
    private static UnaryExprKind map(lorvotec.odl.intf.types.query.UnaryExprKind u)
    {
        if(u.isNeg())
        {
            return UnaryExprKind.createNeg();
        }
        else if(u.isNot())
        {
            return UnaryExprKind.createNot();
        }
        else if(u.isStrLen())
        {
            return UnaryExprKind.createStrLen();
        }
        else if(u.isToString())
        {
            return UnaryExprKind.createToString();
        }
        else if(u.isRound())
        {
            return UnaryExprKind.createRound();
        }
        else if(u.isToDecimal())
        {
            return UnaryExprKind.createToDecimal();
        }
        else if(u.isToInteger())
        {
            return UnaryExprKind.createToInteger();
        }
        else if(u.isDatePart())
        {
            return UnaryExprKind.createDatePart(map(u.asDatePart()));
        }
        else if(u.isIsNull())
        {
            return UnaryExprKind.createIsNull();
        }
        else if(u.isExtractDate())
        {
            return UnaryExprKind.createExtractDate();
        }
        else if(u.isExtractTime())
        {
            return UnaryExprKind.createExtractTime();
        }
        else throw Err.errM(u);
    }

    /**
     * Ten date units map one to one by name; for example, a source Quarter becomes
     * DatePart.createQuarter(). Any other unit reaches the throw.
     */
    private static DatePart map(lorvotec.odl.intf.types.query.DatePart d)
    {
        if (d.isYear())
        {
            return DatePart.createYear();
        }
        else if (d.isQuarter())
        {
            return DatePart.createQuarter();
        }
        else if (d.isMonth())
        {
            return DatePart.createMonth();
        }
        else if (d.isDayofyear())
        {
            return DatePart.createDayofyear();
        }
        else if (d.isDay())
        {
            return DatePart.createDay();
        }
        else if (d.isWeek())
        {
            return DatePart.createWeek();
        }
        else if (d.isHour())
        {
            return DatePart.createHour();
        }
        else if (d.isMinute())
        {
            return DatePart.createMinute();
        }
        else if (d.isSecond())
        {
            return DatePart.createSecond();
        }
        else if (d.isMilis())
        {
            return DatePart.createMilis();
        }
        else throw Err.errM(d);
    }

    /**
     * E1 and E2 keep their positions, which matters for kinds such as Sub and Div, where swapping
     * the operands would change the result.
     */
    public static BinaryValueExpr map(lorvotec.odl.intf.types.query.BinaryValueExpr b)
    {
        return BinaryValueExpr.create(MapperRSQueryToFF.map(b.getE1()), MapperRSQueryToFF.map(b.getE2()), map(b.getKind()));
    }

    /**
     * Of the thirteen binary kinds, Cmp, DateDiff and DateAdd carry payloads, and overloads of
     * this class convert them; the other ten are plain tags. The first is* test that answers true
     * decides the result.
     */
    public static BinaryExprKind map(lorvotec.odl.intf.types.query.BinaryExprKind b)
    {
        if(b.isAdd())
        {
            return BinaryExprKind.createAdd();
        }
        else if(b.isSub())
        {
            return BinaryExprKind.createSub();
        }
        else if(b.isMul())
        {
            return BinaryExprKind.createMul();
        }
        else if(b.isDiv())
        {
            return BinaryExprKind.createDiv();
        }
        else if(b.isAnd())
        {
            return BinaryExprKind.createAnd();
        }
        else if(b.isOr())
        {
            return BinaryExprKind.createOr();
        }
        else if(b.isNvl())
        {
            return BinaryExprKind.createNvl();
        }
        else if(b.isCmp())
        {
            return BinaryExprKind.createCmp(map(b.asCmp()));
        }
        else if(b.isStrPrefix())
        {
            return BinaryExprKind.createStrPrefix();
        }
        else if(b.isStrSuffix())
        {
            return BinaryExprKind.createStrSuffix();
        }
        else if(b.isStrPos())
        {
            return BinaryExprKind.createStrPos();
        }
        else if(b.isDateDiff())
        {
            return BinaryExprKind.createDateDiff(map(b.asDateDiff()));
        }
        else if(b.isDateAdd())
        {
            return BinaryExprKind.createDateAdd(map(b.asDateAdd()));
        }
        else throw Err.errM(b);
    }

    /**
     * Maps the six comparison operators one to one; anything else reaches the throw.
     */
    private static CmpExprKind map(lorvotec.odl.intf.types.query.CmpExprKind c)
    {
        if(c.isEq())
        {
            return CmpExprKind.createEq();
        }
        else if(c.isNeq())
        {
            return CmpExprKind.createNeq();
        }
        else if(c.isGt())
        {
            return CmpExprKind.createGt();
        }
        else if(c.isLt())
        {
            return CmpExprKind.createLt();
        }
        else if(c.isGeq())
        {
            return CmpExprKind.createGeq();
        }
        else if(c.isLeq())
        {
            return CmpExprKind.createLeq();
        }
        else throw Err.errM(c);
    }

    /**
     * The operand list is converted in a single MapperRSQueryToFF call rather than element by
     * element here, and the kind is mapped separately.
     */
    public static MultiValueExpr map(lorvotec.odl.intf.types.query.MultiValueExpr m)
    {
        return MultiValueExpr.create(MapperRSQueryToFF.map(m.getExprs()), map(m.getKind()));
    }

    /**
     * Nine kinds are recognised. Only UserFunc carries data, a reference that MapperErschemaToFF
     * converts, and the other eight are plain tags.
     */
    private static MultiExprKind map(lorvotec.odl.intf.types.query.MultiExprKind m)
    {
        if(m.isSubstring())
        {
            return MultiExprKind.createSubstring();
        }
        else if(m.isInList())
        {
            return MultiExprKind.createInList();
        }
        else if(m.isIfElse())
        {
            return MultiExprKind.createIfElse();
        }
        else if(m.isUserFunc())
        {
            return MultiExprKind.createUserFunc(MapperErschemaToFF.map(m.asUserFunc()));
        }
        else if(m.isToday())
        {
            return MultiExprKind.createToday();
        }
        else if(m.isCreateDate())
        {
            return MultiExprKind.createCreateDate();
        }
        else if(m.isCreateTime())
        {
            return MultiExprKind.createCreateTime();
        }
        else if(m.isStrCat())
        {
            return MultiExprKind.createStrCat();
        }
        else if(m.isInfixStrCat())
        {
            return MultiExprKind.createInfixStrCat();
        }
       else throw Err.errM(m);
    }

    /**
     * Builds the attribute read from four parts. The environment reference and link path go
     * through MapperRSQueryToFF, the attribute reference through MapperErschemaToFF, and the value
     * type through MapperOdlToFF.
     */
    public static AttrValueExpr map(lorvotec.odl.intf.types.query.AttrValueExpr a)
    {
        return AttrValueExpr.create(MapperRSQueryToFF.map(a.getEnvRef()),
                                    MapperErschemaToFF.map(a.getAttrRef()),
                                    MapperRSQueryToFF.map(a.getLinkPath()),
                                    MapperOdlToFF.map(a.getType()));
    }

    /**
     * The iterator and the aggregated expression both recurse through MapperRSQueryToFF, and the
     * function is one of the four handled by the next overload.
     */
    public static AggregationExpr map(lorvotec.odl.intf.types.query.AggregationExpr a)
    {
        return AggregationExpr.create(MapperRSQueryToFF.map(a.getIter()),
                                      MapperRSQueryToFF.map(a.getExpr()),
                                      map(a.getAggrFunc()));
    }

    /**
     * Sum, Avg, Max and Min are the only functions recognised; any other function reaches the
     * throw.
     */
    public static AggrFunction map(lorvotec.odl.intf.types.query.AggrFunction a)
    {
        if (a.isSum())
        {
            return AggrFunction.createSum();
        }
        else if (a.isAvg())
        {
            return AggrFunction.createAvg();
        }
        else if (a.isMax())
        {
            return AggrFunction.createMax();
        }
        else if (a.isMin())
        {
            return AggrFunction.createMin();
        }
        else throw Err.errM(a);
    }

    /**
     * Five parts are rebuilt in argument order. The value expression, iterator and inner
     * expression go through MapperRSQueryToFF, then the comparison kind and the All/Any quantifier
     * go through overloads of this class.
     */
    public static CmpManyExpr map(lorvotec.odl.intf.types.query.CmpManyExpr c)
    {
        return  CmpManyExpr.create(MapperRSQueryToFF.map(c.getValueExpr()),
                                   MapperRSQueryToFF.map(c.getIter()),
                                   MapperRSQueryToFF.map(c.getExpr()),
                                   map(c.getCmpKind()),
                                   map(c.getKind()));
    }

    /**
     * Only the two quantifiers All and Any are accepted; any other value throws.
     */
    private static CmpManyKind map(lorvotec.odl.intf.types.query.CmpManyKind c)
    {
        if (c.isAll())
        {
            return CmpManyKind.createAll();
        }
        else if (c.isAny())
        {
            return CmpManyKind.createAny();
        }
        else throw Err.errM(c);
    }

    /**
     * Unlike AggregationExpr, the iterator here is mapped by an overload of this class rather than
     * by MapperRSQueryToFF. The expression and the function follow the same route as there.
     */
    public static AggregationWithRefExpr map(lorvotec.odl.intf.types.query.AggregationWithRefExpr a)
    {
        return AggregationWithRefExpr.create(map(a.getIter()),
                                             MapperRSQueryToFF.map(a.getExpr()),
                                             map(a.getAggrFunc()));
    }

    /**
     * Mirrors the CmpManyExpr mapping, except that the iterator is mapped by an overload of this
     * class instead of by MapperRSQueryToFF.
     */
    public static CmpManyWithRefExpr map(lorvotec.odl.intf.types.query.CmpManyWithRefExpr c)
    {
        return  CmpManyWithRefExpr.create(MapperRSQueryToFF.map(c.getValueExpr()),
                                          map(c.getIter()),
                                          MapperRSQueryToFF.map(c.getExpr()),
                                          map(c.getCmpKind()),
                                          map(c.getKind()));
    }

}
