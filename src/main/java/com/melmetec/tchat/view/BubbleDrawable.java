package com.melmetec.tchat.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Fills a rounded box that has an arrow on one side, using a plain color or a bitmap. The shape
 * follows the RectF given to the Builder, not the drawable's own bounds.
 */
public class BubbleDrawable extends Drawable {

	// bubble bounds
	private RectF bounds;
	// arrow size
	private float arrowWidth; // 箭头部分的宽度
	private float arrowHeight; // 箭头部分的高度
	private float arrowOffset; // 箭头的偏移
	// corner radius of the box
	private float cornerRadius; // 四个圆角的弧度
	// color or shapre
	private int color; // 背景填充颜色
	private Bitmap bitmap; // 背景填充图片
	// bubble info
	private ArrowLocation arrowLocation; // 箭头朝向
	private BubbleType bubbleType; // BubbleType用来判定使用纯色还是图片作为背景填充

	// pain & path
	private Paint paint; // 画笔
	private Path path; // 路径
	// shader
	private BitmapShader shader; // 渲染

	
	private BubbleDrawable(Builder builder) {
		path = new Path();
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		//初始化成员变量
		bounds = builder.bounds;
		cornerRadius = builder.cornerRadius;
		arrowHeight = builder.arrowHeight;
		arrowWidth = builder.arrowWidth;
		arrowOffset = builder.arrowOffset;

		color = builder.color;
		bitmap = builder.bitmap;

		arrowLocation = builder.arrowLocation;
		bubbleType = builder.bubbleType;
	}

