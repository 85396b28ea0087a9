/*
 * Provides the shared frame for text comparers: compare runs the subclass's computeChanges and,
 * unless that returns null, converts the raw alignment with toResult. Subclasses also get static
 * helpers that map chunk index ranges to text offsets, trim equal characters from chunk ends, and
 * split offset ranges into per-line Segment buckets through a forward-only TextCursor. postProcess
 * turns aligned chunks into line blocks in a fixed order: optional re-alignment, merging, gap
 * insertion, splitting each block into content, whitespace and line-ending runs, folding blank
 * blocks into their predecessor, and replacing adjacent groups by one block shifted to column 0
 * where possible. The four constructor settings are fixed per instance and steer re-alignment and
 * gap insertion.
 */
package nortania;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection RawUseOfParameterized
 */
public abstract class AbstractBlockComparer implements TextComparer {
    private static final Logger LOG = LoggerFactory.getLogger("sc.filecompare");

    /**
     * When true, postProcess re-aligns the incoming ranges with ChunkAligner before merging;
     * otherwise they are used as given.
     */
    protected final boolean refineBlocks;
    /**
     * A summed gap must stay below this for isCoalesceCandidate to accept.
     */
    private final int contextSize;
    /**
     * isCoalesceCandidate needs the summed changed length on a side to exceed this.
     */
    private final int maxGap;
    /**
     * Zero turns off gap insertion; otherwise it widens the window on each side of the gap's
     * midpoint that isCoalesceCandidate sums over.
     */
    private final int maxDepth;

    /**
     * A null result makes compare return null without calling toResult.
     */
    @Nullable
    abstract AlignmentResult computeChanges(TextSource leftSource, TextSource rightSource, CancellationChecker cancelledChecker) throws OperationCancelledException;

    /**
     * Turns the non-null alignment from computeChanges into the value compare returns.
     */
    @Nullable
    abstract ComparisonResult toResult(AlignmentResult raw);

    /**
     * Converts each chunk's inclusive unit index ranges into inclusive character offsets using the
     * tables' start and end offsets, keeping the text label. A side with end < start stays empty
     * as [s, s - 1] at the start offset of its unit. Example: units at [0,3) and [3,5) with A
     * range 0..1 give offsets 0..4.
     */
    protected static List toLineRanges(List changes, LineTable lineTableA, LineTable lineTableB) {
        final List lineRanges = new ArrayList();
        for (Iterator iterator = changes.iterator(); iterator.hasNext(); ) {
            final DiffChunk range = (DiffChunk) iterator.next();
            final int startA = range.getStartA();
            final int endA = range.getEndA();
            final int startB = range.getStartB();
            final int endB = range.getEndB();
            final int lineStartA = lineTableA.start(startA);
            final int lineEndA = endA >= startA ? lineTableA.end(endA) - 1 : lineStartA - 1;
            final int lineStartB = lineTableB.start(startB);
            final int lineEndB = endB >= startB ? lineTableB.end(endB) - 1 : lineStartB - 1;
            lineRanges.add(new DiffChunk(range.getText(), lineStartA, lineEndA, lineStartB, lineEndB));
        }
        return lineRanges;
    }

