/*
 * Used by SearchFilter for fuzzy matching and by SearchResultAdapter for highlighting. It fills a
 * dynamic-programming table and then walks back from the far corner. Time and memory grow with the
 * product of the two lengths.
 */
package app.search;

// Finds the longest common subsequence of two strings.
public class SubsequenceMatcher {
    public static String longestCommonSubsequence(String s1, String s2) {
        // lengths[i][j] is the length of the common subsequence of the first i chars of s1 and the
        // first j chars of s2. Row and column 0 stay zero, so an empty input yields "".
        int[][] lengths = new int[s1.length() + 1][s2.length() + 1];

        for (int i = 0; i < s1.length(); i++) {
            for (int j = 0; j < s2.length(); j++) {
                if (s1.charAt(i) == s2.charAt(j)) {
                    // Characters are compared with ==, so the match is case-sensitive.
                    lengths[i + 1][j + 1] = lengths[i][j] + 1;
                } else {
                    lengths[i + 1][j + 1] =
                            Math.max(lengths[i + 1][j], lengths[i][j + 1]);
                }
            }
        }

        StringBuffer sb = new StringBuffer();
        for (int x = s1.length(), y = s2.length();
             x != 0 && y != 0; ) {
            // Walks back while the length is unchanged by dropping a char. When neither neighbour
            // equals the cell, s1's char is part of the subsequence.
            if (lengths[x][y] == lengths[x - 1][y]) {
                x--;
            } else if (lengths[x][y] == lengths[x][y - 1]) {
                y--;
            } else {
                sb.append(s1.charAt(x - 1));
                x--;
                y--;
            }
        }
        // Characters were collected end-first, so reversing restores order. For example, "kitchen"
        // with "itn" gives "itn".
        return sb.reverse().toString();
    }
}
