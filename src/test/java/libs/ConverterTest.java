/*
 * Tests that sequences are found in zipped species archives, and that Converter builds regions
 * with sequences and window-relative reads from annotations that already hold their reads. Each
 * test gets a fresh temporary folder as GVars.seqOBJ. setUp writes only mouse.zip, so with species
 * "rat:mouse" the missing rat archive is passed over. The annotation fixture is rebuilt for each
 * use, because the non-clone conversions shift the stored reads in place.
 */
package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sequences.FastaByteUC;
import sequences.FastaByteUtil;

public class ConverterTest
{
	static final String CHR1 = "GATTACAGATTACACCGGTTGACCATGCAAGGCCAATTGG";
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	@Before
	public void setUp () throws IOException
	{
		GVars.seqOBJ = tmp.getRoot().getPath();
		GVars.species = "rat:mouse";
		archive("mouse", new FastaByteUC("chr1", "", CHR1.getBytes("utf-8")));
	}
	
	private void archive (String species, FastaByteUC... seqs) throws IOException
	{
		// Each sequence becomes one entry named by its id, holding one serialized object. The
		// FileOutputStream replaces any archive of that species written earlier.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(GVars.seqOBJ, species + ".zip"))))
		{
			for (FastaByteUC f : seqs)
			{
				zip.putNextEntry(new ZipEntry(f.getId()));
				ObjectOutputStream out = new ObjectOutputStream(zip);
				out.writeObject(f);
				out.flush();
				zip.closeEntry();
			}
		}
	}
	
	/** chr1: a on "+" with a sense and an antisense read, b on "-" with a sense read, c without reads; chrX is in no archive. */
	private Map<String, List<BedDataAnnot>> annotations ()
	{
		BedDataAnnot a = new BedDataAnnot("chr1", 5, 12, "a", 0, "+");
		a.addSenseAnnot(new MapData(4, 10, '+', 2));
		a.addASenseAnnot(new MapData(6, 9, '-', 5));
		BedDataAnnot b = new BedDataAnnot("chr1", 20, 30, "b", 0, "-");
		b.addSenseAnnot(new MapData(25, 28, '-', 1));
		Map<String, List<BedDataAnnot>> map = new HashMap<String, List<BedDataAnnot>>();
		map.put("chr1", Arrays.asList(a, b, new BedDataAnnot("chr1", 35, 38, "c", 0, "+")));
		map.put("chrX", Arrays.asList(new BedDataAnnot("chrX", 1, 4, "x", 0, "+")));
		return map;
	}
	
	private static Map<String, BedDataRegion> byName (Collection<BedDataRegion> regions)
	{
		Map<String, BedDataRegion> map = new HashMap<String, BedDataRegion>();
		for (BedDataRegion r : regions) map.put(r.name, r);
		return map;
	}
	
	private static String str (List<MapData> list)
	{
		StringBuilder sb = new StringBuilder();
		for (MapData md : list) sb.append(sb.length() > 0 ? "," : "").append(md.start + ".." + md.end + md.strand);
		return sb.toString();
	}
	
