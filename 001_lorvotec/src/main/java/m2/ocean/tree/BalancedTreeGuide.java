/*
 * Steers tree searches; the returned guide is used at the chosen son, so each level may get a
 * different guide.
 */
package m2.ocean.tree;

public interface BalancedTreeGuide {

	int LEFT = -1;
	int HERE = 0;
	int RIGHT = +1;

	Answer whereToGo(BalancedTree tree);
	
	class Answer {
		public final int where;
		public final BalancedTreeGuide guide;
		public Answer(int where, BalancedTreeGuide guide) {
			this.where = where;
			this.guide = guide;
		}
	}

}
