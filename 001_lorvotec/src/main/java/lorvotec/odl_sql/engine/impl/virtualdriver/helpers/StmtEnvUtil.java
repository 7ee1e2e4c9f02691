/*
 * Keeps a list of alias scopes, where index 0 is the innermost scope: push inserts an empty scope
 * at the front, set adds an alias to the front scope, and isNotCovered counts how many scopes hold
 * an alias.
 */
package lorvotec.odl_sql.engine.impl.virtualdriver.helpers;

import lorvotec.odl_sql.engine.impl.virtualdriver.types.StmtEnv;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.TableAlias;
import lorvotec.odl_sql.engine.impl.virtualdriver.types.TablesNames;

public class StmtEnvUtil {

	public static StmtEnv createEmpty() {
		return StmtEnv.EMPTY;
	}

	/**
	 * Requires at least one scope, because it reads index 0; the walker always pushes a scope
	 * before FROM adds names.
	 */
	public static StmtEnv set(StmtEnv env, final String tableAlias) {
		TablesNames tables = env.get(0);
		tables = tables.put(TableAlias.create(tableAlias));
		return env.put(0, tables);
	}

	public static StmtEnv push(StmtEnv env) {
		return env.insert(0, TablesNames.EMPTY);
	}

	/**
	 * True only when the alias appears in exactly one scope. An absent alias, or one declared in
	 * both an outer and an inner scope, gives false.
	 */
	public static boolean isNotCovered(final StmtEnv env, final String tableAlias) {
		int presenceCount = 0;
		final int size = env.size();
		for (int i = 0; i < size; i++) {
			if (env.get(i).hasKey(tableAlias)) {
				presenceCount++;
			}
		}
		return presenceCount == 1;
	}
}
