/*
 * Immutable linked stack: push and pop return new stacks that share the remaining nodes, so
 * iterators holding older stacks stay unchanged; top and pop need a non-empty stack.
 */
package m2.ocean.tree;

class Stack { // (reversed) list implementation
	private static class List {
		private final Object object;
		private final List prev;
		private List(Object object, List prev) {
			this.object = object;
			this.prev = prev;
		}
	}
	private List list;
	public Stack() { this(null); }
	private Stack(List list) { this.list = list; }
	public boolean empty() { return list == null; }
	public Object top() { return list.object; }
	public Stack push(Object object) { return new Stack(new List(object, list)); }
	public Stack pop() { return new Stack(list.prev); }
}
