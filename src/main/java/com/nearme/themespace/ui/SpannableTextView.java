/*
 * Shows text collapsed to a set number of lines, ending in a clickable "more" label, and expands
 * it to the full text ending in a clickable "pick up" label that collapses it again.
 * setTextToLinkMoreState sets the text. If the spans cached in the view tags tag_first and
 * tag_second don't match that text, it stores an operation code in tag_operation and registers the
 * view as its own one-shot layout listener. onLayoutChange then reads the finished Layout to
 * choose where to cut the last line, builds a LinkMoreSpan or PickUpSpan, caches it in its tag and
 * shows it through setSpannableString. Span clicks and updateExpandState switch between the two
 * states, reusing a cached span when its content matches.
 */
package com.nearme.themespace.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.nearme.themespace.R;
import com.nearme.themespace.util.StatisticsUtil;
import com.nearme.themespace.util.TSpaceLog;

/**
 * Custom text view supporting expanding contents
 */
public class SpannableTextView extends TextView implements View.OnLayoutChangeListener {
    private static final String TAG = "SpannableTextView";

    /**
     * Operation codes stored in tag_operation and read by onLayoutChange: SET_TO_PICK_UP builds
     * the collapse span, while CLICK_PICK_UP and SET_TO_LINK_MORE both build the "more" span.
     */
    public static final int CLICK_PICK_UP = 3;
    public static final int SET_TO_LINK_MORE = 1;
    public static final int SET_TO_PICK_UP = 2;

    /**
     * Caps the scan for a cut point when the layout reports no ellipsis: the scan stops once it is
     * more than 99 characters into the last line, so the cut lands at most 100 characters from
     * that line's start.
     */
    public final static int ELLIPSIZED_MAX = 99;

    /**
     * The view's own paint; candidate last lines are measured with it against getShowWidth.
     */
    private Paint paint;
    /**
     * Colour of the "more" span and of the "pick up" span; Integer.MIN_VALUE in either makes the
     * span fall back to the paint's link colour.
     */
    private int textColor;
    private int accentColor;
    //spannable more information
    private String moreText = "";
    private String pickUpText = "";

    /**
     * Line count of the collapsed state; onLayoutChange compares the laid-out line count against
     * it, and onPickUpClicked restores it with setLines.
     */
    private int mLinkMoreMaxLines = 3;

    /**
     * Both flags are set by setOnClickListener; once they are true, taps on the spans do nothing
     * and the state changes only through updateExpandState.
     */
    private boolean linkMoreClickBlocked;
    private boolean pickUpClickBlocked;

    /**
     * Must be bound through bindMoreView before updateExpandState is called, because that method
     * writes to it without a null check.
     */
    private TextView moreTextView;
    private ProductContentView.OnContentReadyListener mReadyListener;

    private ExpandStateChangeListener mExpandStateChangeListener;

    public SpannableTextView(Context context) {
        super(context);
        init();
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Bind more text view for update
     *
     * @param moreTextView more text view
     * @param listener     content listener
     */
    public final void bindMoreView(final TextView moreTextView,
                                   final ProductContentView.OnContentReadyListener listener) {
        this.moreTextView = moreTextView;
        this.mReadyListener = listener;
    }

    public void setExpandStateChangeListener(ExpandStateChangeListener listener) {
        mExpandStateChangeListener = listener;
    }

    private void init() {
        paint = this.getPaint();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Read after the super constructor, so a maxLines value from XML is already applied;
            // setTextToLinkMoreState later overrides it with 1.
            mLinkMoreMaxLines = getMaxLines();
        } else {
            mLinkMoreMaxLines = 3;
        }

        // 0 is not Integer.MIN_VALUE, so BaseTextSpan draws the "more" label with this value
        // rather than with the link colour.
        textColor = 0;
        accentColor = Color.parseColor("#EA3447");

        // The two leading spaces belong to the label, and every "more" span starts at
        // displayText.length minus this length, so the spaces fall inside the clickable range.
        moreText = "  " + getResources().getString(R.string.more);
        pickUpText = getResources().getString(R.string.pickup);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        super.setOnClickListener(l);
        // After an outer click listener is registered, taps on the spans no longer toggle the
        // text.
        linkMoreClickBlocked = true;
        pickUpClickBlocked = true;
    }

