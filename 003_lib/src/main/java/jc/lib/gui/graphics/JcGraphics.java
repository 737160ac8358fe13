/*
 * Wraps a Graphics2D and maps caller coordinates to device pixels through a Scaling before
 * drawing. Positions go through x/y (value times scale plus offset), lengths through w/h (value
 * times scale), and the g_ helpers then cast to int for the integer Graphics calls. Some methods
 * bypass the mapping and work in device units: drawRect(JcRectangle), drawRectOn, drawRectAround,
 * drawImage, the arc methods, draw/fill of a Shape, and the transforms. A graphics object must be
 * set through a constructor or setGraphics before any drawing call. drawLineStart and
 * drawLineResume share the last point as state.
 */
package jc.lib.gui.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.Serializable;

import jc.lib.gui.font.JcUFont;
import jc.lib.lang.string.JcUString;
import jc.lib.math.coordinates.JcRectangle;

public class JcGraphics implements Serializable {
	private static final long	serialVersionUID	= 710929857143346609L;

	/**
	 * Being transient, it is not serialized, so a deserialized instance holds null here until
	 * setGraphics is called.
	 */
	private transient Graphics2D		mGraphics;

	/**
	 * Read on every scaled call, so replacing it only affects drawing done afterwards.
	 */
	private Scaling				mScaling			= Scaling.DEFAULT_SCALING;

	public JcGraphics(Graphics pG) {
		setGraphics( pG );
	}

	public JcGraphics(BufferedImage pImage) {
		this( pImage.getGraphics() );
	}

	public void setScaling(Scaling pScaling) {
		this.mScaling = pScaling;
	}

	public void setScaling(float pOffsetX, float pOffsetY, float pScaleX, float pScaleY) {
		this.mScaling = new Scaling( pOffsetX, pOffsetY, pScaleX, pScaleY );
	}

	public void setScaling(double pOffsetX, double pOffsetY, double pScaleX, double pScaleY) {
		this.mScaling = new Scaling( pOffsetX, pOffsetY, pScaleX, pScaleY );
	}

	public Scaling getScaling() {
		return this.mScaling;
	}

	public void setGraphics(Graphics pG) {
		// The cast throws ClassCastException when the given Graphics is not a Graphics2D.
		this.mGraphics = (Graphics2D) pG;
	}

	public void setColor(Color pColor) {
		this.mGraphics.setColor( pColor );
	}

	public void setRenderingHint(RenderingHints.Key pKey, Object pValue) {
		this.mGraphics.setRenderingHint( pKey, pValue );
	}

	public void setAntialiasing(boolean pOn) {
		JcUGraphics.setAntiAliasing( this.mGraphics, pOn );
	}

	public Font getFont() {
		return this.mGraphics.getFont();
	}

	public void setFont(Font pFont) {
		this.mGraphics.setFont( pFont );
	}

	public void setPaint(GradientPaint pGp) {
		this.mGraphics.setPaint( pGp );
	}

	public void clearRect(float x, float y, float w, float h) {
		// Each value is truncated toward zero after mapping, for example a mapped x of 10.7
		// becomes 10.
		this.mGraphics.clearRect( (int) x(x), (int) y(y), (int) w(w), (int) h(h) );
	}

	public void drawCircle(float x, float y, float r) {
		// The radius is scaled by the X scale only and made positive, so a flipped axis still
		// gives a positive size and the circle stays round in pixels. Example: scaleX 2 and r 5
		// give R 10 and a 20 by 20 box centred on the mapped point.
		final float R = Math.abs( w(r) );
		g_drawOval( x(x) - R, y(y) - R, 2 * R, 2 * R );
	}

	public void drawCircle(double x, double y, double r) {
		final double R = Math.abs( w(r) );
		g_drawOval( x(x) - R, y(y) - R, 2 * R, 2 * R );
	}

	public void drawLine(int x, int y, int x2, int y2) {
		this.g_drawLine( x(x), y(y), x(x2), y(y2) );
	}

	public void drawLine(float x, float y, float x2, float y2) {
		this.g_drawLine( x(x), y(y), x(x2), y(y2) );
	}

