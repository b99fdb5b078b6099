/*
 * Builds a temporary folder holding demo.zip with one serialized chr1 and points GVars at it. It
 * then has Cross file four reads under two annotations, and has Converter turn the filled
 * annotations into regions. Quantifying must come first, because the conversion reads the read
 * lists that it fills on each annotation. Each region is printed with its sequence, followed by
 * its reads in window-relative coordinates.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import libs.BedDataAnnot;
import libs.BedDataRegion;
import libs.Converter;
import libs.Cross;
import libs.GVars;
import libs.MapData;
import sequences.FastaByteUC;

/**
 * Writes a one-chromosome archive, quantifies a few reads over two annotations and prints each
 * region with its sequence and its mappings relative to the region's window.
 */
public class Example
{
	public static void main (String[] args) throws Exception
	{
		File dir = Files.createTempDirectory("seqobj").toFile();
		dir.deleteOnExit();
		new File(dir, "demo.zip").deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "demo.zip"))))
		{
			zip.putNextEntry(new ZipEntry("chr1"));
			// The object stream is flushed but not closed, since closing it would close the zip
			// stream before the entry ends.
			ObjectOutputStream out = new ObjectOutputStream(zip);
			out.writeObject(new FastaByteUC("chr1", "demo", "GATTACAGATTACACCGGTTGACCATGCAAGGCCAATTGG".getBytes("utf-8")));
			out.flush();
			zip.closeEntry();
		}
		// Archives are looked up as <seqOBJ>/<species>.zip, so species "demo" names demo.zip.
		GVars.seqOBJ = dir.getPath();
		GVars.species = "demo";
		
		Map<String, List<MapData>> reads = new HashMap<String, List<MapData>>();
		reads.put("chr1", new ArrayList<MapData>(Arrays.asList(new MapData(4, 10, '+', 2), new MapData(6, 9, '-', 5),
				new MapData(25, 28, '-', 1), new MapData(33, 38, '+', 3))));
		Map<String, List<BedDataAnnot>> annotations = new HashMap<String, List<BedDataAnnot>>();
		annotations.put("chr1", new ArrayList<BedDataAnnot>(Arrays.asList(new BedDataAnnot("chr1", 5, 12, "geneA", 0, "+"),
				new BedDataAnnot("chr1", 20, 30, "geneB", 0, "-"))));
		// With winUp 2 and winDown 3, geneA on + is searched over 3..15 and geneB on - over
		// 17..32, so read 33..38 lies in neither.
		Cross.quantifyOverlapReads(reads, annotations, 2, 3, "");
		
		Map<BedDataRegion, List<MapData>> regions = Converter.convertBedDataAnnot2BedDataRegionMap(annotations, 2, 3);
		for (BedDataRegion r : regions.keySet())
		{
			System.out.println(r.name + " " + r.chrom + ":" + r.start + "-" + r.end + " (" + r.strand + ") " + r.seq);
			for (MapData md : regions.get(r))
			{
				System.out.println("\t" + md.start + ".." + md.end + " " + md.strand + " reads " + md.rc);
			}
		}
	}
}