    /**
     * Set text content and reset tags.
     *
     * @param content text to show
     */
    public final void setTextToLinkMoreState(String content) {
        // Forces the collapsed state to a single ellipsized line, replacing the value that init
        // read.
        mLinkMoreMaxLines = 1;
        this.setMaxLines(1);
        this.setEllipsize(TextUtils.TruncateAt.END);

        content = content == null ? "" : content;
        if (!content.equals(getText())) {
            onContentReset();
        }
        this.setText(content);
        // Cached spans are compared against the text as the view now holds it.
        content = getText().toString();
        boolean resetTags = false;

        // A cached span is kept only if it is of the right class and was built for this exact
        // content; a stale tag is cleared.
        Object tag = getTag(R.id.tag_first);
        if (tag == null || !(tag instanceof LinkMoreSpan)
                || !((LinkMoreSpan) tag).matchesContent(content)) {
            if (tag != null) {
                setTag(R.id.tag_first, null);
            }
            resetTags = true;
        }
        tag = getTag(R.id.tag_second);
        if (tag == null || !(tag instanceof PickUpSpan)
                || !((PickUpSpan) tag).matchesContent(content)) {
            if (tag != null) {
                setTag(R.id.tag_second, null);
            }
            resetTags = true;
        }

        // Line breaks are only known after layout, so when either span is missing the work is
        // deferred: SET_TO_LINK_MORE is recorded and onLayoutChange runs once after the next
        // layout.
        if (resetTags) {
            setTag(R.id.tag_operation, SET_TO_LINK_MORE);
            this.addOnLayoutChangeListener(SpannableTextView.this);
        } else {
            // Both cached spans match this content, so the stored "more" span is shown straight
            // away without waiting for layout.
            setSpannableString((LinkMoreSpan) getTag(R.id.tag_first));
        }

    }

    /**
     * Toggles the state from outside. More laid-out lines than the collapsed count means the text
     * is expanded, so it collapses through the cached PickUpSpan and shows moreTextView with
     * "more". Otherwise it expands through the cached LinkMoreSpan and hides moreTextView, keeping
     * its space (INVISIBLE). Nothing happens if the needed tag holds no span.
     */
    public void updateExpandState() {
        if (getLineCount() > mLinkMoreMaxLines) {//unfolded
            Object objSecond = this.getTag(R.id.tag_second);
            if (objSecond instanceof PickUpSpan) {
                ((PickUpSpan) objSecond).onPickUpClicked();
                moreTextView.setVisibility(View.VISIBLE);
                moreTextView.setText(R.string.more);
            }
        } else {
            Object objFirst = this.getTag(R.id.tag_first);
            if (objFirst instanceof LinkMoreSpan) {
                ((LinkMoreSpan) objFirst).onLinkMoreClicked();
                moreTextView.setVisibility(View.INVISIBLE);
                moreTextView.setText("");
            }
        }
    }

    /**
     * Returns the whole string instead of throwing when the range is invalid, so a caller that
     * expects a shortened string gets the original back. Example: safeSubstring("abc", 2, 1)
     * returns "abc".
     */
    private static String safeSubstring(String str, int start, int end) {
        if (start < 0 || start > end || end > str.length()) {
            return str;
        }
        return str.substring(start, end);
    }

