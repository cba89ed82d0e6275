/*
 * Draws a short run of text in a custom View, using its own line breaking, whitespace trimming,
 * last-line ellipsizing and gravity in place of a full text layout. Attribute parsing and the
 * setters write into textPaint and the line settings, then drop the cached starts and ends arrays.
 * layoutLines rebuilds those arrays on the next draw or touch, together with the first baseline
 * (drawX, drawY), the line height and the ellipsized last line, and onDraw and onTouchEvent both
 * read that same cache. onMeasure sizes the view from the text width and minLines without breaking
 * lines. When a link string is set, the text is underlined, and a press on the drawn glyphs
 * schedules a long click after the long-press timeout.
 */
package com.uncopt.android.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.uncopt.android.filebrowser.pro.FastTextViewStyleable
import com.uncopt.android.filebrowser.ViewIds

/**
 * attrs is read once in init through FastTextViewStyleable; each setter that changes line breaking
 * clears starts and ends so that layoutLines rebuilds them.
 */
class FastTextView constructor(context: Context, attrs: AttributeSet?=null): View(context, attrs) {

    private var text: CharSequence = ""
    private var link: String? = null
    private var textColor: ColorStateList
    /**
     * Start offsets into text for each line, sized maxLines; a null value here together with a
     * null ends means the layout cache is stale.
     */
    private var starts: IntArray? = null
    /**
     * End offsets for each line after trailing whitespace is trimmed; -1 marks a line that is
     * empty or only whitespace, and slots never reached keep 0, so readers skip any entry that is
     * not above 0.
     */
    private var ends: IntArray? = null
    /**
     * Text from the start of the last allowed line to the end of text, ellipsized to fit; it is
     * drawn instead of the raw slice when the last line does not reach the end of text.
     */
    private var ellipsizedLastLine: CharSequence = ""
    /**
     * Anchor of the first baseline, set by layoutLines; x is the left edge, the right edge or the
     * centre, matching the textAlign chosen by gravity.
     */
    private var drawX: Float = 0f
    private var drawY: Float = 0f
    private var lineWidth: Float = 0f
    /**
     * Distance between baselines: the font's top to bottom plus the spacing derived from leading
     * and the two spacing fields.
     */
    private var lineHeight: Float = 0f
    private var truncateAt: TextUtils.TruncateAt? = null
    /**
     * Width held back on the last allowed line only, both when fitting characters and when
     * ellipsizing.
     */
    private var ellipsizePadding = 0f
    private var lineSpacingMultiplier: Float = 1f
    private var lineSpacingExtra: Float = 0f
    /**
     * Starts at -1, which no filled-in gravity equals, so the first setGravity call in init always
     * applies its alignment.
     */
    private var gravity: Int = -1
    /**
     * Posted on a press over the text and removed on up, cancel or a link change; it checks link
     * again because the link may be cleared before it runs.
     */
    private val longClickCallback: Runnable = Runnable {
        if(link != null) {
            performLongClick()
        }
    }
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The setters keep 1 <= minLines <= maxLines; maxLines sizes the line arrays and minLines sets
     * the measured height.
     */
    private var maxLines = 1
    private var minLines = 1

