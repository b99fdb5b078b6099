/*
 * Tests that Cross files each read under every annotation whose window holds it, as sense when the
 * strands match and antisense otherwise, and that modes limit this to one side. A window reaches
 * winUp before and winDown after an annotation on +, and the other way round on -. JUnit makes a
 * new instance for each test, so the fixture annotations start empty. Within a test, though, their
 * lists keep growing across calls.
 */
package libs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CrossTest
{
	MapData inA = new MapData(95, 150, '+', 1);
	MapData oppositeA = new MapData(120, 130, '-', 1);
	MapData belowB = new MapData(292, 350, '-', 1);
	MapData inB = new MapData(396, 410, '-', 1);
	MapData inC = new MapData(12, 15, '+', 1);
	BedDataAnnot a = new BedDataAnnot("chr1", 100, 200, "a", 0, "+");
	BedDataAnnot b = new BedDataAnnot("chr1", 300, 400, "b", 0, "-");
	BedDataAnnot c = new BedDataAnnot("chr2", 10, 20, "c", 0, "+");
	
	/** winUp 10, winDown 5: a spans 90..205, b on "-" spans 295..410. */
	private void quantify (String mode)
	{
		Map<String, List<MapData>> reads = new HashMap<String, List<MapData>>();
		// Reads and annotations are given out of start order. 500..510 lies past every window, and
		// chr3 has no annotations.
		reads.put("chr1", new ArrayList<MapData>(Arrays.asList(inB, belowB, oppositeA, inA, new MapData(500, 510, '+', 1))));
		reads.put("chr2", new ArrayList<MapData>(Arrays.asList(inC)));
		reads.put("chr3", new ArrayList<MapData>(Arrays.asList(new MapData(1, 5, '+', 1))));
		Map<String, List<BedDataAnnot>> annots = new HashMap<String, List<BedDataAnnot>>();
		annots.put("chr1", new ArrayList<BedDataAnnot>(Arrays.asList(b, a)));
		annots.put("chr2", new ArrayList<BedDataAnnot>(Arrays.asList(c)));
		Cross.quantifyOverlapReads(reads, annots, 10, 5, mode);
	}
	
	@Test
	public void quantifiesReadsOverAnnotationsOnBothStrands ()
	{
		quantify("");
		assertEquals(Arrays.asList(inA), a.annotSense);
		assertEquals(Arrays.asList(oppositeA), a.annotASense);
		assertEquals(Arrays.asList(inB), b.annotSense);
		// belowB starts at 292, before b's window 295..410, so it is left out even though its
		// strand matches.
		assertEquals(Collections.emptyList(), b.annotASense);
		assertEquals(Arrays.asList(inC), c.annotSense);
	}
	
	@Test
	public void modesRecordOneStrandOnly ()
	{
		// --norc records only sense reads, and --nofw records only antisense ones.
		quantify("--norc");
		assertEquals(Arrays.asList(inA), a.annotSense);
		assertEquals(Collections.emptyList(), a.annotASense);
		
		// The shared annotations still hold the first run's reads, so they are emptied before the
		// next run.
		a.annotSense.clear();
		c.annotSense.clear();
		// Uses two worker threads for this run, then resets the value, since GVars.p is static and
		// later tests read it.
		GVars.p = 2;
		quantify("--nofw");
		GVars.p = 1;
		assertEquals(Collections.emptyList(), a.annotSense);
		assertEquals(Arrays.asList(oppositeA), a.annotASense);
		assertEquals(Collections.emptyList(), c.annotSense);
	}
	
	@Test
	public void quantifiesReadsPerRegion ()
	{
		// One region covers a's window, and both maps are keyed by it rather than by chromosome.
		BedDataRegion region = new BedDataRegion("chr1", 90, 210, "r", 0, "+", "");
		Map<BedDataRegion, List<MapData>> reads = new HashMap<BedDataRegion, List<MapData>>();
		reads.put(region, new ArrayList<MapData>(Arrays.asList(oppositeA, inA)));
		Map<BedDataRegion, List<BedDataAnnot>> annots = new HashMap<BedDataRegion, List<BedDataAnnot>>();
		annots.put(region, new ArrayList<BedDataAnnot>(Arrays.asList(a)));
		Cross.quantifyOverlapRegion(reads, annots, 10, 5, "");
		assertEquals(Arrays.asList(inA), a.annotSense);
		assertEquals(Arrays.asList(oppositeA), a.annotASense);
	}
	
	@Test
	public void labelsReadsWithSameStrandAnnotations ()
	{
		BedData read = new BedData("chr1", 105, 150, "read", 1, "+");
		BedData inAOnly = new BedData("chr1", 102, 200, "inAOnly", 1, "+");
		BedData opposite = new BedData("chr1", 120, 130, "opposite", 1, "-");
		BedData minus = new BedData("chr1", 296, 410, "minus", 1, "-");
		List<BedData> annots = new ArrayList<BedData>(Arrays.asList(
				new BedData("chr1", 100, 200, "a", 0, "+"), new BedData("chr1", 90, 160, "b", 0, "+"), new BedData("chr1", 300, 400, "m", 0, "-")));
		// With winUp 10 and winDown 5, the windows are a 90..205, b 80..165 and m on - 295..410.
		// Each read gets the name plus "|" of every same-strand annotation holding it, with b's
		// ahead of a's. opposite is on -, and no - window holds it.
		new CrossDataBedData(new ArrayList<BedData>(Arrays.asList(minus, opposite, read, inAOnly)), annots, 10, 5).run();
		assertEquals("a|", inAOnly.name);
		assertEquals("b|a|", read.name);
		assertEquals("opposite", opposite.name);
		assertEquals("m|", minus.name);
	}
	
	private static String str (List<MapData> list)
	{
		StringBuilder sb = new StringBuilder();
		for (MapData md : list) sb.append(md.start + ".." + md.end + md.strand + md.rc + " ");
		return sb.toString();
	}
	
	@Test
	public void quantifiesBedDataReadsOnBothStrands ()
	{
		for (String mode : new String[] {"bothStrandsIn", "other"})
		{
			BedDataAnnot m = new BedDataAnnot("chr1", 100, 200, "m", 0, "-");
			Map<String, List<BedData>> reads = new HashMap<String, List<BedData>>();
			reads.put("chr1", new ArrayList<BedData>(Arrays.asList(new BedData("chr1", 150, 208, "in", 4, "-"),
					new BedData("chr1", 120, 130, "opposite", 2, "+"), new BedData("chr1", 92, 150, "below", 1, "-"))));
			Map<String, List<BedDataAnnot>> annots = new HashMap<String, List<BedDataAnnot>>();
			annots.put("chr1", new ArrayList<BedDataAnnot>(Arrays.asList(m)));
			// winUp 10 and winDown 0 make m's window on - 100..210. So "in" is sense, "opposite"
			// is antisense, and "below", starting at 92, falls outside. The read counts come from
			// the scores.
			Cross.quantifyOverlap(reads, annots, 10, 0, mode);
			boolean both = mode.equals("bothStrandsIn");
			// Only bothStrandsIn records anything, and any other mode leaves both lists empty.
			assertEquals(both ? "150..208-4.0 " : "", str(m.annotSense));
			assertEquals(both ? "120..130+2.0 " : "", str(m.annotASense));
		}
	}
	
	@Test
	public void findsAnnotationsPastALongReadAndInAWiderWindow ()
	{
		// x alone holds the long read, and the shorter read after it lies in w too. z starts past the
		// last read and misses it, but y's wider window holds it.
		for (String mode : new String[] {"", "bothStrandsIn"})
		{
			List<BedDataAnnot> annots = new ArrayList<BedDataAnnot>(Arrays.asList(new BedDataAnnot("chr1", 100, 300, "w", 0, "+"),
					new BedDataAnnot("chr1", 150, 500, "x", 0, "+"), new BedDataAnnot("chr1", 606, 700, "z", 0, "-"),
					new BedDataAnnot("chr1", 608, 700, "y", 0, "+")));
			List<MapData> reads = new ArrayList<MapData>();
			List<BedData> bedReads = new ArrayList<BedData>();
			for (int[] r : new int[][] {{160, 400}, {170, 250}, {600, 602}})
			{
				reads.add(new MapData(r[0], r[1], '+', 1));
				bedReads.add(new BedData("chr1", r[0], r[1], "", 1, "+"));
			}
			// MapData reads go through the empty mode and BedData reads through bothStrandsIn, and
			// both paths must give the same lists.
			if (mode.isEmpty()) Cross.quantifyOverlapReads(Collections.singletonMap("chr1", reads), Collections.singletonMap("chr1", annots), 10, 5, mode);
			else Cross.quantifyOverlap(Collections.singletonMap("chr1", bedReads), Collections.singletonMap("chr1", annots), 10, 5, mode);
			// The windows are w 90..305, x 140..505, z on - 601..710 and y 598..705. The mode
			// serves as the failure message.
			assertEquals(mode, "170..250+1.0 ", str(annots.get(0).annotSense));
			assertEquals(mode, "160..400+1.0 170..250+1.0 ", str(annots.get(1).annotSense));
			assertEquals(mode, "600..602+1.0 ", str(annots.get(3).annotSense));
		}
	}
}