    @Override
    public void onLayoutChange(
            final View v,
            final int left,
            final int top,
            final int right,
            final int bottom,
            final int oldLeft,
            final int oldTop,
            final int oldRight,
            final int oldBottom
    ) {
        final Layout layout = getLayout();
        // Before the first layout there is no Layout; returning here leaves the listener
        // registered, so it tries again on the next layout change.
        if (layout == null || v == null) {
            return;
        }
        final int lines = getLineCount();
        if (lines <= 0) {
            return;
        }
        TSpaceLog.d(TAG, "onLayoutChange, getLineCount=" + lines + ",mLinkMoreMaxLines="
                + mLinkMoreMaxLines+",bottom="+bottom+",oldBottom="+oldBottom);
        // Removed before any setText below, so the relayout that the new spannable text causes
        // does not run this logic again.
        removeOnLayoutChangeListener(SpannableTextView.this);
        final String content = getText().toString();
        // Only this view registers itself as the listener, so v is this view and the tag is the
        // one set just before the text changed.
        final Integer operation = (Integer) v.getTag(R.id.tag_operation);
        if (operation == SET_TO_PICK_UP) {
            Object objFirst = v.getTag(R.id.tag_first);
            if (objFirst instanceof LinkMoreSpan) {
                LinkMoreSpan linkMoreSpan = (LinkMoreSpan) objFirst;
                // Acts only when the shown text is exactly the expanded text built by the cached
                // LinkMoreSpan (content + " " + pickUpText).
                if (pickUpText != null && linkMoreSpan != null && content.equals(linkMoreSpan.expandedText)) {
                    int lastLineStart = layout.getLineStart(lines - 1);
                    String lastLine = safeSubstring(content, lastLineStart, content.length());
                    TSpaceLog.d(TAG, "onLayoutChange, dealWithPickUp lines=" + lines + ",lastLineStart(getLineStart(lines-1))="
                            + lastLineStart + ", lastLine:" + lastLine);
                    String pickUpAppendText;
                    String pickUpContent;
                    //最后一行只有pickUpText
                    if ((" " + pickUpText).equals(lastLine)) {
                        pickUpAppendText = pickUpText;
                        pickUpContent = safeSubstring(content, 0
                                , content.length() - (" " + pickUpText).length()) + pickUpAppendText;
                    } else {
                        // When the last line is shorter than the label, the label has been split
                        // across lines. It is cut from the end, leaving the space before it, and
                        // put back after a newline so it stands whole on its own line.
                        if (lastLine.length() < pickUpText.length()) {
                            pickUpAppendText = "\n" + pickUpText;
                            pickUpContent = safeSubstring(content, 0, content.length() - pickUpText.length()) + pickUpAppendText;
                        } else {
                            pickUpContent = content;
                        }
                    }
                    // The span's content is the text without " " + pickUpText, which is the
                    // original content, so matchesContent succeeds on later toggles; the span
                    // covers the final pickUpText.length characters.
                    PickUpSpan pickUpSpan = new PickUpSpan(safeSubstring(content, 0, content.length() - (" " + pickUpText).length())
                            , pickUpContent, pickUpContent.length() - pickUpText.length(), pickUpContent.length());
                    setTag(R.id.tag_second, pickUpSpan);
                    setSpannableString(pickUpSpan);
                }
            }
            return;
        } else if (operation == CLICK_PICK_UP || operation == SET_TO_LINK_MORE) {
            // Fewer lines than the limit means everything fits and no "more" label is needed.
            if (lines < mLinkMoreMaxLines) {
                return;
            }
            // Exactly at the limit, with no ellipsis and the text ending on the last line, also
            // fits.
            if ((lines == mLinkMoreMaxLines)
                    && layout.getEllipsisStart(lines - 1) <= 0
                    && content.length() == layout.getLineEnd(lines - 1)) {
                TSpaceLog.d(TAG, "content.length==layout.getLineEnd(lines-1) not need ellipsis return");
                return;
            }
            TSpaceLog.d(TAG, "onLayoutChange, "
                    + (operation == CLICK_PICK_UP ? "tagOperation=CLICK_PICK_UP" : "tagOperation=SET_TO_LINK_MORE")
                    + " layout.getEllipsisStart(lines - 1)=" + layout.getEllipsisStart(lines - 1));
            final int currentLines = mLinkMoreMaxLines;
            // Offset within the last line where the layout's ellipsis starts; 0 means the layout
            // ellipsized nothing on that line.
            int elpStart = layout.getEllipsisStart(lines - 1);
            // With no ellipsis reported, a cut point is derived by scanning the last allowed line
            // up to its first newline (or the 100-character cap) and bounding it by the line's
            // visible end. Example: the line starts at 40, a newline is at 55 and the visible end
            // is 70, so pos = min(15, 30) = 15.
            if (elpStart == 0) {
                /* try dealWithLinkMore at first
                 * public int getLineStart(int line)
                 * 返回指定行第一个字符的偏移量
                 */
                int lastLineStart = layout.getLineStart(currentLines - 1);
                int pos = -1;
                int index = 0;
                for (int i = lastLineStart; i < content.length(); i++) {
                    index = i - lastLineStart;
                    if (content.charAt(i) == '\n' || (index > SpannableTextView.ELLIPSIZED_MAX)) {
                        pos = index;
                        break;
                    }
                }
                TSpaceLog.d(TAG, "onLayoutChange, try dealWithLinkMore elpStart=0 "
                        + " layout.getLineStart(mLinkMoreMaxLines - 1)=" + lastLineStart
                        + ",layout.getLineVisibleEnd(currentLines - 1)=" + layout.getLineVisibleEnd(currentLines - 1)
                        + " hh=" + pos);
                // 0 means the last line starts with a newline; elpStart stays 0, and the label
                // then replaces that whole line.
                if (pos == 0) {
                    // do nothing
                } else if (pos > 0) {
                    pos = Math.min(pos, layout.getLineVisibleEnd(currentLines - 1) - lastLineStart);
                } else {
                    // No newline within the cap, so the cut is the end of the visible text on that
                    // line.
                    pos = layout.getLineVisibleEnd(currentLines - 1) - lastLineStart;
                }
                elpStart = pos;
            }
            if (elpStart >= 0) {
                int lastLineStart = layout.getLineStart(mLinkMoreMaxLines - 1);
                LinkMoreSpan linkMoreSpan = null;
                // Cut at the start of the last line: everything before that line is kept and the
                // label fills the last line alone.
                if (elpStart == 0) {
                    final String displayText = safeSubstring(content, 0, lastLineStart) + moreText;
                    final int start = displayText.length() - moreText.length();
                    final int end = displayText.length();
                    linkMoreSpan = new LinkMoreSpan(content, displayText, start, end);
                } else {
                    int remainStrPosition = lastLineStart + elpStart;
                    // A cut at or beyond the end of the content builds no span and leaves the text
                    // as it is.
                    if (remainStrPosition >= 0 && remainStrPosition < content.length()) {
                        // A newline at the cut first tries the line-break layout, which trims the
                        // line's ending before adding the label. If that does not fit the width,
                        // the character-measuring version is used instead.
                        if (content.charAt(remainStrPosition) == '\n') {
                            TSpaceLog.d(TAG, "onLayoutChange, dealWithAppendLinkMore lastLineStart="
                                    + lastLineStart + ",remainStr.startsWith n :" + remainStrPosition);
                            linkMoreSpan = computeLinkMoreAtLineBreak(content, lastLineStart, elpStart);
                            if (linkMoreSpan == null) {
                                linkMoreSpan = computeLinkMoreNormal(content, lastLineStart, elpStart);
                            }
                        } else {
                            TSpaceLog.d(TAG, "onLayoutChange, dealWithAppendLinkMore lastLineStart=" + lastLineStart
                                    + ",remainStr:" + remainStrPosition);
                            //  "...更多" 方式，宽度够了直接加上去
                            linkMoreSpan = computeLinkMoreNormal(content, lastLineStart, elpStart);
                        }
                    }
                }
                if (linkMoreSpan != null) {
                    TSpaceLog.d(TAG, "onLayoutChange, dealWithAppendLinkMore setSpannableString :" + linkMoreSpan.displayText);
                    // Cached so that later toggles and setTextToLinkMoreState calls with the same
                    // content reuse it.
                    setTag(R.id.tag_first, linkMoreSpan);
                    setSpannableString(linkMoreSpan);
                }
            } else {
                TSpaceLog.d(TAG, "finally elpStart <= 0 do nothing");
            }
        }

    }

