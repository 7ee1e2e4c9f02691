package lorvotec.ui.compLib.base.impl;

/**
 * A keyed store whose removal order follows PrioVal.getPriority, highest first.
 */
public interface PrioHash {

	// если ключ отсутствует в хеше, то вставляет пару key and val
	// и возвращает val.
	// Если же ключ присутствовал, то возвращает старое значение.
	PrioVal tryPut(Object key, PrioVal val);

	// Возвращает пару (key,val)
	// только если таковое уже содержится в хеше
	// (иначе возвращает null).
	// Можно потом вызывать update.
	PrioVal tryGet(Object key);

	// Удаляет элемент с данным ключом и возвращает его
	// (или null, если такого нет).
	PrioVal tryRemove(Object key);

	// Удаляет из хеша элемент с наивысшим приоритетом.
	// Возвращает удаленный элемент
	// (или null, если хеш оказался пустым).
	PrioVal tryRemoveMax();

	/**
	 * True when no entries remain, so tryRemoveMax would return null.
	 */
	boolean isEmpty();

	// Обновляет известный системе приоритет,
	// исходя из полученного ключа.
	// После этого можно не вызывать.
	void update(Object key);

}