    init {
        // The default text size is 15 density-independent pixels, for example 30 px at density 2.
        var density = getResources().getDisplayMetrics().density
        var a = context.obtainStyledAttributes(attrs, FastTextViewStyleable.FastTextView, 0, 0)
        textPaint.textSize = a?.getDimension(FastTextViewStyleable.FastTextView_textSize, 15 * density) ?: 15 * density
        ellipsizePadding = a?.getDimension(FastTextViewStyleable.FastTextView_ellipsize_padding, 0f) ?: 0f
        // Any unlisted value, including the missing-attribute default of -1, maps to END, so
        // truncateAt is non-null after init.
        truncateAt = when (a?.getInt(FastTextViewStyleable.FastTextView_ellipsize, -1) ?: -1) {
            0 -> TextUtils.TruncateAt.END
            1 -> TextUtils.TruncateAt.START
            2 -> TextUtils.TruncateAt.MIDDLE
            // MARQUEE does not scroll here; ellipsize sends it to ellipsizeAfterDot.
            4 -> TextUtils.TruncateAt.MARQUEE
            else -> TextUtils.TruncateAt.END
        }
        val tf = when (a?.getInt(FastTextViewStyleable.FastTextView_typeface, -1) ?: -1) {
            1 -> Typeface.SANS_SERIF
            2 -> Typeface.SERIF
            3 -> Typeface.MONOSPACE
            else -> null
        }
        // A missing textStyle of -1 takes the unstyled branch, which clears fake bold and skew.
        setTypefaceStyle(tf, a?.getInt(FastTextViewStyleable.FastTextView_textStyle, -1) ?: -1)
        textColor = a?.getColorStateList(FastTextViewStyleable.FastTextView_textColor) ?: ColorStateList.valueOf(Color.WHITE)
        // drawableState is read at construction so that the first draw uses the colour for the
        // initial state.
        textPaint.color = textColor.getColorForState(drawableState, 0)
        text = a?.getString(FastTextViewStyleable.FastTextView_text) ?: ""
        link = a?.getString(FastTextViewStyleable.FastTextView_link)
        if(link != null) {
            textPaint.isUnderlineText = true
        }
        lineSpacingExtra = a?.getDimension(FastTextViewStyleable.FastTextView_lineSpacingExtra, 0f) ?: 0f
        lineSpacingMultiplier = a?.getFloat(FastTextViewStyleable.FastTextView_lineSpacingMultiplier, 1f) ?: 1f
        setGravity(a?.getInt(FastTextViewStyleable.FastTextView_gravity, Gravity.NO_GRAVITY) ?: Gravity.NO_GRAVITY)
        // maxLines is set before minLines: setMaxLines rejects values below the current minLines
        // of 1, and setMinLines then raises maxLines if needed, so maxLines 1 with minLines 3 ends
        // as 3 and 3.
        setMaxLines(a?.getInt(FastTextViewStyleable.FastTextView_maxLines, 1) ?: 1)
        setMinLines(a?.getInt(FastTextViewStyleable.FastTextView_minLines, 1) ?: 1)
    }