    /**
     * Trims the visible part of the last line up to the newline, in order: trailing spaces, a
     * final \r (only on lines over 3 characters), one trailing punctuation mark, then an existing
     * ellipsis. It then appends the label, preceded by "… " when the line still has text. Returns
     * null when the result is wider than the view.
     */
    private LinkMoreSpan computeLinkMoreAtLineBreak(String content, int lastLineStart, int elpStart) {
        int lastLineEnd = lastLineStart + elpStart;
        String lastLine = safeSubstring(content, lastLineStart, lastLineEnd);
        TSpaceLog.d(TAG, "onLayoutChange, setLinkMoreLineBreakSituation lastLineStart:"
                + lastLineStart + " lastLine:" + lastLine);
        //去掉尾部的空格
        int offset = lastLine.length();
        // If the line is all spaces, the inner block trims it to empty. Otherwise the block after
        // the loop removes the trailing spaces. Example: "abc  " gives offset 3, lastLineEnd moves
        // back 2 and the line becomes "abc".
        while (offset > 0 && lastLine.charAt(offset - 1) == ' ') {
            offset--;
            if (offset == 0) {
                lastLineEnd -= lastLine.length() - offset;
                lastLine = safeSubstring(lastLine, 0, offset);
            }
        }
        if (offset < lastLine.length()) {
            TSpaceLog.d(TAG, "setLinkMoreLineBreakSituation, setLinkMoreLineBreakSituation remove end blocks num:" + offset);
            lastLineEnd -= lastLine.length() - offset;
            lastLine = safeSubstring(lastLine, 0, offset);
        }
        int removeBlanks = 0;
        // remove last \r
        if (lastLine.length() > 3 && lastLine.charAt(lastLine.length() - 1) == '\r') {
            ++removeBlanks;
        }
        // remove last punctuation
        if (lastLine.length() > removeBlanks
                && isPunctuation(lastLine.charAt(lastLine.length() - 1 - removeBlanks))) {
            ++removeBlanks;
        }
        if (removeBlanks > 0) {
            lastLine = safeSubstring(lastLine, 0, lastLine.length() - removeBlanks);
            lastLineEnd -= removeBlanks;
        }
        // The longer forms are checked first so that "……" and "......" are removed whole rather
        // than shortened to "…" or "...".
        if (lastLine.endsWith("\u2026\u2026")) {
            lastLine = safeSubstring(lastLine, 0, lastLine.length() - 2);
            lastLineEnd -= 2;
        } else if (lastLine.endsWith("\u2026")) {
            lastLine = safeSubstring(lastLine, 0, lastLine.length() - 1);
            lastLineEnd -= 1;
        } else if (lastLine.endsWith("......")) {
            lastLine = safeSubstring(lastLine, 0, lastLine.length() - 6);
            lastLineEnd -= 6;
        } else if (lastLine.endsWith("...")) {
            lastLine = safeSubstring(lastLine, 0, lastLine.length() - 3);
            lastLineEnd -= 3;
        }
        String displayText;
        String ellipsis = moreText;
        float lastLineEndWidth = paint.measureText(lastLine + ellipsis);
        // The first width check uses the label alone; adding "… " below needs a second check that
        // can still fail.
        if (getShowWidth() >= lastLineEndWidth) {
            if (lastLine.endsWith(" ")) {
                TSpaceLog.d(TAG, "setLinkMoreLineBreakSituation lastLine end with block");
            } else if (lastLineEnd > lastLineStart) {
                ellipsis = "\u2026 " + ellipsis;
                float showWidth = getShowWidth();
                float measureText = paint.measureText(lastLine + ellipsis);
                if (measureText > showWidth) {
                    // 无法再加，不能匹配
                    return null;
                }
            }
            displayText = safeSubstring(content, 0, lastLineEnd) + ellipsis;
        } else {
            // 无法再加，不能匹配
            return null;
        }
        final int start = displayText.length() - moreText.length();
        final int end = displayText.length();
        return new LinkMoreSpan(content, displayText, start, end);
    }