	public void drawLine(double x, double y, double x2, double y2) {
		this.g_drawLine( x(x), y(y), x(x2), y(y2) );
	}

	/**
	 * Last point in caller units, not pixels, set by drawLineStart and advanced by each
	 * drawLineResume.
	 */
	private float mLineLastX, mLineLastY;

	public void drawLineStart(float x, float y) {
		this.mLineLastX = x;
		this.mLineLastY = y;
	}

	/**
	 * Draws from the stored point to the new one, then stores the new one. A start at (0,0)
	 * followed by resumes at (5,0) and (5,5) therefore draws two joined segments of a polyline.
	 */
	public void drawLineResume(float x, float y) {
		drawLine( this.mLineLastX, this.mLineLastY, x, y );
		drawLineStart( x, y );
	}

	public void drawOval(float l, float t, float w, float h) {
		final float x = x( l );
		final float xl = w( w );
		final float y = y( t );
		final float yl = h( h );
		float L, W, T, H;
		// With a negative scale the mapped left edge is really the right edge and the mapped width
		// is negative, so both are swapped to a positive width. Example: scaleX -2, offsetX 100, l
		// 10, w 5 give x 80 and xl -10, so L 70 and W 10.
		if (this.mScaling.mScaleX > 0) {
			L = x;
			W = xl;
		} else {
			L = x + xl;
			W = -xl;
		}
		if (this.mScaling.mScaleY > 0) {
			T = y;
			H = yl;
		} else {
			T = y + yl;
			H = -yl;
		}

		g_drawOval( L, T, W, H );
	}

	public void drawRect(Rectangle pRect) {
		drawRect( pRect.x, pRect.y, pRect.width, pRect.height );
	}

	public void drawRect(Color pColor, Rectangle pRect) {
		setColor( pColor );
		drawRect( pRect );
	}

	public void drawRect(Rectangle2D.Float pRect) {
		drawRect( pRect.x, pRect.y, pRect.width, pRect.height );
	}

	/**
	 * Unlike drawOval, negative mapped sizes are passed on unchanged here.
	 */
	public void drawRect(float l, float t, float w, float h) {
		g_drawRect( x( l ), y( t ), w( w ), h( h ) );
	}

	public void drawRect(JcRectangle pRect) {
		// No scaling is applied. The minus one is needed because Graphics.drawRect outlines width
		// plus one pixels, so this outline covers exactly width by height pixels.
		this.mGraphics.drawRect( pRect.x, pRect.y, pRect.width - 1, pRect.height - 1 );
	}

	public void drawRectOn(int x, int y, int width, int height) {
		this.mGraphics.drawRect( x, y, width - 1, height - 1 );
	}

	public void drawRectAround(int x, int y, int width, int height) {
		// Draws the outline one pixel outside the area: it runs from x-1 to x+width and leaves the
		// area itself untouched.
		this.mGraphics.drawRect( x - 1, y - 1, width + 1, height + 1 );
	}

	public void drawString(String pText, float pX, float pY) {
		g_drawString( pText, x( pX ), y( pY ) );
	}

	public void drawString(String pText, Rectangle pRect) {
		// The bottom edge of the rectangle is used as the text baseline.
		drawString( pText, pRect.x, pRect.y + pRect.height );
	}

	public void drawString(String pText, Rectangle2D.Float pRect) {
		drawString( pText, pRect.x, pRect.y + pRect.height );
	}

	public void drawString(String pText, double pX, double pY) {
		drawString( pText, (float) pX, (float) pY );
	}

	public void drawStringCenteredOn(String pText, int pXOfCenter, int pY) {
		final int w = JcUFont.getTextWidth( getFont(), pText );
		// Example: a text 40 wide centred on 100 starts at 80 before the mapping is applied.
		final int x = pXOfCenter - w / 2;

		g_drawString( pText, x( x ), y( pY ) );
	}

	public void drawStringRightAligned(String pText, int pX, int pY) {
		final int w = JcUFont.getTextWidth( getFont(), pText );
		final int x = pX - w;

		g_drawString( pText, x( x ), y( pY ) );
	}

