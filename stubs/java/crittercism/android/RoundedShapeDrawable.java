/*
 * Stand-in for part of the Crittercism Android SDK (crittercism.android), not the real SDK:
 * a shape filled with getPaint() and outlined with shaderPaint (give it a shader for a gradient edge).
 */
package crittercism.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class RoundedShapeDrawable extends ShapeDrawable
{
	public Paint shaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedShapeDrawable(Shape shape)
	{
		super(shape);
		shaderPaint.setStyle(Paint.Style.STROKE);
		shaderPaint.setStrokeWidth(3);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint)
	{
		shape.draw(canvas, paint);
		shape.draw(canvas, shaderPaint);
	}
}
