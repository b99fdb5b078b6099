package libs;

public class IO
{
	/**
	 * Prints the message on standard error, marked as a warning; the work goes on.
	 */
	public static void warning (String message)
	{
		System.err.println("WARNING: " + message);
	}
}
