/*
 * Text entity whose drawn position is worked out from a stored anchor point plus its vertical and
 * horizontal alignment, and alignText recomputes it after each text or position change. The
 * constructor scales the anchor through StagePosition, while setPosition stores it unchanged. An
 * optional shadow is a child ChangeableText that copies the text, alpha and blend function. While
 * the shadow is on, setColor tints that child, and the label's own colour, set by setShadowConfig
 * or setShadowColor, becomes the shadow colour.
 */
package com.velnenix.stagesnew.objects;

import com.velnenix.stagesnew.utils.Color;
import com.velnenix.stagesnew.utils.StagePosition;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.VerticalAlign;

public class Label extends ChangeableText {

	/**
	 * Child positioned relative to this label. It is null until a shadow is first asked for, and
	 * disabling the shadow only hides it.
	 */
	private ChangeableText shadowText;
	private HorizontalAlign horizontalAlign;
	private VerticalAlign verticalAlign;
	private Font font;
	/**
	 * Anchor point that alignment is measured from, not the drawn top-left corner.
	 */
	private float posX, posY;
	private boolean withShadow;
	private float shadowOffsetX, shadowOffsetY;
	
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		if (shadowText != null)
			shadowText.setAlpha(pAlpha);
	}
	
	@Override
	public void setBlendFunction(int pSourceBlendFunction,
		int pDestinationBlendFunction) {
	  super.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	  if (shadowText != null)
	    shadowText.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	}
	
	public Label(final float pX, final float pY, final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlignement, final VerticalAlign verticalAlign,
			final int pCharactersMaximum, boolean enableShadow) {
		super(pX, pY, pFont, pText, pHorizontalAlignement, pCharactersMaximum);
		horizontalAlign = pHorizontalAlignement;
		this.verticalAlign = verticalAlign; 
		font = pFont;
		posX = StagePosition.applyH(pX);
		posY = StagePosition.applyV(pY);
		withShadow = enableShadow;
		if (withShadow)
			initShadowLabel();
		alignText();
	}
	
	public Label(final float pX, final float pY, final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlignement, final VerticalAlign verticalAlign,
			final int pCharactersMaximum) {
		this(pX, pY, pFont, pText, pHorizontalAlignement, verticalAlign, pCharactersMaximum, false);
	}
	
	// Positions the text relative to the anchor point (posX, posY) according to the alignment
	private void alignText() {
		float currY;
		float currX;
		currX = posX;
		currY = posY;
		
		// With scale 1 and height 20, BOTTOM gives posY - 20, so the bottom edge sits on the
		// anchor, and TOP leaves posY unchanged. The scaled-height term shifts these results when
		// the label is scaled.
		switch (verticalAlign) {
		case CENTER:
			currY -= getHeight() / 2;
			break;
		case BOTTOM:
			currY -= (getHeight() + getHeightScaled()) / 2;
			break;
		case TOP:
			currY -= (getHeight() - getHeightScaled()) / 2;
			break;
		}

		switch (horizontalAlign) {
		case CENTER:
			currX -= getWidth() / 2;
			break;
		case RIGHT:
			currX -= (getWidth() + getWidthScaled()) / 2;
			break;
		case LEFT:
			currX -= (getWidth() - getWidthScaled()) / 2;
			break;
		}
		
		// The label body, which serves as the shadow, moves by +offset. Coordinates are truncated
		// to whole pixels.
		if (withShadow)
			super.setPosition((int)(currX + shadowOffsetX), (int)(currY + shadowOffsetY));
		else
			super.setPosition((int)currX, (int)currY);
	}

	@Override
	public void setText(final String pText) {
		super.setText(pText);
		if (shadowText != null)
			shadowText.setText(pText);
		// Width and height change with the text, so the label has to be aligned again.
		alignText();
	}

	@Override
	public void setPosition(float currX, float currY) {
		// Stored as given, without the StagePosition scaling that the constructor applies.
		posX = currX;
		posY = currY;
		alignText();
	}
	
	public void enableShadow(boolean enable) {
		withShadow = enable;
		if (withShadow && shadowText == null)
			initShadowLabel();
		// withShadow also controls the offset in alignText, so the label moves back onto its
		// anchor only at the next realignment.
		if (shadowText != null)
			shadowText.setVisible(withShadow);
	}
	
	public void setShadowConfig(float shadowOffsetX, float shadowOffsetY, Color shadowcolor) {
		if (shadowText == null)
			initShadowLabel();
		this.shadowOffsetX = shadowOffsetX;
		this.shadowOffsetY = shadowOffsetY;
		// The label itself sits at +offset, so a child position of -2×offset puts the visible text
		// at -offset from the aligned point.
		shadowText.setPosition(-this.shadowOffsetX * 2, -this.shadowOffsetY * 2);
		// The label's own colour is the shadow colour; the text colour belongs to the child.
		super.setColor(shadowcolor.r, shadowcolor.g, shadowcolor.b);
		alignText();
	}
	
	public void setShadowColor(float r, float g, float b) {
		if (shadowText == null)
			initShadowLabel();
		super.setColor(r, g, b);
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		if (withShadow) {
			// withShadow becomes true only together with initShadowLabel, so shadowText is set
			// here.
			shadowText.setColor(pRed, pGreen, pBlue);
		} else {
			super.setColor(pRed, pGreen, pBlue);
		}
	}
	
	private void initShadowLabel() {
		// Assigned before setShadowConfig runs, so its null check does not come back here. A label
		// that asks for a shadow has one on. The default shadow is white at offset (0,1).
		withShadow = true;
		shadowText = new ChangeableText(0, 0, font, getText(), horizontalAlign, getCharactersMaximum());
		this.attachChild(shadowText);
		setShadowConfig(0, 1, new Color(1, 1, 1));
	}
}