    /**
     * Finds how many trailing characters of the visible last line to drop so that "…" plus the
     * label fits. It grows a suffix leftward from the cut until the suffix is at least as wide as
     * the label. While some line text remains, it keeps growing until line + "…" + label fits the
     * width, and a trailing punctuation mark is dropped too. Example: with a 6-character label
     * whose width is first reached by 8 characters, offset = 8.
     */
    private LinkMoreSpan computeLinkMoreNormal(String content, int lastLineStart, int elpStart) {
        int offset = moreText.length();
        float endMoreWidth = paint.measureText(moreText);
        int lastLineEnd = lastLineStart + elpStart;
        // Only searched when the visible part is longer than the label; otherwise offset stays at
        // the label length and the label starts the last line.
        if (elpStart > moreText.length()) {
            //获取最后一行中更多在什么位置
            for (int index = 0; index < content.length(); index++) {
                // index 0 takes the last moreText.length characters before the cut; each iteration
                // adds one more character on the left.
                String substring = safeSubstring(content, lastLineEnd - moreText.length() - index
                        , lastLineEnd);
                float measureText = paint.measureText(substring);
                if (measureText < endMoreWidth) {
                    continue;
                }
                offset = moreText.length() + index;
                if (elpStart > offset) { //说明最后一行还显示有字符
                    String lineText = safeSubstring(content, lastLineStart, lastLineEnd - offset);
                    // Punctuation is dropped only from remaining text longer than one character.
                    boolean isPunctuations = lineText.length() > 1 && isPunctuation(lineText.charAt(lineText.length() - 1));
                    if (isPunctuations) {
                        lineText = safeSubstring(lineText, 0, lineText.length() - 1);
                    }
                    if (paint.measureText(lineText + "\u2026" + moreText) > getShowWidth()) {
                        // still too wide, keep looking for a larger offset
                        continue;
                    }
                    // Counts the dropped punctuation in offset so that the final cut also leaves
                    // it out.
                    if (isPunctuations) {
                        offset++;
                    }
                }
                break;
            }
            TSpaceLog.d(TAG, "setLinkMoreLineBreakSituation, setNormalLinkMoreSituation after compute offset=" + offset);
        }

        String linkText;
        // The whole visible part is consumed, so the label starts the last line with no "…".
        if (elpStart <= offset) {
            // more text starts the last line
            int pos = lastLineStart + 0;
            linkText = safeSubstring(content, 0, pos) + moreText;
        } else {
            int pos = lastLineEnd - offset;
            // A space before the label is preferred, but it is dropped when the line would then be
            // too wide.
            String appendMore = " " + moreText;
            String lineText = safeSubstring(content, lastLineStart, pos) + "\u2026";
            if (paint.measureText(lineText + appendMore) > getShowWidth()) {
                // no room for the space before more text
                appendMore = moreText;
            }
            linkText = safeSubstring(content, 0, pos) + "\u2026" + appendMore;
        }
        final String displayText = linkText;
        final int start = displayText.length() - moreText.length();
        final int end = displayText.length();
        return new LinkMoreSpan(content, displayText, start, end);
    }

