package sequences;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import libs.IO;

public class FastaByteUtil {

	/**
	 * Reads chrom from the sequence archives <seqOBJ>/<species>.zip, each entry named by its
	 * chromosome and holding one serialized FastaByteUC. The species are tried in order; returns
	 * the first one found, or null when no archive holds chrom.
	 */
	public static FastaByteUC getFastaByteUCZip(String seqOBJ, String[] species, String chrom) {
		for (String sp : species) {
			File file = new File(seqOBJ, sp + ".zip");
			if (!file.exists()) {
				continue;
			}
			try (ZipFile zip = new ZipFile(file)) {
				ZipEntry entry = zip.getEntry(chrom);
				if (entry != null) {
					return (FastaByteUC) new ObjectInputStream(zip.getInputStream(entry)).readObject();
				}
			} catch (IOException | ClassNotFoundException e) {
				IO.warning(file + " could not be read: " + e);
			}
		}
		return null;
	}
}
