/*
 * Runs overlap counting in parallel, one worker thread per chromosome or region key present in
 * both the read map and the annotation map, with at most GVars.p workers alive at once. Keys found
 * only in readMappings start no worker. Each worker writes matching reads into the annotations of
 * its key, so results are read afterwards from annotationMap. Every method returns only after all
 * of its threads have ended, which it finds by polling checkTreads.
 */
package libs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Cross 
{	
	public static void quantifyOverlapReads (Map<String, List<MapData>> readMappings, Map<String, List<BedDataAnnot>> annotationMap, int winUp, int winDown, String mode)
	{
		List<Thread> threads = new ArrayList<Thread>();
		List<String> chromos = new ArrayList<String>(readMappings.keySet());
		for (int i = 0; i < chromos.size(); i++)
		{
			if (threads.size() < GVars.p)
			{
				String chrom = chromos.get(i);
				if (readMappings.containsKey(chrom) && annotationMap.containsKey(chrom))
				{
					CrossData cd = new CrossData(readMappings.get(chrom), annotationMap.get(chrom), mode, winUp, winDown);
					Thread t = new Thread(cd);
					t.start();
					threads.add(t);
				}
			}
			else
			{
				// With the pool full, finished threads are dropped and i is stepped back so the
				// same key is tried again; this repeats without sleeping until a slot frees.
				checkTreads(threads);
				i--;
			}
		}
		while (threads.size() > 0)
		{
			// Polls until every started thread has ended, so callers see all annotations filled.
			checkTreads(threads);
		}
	}
	
	public static void quantifyOverlapRegion (Map<BedDataRegion, List<MapData>> readMappings, Map<BedDataRegion, List<BedDataAnnot>> annotationMap, int winUp, int winDown, String mode)
	{
		List<Thread> threads = new ArrayList<Thread>();
		List<BedDataRegion> regions = new ArrayList<BedDataRegion>(readMappings.keySet());
		for (int i = 0; i < regions.size(); i++)
		{
			if (threads.size() < GVars.p)
			{
				BedDataRegion region = regions.get(i);
				if (readMappings.containsKey(region) && annotationMap.containsKey(region))
				{
					CrossData cd = new CrossData(readMappings.get(region), annotationMap.get(region), mode, winUp, winDown);
					Thread t = new Thread(cd);
					t.start();
					threads.add(t);
				}
			}
			else
			{
				checkTreads(threads);
				i--;
			}
		}
		while (threads.size() > 0)
		{
			checkTreads(threads);
		}
	}
	
	public static void checkTreads (List<Thread> threads)
	{
		for (int i = 0; i < threads.size(); i++)
		{
			if (!threads.get(i).isAlive())
			{
				// remove shifts the later threads down one index, so i is decremented to examine
				// the thread that moved into this slot.
				threads.remove(i);
				i--;
			}
		}
	}
	
	/**
	 * @param readMappings
	 * @param annotationMap
	 * @param winUp
	 * @param winDown
	 * @param mode only "bothStrandsIn" triggers a comparison
	 */
	public static void quantifyOverlap (Map<String, List<BedData>> readMappings, Map<String, List<BedDataAnnot>> annotationMap, int winUp, int winDown, String mode)
	{
		List<Thread> threads = new ArrayList<Thread>();
		List<String> chromos = new ArrayList<String>(readMappings.keySet());
		for (int i = 0; i < chromos.size(); i++)
		{
			if (threads.size() < GVars.p)
			{
				String chrom = chromos.get(i);
				if (readMappings.containsKey(chrom) && annotationMap.containsKey(chrom))
				{
					// Reads here are BedData, so the CrossDataBedDataAnnot worker is used instead
					// of CrossData.
					CrossDataBedDataAnnot cd = new CrossDataBedDataAnnot(readMappings.get(chrom), annotationMap.get(chrom), mode, winUp, winDown);
					Thread t = new Thread(cd);
					t.start();
					threads.add(t);
				}
			}
			else
			{
				checkTreads(threads);
				i--;
			}
		}
		while (threads.size() > 0)
		{
			checkTreads(threads);
		}
	}
}
