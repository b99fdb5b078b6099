package sequences;

public class SeqUtil {

	/**
	 * The reverse complement: A and T, C and G swap in either case; any other letter stays.
	 */
	public static String getReverseComplementarySequence(String seq) {
		String from = "ACGTacgt";
		String to = "TGCAtgca";
		StringBuilder sb = new StringBuilder(seq.length());
		for (int i = seq.length() - 1; i >= 0; i--) {
			char c = seq.charAt(i);
			int k = from.indexOf(c);
			sb.append(k < 0 ? c : to.charAt(k));
		}
		return sb.toString();
	}
}