	/**
	 * pAlignX and pAlignY place the text block in the box: 0 puts it at the left or top, 0.5 in
	 * the centre, 1 at the right or bottom. Example: box height 100 with two lines of height 20
	 * and pAlignY 0.5 gives a yOffset of (100-40)*0.5 = 30. The previous font is restored in
	 * finally even if drawing throws.
	 */
	public void drawString(String pText, int pX, int pY, int pW, int pH, float pAlignX, float pAlignY, Font pFont) {
		final Font oldFont = this.mGraphics.getFont();
		try {
			if (pFont != null)
				this.mGraphics.setFont( pFont );

			final String[] lines = JcUString.toLines( pText );
			final float yPerLine = this.mGraphics.getFontMetrics().getHeight();
			final float yOffset = (pH - yPerLine * lines.length) * pAlignY;

			for (int i = 0; i < lines.length; i++) {
				final String line = lines[i];
				final Dimension d2 = JcUFont.getTextDimension( getFont(), line );
				final float x = pX + (pW - d2.width) * pAlignX;
				// The line height is added because drawString takes a baseline, not the top of the
				// text.
				final float y = pY + yOffset + yPerLine * i + d2.height;
				g_drawString( line, x( x ), y( y ) );
			}
		} finally {
			if (pFont != null)
				this.mGraphics.setFont( oldFont );
		}
	}

	public void drawString(String pText, int pX, int pY, int pW, int pH, float pAlignX, float pAlignY) {
		drawString( pText, pX, pY, pW, pH, pAlignX, pAlignY, null );
	}

	public void fillCircle(float pX, float pY, float pRadius) {
		final float rad = Math.abs( w( pRadius ) );
		g_fillOval( x( pX ) - rad, y( pY ) - rad, 2 * rad, 2 * rad );
	}

	public void fillCircle(double pX, double pY, double pRadius) {
		final double rad = Math.abs( w( pRadius ) );
		g_fillOval( x( pX ) - rad, y( pY ) - rad, 2 * rad, 2 * rad );
	}

	public void fillOval(float pX, float pY, float pWidth, float pHeight) {
		g_fillOval( x( pX ), y( pY ), w( pWidth ), h( pHeight ) );
	}

	public void fillOval(double pX, double pY, double pWidth, double pHeight) {
		g_fillOval( x( pX ), y( pY ), w( pWidth ), h( pHeight ) );
	}

	public void fillRect(Rectangle pRect) {
		fillRect( pRect.x, pRect.y, pRect.width, pRect.height );
	}

	public void fillRect(Rectangle2D.Float pRect) {
		fillRect( pRect.x, pRect.y, pRect.width, pRect.height );
	}

	public void fillRect(float x, float y, float w, float h) {
		g_fillRect( x( x ), y( y ), w( w ), h( h ) );
	}

	public void fillRect(double x, double y, double w, double h) {
		g_fillRect( x( x ), y( y ), w( w ), h( h ) );
	}

	/** @return square twice the size of radius */
	public Rectangle2D.Float getRectFromCircle(float x, float y, float radius) {
		final float sx = radius;
		// The vertical half-size is adjusted so both sides map to the same pixel length. Example:
		// scaleX 2, scaleY 4 and radius 10 give sy 5, and both sides then span 40 pixels.
		final float sy = radius * this.mScaling.mScaleX / this.mScaling.mScaleY;
		return new Rectangle2D.Float( x - sx, y - sy, 2 * sx, 2 * sy );
	}

	public Dim getTextDimension(String pText) {
		return getTextDimension( this.mGraphics.getFont(), pText );
	}

	public Dim getTextDimension(Font pFont, String pText) {
		final Dimension dim = JcUFont.getTextDimension( pFont, pText );
		// Pixel sizes are divided by the scale to turn them back into caller units. Example: 50
		// pixels wide with scaleX 2 gives 25.
		return new Dim( dim.width / this.mScaling.mScaleX, dim.height / this.mScaling.mScaleY );
	}

	public Rectangle2D.Float getTextRectangle(float x, float y, String pName) {
		final Dim dim = getTextDimension( pName );
		return getTextRectangle( x, y, dim );
	}

	public static Rectangle2D.Float getTextRectangle(float x, float y, Dim pDim) {
		// y is taken as the baseline, so the rectangle's top sits one text height above it.
		return new Rectangle2D.Float( x, y - pDim.height, pDim.width, pDim.height );
	}

