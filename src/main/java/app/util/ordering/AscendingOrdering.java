/*
 * Singleton comparator that orders non-null Comparable values by their natural order. Its
 * reversed() returns the descending singleton instead of building a new wrapper.
 */
package app.util.ordering;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

final class AscendingOrdering implements Comparator<Comparable<Object>>
{
	
	public final static AscendingOrdering
		ASCENDING = new AscendingOrdering();
	
	private AscendingOrdering()
	{ 
	}

	@Override
	public int compare(Comparable<Object> first, Comparable<Object> second)
	{
		// A null argument fails this Kotlin check before compareTo runs.
		Intrinsics.checkNotNullParameter(first, "a");
		Intrinsics.checkNotNullParameter(second, "b");
		return first.compareTo(second);
	}

	@SuppressWarnings("unchecked")
	@Override
	public final Comparator<Comparable<Object>> reversed()
	{
		return (Comparator<Comparable<Object>>)
			(Comparator<?>)DescendingOrdering.DESCENDING;
	}
}
