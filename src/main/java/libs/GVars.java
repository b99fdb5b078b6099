package libs;

/**
 * The settings that the library reads.
 */
public class GVars
{
	/** The folder that holds the sequence archives, one <species>.zip a species. */
	public static String seqOBJ;
	/** One or more species names separated by ":", tried in that order. */
	public static String species;
	/** At most this many worker threads at once in Cross. */
	public static int p = 1;
}