	//重写onBoundsChange
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	}

	//重写draw函数
	@Override
	public void draw(Canvas canvas) {
		drawBubble(canvas);
	}

	@Override
	public int getOpacity() {
		// Translucent because the corners and the area around the arrow stay unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	//生成Path，作为Canvas画图的轮廓
	private void buildArrowPath(ArrowLocation arrowLocation, Path path) {
		switch (arrowLocation) {
		case LEFT:
			// Left and right arrows use arrowOffset as a y measured from 0, not from bounds.top.
			// The tip sits at arrowOffset + arrowHeight / 2, so the defaults give y 62.5.
			buildLeftArrowPath(bounds, path);
			break;
		case RIGHT:
			buildRightArrowPath(bounds, path);
			break;
		// Top and bottom arrows measure arrowOffset from bounds.left. The tip sits at bounds.left
		// + arrowOffset + arrowWidth / 2.
		case TOP:
			buildTopArrowPath(bounds, path);
			break;
		case BOTTOM:
			buildBottomArrowPath(bounds, path);
			break;
		}
	}

	//根据bubbleType选择纯色还是图片填充
	private void drawBubble(Canvas canvas) {
		switch (bubbleType) {
		case COLOR:
			paint.setColor(color);
			break;
		case BITMAP:
			// A bitmap bubble with no bitmap draws nothing.
			if (bitmap == null) {
				return;
			}

			// bitmap is only set in the constructor, so one shader is made and reused.
			if (shader == null) {
				shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			}

			paint.setShader(shader);
			updateShaderMatrix();
			break;
		}

		path.reset();
		buildArrowPath(arrowLocation, path);
		canvas.drawPath(path, paint);
	}

	//*********构造路径*********
	/**
	 * 参数arcTo(RectF oval, float startAngle, float sweepAngle)，
	 * 其中，startAngle：是开始的角度，0度在右边中心，角度按顺时针增加。
	 * sweepAngle –是弧度的角度。
	 */
	
	//构造左箭头路径
	private void buildLeftArrowPath(RectF bounds, Path path) {
		
		// 抬笔
		path.moveTo(bounds.left + arrowWidth + cornerRadius, bounds.top);
		// move to top right corner
		// 移动到右上角
		path.lineTo(bounds.width() - cornerRadius, bounds.top);
		// draw corner of the rect
		// 画出右上角圆弧
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top, bounds.right, bounds.top + cornerRadius), 270,
				90);
		// move to right bottom of the rect
		// 画出右边竖线
		path.lineTo(bounds.right, bounds.bottom - cornerRadius);
		// draw corner of right bottom of the rect
		// 画出右下角圆弧
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom), 0,
				90);
		// move to left bottom of the rect
		// 画出底边
		path.lineTo(bounds.left + arrowWidth + cornerRadius, bounds.bottom);

		// draw path of bottom left corner of the rect
		// 左下圆弧
		path.arcTo(new RectF(bounds.left + arrowWidth, bounds.bottom - cornerRadius, bounds.left + arrowWidth + cornerRadius,
				bounds.bottom), 90, 90);

		// draw path of left bottom of the arrow
		// 左边竖线
		path.lineTo(bounds.left + arrowWidth, arrowHeight + arrowOffset);
		// left side
		// 箭头
		path.lineTo(bounds.left, arrowOffset + arrowHeight / 2);

		// 上面部向上
		path.lineTo(bounds.left + arrowWidth, arrowOffset);
		// draw path of left top corner of the arrow
		// 左上圆弧
		path.lineTo(bounds.left + arrowWidth, bounds.top + cornerRadius);
		path.arcTo(new RectF(bounds.left + arrowWidth, bounds.top, bounds.left + arrowWidth + cornerRadius, bounds.top + cornerRadius),
				180, 90);

		path.close();
	}

	//创建上箭头路径
	private void buildTopArrowPath(RectF bounds, Path path) {
		
		// Starting at the smaller of arrowOffset and cornerRadius keeps the start point from lying
		// right of the arrow base when the arrow sits close to the corner.
		path.moveTo(bounds.left + Math.min(arrowOffset, cornerRadius), bounds.top + arrowHeight);
		// draw path of left top corner of the arrow
		path.lineTo(bounds.left + arrowOffset, bounds.top + arrowHeight);

		// top
		path.lineTo(bounds.left + arrowWidth / 2 + arrowOffset, bounds.top);
		// right side
		path.lineTo(bounds.left + arrowWidth + arrowOffset, bounds.top + arrowHeight);

		// path of right top corner of the rect
		path.lineTo(bounds.right - cornerRadius, bounds.top + arrowHeight);
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top + arrowHeight, bounds.right, bounds.top + arrowHeight
				+ cornerRadius), 270, 90);

		// path of right side
		path.lineTo(bounds.right, bounds.bottom - cornerRadius);

		// draw path of right bottom corner of the rect
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius, bounds.right, bounds.bottom), 0, 90);

		// draw path of bottom of the rect
		path.lineTo(bounds.left + cornerRadius, bounds.bottom);

		// draw path of bottom left corner of the rect
		path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius, bounds.left + cornerRadius, bounds.bottom), 90, 90);

		// draw path of left side of the rect
		path.lineTo(bounds.left, bounds.top + arrowHeight + cornerRadius);

		// draw path of left top
		path.arcTo(new RectF(bounds.left, bounds.top + arrowHeight, bounds.left + cornerRadius, bounds.top + arrowHeight + cornerRadius),
				180, 90);

		path.close();
	}

	//创建右箭头Path
	private void buildRightArrowPath(RectF bounds, Path path) {
		
		path.moveTo(bounds.left + cornerRadius, bounds.top);
		// draw path of right top corner of the rect
		// move to top right corner
		path.lineTo(bounds.width() - cornerRadius - arrowWidth, bounds.top);
		// draw corner of the rect
		path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth, bounds.top,
				bounds.right - arrowWidth, bounds.top + cornerRadius), 270,
				90);

		// draw path of right side of bubble
		path.lineTo(bounds.right - arrowWidth, arrowOffset);

		// draw path of right side of arrow
		path.lineTo(bounds.right, arrowOffset + arrowHeight / 2);
		path.lineTo(bounds.right - arrowWidth, arrowOffset
				+ arrowHeight);

		// draw right bottom corner of the rect
		path.lineTo(bounds.right - arrowWidth, bounds.bottom - cornerRadius);
		// move to right bottom of the rect
		// draw corner of right bottom of the rect
		path.arcTo(new RectF(bounds.right - cornerRadius - arrowWidth,
				bounds.bottom - cornerRadius, bounds.right - arrowWidth,
				bounds.bottom), 0, 90);

		// draw path of bottom of the rect
		path.lineTo(bounds.left + arrowWidth, bounds.bottom);

		// draw path of bottom left corner of the rect
		path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius, bounds.left
				+ cornerRadius, bounds.bottom), 90, 90);

		// draw path of left top corner of the rect
		path.arcTo(new RectF(bounds.left, bounds.top, bounds.left + cornerRadius,
				bounds.top + cornerRadius), 180, 90);

		path.close();
	}

	//构建下箭头Path
	private void buildBottomArrowPath(RectF bounds, Path path) {
		// 移动起点
		path.moveTo(bounds.left + cornerRadius, bounds.top);
		// move to top right corner
		// 右上角
		path.lineTo(bounds.width() - cornerRadius, bounds.top);
		// draw corner of the rect
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.top, bounds.right, bounds.top + cornerRadius), 270, 90);
		// move to right bottom of the rect
		// 右边竖线
		path.lineTo(bounds.right, bounds.bottom - arrowHeight - cornerRadius);
		// draw corner of right bottom of the rect
		// 右下圆弧
		path.arcTo(new RectF(bounds.right - cornerRadius, bounds.bottom - cornerRadius - arrowHeight, bounds.right,
				bounds.bottom - arrowHeight), 0, 90);

		// draw bottom right row
		// 底部向右
		path.lineTo(bounds.left + arrowWidth + arrowOffset, bounds.bottom - arrowHeight);

		// draw arrow
		// 箭头
		path.lineTo(bounds.left + arrowOffset + arrowWidth / 2, bounds.bottom);
		path.lineTo(bounds.left + arrowOffset, bounds.bottom - arrowHeight);

		// bottom left minus arrow
		path.lineTo(bounds.left + Math.min(cornerRadius, arrowOffset), bounds.bottom - arrowHeight);

		// 左下圆弧
		path.arcTo(new RectF(bounds.left, bounds.bottom - cornerRadius - arrowHeight, bounds.left + cornerRadius, bounds.bottom
				- arrowHeight), 90, 90);

		// 左边竖线
		path.lineTo(bounds.left, bounds.top + cornerRadius);
		// draw path of left top corner of the rect
		// 左上圆弧
		path.arcTo(new RectF(bounds.left, bounds.top, bounds.left + cornerRadius, bounds.top + cornerRadius), 180, 90);

		path.close();
	}

	//更新渲染矩阵
	private void updateShaderMatrix() {
		Matrix matrix = new Matrix();
		matrix.set(null);

		// set scale
		final int bitmapWidth = bitmap.getWidth();
		final int bitmapHeight = bitmap.getHeight();
		// Scaling by the smaller ratio fits the whole bitmap inside. Bounds 200x100 with a 400x400
		// bitmap give 0.5 and 0.25, so 0.25 and a 100x100 image. CLAMP repeats the edge pixels
		// beyond it.
		float scaleX = getIntrinsicWidth() / (float) bitmapWidth;
		float scaleY = getIntrinsicHeight() / (float) bitmapHeight;
		float scale = Math.min(scaleX, scaleY);
		matrix.postScale(scale, scale);

		// set translate
		matrix.postTranslate(bounds.left, bounds.top);
		shader.setLocalMatrix(matrix);
	}

	//返回Drawable的标准宽度
	@Override
	public int getIntrinsicWidth() {
		return (int) bounds.width();
	}

	//返回Drawable的标准高度
	@Override
	public int getIntrinsicHeight() {
		return (int) bounds.height();
	}

	//箭头朝向
	public enum ArrowLocation {

		LEFT(0), RIGHT(1), TOP(2), BOTTOM(3);

		private int code;

		private ArrowLocation(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}

		/**
		 * An unknown code falls back to LEFT.
		 */
		public static ArrowLocation fromCode(int code) {
			for (ArrowLocation arrowLocation : values()) {
				if (code == arrowLocation.getCode()) {
					return arrowLocation;
				}
			}

			return getDefault();
		}

		public static ArrowLocation getDefault() {
			return LEFT;
		}

	}

	//背景Bubble的类型
	public enum BubbleType {
		COLOR, BITMAP
	}

	
	public static class Builder {

		public static float DEFAULT_ARROW_WIDTH; // 箭头宽度
		public static float DEFAULT_ARROW_HEIGHT; // 箭头高度
		public static float DEFAULT_CORNER_RADIUS; // 角半径
		public static float DEFAULT_ARROW_OFFSET; // 箭头偏移

		public static int DEFAULT_COLOR; // 默认颜色

		// 默认尺寸与颜色
		static {
			DEFAULT_ARROW_HEIGHT = 25;
			DEFAULT_ARROW_WIDTH = DEFAULT_ARROW_HEIGHT;
			DEFAULT_CORNER_RADIUS = 20;
			DEFAULT_ARROW_OFFSET = 50;

			DEFAULT_COLOR = Color.RED;
		}

		// bubble bounds
		private RectF bounds;
		// arrow size
		private float arrowWidth = DEFAULT_ARROW_WIDTH;
		private float cornerRadius = DEFAULT_CORNER_RADIUS;
		private float arrowHeight = DEFAULT_ARROW_HEIGHT;
		private float arrowOffset = DEFAULT_ARROW_OFFSET;
		// color or shapre
		private int color = DEFAULT_COLOR;
		private Bitmap bitmap;
		// bubble info
		private BubbleType bubbleType = BubbleType.COLOR;
		private ArrowLocation arrowLocation = ArrowLocation.LEFT;

		public Builder setBounds(RectF rect) {
			this.bounds = rect;
			return this;
		}

		public Builder setArrowWidth(float arrowWidth) {
			this.arrowWidth = arrowWidth;
			return this;
		}

		public Builder setCornerRadius(float cornerRadius) {
			// Stored doubled because the paths use cornerRadius as the side of each arc's oval.
			// That makes the given value the drawn radius: 10 gives a 20-wide oval. The default 20
			// is not doubled, so by default the radius is 10.
			this.cornerRadius = cornerRadius * 2;
			return this;
		}

		public Builder setArrowHeight(float arrowHeight) {
			this.arrowHeight = arrowHeight;
			return this;
		}

		public Builder setArrowOffset(float arrowOffset) {
			this.arrowOffset = arrowOffset;
			return this;
		}

		public Builder setColor(int color) {
			this.color = color;
			// setColor and setBitmap each switch the type, so whichever is called last decides the
			// fill.
			setBubbleType(BubbleType.COLOR);
			return this;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			setBubbleType(BubbleType.BITMAP);
			return this;
		}

		public Builder setArrowLocation(ArrowLocation arrowLocation) {
			this.arrowLocation = arrowLocation;
			return this;
		}

		public Builder setBubbleType(BubbleType bubbleType) {
			this.bubbleType = bubbleType;
			return this;
		}

		public BubbleDrawable build() {
			// Bounds is the only required setting; every other field has a default.
			if (bounds == null) {
				throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
			}

			return new BubbleDrawable(this);
		}
	}

}
