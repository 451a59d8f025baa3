/*
 * Singleton comparator that mirrors the ascending one. It swaps the arguments before compareTo so
 * larger values sort first, and reversed() returns the ascending singleton.
 */
package app.util.ordering;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class DescendingOrdering implements Comparator<Comparable<Object>>
{
	
	public final static DescendingOrdering
		DESCENDING = new DescendingOrdering();
	
	private DescendingOrdering()
	{
	}

	/**
	 * Compares two values in reverse natural order.
	 */
	@Override
	public int compare(Comparable<Object> first, Comparable<Object> second)
	{
		Intrinsics.checkNotNullParameter(first, "a");
		Intrinsics.checkNotNullParameter(second, "b");
		// For 3 and 5, 5.compareTo(3) is positive, so 3 sorts after 5.
		return second.compareTo(first);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final Comparator<Comparable<Object>> reversed()
	{
		return (Comparator<Comparable<Object>>)
			(Comparator<?>)AscendingOrdering.ASCENDING;
	}
}