	public float convertToHorPos(float pValue) {
		return x( pValue );
	}

	public float convertToHorLen(float pValue) {
		return w( pValue );
	}

	public float convertToVerPos(float pValue) {
		return y( pValue );
	}

	public float convertToVerLen(float pValue) {
		return h( pValue );
	}

	/**
	 * Maps a caller position to a device position, for example 3 with scale 10 and offset 5 gives
	 * 35. The y variants do the same with the vertical scale and offset.
	 */
	private float x(float pValue) {
		return pValue * this.mScaling.mScaleX + this.mScaling.mOffsetX;
	}

	private double x(double pValue) {
		return pValue * this.mScaling.mScaleX + this.mScaling.mOffsetX;
	}

	private float y(float pValue) {
		return pValue * this.mScaling.mScaleY + this.mScaling.mOffsetY;
	}

	private double y(double pValue) {
		return pValue * this.mScaling.mScaleY + this.mScaling.mOffsetY;
	}

	/**
	 * Lengths get the scale but no offset.
	 */
	private float w(float pValue) {
		return pValue * this.mScaling.mScaleX;
	}

	private double w(double pValue) {
		return pValue * this.mScaling.mScaleX;
	}

	private float h(float pValue) {
		return pValue * this.mScaling.mScaleY;
	}

	private double h(double pValue) {
		return pValue * this.mScaling.mScaleY;
	}

	private void g_drawLine(float x, float y, float x2, float y2) {
		this.mGraphics.drawLine( (int) x, (int) y, (int) x2, (int) y2 );
	}

	private void g_drawLine(double x, double y, double x2, double y2) {
		this.mGraphics.drawLine( (int) x, (int) y, (int) x2, (int) y2 );
	}