	@Test
	public void loadsChromosomeFromFirstSpeciesThatHoldsIt () throws IOException
	{
		archive("human", new FastaByteUC("chr2", "", "ACGT".getBytes("utf-8")));
		// Rewrites mouse.zip with chr1 and its own chr2, so chr2 now exists in two archives.
		archive("mouse", new FastaByteUC("chr1", "", CHR1.getBytes("utf-8")), new FastaByteUC("chr2", "", "TTTT".getBytes("utf-8")));
		String[] species = {"rat", "human", "mouse"};
		// rat has no archive and human lacks chr1, so chr1 comes from mouse. chr2 comes from
		// human, which is earlier in the order, giving ACGT rather than TTTT. chrX is in no
		// archive.
		assertEquals(CHR1, FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ, species, "chr1").getSubSequenceString(1, 40));
		assertEquals("ACGT", FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ, species, "chr2").getSubSequenceString(1, 4));
		assertNull(FastaByteUtil.getFastaByteUCZip(GVars.seqOBJ, species, "chrX"));
	}
	
	@Test
	public void makesRegionsWithRelativeCoordinates ()
	{
		Map<String, List<BedDataAnnot>> annots = annotations();
		Map<BedDataRegion, BedDataAnnot> regions = Converter.makeRelativeCoordinates(annots, 2, 3);
		Map<String, BedDataRegion> names = byName(regions.keySet());
		// With winUp 2 and winDown 3, the three chr1 annotations each give a region, while x is
		// left out because chrX is in no archive.
		assertEquals(3, regions.size());
		// The sequence covers a's own 5..12, not its window 3..15.
		assertEquals("ACAGATTA", names.get("a").seq);
		// "-": reverse-complemented sequence, window 17..32 read from its end
		assertEquals("TTGCATGGTCA", names.get("b").seq);
		// Each region maps to the very annotation it came from, so the reads checked below are
		// that annotation's own, now shifted.
		assertSame(annots.get("chr1").get(1), regions.get(names.get("b")));
		assertEquals("5..8+", str(regions.get(names.get("b")).annotSense));
		// a's window is 3..15: read 4..10 becomes 2..8, and antisense 6..9 becomes 4..7 with its
		// strand kept, since a is on +.
		assertEquals("2..8+", str(regions.get(names.get("a")).annotSense));
		assertEquals("4..7-", str(regions.get(names.get("a")).annotASense));
		
		annots = annotations();
		MapData read = annots.get("chr1").get(1).annotSense.get(0);
		regions = Converter.makeRelativeCoordinatesClone(annots, 2, 3);
		assertEquals("5..8+", str(regions.get(byName(regions.keySet()).get("b")).annotSense));
		// The clone variant leaves the stored read at its chromosome coordinates.
		assertEquals("25..28-", str(Arrays.asList(read)));
	}
	
	@Test
	public void mergesReadsOfEachRegionByReadCount ()
	{
		Map<BedDataRegion, List<MapData>> merged = Converter.convertBedDataAnnot2BedDataRegionMap(annotations(), 2, 3);
		// Only a and b hold reads, so c and x give no entry.
		assertEquals(2, merged.size());
		// a's reads share one list, with the antisense read (count 5) ahead of the sense read
		// (count 2).
		assertEquals("4..7-,2..8+", str(merged.get(byName(merged.keySet()).get("a"))));
		
		Map<String, List<BedDataAnnot>> annots = annotations();
		merged = Converter.convertBedDataAnnot2BedDataRegionMapClone(annots, 2, 3);
		assertEquals("4..7-,2..8+", str(merged.get(byName(merged.keySet()).get("a"))));
		assertEquals("5..8+", str(merged.get(byName(merged.keySet()).get("b"))));
		assertEquals("4..10+", str(annots.get("chr1").get(0).annotSense));
	}
	
	@Test
	public void makesRegionMapRelative ()
	{
		BedDataRegion r = new BedDataRegion("chr1", 20, 30, "b", 0, "-", "TTGCATGGTCA");
		List<MapData> reads = new ArrayList<MapData>(Arrays.asList(new MapData(25, 28, '-', 1)));
		Map<BedDataRegion, List<MapData>> map = new Hashtable<BedDataRegion, List<MapData>>();
		map.put(r, reads);
		// Coordinates are taken against the region's own 20..30, not a window: 25..28 on - becomes
		// 30-28+1=3 to 30-25+1=6 on +, and the region's strand becomes +.
		Converter.makeRelativeCoordinatesNovel(map);
		assertEquals("+", r.strand);
		assertEquals("3..6+", str(map.get(r)));
		// The list first put in the map is unchanged afterwards.
		assertEquals("25..28-", str(reads));
	}
	
	@Test
	public void pairsNamedMappingsWithRegions ()
	{
		BedDataRegion r = new BedDataRegion("chr1", 20, 30, "b", 0, "-", "TTGCATGGTCA");
		Map<String, BedDataRegion> regions = new HashMap<String, BedDataRegion>();
		regions.put("b", r);
		Map<String, List<MapData>> mappings = new HashMap<String, List<MapData>>();
		mappings.put("b", Arrays.asList(new MapData(1, 5, '-', 1), new MapData(2, 6, '+', 1)));
		mappings.put("z", Arrays.asList(new MapData(1, 5, '+', 1)));
		
		Map<BedDataRegion, List<MapData>> lists = Converter.convertMapData(mappings, regions);
		// z names no region and is dropped, while b's list is passed on as the same object.
		assertEquals(1, lists.size());
		assertSame(mappings.get("b"), lists.get(r));
		
		Map<BedDataRegion, BedDataAnnot> annots = Converter.convertMapData2BedDataAnnot(mappings, regions);
		assertEquals(1, annots.size());
		// b is on -, so its - mapping counts as sense and its + mapping as antisense.
		assertEquals("1..5-", str(annots.get(r).annotSense));
		assertEquals("2..6+", str(annots.get(r).annotASense));
	}
}
