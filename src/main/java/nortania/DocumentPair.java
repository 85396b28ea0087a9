/*
 * Holds a left and a right line source and opens comparison sessions over them with a comparator
 * chosen by the caller. A null argument raises IllegalArgumentException. A null session or source
 * raises IllegalStateException, both through nullArgument.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class DocumentPair implements PairSource
{
	private final LineSource left;
	private final LineSource right;

	public DocumentPair(final @NotNull LineSource left, final @NotNull LineSource right)
	{
		if (left == null) nullArgument(0);
		if (right == null) nullArgument(1);

		this.left = left;
		this.right = right;
	}


	@Override
	public @NotNull ComparisonSession createSession(final @NotNull StringComparator comparator)
	{
		if (comparator == null) nullArgument(2);
		ComparisonSession session = ComparisonSession.create(left, right, comparator);
		// A null session from ComparisonSession.create is reported as a broken return contract,
		// not as a bad argument.
		if (session == null) nullArgument(3);
		return session;
	}

	@Override
	public @NotNull LineSource getLeft()
	{
		LineSource left = this.left;
		if (left == null) nullArgument(4);
		return left;
	}

	@Override
	public @NotNull LineSource getRight()
	{
		LineSource right = this.right;
		if (right == null) nullArgument(5);
		return right;
	}

	private static void nullArgument(int i)
	{
		String message = "@NotNull method must not return null";
		switch (i)
		{
			case 3:
			case 4:
			case 5:
				throw new IllegalStateException(message);
				
			default:
				// Check 2 is for the first parameter of createSession
				message = String.format("Argument %s for @NotNull parameter must not be null", i == 1 ? 1 : 0);
				throw new IllegalArgumentException(message);
		}
	}
}
