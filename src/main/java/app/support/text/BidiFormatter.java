/*
 * Wraps text with Unicode directional marks and embeddings so it displays correctly inside a
 * paragraph of the formatter's own direction, LTR or RTL. unicodeWrap finds the text's overall
 * direction with the first-strong heuristic, prefixes a mark chosen from the start direction,
 * embeds the text when its direction differs from the context, and appends a mark chosen from the
 * end direction. The two estimate methods scan through a DirectionScanner and track embedding
 * levels, so only characters at the outermost level, or the embedding that encloses the decisive
 * content, settle the answer.
 */
package app.support.text;

import app.ui.DirectionHeuristic;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    static {
        DirectionHeuristic defaultHeuristic = TextDirectionHeuristics2.FIRST_STRONG_LTR;
    }

    public static final String LRM_STRING = Character.toString((char) 8206);

    public static final String RLM_STRING = Character.toString((char) 8207);

    public static final BidiFormatter LTR_INSTANCE = new BidiFormatter(false);

    public static final BidiFormatter RTL_INSTANCE = new BidiFormatter(true);
    public final boolean isRtl;

    public BidiFormatter(boolean isRtl) {
        DirectionHeuristic directionHeuristic = TextDirectionHeuristics2.LTR;
        this.isRtl = isRtl;
    }

    // Direction of the text at its start: -1 RTL, 1 LTR, 0 unknown
    public static int estimateStartDirection(CharSequence charSequence) {
        DirectionScanner scanner = new DirectionScanner(charSequence);
        scanner.position = 0;
        int firstNonEmptyLevel = 0;
        int levelDirection = 0;
        int level = 0;
        while (true) {
            int position = scanner.position;
            // Outside embeddings, weak and neutral characters are passed over; the loop ends at
            // the text's end or at the first non-control character inside an embedding.
            if (position >= scanner.length || firstNonEmptyLevel != 0) {
                break;
            }
            CharSequence text = scanner.text;
            scanner.codePoint = text.charAt(position);
            byte directionality;
            if (Character.isHighSurrogate(scanner.codePoint)) {
                int codePoint = Character.codePointAt(text, scanner.position);
                int current = scanner.position;
                scanner.position = Character.charCount(codePoint) + current;
                directionality = Character.getDirectionality(codePoint);
            } else {
                scanner.position++;
                char lastChar = scanner.codePoint;
                // Characters below 1792 use DirectionScanner's precomputed table instead of
                // Character.getDirectionality.
                directionality = lastChar < 1792 ? DirectionScanner.directionalityTable[lastChar] : Character.getDirectionality(lastChar);
            }
            switch (directionality) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    break;
                case 9:
                    continue;
                // Directionality 14 and 15 open a left-to-right embedding or override, 16 and 17 a
                // right-to-left one, and 18 pops one; levelDirection keeps the latest opener's
                // direction and a pop clears it.
                case 14:
                case 15:
                    level++;
                    levelDirection = -1;
                    continue;
                case 16:
                case 17:
                    level++;
                    levelDirection = 1;
                    continue;
                case 18:
                    level--;
                    levelDirection = 0;
                    continue;
                default:
                    break;
            }
            firstNonEmptyLevel = level;
        }
        // Reached only when content inside an embedding stopped the scan; if no pop followed the
        // latest opener, that opener decides, e.g. LRE then 'a' stops at level 1 and returns -1.
        if (firstNonEmptyLevel != 0) {
            if (levelDirection != 0) {
                return levelDirection;
            }
            // Otherwise walks back to the opener of the level where the scan stopped: for LRE RLE
            // PDF 'a' it stops at level 1, PDF raises the level to 2, RLE lowers it to 1 without
            // matching, and LRE matches and returns -1.
            while (scanner.position > 0) {
                switch (scanner.previousType()) {
                    case 14:
                    case 15:
                        if (firstNonEmptyLevel == level) {
                            return -1;
                        }
                        break;
                    case 16:
                    case 17:
                        if (firstNonEmptyLevel == level) {
                            return 1;
                        }
                        break;
                    case 18:
                        level++;
                        continue;
                    default:
                        continue;
                }
                level--;
            }
        }
        return 0;
    }

    // Direction of the text at its end: -1 RTL, 1 LTR, 0 unknown
    public static int estimateEndDirection(CharSequence charSequence) {
        DirectionScanner scanner = new DirectionScanner(charSequence);
        scanner.position = scanner.length;
        int level = 0;
        int lastNonEmptyLevel = 0;
        while (scanner.position > 0) {
            switch (scanner.previousType()) {
                case 0:
                    if (level == 0) {
                        return -1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 1:
                case 2:
                    if (level == 0) {
                        return 1;
                    }
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
                case 9:
                    break;
                // Read backward, an opener closes a level and decides when it opens the level
                // holding the last content: for LRE 'b' PDF, PDF raises the level to 1, 'b'
                // records 1, and LRE returns -1.
                case 14:
                case 15:
                    if (lastNonEmptyLevel == level) {
                        return -1;
                    }
                    level--;
                    break;
                case 16:
                case 17:
                    if (lastNonEmptyLevel == level) {
                        return 1;
                    }
                    level--;
                    break;
                case 18:
                    level++;
                    break;
                default:
                    if (lastNonEmptyLevel == 0) {
                        lastNonEmptyLevel = level;
                    }
                    break;
            }
        }
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        DirectionHeuristic directionHeuristic = TextDirectionHeuristics2.FIRST_STRONG_LTR;
        if (str == null) {
            return null;
        }
        boolean textIsRtl = directionHeuristic.isRtl(str, str.length());
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        boolean startIsRtl = (textIsRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR).isRtl(str, str.length());
        // In an LTR context an LRM goes first when the text is RTL or starts right-to-left
        // (estimate 1); in an RTL context an RLM goes first when the text is not RTL or starts
        // left-to-right (estimate -1).
        spannableStringBuilder.append((!this.isRtl && (startIsRtl || estimateStartDirection(str) == 1)) ? LRM_STRING : (this.isRtl && (!startIsRtl || estimateStartDirection(str) == -1)) ? RLM_STRING : "");
        // Only text whose direction differs from the context is embedded: U+202B right-to-left or
        // U+202A left-to-right embedding before it, U+202C pop after it.
        if (textIsRtl != this.isRtl) {
            spannableStringBuilder.append(textIsRtl ? (char) 8235 : (char) 8234);
            spannableStringBuilder.append(str);
            spannableStringBuilder.append((char) 8236);
        } else {
            spannableStringBuilder.append(str);
        }
        boolean endIsRtl = (textIsRtl ? TextDirectionHeuristics2.RTL : TextDirectionHeuristics2.LTR).isRtl(str, str.length());
        spannableStringBuilder.append((!this.isRtl && (endIsRtl || estimateEndDirection(str) == 1)) ? LRM_STRING : (this.isRtl && (!endIsRtl || estimateEndDirection(str) == -1)) ? RLM_STRING : "");
        return spannableStringBuilder;
    }
}