    /**
     * Three reserved ids route tags to setters, so a caller holding only a View can update the
     * text, typeface and link; every other key is stored as a normal tag. Because setText clears
     * the link, a link tag must be set after the text tag.
     */
    override fun setTag(key: Int, tag: Any?) {
        if(key == ViewIds.fasttextview_text) {
            setText(tag as? CharSequence)
        } else if(key == ViewIds.fasttextview_typeface) {
            setTypeface(tag as? Typeface)
        } else if(key == ViewIds.fasttextview_link) {
            setLink(tag as? String)
        } else {
            super.setTag(key, tag)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Without a link there is nothing to hit-test, so plain View handling applies.
        if(link == null || event == null || text.isEmpty()) {
            return super.onTouchEvent(event)
        }
        when(event.action) {

            MotionEvent.ACTION_DOWN -> {
                var x = event.x
                var y = event.y
                // Forces the cache to be built so the hit test uses the same lines, offsets and
                // last-line text as onDraw.
                var linesCount = layoutLines()
                var starts = starts!!
                var ends = ends!!
                var lineDrawY = drawY

                var down = false;
                for(l in 0 until linesCount) {
                    if(down)
                        break
                    val start = starts[l]
                    val end = ends[l]

                    // Lines with end -1 or 0 hold no text but still advance lineDrawY, matching
                    // onDraw.
                    if(end > 0) {
                        // Picks the text exactly as onDraw does: the last counted line shows
                        // ellipsizedLastLine unless it already reaches the end of text.
                        val lineText =
                            if(l!=(linesCount-1)) text.subSequence(start, end) else if(end==text.length) text.subSequence(start, end) else ellipsizedLastLine

                        down = isTouchOnText(x, y, drawX, lineDrawY, lineText)
                    }

                    lineDrawY += lineHeight
                }

                if(down) {
                    // Returning true after super keeps this view receiving the rest of the
                    // gesture; the long click fires only if no up or cancel removes the callback
                    // within the long-press timeout.
                    postDelayed(longClickCallback, ViewConfiguration.getLongPressTimeout().toLong())
                    super.onTouchEvent(event)
                    return true
                }

            }

            MotionEvent.ACTION_UP,MotionEvent.ACTION_CANCEL -> {
                this.removeCallbacks(longClickCallback)
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Padding changes the text width and the anchors, so the cache is dropped.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        starts = null
        ends = null
        super.setPadding(left, top, right, bottom)
    }

    /**
     * add is in pixels, and mult scales only the font leading, not the full line height, matching
     * how layoutLines and onMeasure compute spacing.
     */
    fun setLineSpacing(add: Float, mult: Float) {
        lineSpacingMultiplier = mult
        lineSpacingExtra = add

        starts = null
        ends = null
        requestLayout()
        invalidate()
    }

    fun setText(resid: Int) {
        setText(resources.getString(resid))
    }

    /**
     * Null clears the text only when it is non-empty; a different non-null value, compared with
     * equals, replaces it. Either change drops the link and its underline, while setting the same
     * text again keeps the link.
     */
    fun setText(value: CharSequence?) {
        if(value == null && text.isNotEmpty()) {
            text = ""
            if(link != null) {
                link = null
                textPaint.isUnderlineText = false
            }

            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
        else if(value != null && value != text) {
            text = value
            if(link != null) {
                link = null
                textPaint.isUnderlineText = false
            }

            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }



    /**
     * Styles the typeface lacks are faked on the paint: with BOLD_ITALIC (3) requested and a
     * typeface whose style is BOLD (1), need is 3 and not 1, which is 2, so only the -0.25 skew is
     * applied.
     */
    fun setTypefaceStyle(tf: Typeface?, textStyle: Int) {
        if (textStyle > 0) {
            val typeface = if (tf == null) Typeface.defaultFromStyle(textStyle) else Typeface.create(tf, textStyle)
            setTypeface(typeface)
            // now compute what (if any) algorithmic styling is needed
            val typefaceStyle = typeface?.getStyle() ?: 0
            val need = textStyle and typefaceStyle.inv()
            textPaint.isFakeBoldText = need and Typeface.BOLD != 0
            textPaint.textSkewX = if (need and Typeface.ITALIC != 0) -0.25f else 0f
        } else {
            setTypeface(tf)
            textPaint.isFakeBoldText = false
            textPaint.textSkewX = 0f
        }
    }

    /**
     * The typeface changes glyph widths, so a change drops the cache and requests layout.
     */
    fun setTypeface(tf: Typeface?) {
        if(textPaint.typeface != tf) {
            textPaint.typeface = tf
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    /**
     * A bare size is taken as scaled pixels.
     */
    fun setTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    fun setTextSize(unit: Int, size: Float) {
        val res = getContext().getResources()
        val px = TypedValue.applyDimension(unit, size, res.displayMetrics)
        if(textPaint.textSize != px) {
            textPaint.textSize = px
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    /**
     * Colour does not change glyph widths, so only a redraw is needed.
     */
    fun setTextColor(colors: ColorStateList) {
        textColor = colors
        textPaint.color = textColor.getColorForState(drawableState, 0)
        invalidate()
    }

    fun setMinLines(lines: Int) {
        if(lines < 1)
            throw IllegalArgumentException()
        if(minLines != lines) {
            minLines = lines
            if(maxLines<minLines)
                maxLines = lines
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    /**
     * Throws for values below minLines, which also rules out 0; a new value changes the size of
     * the line arrays on the next layoutLines.
     */
    fun setMaxLines(lines: Int) {
        if(lines < minLines)
            throw IllegalArgumentException()
        if(maxLines != lines) {
            maxLines = lines
            starts = null
            ends = null
            requestLayout()
            invalidate()
        }
    }

    /**
     * An axis left unset is filled with LEFT or TOP before comparing, so NO_GRAVITY becomes LEFT
     * or TOP. Only invalidate is called because the measured size does not depend on gravity, and
     * clearing the cache makes onDraw recompute drawX and drawY to match the new textAlign.
     */
    fun setGravity(newGravity: Int) {
        var g = newGravity

        if(g and Gravity.HORIZONTAL_GRAVITY_MASK == 0)
            g = g or Gravity.LEFT

        if(g and Gravity.VERTICAL_GRAVITY_MASK == 0)
            g = g or Gravity.TOP

        if(g != gravity) {
            gravity = g

            when(g and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> {
                    textPaint.textAlign = Paint.Align.LEFT
                }
                Gravity.RIGHT -> {
                    textPaint.textAlign = Paint.Align.RIGHT
                }
                else -> {
                    textPaint.textAlign = Paint.Align.CENTER
                }
            }

            starts = null
            ends = null
            invalidate()
        }

    }

    fun getGravity(): Int {
        return gravity
    }


    /**
     * The underline and any pending long click change only when a link appears or disappears;
     * swapping one link for another just stores it.
     */
    fun setLink(link: String?) {
        if(link != this.link) {
            if((link==null)!=(this.link==null)) {
                textPaint.isUnderlineText = (link != null)
                this.removeCallbacks(longClickCallback)
                invalidate()
            }
            this.link = link
        }
    }

    /**
     * Only stateful colour lists can differ by state, so others skip the lookup.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        if(textColor.isStateful()) {
            val color = textColor.getColorForState(drawableState, 0)
            if(color != textPaint.color) {
                textPaint.color = color
                invalidate()
            }
        }
    }

    /**
     * Only the width for UNSPECIFIED and the height for non-EXACTLY modes are derived; an AT_MOST
     * width takes the whole offered size, and line breaking waits for layoutLines.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wspecMode = MeasureSpec.getMode(widthMeasureSpec)
        var wspecMax = MeasureSpec.getSize(widthMeasureSpec)

        val hspecMode = MeasureSpec.getMode(heightMeasureSpec)
        var hspecMax = MeasureSpec.getSize(heightMeasureSpec)

        var desiredWidth = wspecMax
        var desiredHeight = hspecMax

        if(wspecMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be that big.
        } else {
            if(text.isEmpty()) {
                desiredWidth = 0
            }
            else if(wspecMode==MeasureSpec.UNSPECIFIED) {
                // Measure the text against the screen width
                val widths = FloatArray(1)

                val screenWidth = getScreenWidth()

                // breakText stops at the screen width, so widths[0] holds the text width or less;
                // the extra pixel covers the rounding down in toInt.
                textPaint.breakText(text.toString(), true, screenWidth.toFloat(), widths)

                desiredWidth=widths[0].toInt()+1 + paddingLeft + paddingRight
            }
        }

        if(hspecMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be that big.
        } else {

            val metrics = textPaint.fontMetrics
            val lineSpacing = metrics.leading*lineSpacingMultiplier + lineSpacingExtra
            val lineHeight = (-metrics.top + metrics.bottom).toDouble()
            // With top -20, bottom 5, leading 0, extra 4 and minLines 2, this gives 25 * 2 + 1 * 4
            // = 54 before padding. Only minLines counts here; lines beyond it are laid out but get
            // no reserved height.
            var th = (Math.ceil(lineHeight*(minLines).toDouble() + (minLines-1).toDouble()*lineSpacing)).toInt()
            th += paddingTop + paddingBottom


            if(hspecMode == MeasureSpec.UNSPECIFIED) {
                desiredHeight = th
            }
            else {
                // MeasureSpec.AT_MOST
                desiredHeight = Math.min(hspecMax, th)
            }
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if(text.isNotEmpty()) {
            // Rebuilds the cache when a setter or onLayout has cleared it.
            val lines = layoutLines()
            val starts = starts!!
            val ends = ends!!

            var y = drawY
            var exit = false
            for(l in 0 until lines) {
                if(exit)
                    break
                val start = starts[l]
                val end = ends[l]
                // An end of -1 or 0 means nothing to draw, but y still advances so the slot stays
                // empty.
                if(end > 0) {
                    // The last counted line is drawn raw only when it ends at the end of text;
                    // otherwise the ellipsized tail of all remaining text is drawn.
                    if(l==(lines-1)) {
                        if (end == text.length)
                            canvas?.drawText(text, start, end, drawX, y, textPaint)
                        else
                            canvas?.drawText(ellipsizedLastLine, 0, ellipsizedLastLine.length, drawX, y, textPaint)

                        exit = true;
                    }
                    else
                        canvas?.drawText(text, start, end, drawX, y, textPaint)
                }
                y += lineHeight
            }
        }
    }


    /**
     * A new size changes the available width, so the cache is dropped for the next draw.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        starts = null
        ends = null
    }



    /**
     * With no truncateAt the text is returned unchanged.
     */
    private fun ellipsize(text: CharSequence, paint: TextPaint, textWidth: Float): CharSequence {
        if(truncateAt != null) {
            return if(truncateAt == TextUtils.TruncateAt.MARQUEE) {
                ellipsizeAfterDot(text, paint, textWidth)
            }
            else {
                TextUtils.ellipsize(text, paint, textWidth, truncateAt)
            }
        }
        return text
    }


    /**
     * Keeps a short extension visible: for report.pdf, dot is 6 and length minus dot is 4, so pdf
     * is measured, the part up to and including the dot is ellipsized into the width left over,
     * and pdf is appended. Names with no dot, a leading dot, a trailing dot or an extension longer
     * than three characters get plain END ellipsizing.
     */
    private fun ellipsizeAfterDot(text: CharSequence, paint: TextPaint, textWidth: Float): CharSequence {
        val length = text.length
        var dot = length
        // Scans back for the last dot; the check before indexing stops at -1, so empty or dotless
        // text is never indexed out of range.
        do {
            dot--
            if(dot<0)
                break
        }
        while(text[dot]!='.')

        if(dot>0 && dot != length-1 && length - dot <= 4)
        {

            val dotWidth = textPaint.measureText(text, dot + 1, length)
            // When the extension alone is too wide there is no room for a prefix, so the whole
            // name is ellipsized at the end.
            if(dotWidth>textWidth) {
                return TextUtils.ellipsize(text, paint, textWidth, TextUtils.TruncateAt.END)
            }

            val sb = StringBuilder(text.length)
            sb.append(TextUtils.ellipsize(text.subSequence(0, dot + 1), paint, textWidth - dotWidth, TextUtils.TruncateAt.END))
            sb.append(text, dot + 1, length)

            return sb.toString()
        }

        return TextUtils.ellipsize(text, paint, textWidth, TextUtils.TruncateAt.END)
    }


    /**
     * Returns the number of lines to draw and rebuilds the cache when it is empty. Each line runs
     * to the next newline or as far as fitCharCount allows, its trailing whitespace is trimmed,
     * the next line's leading whitespace is skipped, and lines short of minLines are padded with
     * -1. The cached branch only works out the count again from ends.
     */
    private fun layoutLines(): Int {
        if(ends==null) {

            val pHorz = paddingLeft.toFloat()
            val pVert = paddingTop.toFloat()
            // Content width; the same value limits every line and feeds the horizontal gravity.
            val w = getWidth() - pHorz - paddingRight

            val textLength = text.length

            var starts = IntArray(maxLines)
            var ends = IntArray(maxLines)

            var offset = 0
            var line = 0
            // The loop is bounded by maxLines, so a width too narrow for any character still ends
            // after maxLines entries of -1.
            while(line<maxLines) {
                val eol = findLineEnd(text, offset, textLength)
                var avail = w
                // Only the last allowed line loses ellipsizePadding, leaving room next to the
                // ellipsis.
                if(line == maxLines-1) {
                    avail -= ellipsizePadding
                }
                val charCount = fitCharCount(textPaint, text, offset, eol, avail)
                val lineEnd = offset+charCount

                val lineText = text

                // remove whitespace at the end
                var lineSubEnd = lineEnd
                // A line where nothing fits is marked with -1.
                if(lineSubEnd==offset)
                    lineSubEnd = -1
                while(lineSubEnd>offset && isWhitespace(lineText[lineSubEnd-1])) {
                    lineSubEnd--
                    if(lineSubEnd==offset) {
                        // nothing but spaces here, invalidate this line
                        lineSubEnd = -1;
                        break
                    }
                }


                starts[line] = offset
                ends[line] = lineSubEnd

                // offset moves past every fitted character, trailing whitespace and newline
                // included, even though ends was trimmed.
                line++
                offset = lineEnd

                // Remove whitespace at the beginning
                while(offset<textLength && isWhitespace(lineText[offset])) {
                    offset++
                }

                // Running out of text stops early, so line counts only the lines produced; runs of
                // newlines were skipped just above, so blank lines in the text are not kept.
                if(offset==textLength)
                    break
            }

            // mark remaining lines as invalid
            while(line<minLines) {
                // Pads up to minLines with empty entries so the vertical gravity maths below
                // covers as many lines as onMeasure reserved.
                ends[line] = -1;
                line++
            }


            var lastLine: CharSequence = ""

            // When the last allowed line was filled, all text from its start is ellipsized into
            // one line, so overflow beyond maxLines ends in the ellipsis.
            if(ends[maxLines -1]!=-1) {
                lastLine = text.subSequence(starts[maxLines -1], textLength)

                // truncate last line
                lastLine = ellipsize(lastLine, textPaint, w - ellipsizePadding)
            }

            this.ellipsizedLastLine = lastLine

            // cache results

            this.starts = starts
            this.ends = ends


            val metrics = textPaint.fontMetrics
            val top = metrics.top
            val bottom = metrics.bottom
            val lineSpacing = metrics.leading * lineSpacingMultiplier + lineSpacingExtra


            var textWidth = w

            this.lineWidth = textWidth
            this.lineHeight = (-top + bottom + lineSpacing)

            var tx = 0f
            var ty = 0f

            // x pairs with textAlign: the left content edge for LEFT, the right content edge w +
            // pHorz for RIGHT, and the middle otherwise.
            when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> {
                    tx = pHorz
                }
                Gravity.RIGHT -> {
                    tx = w+pHorz
                }
                else -> tx = (w/2)+pHorz
            }

            // y is the first baseline, and top is negative, so pVert - top puts the first line's
            // ascent just below the padding. BOTTOM puts the last baseline at height -
            // paddingBottom - bottom and steps back line - 1 line heights: with height 100, no
            // padding, top -20, bottom 5, spacing 4 and 2 lines, that gives 66 and a last baseline
            // at 95.
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> ty = pVert - top
                Gravity.BOTTOM -> ty = height - bottom*line + (top - lineSpacing) * (line - 1) - paddingBottom
                else -> {
                    // Free height left after all lines and gaps, half of it placed above the
                    // block: with the same numbers, 100 - 50 - 4 = 46, so ty = 20 + 23 = 43.
                    var textHeight = height - (pVert) - paddingBottom + (top - bottom)*line - (line-1)*lineSpacing

                    ty = -top + textHeight/2f + pVert
                }
            }

            this.drawX = tx
            this.drawY = ty
            return line
        }
        else {
            var ends = this.ends!!
            // When minLines equals maxLines, or no line was produced at index minLines, the count
            // is minLines; otherwise the scan for the next -1 sets it.
            if(text.isEmpty() || minLines==maxLines || ends[minLines]==-1) {
                return minLines
            }
            else {

                for(loop in minLines + 1 until ends.size) {
                    if(ends[loop]==-1)
                        return loop-1
                }
                return maxLines
            }
        }
    }

    /**
     * Builds the hit box from the line's glyph bounds grown by the window touch slop plus one
     * pixel on every side, then places it with the same anchor and alignment as onDraw: its top at
     * the rounded baseline plus the grown top, its left at drawX for LEFT, ending at drawX for
     * RIGHT, and centred on drawX otherwise.
     */
    private fun isTouchOnText(x: Float, y: Float, lineDrawX: Float, lineDrawY: Float, lineText: CharSequence): Boolean {
        val bounds = Rect()
        val textLength = lineText.length
        textPaint.getTextBounds(lineText.toString(), 0, textLength, bounds)
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop + 1
        bounds.inset(-slop, -slop)
        val ty = Math.round(lineDrawY) + bounds.top

        when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT -> {
                bounds.offsetTo((lineDrawX).toInt(), ty)
            }
            Gravity.RIGHT -> {
                val tx =  ((lineDrawX).toInt()) - bounds.width()
                bounds.offsetTo(tx, ty)
            }
            else -> {
                val tx =  ((lineDrawX).toInt()) - bounds.width()/2
                bounds.offsetTo(tx, ty)
            }
        }

        // The touch point is rounded to match the integer rectangle.
        return bounds.contains(Math.round(x), Math.round(y))
    }

    /**
     * The returned end includes the newline, so the newline belongs to the line and is later
     * trimmed as whitespace; with no newline, the range end is returned.
     */
    private fun findLineEnd(text: CharSequence, offset: Int, end: Int): Int {
        for(a in offset until end) {
            if(text.get(a)=='\n') {
                return a+1
            }
        }
        return end
    }

    /**
     * Counts space, newline, no-break space and the U+2000 to U+200A space range; tabs and all
     * other characters count as visible.
     */
    private fun isWhitespace(ch: Char) : Boolean {
        return ch==' '
                || ch=='\n'
                || ch=='\u00a0'
                || '\u2000'<=ch && ch<='\u200a'
    }

    /**
     * Used only when measuring with an UNSPECIFIED width, as an upper bound.
     */
    private fun getScreenWidth(): Int {
        return resources.displayMetrics.widthPixels
    }

    /**
     * Returns how many characters from offset fit in avail, growing the end one character at a
     * time. After four steps that each fit one more character, the width of all but the last three
     * is added to prevMeasure and measuring restarts three characters back, so each breakText call
     * covers a short window while prevMeasure holds the width before it.
     */
    private fun fitCharCount(textPaint: TextPaint, text: CharSequence, offset: Int, eol: Int, avail: Float): Int {
        if(offset==eol)
            return 0
        var prevMeasure = 0f
        var endC = offset+1
        var stutter = 0

        var widths = FloatArray(1)
        var lastChars = 0

        var min = offset


        // Trace from offset 0: endC 1 to 4 fit 1 to 4 characters and stutter reaches 4, so the
        // width of [0,1) goes into prevMeasure and min becomes 1; endC 5 then measures [1,5), and
        // the window moves on one character per step.
        while(endC<=eol) {

            val chars = textPaint.breakText(text, min, endC, true, avail, widths)

            // Once the window plus the earlier width passes avail, the character just added does
            // not fit, so the count stops one short of endC.
            if(widths[0]+prevMeasure>avail) {
                return endC-offset-1
            }

            val delta = chars-lastChars
            lastChars = chars

            if(delta>=1)
                stutter++
            else
                stutter=0

            // after four steps that each fit more chars, keep the width of all but the last three
            // and measure on from there
            if(stutter>=4) {

                textPaint.breakText(text, min, endC-3, true, avail, widths)
                prevMeasure += widths[0]
                // The next window starts with these three characters, so lastChars is 3 and a step
                // that fits gives delta 1 again.
                lastChars = 3

                min = endC-3
            }

            endC++
        }

        // Reaching eol without overflowing means the whole segment fits.
        return eol-offset
    }

}
