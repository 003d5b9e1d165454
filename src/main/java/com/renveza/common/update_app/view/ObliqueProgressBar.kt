/*
 * Draws a slanted progress bar: a parallelogram background and a parallelogram fill whose right
 * edge tracks percent, both leaning by 2% of the width.
 */
package com.renveza.common.update_app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.renveza.common.R

class ObliqueProgressBar : View {

    private var percent: Int = 0
    private var backgroundColor:Int=resources.getColor(R.color.color_2f3650)
    private var progressColor:Int=resources.getColor(R.color.color_69ffbe)

    @JvmOverloads
    constructor(context: Context,attributeSet: AttributeSet?=null,defStyleAttr:Int=0): super(context,attributeSet,defStyleAttr) {}

    var paint = Paint().also { it.isAntiAlias = true }
    var path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.moveTo(width * 2 / 100f, 0f)
        path.lineTo(width.toFloat(), 0f)
        path.lineTo(width * 98 / 100f, height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        paint.color = backgroundColor
        canvas.drawPath(path, paint)

        path.reset()
        path.moveTo(width * 2 / 100f, 0f)
        // Clamping writes back to the field, so percent stays within 2..100 after each draw; at 2
        // the fill collapses to nothing.
        if (percent < 2) {
            percent = 2
        }
        if (percent > 100) {
            percent = 100
        }
        // For width 200 and percent 50 the fill's top runs from x=4 to 100 and its bottom from 0
        // to 96, matching the background's slant.
        path.lineTo(width * percent / 100f, 0f)
        path.lineTo(width * (percent - 2) / 100f, height.toFloat())
        path.lineTo(0f, height.toFloat())
        path.close()
        paint.color = progressColor
        canvas.drawPath(path, paint)
        invalidate()
    }

    fun setPerCent(percent:Int?) {
        // A null value becomes 0, which onDraw then draws as 2.
        this.percent = percent ?: 0
        invalidate()
    }
}
