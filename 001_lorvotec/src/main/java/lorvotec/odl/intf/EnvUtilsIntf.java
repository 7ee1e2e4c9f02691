package lorvotec.odl.intf;

import lorvotec.odl.intf.types.query.AttrValueExpr;
import lorvotec.odl.intf.types.query.DomainExpr;
import lorvotec.odl.intf.types.query.EntityType;
import lorvotec.odl.intf.types.query.EnvIdent;
import lorvotec.odl.intf.types.query.EnvRef;
import lorvotec.odl.intf.types.query.ForEntity;
import lorvotec.odl.intf.types.query.ForExpr;
import lorvotec.odl.intf.types.query.QueryEnv;

/**
 *  Интерфейс расширения типа @see {@link QueryEnv}
 */
public interface EnvUtilsIntf {
	/**
	 * Расширить окружение типом области видимости выражения from expr 
	 * @param env расширяемое окружение
	 * @param expr выражение From 
	 * @param ownerFor выражение From, содержащее выражение from expr
	 * @return окружение расширенное среди прочего и этим выражением.
	 */
	public QueryEnv extendEnv(QueryEnv env,ForExpr expr, EnvIdent ownerFor);// env extender from forExpr
	/**
	 * Расширить окружение типом области видимости сущности forEntity если она расширяет окружение
	 * @param env расширяемое окружение
	 * @param forEntity сущность выражения From 
	 * @param envRef ссылка на выражение From, расширающее окружение
	 * @return окружение расширенное среди прочего, если from не расширяет окружение, то возвращается исходное окружение
	 */
	QueryEnv tryExtendEnv(QueryEnv env, ForEntity forEntity, EnvIdent envRef);
	/**
	 * Расширить окружение типом области видимости выражения from если оно расширяет окружение
	 * @param env расширяемое окружение
	 * @param from выражение From 
	 * @param ownerFor ссылка на выражение From, расширающее окружение
	 * @return окружение расширенное среди прочего, если from не расширяет окружение, то возвращается исходное окружение
	 */
	QueryEnv tryExtendEnv(QueryEnv env, ForExpr from, EnvIdent ownerFor);
	/**
	 * Удалить из окружения все диапазоны @see {@link ForExpr } выше заданного уровня
	 * @param env окружение
	 * @param targetRef точка, по которой отсекаем окружение
	 * @return окружение отсеченное от таргет точки, включая таргет точку
	 */
	QueryEnv tryCutEnv(QueryEnv env, EnvRef targetRef);
	/**
	 * Both resolvers work from env alone, unlike ODLIntf.tryResolveType, which also takes an
	 * ERSchema.
	 */
	EntityType tryResolveDomain(DomainExpr domain, QueryEnv env);
	EntityType tryResolveAttrEntity(AttrValueExpr attrValueExpr, QueryEnv env);
}