    /**
     * Narrows each chunk, whose bounds are inclusive text offsets, by dropping characters equal on
     * both sides, first from the end, then from the start. Surrogate pairs are compared and
     * removed as whole code points, and line break characters are never trimmed, so the chunk
     * keeps its line breaks.
     */
    protected static List trimEquivalentEnds(List lines, LineTable lineTableA, LineTable lineTableB) {
        final List result = new ArrayList();
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            DiffChunk chunk = (DiffChunk) iterator.next();
            int startA = chunk.getStartA();
            int endA = chunk.getEndA();
            int startB = chunk.getStartB();
            int endB = chunk.getEndB();
            String textA = lineTableA.text();
            String textB = lineTableB.text();
            while (startA <= endA && startB <= endB) {
                // A high surrogate at endA - 1 means endA is the low half; the pair is dropped
                // only if B ends in the same code point, otherwise trimming from the end stops.
                if (endA >= startA + 1 && CodePoints.isHighSurrogateAt(textA, endA - 1)) {
                    if (endB >= startB + 1 && CodePoints.isHighSurrogateAt(textB, endB - 1) && textA.codePointAt(endA - 1) == textB.codePointAt(endB - 1)) {
                        endA -= 2;
                        endB -= 2;
                        continue;
                    }
                    break;
                }
                char charA = textA.charAt(endA);
                if (charA == textB.charAt(endB) && !LineBreaks.isLineBreak(charA)) {
                    --endA;
                    --endB;
                    continue;
                }
                break;
            }
            while (startA <= endA && startB <= endB) {
                // Mirror of the end loop: a pair at the start is removed as two chars only when
                // both sides begin with the same code point.
                if (startA <= endA - 1 && CodePoints.isHighSurrogateAt(textA, startA)) {
                    if (startB <= endB - 1 && CodePoints.isHighSurrogateAt(textB, startB) && textA.codePointAt(startA) == textB.codePointAt(startB)) {
                        startA += 2;
                        startB += 2;
                        continue;
                    }
                    break;
                }
                char charA = textA.charAt(startA);
                if (charA == textB.charAt(startB) && !LineBreaks.isLineBreak(charA)) {
                    ++startA;
                    ++startB;
                    continue;
                }
                break;
            }
            // A chunk whose bounds did not change is kept as the same object, even one empty on
            // both sides.
            if (startA != chunk.getStartA() || endA != chunk.getEndA() || startB != chunk.getStartB() || endB != chunk.getEndB()) {
                // Trimming that emptied both sides means the chunk held only equal text, so it is
                // dropped.
                if (endA < startA && endB < startB) {
                    continue;
                }
                chunk = new DiffChunk(chunk.getText(), startA, endA, startB, endB);
            }
            result.add(chunk);
        }
        return result;
    }

    /**
     * True when the text of unit index, from its start to its end offset, is whitespace only as
     * Whitespace decides.
     */
    protected static boolean isBlankLine(LineTable lineTable, int index) {
        return Whitespace.isWhitespaceOnly(lineTable.text(), lineTable.start(index), lineTable.end(index));
    }

    /**
     * Counts the characters between p = table.start(index) and the nearest preceding '\r', '\n'
     * or text start. For example, in "ab\ncd" with p = 4 the result is 1. It is 0 when p starts a
     * line.
     */
    protected static int columnOf(int index, LineTable table) {
        final String text = table.text();
        final int start = table.start(index);
        int column = 0;
        for (int startIx = start; startIx > 0; --startIx, ++column) {
            final char ch = text.charAt(startIx - 1);
            if (ch == '\r' || ch == '\n') {
                break;
            }
        }
        return column;
    }

    /**
     * Scans for a line break only when invalidate is true; otherwise returns false at once.
     */
    protected static boolean containsLineBreakIf(int startOffset, int endOffset, boolean invalidate, LineTable colTable) {
        if (!invalidate) {
            return false;
        }
        return containsLineBreak(startOffset, endOffset, colTable);
    }

    /**
     * Splits offsets [startA, endA) into one Segment per touched line, in that line's bucket,
     * with columns relative to the line start. The cursor only moves forward, so calls sharing a
     * cursor need non-decreasing offsets.
     */
    protected static SegmentMarker collectChanges(List[] buckets, final int startA, final int endA, final boolean ignoreLineEndings, TextCursor lineCursor) {
        final SegmentMarker marker = new SegmentMarker();
        // An empty range still yields one zero-width segment, placed at the cursor's line and
        // column for startA.
        if (startA >= endA) {
            lineCursor.advanceTo(startA);
            int lineIndex = lineCursor.lineCount;
            int lineOffset = lineCursor.column;
            // At text end right after a line break, there may be no bucket for the new line. The
            // range is then attached to the end of the previous line.
            if (lineCursor.column == 0 && lineIndex > 0 && lineCursor.atEnd && (!lineCursor.atLineStart || lineIndex == buckets.length)) {
                --lineIndex;
                lineOffset = lineCursor.previousLineLength;
            }
            buckets[lineIndex].add(marker.create(lineOffset, lineOffset, lineIndex, ignoreLineEndings));
            return marker;
        }
        // -1 marks that no line is open yet; the first offset sets both the start and end column.
        int lineIndex = -1;
        int lineStartOffset = -1;
        int lineEndOffset = -1;
        for (int offsetIndex = startA; offsetIndex < endA; ++offsetIndex) {
            lineCursor.advanceTo(offsetIndex);
            final int newLineIndex = lineCursor.lineCount;
            final int newLineOffset = lineCursor.column;
            if (lineIndex == -1) {
                lineIndex = newLineIndex;
                lineStartOffset = newLineOffset;
                lineEndOffset = newLineOffset;
            }
            if (lineIndex != -1 && lineIndex != newLineIndex) {
                buckets[lineIndex].add(marker.create(lineStartOffset, lineEndOffset + 1, lineIndex, ignoreLineEndings));
                lineIndex = newLineIndex;
                lineStartOffset = newLineOffset;
            }
            lineEndOffset = newLineOffset;
        }
        // Closes the segment of the last line the range touched.
        if (lineIndex != -1) {
            buckets[lineIndex].add(marker.create(lineStartOffset, lineEndOffset + 1, lineIndex, ignoreLineEndings));
        }
        return marker;
    }

    /**
     * One empty list per line, so collectChanges can add segments by line index.
     */
    @NotNull
    protected static List[] createBuckets(int lineCount) {
        final ArrayList[] buckets = new ArrayList[lineCount];
        for (int i = 0; i < buckets.length; ++i) {
            buckets[i] = new ArrayList();
        }
        return buckets;
    }

    /**
     * Every Segment in bucket i must report index i.
     */
    protected static void verifyBuckets(List[] buckets) {
        for (int i = 0; i < buckets.length; ++i) {
            for (Iterator iterator = buckets[i].iterator(); iterator.hasNext(); ) {
                final Segment segment = (Segment) iterator.next();
                Preconditions.check(segment.getIndex() == i);
            }
        }
    }

    protected AbstractBlockComparer(boolean refineBlocks, int contextSize, int maxGap, int maxDepth) {
        this.refineBlocks = refineBlocks;
        this.contextSize = contextSize;
        this.maxGap = maxGap;
        this.maxDepth = maxDepth;
    }

    @Override
    @Nullable
    public final ComparisonResult compare(@NotNull TextSource leftSource,
                                          @NotNull TextSource rightSource,
                                          @NotNull CancellationChecker cancelledChecker)
            throws OperationCancelledException {
        final AlignmentResult result = computeChanges(leftSource, rightSource, cancelledChecker);
        return result != null ? toResult(result) : null;
    }

    /**
     * Runs the block pipeline in order, each step taking the previous step's list.
     * filterEquivalentEnds adds boundary checks in refineBlock, and ignoreLineEndings makes
     * unchanged stretches report whitespace differences between paired lines.
     */
    @NotNull
    protected List postProcess(List ranges, final ComparisonContext context, @NotNull CancellationChecker cancelledChecker, boolean filterEquivalentEnds, boolean ignoreLineEndings) throws OperationCancelledException {
        List aligned = ranges;
        // The orderer is built from LONGER_LENGTH, LineBoundaryPreference and LATER_START and is
        // handed with the context's equality to ChunkAligner.
        if (this.refineBlocks) {
            final ChunkComparator orderer = ChunkComparator.chain(
                    ChunkComparator.chain(
                            ChunkComparator.LONGER_LENGTH,
                            new LineBoundaryPreference(context)),
                    ChunkComparator.LATER_START);
            aligned = new ChunkAligner(context.equality(), orderer, cancelledChecker).align(ranges);
        }
        final List merged = ChunkAligner.mergeAdjacent(aligned);
        // Gaps are judged on the merged chunks.
        final List withGaps = insertGapBlocks(merged, context.lineCountA(), context.lineCountB());
        // Merging runs again so inserted gap blocks go through the same merge as their neighbours.
        final List expanded = ChunkAligner.mergeAdjacent(withGaps);
        final List blocks = buildBlocks(expanded, context, filterEquivalentEnds, ignoreLineEndings);
        final List whitespaced = mergeWhitespaceBlocks(blocks, context);
        final List coalesced = coalesceBlocks(whitespaced, context);
        return coalesced;
    }

    // Inserts the gap between two neighbouring blocks as a block of its own where they qualify for coalescing.
    private List insertGapBlocks(List sourceBlocks, int lineCountA, int lineCountB) {
        // Returns the input list itself when maxDepth is zero.
        if (this.maxDepth == 0) {
            return sourceBlocks;
        }
        final List result = new ArrayList();
        final List mergedSoFar = new ArrayList();
        // pendingBlocks starts as a copy and loses its head each iteration, so at index i it holds
        // blocks i onward, while mergedSoFar holds the earlier blocks plus inserted gaps.
        // isCoalesceCandidate therefore judges the gap between block i - 1 and block i.
        final List pendingBlocks = new ArrayList(sourceBlocks);
        final int size = sourceBlocks.size();
        for (int i = 0; i < size; ++i) {
            final DiffChunk range = (DiffChunk) sourceBlocks.get(i);
            if (i >= 1) {
                boolean canCoalesce = isCoalesceCandidate(mergedSoFar, pendingBlocks, lineCountA, lineCountB, this.contextSize, this.maxGap, this.maxDepth);
                if (canCoalesce) {
                    // The gap spans the lines strictly between block i - 1 and block i on each
                    // side; intersectRange returns null when it is empty on both sides or out of
                    // range.
                    final DiffChunk gapRange = intersectRange(
                            ((DiffChunk) sourceBlocks.get(i - 1)).getEndA() + 1,
                            range.getStartA() - 1,
                            ((DiffChunk) sourceBlocks.get(i - 1)).getEndB() + 1,
                            range.getStartB() - 1,
                            lineCountA, lineCountB);
                    if (gapRange != null) {
                        result.add(gapRange);
                        mergedSoFar.add(gapRange);
                    }
                }
            }
            result.add(range);
            mergedSoFar.add(range);
            pendingBlocks.removeFirst();
        }
        return result;
    }

    /**
     * Produces line blocks from merged unit chunks: the unchanged stretch before each chunk goes
     * through addLineBlocks, and the chunk itself is mapped to lines with context.indexA/indexB
     * and split by refineBlock. startA/startB track the unit after the previous chunk and
     * startLineA/startLineB the line after it.
     */
    private static List buildBlocks(List merged, ComparisonContext context, boolean filterEquivalentEnds, boolean ignoreLineEndings) {
        final List result = new ArrayList();

        int startA = 0;
        int startB = 0;
        int startLineA = 0;
        int startLineB = 0;
        for (Iterator iter = merged.iterator(); iter.hasNext(); ) {
            final DiffChunk range = (DiffChunk) iter.next();
            final int currentStartA = range.getStartA();
            final int currentStartB = range.getStartB();
            final int currentLineStartA = context.indexA(currentStartA);
            final int currentLineStartB = context.indexB(currentStartB);
            addLineBlocks(startLineA, startA, currentStartA, startLineB, startB, currentStartB, context, ignoreLineEndings, result);

            final int endA = range.getEndA();
            final int endB = range.getEndB();
            // A side with no units maps to an empty line range ending one before its start line.
            final int currentLineEndA = currentStartA <= endA ? context.indexA(endA) : currentLineStartA - 1;
            final int currentLineEndB = currentStartB <= endB ? context.indexB(endB) : currentLineStartB - 1;
            final DiffChunk lineBlock = new DiffChunk(range.getText(), currentLineStartA, currentLineEndA, currentLineStartB, currentLineEndB);
            result.addAll(refineBlock(lineBlock, context, filterEquivalentEnds));
            startA = endA + 1;
            startB = endB + 1;
            startLineA = currentLineEndA + 1;
            startLineB = currentLineEndB + 1;
        }
        // Handles the stretch after the last chunk, with lineCountA and lineCountB as the end
        // bounds.
        addLineBlocks(startLineA, startA, context.lineCountA(), startLineB, startB, context.lineCountB(), context, ignoreLineEndings, result);
        return result;
    }

    /**
     * Builds a "different" chunk for inclusive ranges only when both starts are non-negative, at
     * least one side is non-empty and both ends lie below the line counts; otherwise null.
     * Example: starts 5 and ends 4 on both sides give null.
     */
    @Nullable
    private static DiffChunk intersectRange(int startA, int endA, int startB, int endB, int lineCountA, int lineCountB) {
        if (startA >= 0 && startB >= 0) {
            if (endA < startA && endB < startB) {
                return null;
            }
            if (endA < lineCountA && endB < lineCountB) {
                return new DiffChunk("different", startA, endA, startB, endB);
            }
            return null;
        }
        return null;
    }

    // Splits a block into runs of whitespace, line ending and content lines.
    private static List refineBlock(DiffChunk block, ComparisonContext context, boolean filterEquivalentEnds) {
        final int startA = block.getStartA();
        final int endA = block.getEndA();
        final int startB = block.getStartB();
        final int endB = block.getEndB();
        final LineTable tableA = context.tableA();
        final LineTable tableB = context.tableB();
        final List result = new ArrayList();
        int lineB = startB;
        int contentBlocksA = 0;
        int contentBlocksB = 0;
        int runEndA;
        int runEndB;
        // Each pass takes one run per side; the next pass starts after it, capped at end + 1 so an
        // exhausted side stays empty.
        for (int lineA = startA; lineA <= endA || lineB <= endB; lineA = Math.min(runEndA + 1, endA + 1), lineB = Math.min(runEndB + 1, endB + 1)) {
            // An exhausted side borrows the other side's line kind, so the remaining side still
            // has a kind to match.
            final TokenKind kindA = lineA <= endA ? classifyLine(tableA, lineA) : classifyLine(tableB, lineB);
            final TokenKind kindB = lineB <= endB ? classifyLine(tableB, lineB) : classifyLine(tableA, lineA);
            // A non-content kind on A wins; otherwise B's kind is used, so whitespace or
            // line-ending runs are split off before content.
            final TokenKind kind = kindA == TokenKind.content ? kindB : kindA;
            // findRunEnd returns start - 1 when the side's first line is not of this kind, leaving
            // that side empty in this run.
            runEndA = findRunEnd(lineA, endA, tableA, kind);
            runEndB = findRunEnd(lineB, endB, tableB, kind);
            // At least one side must advance, otherwise the loop would repeat the same lines.
            Preconditions.check(runEndA >= lineA || runEndB >= lineB);
            // Whitespace runs go through addWhitespaceBlock, which drops lines equal on both sides
            // and may add nothing.
            if (kind == TokenKind.whitespace) {
                addWhitespaceBlock(lineA, runEndA, lineB, runEndB, context, result);
            } else {
                final DiffChunk changed = new DiffChunk("different", lineA, runEndA, lineB, runEndB);
                result.add(changed);
                // Counts, per side, content runs that hold at least one line.
                if (kind == TokenKind.content) {
                    contentBlocksA += changed.getLengthA() >= 1 ? 1 : 0;
                    contentBlocksB += changed.getLengthB() >= 1 ? 1 : 0;
                }
            }
        }
        Preconditions.check(result.size() >= 1);
        final DiffChunk first = (DiffChunk) result.getFirst();
        final DiffChunk last = (DiffChunk) result.getLast();
        // With filterEquivalentEnds the pieces must cover the block exactly from its first to its
        // last line.
        if (filterEquivalentEnds) {
            Preconditions.check(first.getStartA() == startA && first.getStartB() == startB);
            Preconditions.check(last.getEndA() == endA && last.getEndB() == endB);
        }
        Preconditions.check(last.getEndA() >= last.getStartA() - 1 && last.getEndB() >= last.getStartB() - 1);
        // Unequal content run counts mean the content pieces cannot pair up, so the split is
        // dropped. Example: A as content, whitespace, content and B as content only give 2 against
        // 1, and the original block is returned alone.
        if (contentBlocksA == contentBlocksB) {
            return result;
        }
        return Collections.singletonList(block);
    }

    // Returns the last line of the run starting at start whose lines are all of the given kind.
    private static int findRunEnd(int start, int end, LineTable table, TokenKind kind) {
        // Starting at start - 1 gives an empty run when no visited line matches; the callback
        // records each matching line and returns false at the first line of another kind.
        final IntHolder runEnd = new IntHolder(start - 1);
        table.lines().visit(start, end + 1, (text, lineIndex, lineStart, lineEnd) -> {
            if (classify(text, lineStart, lineEnd) == kind) {
                runEnd.set(lineIndex);
                return true;
            }
            return false;
        });
        return runEnd.get();
    }

    private static TokenKind classifyLine(LineTable table, int index) {
        return classify(table.text(), table.start(index), table.end(index));
    }

    private static TokenKind classify(String text, int start, int end) {
        // Whitespace is tested first, so a line meeting both tests counts as whitespace.
        if (Whitespace.isWhitespaceOnly(text, start, end)) {
            return TokenKind.whitespace;
        }
        if (LineBreaks.isLineEnding(text, start, end)) {
            return TokenKind.lineEnding;
        }
        return TokenKind.content;
    }

    /**
     * Covers an unchanged stretch of units [startA, endA) paired one to one with [startB, endB),
     * so both spans must have equal length. Each pass maps the unit pair to lines; with
     * ignoreLineEndings, the lines between the previous pair and this one are checked as a
     * whitespace block. The extra final pass, i == count, only checks the lines up to the line of
     * endA.
     */
    private static void addLineBlocks(int lineStartA, int startA, int endA, int lineStartB, int startB, int endB, ComparisonContext context, boolean ignoreLineEndings, List result) {
        final int count = endA - startA;
        Preconditions.check(count == endB - startB);
        for (int i = 0; i <= count; ++i) {
            final int lineA = context.indexA(startA);
            final int lineB = context.indexB(startB);
            if (ignoreLineEndings) {
                addWhitespaceBlock(lineStartA, lineA - 1, lineStartB, lineB - 1, context, result);
            }
            if (i < count) {
                addCanonicalBlock(lineA, lineB, context, result);
            }
            lineStartA = lineA + 1;
            lineStartB = lineB + 1;
            ++startA;
            ++startB;
        }
    }

    /**
     * Matched units whose lines differ by id become one-line "canonical" chunks; equal lines add
     * nothing.
     */
    private static void addCanonicalBlock(int lineA, int lineB, ComparisonContext context, List result) {
        if (context.lineIdA(lineA) != context.lineIdB(lineB)) {
            result.add(new DiffChunk("canonical", lineA, lineA, lineB, lineB));
        }
    }

    private static void addWhitespaceBlock(int startA, int endA, int startB, int endB, ComparisonContext context, List result) {
        // skip lines that are equal on both sides at the start and at the end
        for (; startA <= endA && startB <= endB && context.lineIdA(startA) == context.lineIdB(startB); ++startA, ++startB) {
        }
        for (; startA <= endA && startB <= endB && context.lineIdA(endA) == context.lineIdB(endB); --endA, --endB) {
        }
        // Adds a block only if either side keeps a line after trimming.
        if (startA <= endA || startB <= endB) {
            result.add(new DiffChunk("whitespace", startA, endA, startB, endB));
        }
    }

    /**
     * Folds a blank block into the previous result block when it directly follows it on both
     * sides, keeping the previous block's text label. Blank blocks that do not touch, and all
     * other blocks, are added as they are; the first block is never folded.
     */
    private static List mergeWhitespaceBlocks(List blocks, ComparisonContext context) {
        final List result = new ArrayList();
        for (Iterator iterator = blocks.iterator(); iterator.hasNext(); ) {
            final DiffChunk block = (DiffChunk) iterator.next();
            final int startA = block.getStartA();
            final int startB = block.getStartB();
            if (!result.isEmpty() && isBlankBlock(block, context)) {
                final DiffChunk last = (DiffChunk) result.getLast();
                if (last.getEndA() + 1 == startA && last.getEndB() + 1 == startB) {
                    result.removeLast();
                    result.add(new DiffChunk(last.getText(), last.getStartA(), block.getEndA(), last.getStartB(), block.getEndB()));
                    continue;
                }
                result.add(block);
                continue;
            }
            result.add(block);
        }
        return result;
    }

    /**
     * A side with no lines passes trivially, so a block empty on both sides counts as blank.
     */
    private static boolean isBlankBlock(DiffChunk block, ComparisonContext context) {
        final LineTable tableA = context.tableA();
        for (int line = block.getStartA(); line <= block.getEndA(); ++line) {
            if (!isBlankLine(tableA, line)) {
                return false;
            }
        }
        final LineTable tableB = context.tableB();
        for (int line = block.getStartB(); line <= block.getEndB(); ++line) {
            if (!isBlankLine(tableB, line)) {
                return false;
            }
        }
        return true;
    }

    // Groups directly adjacent blocks and tries to replace each group by one expanded block.
    private static List coalesceBlocks(List blocks, ComparisonContext context) {
        final ArrayList result = new ArrayList();
        final List group = new ArrayList();
        DiffChunk combined = null;
        for (Iterator iterator = blocks.iterator(); iterator.hasNext(); ) {
            final DiffChunk block = (DiffChunk) iterator.next();
            // group and combined are empty or set together.
            Preconditions.check(group.isEmpty() == (combined == null));
            final int startA = block.getStartA();
            final int startB = block.getStartB();
            if (combined == null) {
                group.add(block);
                combined = block;
                continue;
            }
            // Adjacent on both sides: the block joins the group and combined stretches to its
            // ends.
            if (combined.getEndA() + 1 == startA && combined.getEndB() + 1 == startB) {
                group.add(block);
                combined = new DiffChunk(combined.getText(), combined.getStartA(), block.getEndA(), combined.getStartB(), block.getEndB());
                continue;
            }
            // A non-adjacent block closes the current group and starts a new one.
            flushGroup(combined, group, result, context);
            combined = block;
            group.clear();
            group.add(block);
        }
        // Closes the last group; with no input combined is null and nothing is added.
        flushGroup(combined, group, result, context);
        return result;
    }

    /**
     * Replaces the group by the expanded combined block when expandBlock succeeds, otherwise
     * appends the group's blocks unchanged. The last result block bounds how far the expansion may
     * move.
     */
    private static void flushGroup(@Nullable DiffChunk combined, List group, List result, ComparisonContext context) {
        if (combined == null) {
            result.addAll(group);
            return;
        }
        final DiffChunk expanded = expandBlock(combined, result.size() > 0 ? (DiffChunk) result.getLast() : null, context);
        if (expanded != null) {
            result.add(expanded);
        } else {
            result.addAll(group);
        }
    }

    @Nullable
    private static DiffChunk expandBlock(DiffChunk block, @Nullable DiffChunk prev, ComparisonContext context) {
        final SequenceEquality equality = context.equality();
        final LineTable tableA = context.tableA();
        final LineTable tableB = context.tableB();
        // With no prev, -2 puts the bound at -1, so only the column and equality checks stop the
        // slide.
        final int prevEndA = prev != null ? prev.getEndA() : -2;
        final int prevEndB = prev != null ? prev.getEndB() : -2;
        int startA = block.getStartA();
        int startB = block.getStartB();
        int endA = block.getEndA();
        int endB = block.getEndB();
        int columnA;
        while (true) {
            columnA = columnOf(startA, tableA);
            // An empty side, start > end, skips the equality test and slides on column alone.
            if (columnA == 0 || startA <= prevEndA + 1 || startA <= endA && !equality.equalA(startA - 1, endA)) {
                break;
            }
            --startA;
            --endA;
        }
        int columnB;
        while (true) {
            columnB = columnOf(startB, tableB);
            if (columnB == 0 || startB <= prevEndB + 1 || startB <= endB && !equality.equalB(startB - 1, endB)) {
                break;
            }
            --startB;
            --endB;
        }
        if (columnA <= 0 && columnB <= 0) {
            return new DiffChunk(block.getText(), startA, endA, startB, endB);
        }
        return null;
    }

    /**
     * Checks offsets [startOffset, endOffset), excluding the end; start == end or start > end
     * gives false.
     */
    private static boolean containsLineBreak(int startOffset, int endOffset, LineTable lineTable) {
        if (startOffset > endOffset) {
            return false;
        }
        final String text = lineTable.text();
        for (int ix = startOffset; ix < endOffset; ++ix) {
            final char ch = text.charAt(ix);
            if (LineBreaks.isLineBreak(ch)) {
                return true;
            }
        }
        return false;
    }

    // Sums up gaps and changed lengths around the middle of the gap between the already merged and the pending blocks.
    private static boolean isCoalesceCandidate(List mergedBlocks, List pendingBlocks, int lineCountA, int lineCountB, int contextSize, int maxGapBetweenCoalescedBlocks, int maxDepth) {
        int totalLengthA = 0;
        int totalLengthB = 0;
        int totalGapA = 0;
        int totalGapB = 0;
        // The gap in focus runs from the line after the last merged block to the line before the
        // first pending block, falling back to 0 and lineCount - 1.
        final int blocksStartA = mergedBlocks.size() > 0 ? ((DiffChunk) mergedBlocks.getLast()).getEndA() + 1 : 0;
        final int blocksEndA = pendingBlocks.size() > 0 ? ((DiffChunk) pendingBlocks.getFirst()).getStartA() - 1 : lineCountA - 1;
        // Sum of the two bounds, so half of it is the gap's midpoint.
        final int totalLinesA = blocksStartA + blocksEndA;
        final int blocksStartB = mergedBlocks.size() > 0 ? ((DiffChunk) mergedBlocks.getLast()).getEndB() + 1 : 0;
        final int blocksEndB = pendingBlocks.size() > 0 ? ((DiffChunk) pendingBlocks.getFirst()).getStartB() - 1 : lineCountB - 1;
        final int totalLinesB = blocksStartB + blocksEndB;
        // The window reaches maxDepth lines either side of the midpoint; an odd sum rounds the
        // right edge up. Example: a merged block ending at 9 and a pending block starting at 21
        // give 10 + 20 = 30, so with maxDepth 3 left is 12 and right is 18.
        final int leftLinesA = totalLinesA / 2 - maxDepth;
        final int rightLinesA = (totalLinesA % 2 == 0 ? totalLinesA / 2 : totalLinesA / 2 + 1) + maxDepth;
        final int leftLinesB = totalLinesB / 2 - maxDepth;
        final int rightLinesB = (totalLinesB % 2 == 0 ? totalLinesB / 2 : totalLinesB / 2 + 1) + maxDepth;
        // Walks merged blocks backwards, adding the gaps between them clipped at leftLinesA/B and
        // the lengths of blocks reaching into the window; it stops at the first block that ends
        // before the window or starts at or before its left edge.
        for (int i = mergedBlocks.size() - 1; i >= 0; --i) {
            final DiffChunk block = (DiffChunk) mergedBlocks.get(i);
            if (i < mergedBlocks.size() - 1) {
                final DiffChunk prevBlock = (DiffChunk) mergedBlocks.get(i + 1);
                totalGapA += prevBlock.getStartA() - Math.max(block.getEndA() + 1, leftLinesA);
                totalGapB += prevBlock.getStartB() - Math.max(block.getEndB() + 1, leftLinesB);
            }
            if (block.getEndA() < leftLinesA || block.getEndB() < leftLinesB) {
                break;
            }
            totalLengthA += block.getLengthA();
            totalLengthB += block.getLengthB();

            if (block.getStartA() <= leftLinesA || block.getStartB() <= leftLinesB) {
                break;
            }
        }
        // Adds the central gap: all lines when there are no blocks, the lines before the first
        // pending or after the last merged block when that block is non-empty on both sides, or
        // else the lines strictly between them. Example: last end 9 and first start 21 add 11
        // lines, 10 to 20.
        if (mergedBlocks.isEmpty()) {
            if (pendingBlocks.isEmpty()) {
                totalGapA += lineCountA;
                totalGapB += lineCountB;
            } else {
                final DiffChunk firstBlock = (DiffChunk) pendingBlocks.getFirst();
                if (firstBlock.getLengthA() > 0 && firstBlock.getLengthB() > 0) {
                    totalGapA += firstBlock.getStartA() - 1 + 1;
                    totalGapB += firstBlock.getStartB() - 1 + 1;
                }
            }
        } else if (pendingBlocks.isEmpty()) {
            final DiffChunk lastBlock = (DiffChunk) mergedBlocks.getLast();
            if (lastBlock.getLengthA() > 0 && lastBlock.getLengthB() > 0) {
                totalGapA += lineCountA - lastBlock.getEndA() - 1;
                totalGapB += lineCountB - lastBlock.getEndB() - 1;
            }
        } else {
            final DiffChunk lastBlock = (DiffChunk) mergedBlocks.getLast();
            final DiffChunk firstBlock = (DiffChunk) pendingBlocks.getFirst();
            totalGapA += firstBlock.getStartA() - 1 - lastBlock.getEndA() - 1 + 1;
            totalGapB += firstBlock.getStartB() - 1 - lastBlock.getEndB() - 1 + 1;
        }
        // Walks pending blocks forwards, clipping gaps at rightLinesA/B and stopping at the first
        // block that starts past the window or ends at or after its right edge.
        for (int i = 0; i < pendingBlocks.size(); ++i) {
            final DiffChunk block = (DiffChunk) pendingBlocks.get(i);
            if (i > 0) {
                final DiffChunk prevBlock = (DiffChunk) pendingBlocks.get(i - 1);
                totalGapA += Math.min(block.getStartA() - 1, rightLinesA) - prevBlock.getEndA();
                totalGapB += Math.min(block.getStartB() - 1, rightLinesB) - prevBlock.getEndB();
            }
            if (block.getStartA() > rightLinesA || block.getStartB() > rightLinesB) {
                break;
            }
            totalLengthA += block.getLengthA();
            totalLengthB += block.getLengthB();

            if (block.getEndA() >= rightLinesA || block.getEndB() >= rightLinesB) {
                break;
            }
        }
        Preconditions.check(totalGapA >= 0 && totalGapB >= 0);
        // No gap on either side means nothing to insert.
        if (totalGapA == 0 && totalGapB == 0) {
            return false;
        }
        // Accepts when on either side the summed gap stays below contextSize while the summed
        // changed length exceeds the given maximum.
        return (totalGapA < contextSize && totalLengthA > maxGapBetweenCoalescedBlocks)
                || (totalGapB < contextSize && totalLengthB > maxGapBetweenCoalescedBlocks);
    }
}
