/*
 * Orders strings so that runs of digits compare by numeric value and other runs compare as text,
 * which puts "a9" before "a10". compare walks both strings in step and cuts each into its next
 * chunk with getChunk. It advances each marker by the chunk's length and returns at the first pair
 * of chunks that differs.
 */
package net.daltafen.quranresearchenglish.utils;

import java.util.Comparator;

public class AlphanumComparator implements Comparator<String> {

    /**
     * 48 to 57 are the codes of '0' through '9', so only ASCII digits count as numeric and every
     * other character is treated as text.
     */
    private final boolean isDigit(char ch) {
        return ch >= 48 && ch <= 57;
    }

    /** Length of string is passed in so it is only calculated once **/
    private final String getChunk(String s, int slength, int marker) {
        StringBuilder chunk = new StringBuilder();
        char c = s.charAt(marker);
        chunk.append(c);
        marker++;
        if (isDigit(c)) {
            while (marker < slength) {
                c = s.charAt(marker);
                if (!isDigit(c))
                    break;
                chunk.append(c);
                marker++;
            }
        } else {
            while (marker < slength) {
                c = s.charAt(marker);
                if (isDigit(c))
                    break;
                chunk.append(c);
                marker++;
            }
        }
        return chunk.toString();
    }

    @Override
    public int compare(String s1, String s2) {
        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();

        while (thisMarker < s1Length && thatMarker < s2Length) {

            String thisChunk = getChunk(s1, s1Length, thisMarker);
            thisMarker += thisChunk.length();

            String thatChunk = getChunk(s2, s2Length, thatMarker);
            thatMarker += thatChunk.length();

            // If both chunks contain numeric characters, sort them numerically
            int result = 0;
            // Two digit runs are compared by length first, so the longer run is larger: "10"
            // against "9" gives 2 - 1 = 1. Leading zeros count toward length, so "007" sorts after
            // "7".
            if (isDigit(thisChunk.charAt(0)) && isDigit(thatChunk.charAt(0))) {
                // Simple chunk comparison by length.
                int thisChunkLength = thisChunk.length();
                result = thisChunkLength - thatChunk.length();
                // If equal, the first different number counts
                if (result == 0) {
                    for (int i = 0; i < thisChunkLength; i++) {
                        // When the lengths are equal, the first differing digit decides: "57"
                        // against "53" gives '7' - '3' = 4.
                        result = thisChunk.charAt(i) - thatChunk.charAt(i);
                        if (result != 0) {
                            return result;
                        }
                    }
                }
            } else {
                // A text run against a digit run, or two text runs, compare by char code, so "1"
                // sorts before "a".
                result = thisChunk.compareTo(thatChunk);
            }

            if (result != 0)
                return result;
        }

        // Every compared chunk was equal and one string ran out, so the shorter string sorts
        // first: "a" against "a1" gives 1 - 2 = -1.
        return s1Length - s2Length;
    }
}