    private static boolean isPunctuation(final char c) {
        // ASCII and full-width comma, semicolon, period, question and exclamation marks, plus the
        // em dash, the ideographic comma and carriage return.
        final char[] punctuations = ",，;；.。?？!！—、\r".toCharArray();
        for (char punctuation : punctuations) {
            if (punctuation == c) {
                return true;
            }
        }
        return false;
    }

    private int getShowWidth() {
        // Content width inside the padding; it is meaningful only after layout, which is why the
        // measuring code runs from onLayoutChange.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }


    /**
     * Show specified text span.
     *
     * @param clickableSpan text span
     */
    protected void setSpannableString(final BaseTextSpan clickableSpan) {
        if (clickableSpan != null) {
            SpannableString spannable = new SpannableString(clickableSpan.displayText);
            // A null span is ignored. LinkMovementMethod is what passes taps on the ClickableSpan
            // to its onClick.
            spannable.setSpan(clickableSpan, clickableSpan.start, clickableSpan.end, clickableSpan.spanFlags);
            this.setText(spannable);
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Base text span
     */
    abstract class BaseTextSpan extends ClickableSpan {

        /**
         * content is the text the span was built for and is used for matching; displayText is what
         * is shown, and start and end give the clickable range within it.
         */
        final String content;
        final String displayText;
        final int start;
        final int end;
        final int spanFlags;

        /**
         * @param content     Original text.
         * @param displayText Full text to display, append more text.
         * @param start       Start index.
         * @param end         End index.
         */
        public BaseTextSpan(final String content, final String displayText, final int start, final int end) {
            this.content = content;
            this.displayText = displayText;

            this.start = start;
            this.end = end;

            // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge does not extend the span.
            spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Sets only the colour, replacing ClickableSpan's default drawing, so the label is not
            // underlined.
            if (textColor == Integer.MIN_VALUE) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(textColor);
            }
        }

        /**
         * Whether the content equals original content.
         *
         * @param content String to check
         * @return true if they are same
         */
        public boolean matchesContent(final String content) {
            // A span with null content never matches.
            return this.content != null && this.content.equals(content);
        }
    }

    /**
     * Link more span
     */
    public final class LinkMoreSpan extends BaseTextSpan {

        /**
         * The exact expanded string; onLayoutChange recognises the expanded state by comparing the
         * shown text with it.
         */
        final String expandedText;

        public LinkMoreSpan(final String content, final String display, final int start, final int end) {
            super(content, display, start, end);
            expandedText = content + " " + pickUpText;
        }

        @Override
        public final void onClick(final View widget) {
            if (linkMoreClickBlocked) {
                return;
            }
            onLinkMoreClicked();
        }

        /**
         * Removes the line limit and ellipsis. If a cached PickUpSpan was built for this content,
         * it is shown directly. Otherwise SET_TO_PICK_UP and the listener are set before setText,
         * so the layout that setText triggers builds the collapse span. The statistics event is
         * sent on both paths.
         */
        final void onLinkMoreClicked() {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
            Object objSecond = getTag(R.id.tag_second);
            if (objSecond instanceof PickUpSpan && ((PickUpSpan) objSecond).matchesContent(content)) {
                setSpannableString((PickUpSpan) objSecond);
                StatisticsUtil.onEvent(getContext(), "10011", "5529", null, 2);
                return;
            }
            if (pickUpText != null) {
                setTag(R.id.tag_operation, SET_TO_PICK_UP);
                addOnLayoutChangeListener(SpannableTextView.this);
                setText(expandedText);
                onExpanded();
            } else {
                setText(content);
                onExpanded();
            }
            StatisticsUtil.onEvent(getContext(), "10011", "5529", null, 2);
        }
    }

    /**
     * PickUp span
     */
    public final class PickUpSpan extends BaseTextSpan {

        public PickUpSpan(final String content, final String displayText, final int start, final int end) {
            super(content, displayText, start, end);
        }

        /**
         * Uses medium sans-serif, bold only when FontAdapterTextView.isBrandOsSupported() returns
         * false, and clears fake bold. A failure while creating the typeface is printed, and the
         * colour is still applied.
         */
        @Override
        public final void updateDrawState(final TextPaint paint) {
            try {
                Typeface font = Typeface.create("sans-serif-medium",
                        !FontAdapterTextView.isBrandOsSupported() ? Typeface.BOLD : Typeface.NORMAL);
                paint.setFakeBoldText(false);
                paint.setTypeface(font);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            if (accentColor == Integer.MIN_VALUE) {
                paint.setColor(paint.linkColor);
            } else {
                paint.setColor(accentColor);
            }
        }

        @Override
        public final void onClick(final View widget) {
            if (pickUpClickBlocked) {
                return;
            }
            onPickUpClicked();
        }

        /**
         * If a cached LinkMoreSpan was built for this content, it is shown directly. Otherwise the
         * view is fixed to the collapsed line count with end ellipsis, and the original content is
         * set with CLICK_PICK_UP pending, so the next layout rebuilds the "more" span.
         */
        final void onPickUpClicked() {
            Object objFirst = getTag(R.id.tag_first);
            if (objFirst instanceof LinkMoreSpan && ((LinkMoreSpan) objFirst).matchesContent(content)) {
                setSpannableString((LinkMoreSpan) objFirst);
                StatisticsUtil.onEvent(getContext(), "10011", "5535", null, 2);
                return;
            }
            setLines(mLinkMoreMaxLines);
            setEllipsize(TextUtils.TruncateAt.END);
            // With a null label no listener is registered and the text stays plainly ellipsized.
            if (moreText != null) {
                setTag(R.id.tag_operation, CLICK_PICK_UP);
                addOnLayoutChangeListener(SpannableTextView.this);
            }
            setText(content);
            StatisticsUtil.onEvent(getContext(), "10011", "5535", null, 2);
        }
    }

    /**
     * Event handler for some tasks when the content has been reset.
     */
    protected void onContentReset() {
    }

    /**
     * Event handler for some tasks when the content has expanded.
     */
    protected void onExpanded() {
    }

    /**
     * Listener for each unfold state change.
     */
    public interface ExpandStateChangeListener {
    }
}