	private void g_drawOval(float x, float y, float w, float h) {
		this.mGraphics.drawOval( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_drawOval(double x, double y, double w, double h) {
		this.mGraphics.drawOval( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_drawRect(float x, float y, float w, float h) {
		this.mGraphics.drawRect( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_fillOval(float x, float y, float w, float h) {
		this.mGraphics.fillOval( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_fillOval(double x, double y, double w, double h) {
		this.mGraphics.fillOval( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_fillRect(float x, float y, float w, float h) {
		this.mGraphics.fillRect( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_fillRect(double x, double y, double w, double h) {
		this.mGraphics.fillRect( (int) x, (int) y, (int) w, (int) h );
	}

	private void g_drawString(String pMsg, float x, float y) {
		this.mGraphics.drawString( pMsg, x, y );
	}

	public Rectangle getClipBounds() {
		final Rectangle tmp = this.mGraphics.getClipBounds();
		if (tmp == null) return null;
		// Inverse of the mapping, so it returns the clip in caller units. With offset 5 and scale
		// 10, a device clip x of 35 gives 3. The result is null when the Graphics2D has no clip.
		final Rectangle ret = new Rectangle( (int) ((tmp.x - this.mScaling.mOffsetX) / w( 1f )), (int) ((tmp.y - this.mScaling.mOffsetY) / h( 1f )), (int) (tmp.width / w( 1 )), (int) (tmp.height / h( 1 )) );
		return ret;
	}

	public float getPixelWidth() {
		// Size of one device pixel in caller units, for example 0.5 when scaleX is 2.
		return 1f / this.mScaling.mScaleX;
	}

	public float getPixelHeight() {
		return 1f / this.mScaling.mScaleY;
	}

	public void setMaxQuality() {
		JcUGraphics.setMaxQuality( this.mGraphics );
	}

	public AffineTransform getTransform() {
		return this.mGraphics.getTransform();
	}

	public void setTransform(AffineTransform pTransform) {
		this.mGraphics.setTransform( pTransform );
	}

	public Graphics2D getGraphics() {
		return this.mGraphics;
	}

	public void drawImage(Image pImg, int pDX1, int pDY1, int pDX2, int pDY2, int pSX1, int pSY1, int pSX2, int pSY2, ImageObserver pImageObserver) {
		this.mGraphics.drawImage( pImg, pDX1, pDY1, pDX2, pDY2, pSX1, pSY1, pSX2, pSY2, pImageObserver );
	}

	public void drawImage(Image pImg, int pDX1, int pDY1, int pDX2, int pDY2) {
		// Draws the whole source image stretched into the destination corners, given in device
		// pixels.
		this.mGraphics.drawImage( pImg, pDX1, pDY1, pDX2, pDY2, 0, 0, pImg.getWidth( null ), pImg.getHeight( null ), null );
	}

	public void drawImageW(Image pImg, int pDX, int pDY, int pDW, int pDH) {
		// Turns a width and height into the second corner that drawImage expects.
		drawImage( pImg, pDX, pDY, pDX + pDW, pDY + pDH );
	}

	public void drawImage(Image pImg, Rectangle pDrawRect) {
		drawImageW( pImg, pDrawRect.x, pDrawRect.y, pDrawRect.width, pDrawRect.height );
	}

	/** @param pString
	 * @param pX      x position of center point of text
	 * @param pY      y position of center point of text */
	public void drawString_centered(String pString, int pX, int pY) {
		final Dim d2 = getTextDimension( pString );
		// The point is moved left by half the text width, and the baseline is moved down by a
		// quarter of the text height so the text sits near the given point vertically.
		final float x = (float) (pX - d2.width * 0.5);
		final float y = (float) (pY + d2.height * 0.25);
		g_drawString( pString, x( x ), y( y ) );
	}

	public void draw(Shape pShape) {
		this.mGraphics.draw( pShape );
	}

	public void fill(Shape pShape) {
		this.mGraphics.fill( pShape );
	}

	public void setStroke(Stroke pStroke) {
		this.mGraphics.setStroke( pStroke );
	}

	public void drawArc(double pX, double pY, double pWidth, double pHeight, int pStartAngle, int pArcAngle) {
		this.mGraphics.drawArc( (int) pX, (int) pY, (int) pWidth, (int) pHeight, pStartAngle, pArcAngle );
	}

	public void drawArc_centered(double pX, double pY, double pWidth, double pHeight, int pStartAngle, int pArcAngle) {
		// The bounding box starts at the centre minus half its size; values here are device units
		// and are not scaled.
		this.mGraphics.drawArc( (int) (pX - pWidth / 2), (int) (pY - pHeight / 2), (int) pWidth, (int) pHeight, pStartAngle, pArcAngle );
	}

	public void fillArc_centered(int pX, int pY, float pWidth, float pHeight, int pStartAngle, int pArcAngle) {
		this.mGraphics.fillArc( (int) (pX - pWidth / 2), (int) (pY - pHeight / 2), (int) pWidth, (int) pHeight, pStartAngle, pArcAngle );
	}

	public void translate(int pX, int pY) {
		this.mGraphics.translate( pX, pY );
	}

	public void translate(float pX, float pY) {
		this.mGraphics.translate( pX, pY );
	}

	public void translate(double pX, double pY) {
		this.mGraphics.translate( pX, pY );
	}

	/** positive to rotate to the right
	 * negative to rotate to the left */
	public void rotate(double pTheta) {
		this.mGraphics.rotate( pTheta );
	}

	public void rotate(double pTheta, double pX, double pY) {
		this.mGraphics.rotate( pTheta, pX, pY );
	}

	public void scale(double pX, double pY) {
		this.mGraphics.scale( pX, pY );
	}

	/** marks the corners of the given rect with dots in the given color */
	public void drawRect2(Color pColor, Rectangle pRect) {
		setColor( pColor );
		// Corners use width-1 and height-1 so the dots fall inside the rectangle. Example:
		// (10,10,5,5) marks x and y at 10 and 14.
		drawDot( pRect.x, pRect.y );
		drawDot( pRect.x + pRect.width - 1, pRect.y );
		drawDot( pRect.x, pRect.y + pRect.height - 1 );
		drawDot( pRect.x + pRect.width - 1, pRect.y + pRect.height - 1 );
	}

	public void drawDot(int pX, int pY) {
		// A zero-length line paints a single pixel at the mapped point, so the dot's coordinates
		// pass through the scaling.
		drawLine( pX, pY, pX, pY );
	}
}
