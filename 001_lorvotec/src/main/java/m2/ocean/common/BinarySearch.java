/*
 * Searches a RandomAccessor that must be sorted under the given Comparator. search locates one
 * position, and the result then answers neighbour queries with an Integer index, or null when no
 * element qualifies. Runs of equal elements are widened by further binary searches only when a
 * query needs them.
 */
package m2.ocean.common;

public final class BinarySearch
{
	private final Comparator cmp;
	private final RandomAccessor arr;

	public BinarySearch(final Comparator cmp, final RandomAccessor arr)
	{
		this.cmp = cmp;
		this.arr = arr;
	}

	public /*pure*/ BinarySearchResult search(final Object o)
	//@ ensures \result != null;
	{
		return new BinarySearchResult(o);
	}

	public final /*pure*/ class BinarySearchResult
	{
		/**
		 * When exact, this is the position of some element equal to the key. Otherwise it is the
		 * last position holding a smaller element, or -1 if the key is below all of them.
		 */
		private final int index;
		private final boolean exact;
		private final boolean isArrEmpty;

		public /*pure*/ boolean isFound()
		{
			return this.exact;
		}

		public /*pure*/ Integer lastLess()
		{
			if (this.isArrEmpty)
				return null;
			int i;
			if (this.exact)
				i = firstEqual() - 1;
			else
				i = this.index;
			if (i < 0)
				return null;
			return new Integer(i);
		}

		public /*pure*/ Integer firstGreater()
		{
			if (this.isArrEmpty)
				return null;
			int i;
			if (this.exact)
				i = lastEqual() + 1;
			else
				i = this.index + 1;
			if (i >= BinarySearch.this.arr.size())
				return null;
			return new Integer(i);
		}

		public /*pure*/ Integer lastLessEqual()
		{
			if (this.isArrEmpty)
				return null;
			int i;
			if (this.exact)
				i = lastEqual();
			else
				i = this.index;
			if (i < 0)
				return null;
			return new Integer(i);
		}

		public /*pure*/ Integer firstGreaterEqual()
		{
			if (this.isArrEmpty)
				return null;
			int i;
			if (this.exact)
				i = firstEqual();
			else
				i = this.index + 1;
			if (i >= BinarySearch.this.arr.size())
				return null;
			return new Integer(i);
		}

		private /*pure*/ int firstEqual()
		{
			// Only valid after an exact hit, so arr[index] is an equal element to anchor the
			// search.
			Err.ensure(this.exact);
			final Object o = BinarySearch.this.arr.at(this.index);
			int l = 0;
			int r = this.index;
			// Finds the first position in [0, index] not below o; for [5, 7, 7, 7, 9] with a hit
			// at 2 it returns 1.
			while (l < r)
			{
				final int m = (l + r) / 2;
				if (BinarySearch.this.cmp.compare(BinarySearch.this.arr.at(m), o) < 0)
					l = m + 1;
				else
					r = m;
			}
			return l;
		}

		private /*pure*/ int lastEqual()
		{
			Err.ensure(this.exact);
			final Object o = BinarySearch.this.arr.at(this.index);
			int l = this.index;
			int r = BinarySearch.this.arr.size() - 1;
			while (l < r)
			{
				// Rounding up makes l = m always advance, while rounding down would loop forever
				// once r = l + 1; for [5, 7, 7, 7, 9] starting at 2 it returns 3.
				final int m = (l + r + 1) / 2;
				if (BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(m)) < 0)
					r = m - 1;
				else
					l = m;
			}
			return l;
		}

		private BinarySearchResult(final Object o)
		{
			if (BinarySearch.this.arr.size() == 0)
			{
				this.index = 0;
				this.exact = false;
				this.isArrEmpty = true;
			}
			else
			{
				this.isArrEmpty = false;
				int l = 0;
				int m;
				int r = BinarySearch.this.arr.size() - 1;
				int cmpres;
				// A key below the first element gives index -1 and one above the last gives the
				// last index, so the loop below only runs with arr[l] <= o <= arr[r].
				if (BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(0)) < 0)
				{
					this.index = l - 1;
					this.exact = false;
				}
				else if (BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(r)) > 0)
				{
					this.index = r;
					this.exact = false;
				}
				else
				{
					while (l + 1 < r)
					{
						m = (l + r) / 2;
						cmpres = BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(m));
						if (cmpres < 0)
							r = m;
						else
						{
							l = m;
							if (cmpres == 0)
								break;
						}
					}
					// For [10, 20, 30] and key 25 the loop ends with l = 1 and r = 2, neither
					// equal, so index 1 is kept: lastLess gives 1 and firstGreater gives 2.
					if (BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(l)) == 0)
					{
						this.index = l;
						this.exact = true;
					}
					else if (BinarySearch.this.cmp.compare(o, BinarySearch.this.arr.at(r)) == 0)
					{
						this.index = r;
						this.exact = true;
					}
					else
					{
						this.index = l;
						this.exact = false;
					}
				}
			}
		}
	}
}
