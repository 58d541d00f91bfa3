package com.hp.primecalculator.utility;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hp.primecalculator.CalcApplication;
import com.hp.primecalculator.manager.SkinManager;

/**
 * Class is used to show skins to our application GUI skin area
 * Creating image view for initial purpose
 * 
 *
 */
public class SkinImageView extends ImageView {

	//Bitmap variable for storing skin image at
	//run time to perform inverted calculator buttons 
	private static Bitmap croppedBitmap;
	//Bool variable to identify calculator button inversion
	//enabled or not
	private boolean mCalcBtnInversion = false;
	//Variable of RectF-rectangly type
	private RectF mRectf;
	//Color matrix containing negatives of foreground and
	//background color to show inverted keypad
	float[] colorMatrix_Negative = { -1.0f, 0.0f, 0.0f, 0.0f, 255.0f, 0.0f,
			-1.0f, 0.0f, 0.0f, 255.0f, 0.0f, 0.0f, -1.0f, 0.0f, 255.0f, 0.0f,
			0.0f, 0.0f, 1.0f, 0.0f };
	//Creating instance for Paint 
	private Paint paint;
	//Instance for ColorMatrix
	private ColorMatrix colorMatrix;
	//Instance for CollorMatrixColorFilter
	private ColorMatrixColorFilter colorFilter;
	//Constructors
	public SkinImageView(Context context) {
		super(context);
	}

	//Constructors with super
	public SkinImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Paint, matrix and filter are created only in this constructor.
		paint = new Paint();
		// Each of R, G and B becomes 255 minus its value, and alpha is kept. For example, a pixel
		// (200, 50, 0) is drawn as (55, 205, 255).
		colorMatrix = new ColorMatrix(colorMatrix_Negative);
		colorFilter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(colorFilter);
		// The drawing cache lets getDrawingCache(true) in invertSkinRect return a bitmap. When it
		// returns null, no crop is made.
		setDrawingCacheEnabled(true);
	}

	//Constructors with super
	public SkinImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	//Bitmap will be drawn with canvas by calling #drawBitmap
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//If inversion need, show inverted values
		if (mCalcBtnInversion&&mRectf!=null) {
			// super.onDraw runs first, so the inverted patch is painted over the skin.
			// croppedBitmap is static, so it holds the last crop made by any SkinImageView.
			canvas.drawBitmap(croppedBitmap, null, mRectf, paint);
		}
	}

	//Recomputes the skin scale factors when the view size changes
	@Override
	protected void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
		super.onSizeChanged(xNew, yNew, xOld, yOld);
		int xScaledDim;
		int yScaledDim;
		//If it is portrait skins to be replaced
		if ((CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
				|| (CalcApplication.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) {
			// Portrait takes the port skin and the ratio height/width; landscape takes the land
			// skin and width/height. Either way the ratio is long side over short side, e.g.
			// 1080x1920 gives about 1.78 in both orientations.
			xScaledDim = SkinManager.getSkinport().getSkinDimension()
					.getSkinWidth();
			yScaledDim = SkinManager.getSkinport().getSkinDimension()
					.getSkinHeight();
			//Aspect ratio of skin
			CalcApplication.setAspectRatio(((float) getMeasuredHeight()
					/ (float) getMeasuredWidth())); 
		} else {
			//If it is not portrait skins to be replaced
			xScaledDim = SkinManager.getSkinland().getSkinDimension()
					.getSkinWidth();
			yScaledDim = SkinManager.getSkinland().getSkinDimension()
					.getSkinHeight();
			// The scale factors below are view size over skin size, e.g. a view width of 1080 with
			// a skin width of 540 gives an X factor of 2.0. A measured size of 0 gives Infinity or
			// NaN rather than an exception, because the division is done in float.
			CalcApplication.setAspectRatio(((float) getMeasuredWidth() / (float) getMeasuredHeight())); //Aspect ratio of skin
		}
		//Setting X Factor value of skins for resizing 
		//purpose of old skins
		CalcApplication.setXScalFactor(((float)
				getMeasuredWidth() / (float) xScaledDim));
		//Setting Y Factor value of skins for resizing 
		//purpose of old skins
		CalcApplication.setYScalFactor(((float)
				getMeasuredHeight() / (float) yScaledDim));
		//To set cached drawing image for skin image to be null
		CalcApplication.setCachedSkinImage(null);
		//Turning inversion off and dropping the current rect
		invertSkinRectOFF();
		// The old rect and the cached skin were in the previous size's pixels, so both are
		// dropped. onDraw draws no patch until invertSkinRect is called again.
		mRectf = null;
		//Layouts of the calculator fragment are updated after
		//this size change has been processed.
		this.post(new Runnable() {
			// This is posted rather than called directly, so the fragment layouts run after this
			// size change has been processed and read the new scale factors.
			@Override
			public void run() {
				//Client elements to be set
				CalcApplication.getmCalculatorFragment().setTitleBarLayout();
				//Virtual LCD Initially
				CalcApplication.getmCalculatorFragment().setVirtualLCDLayout();
			}	
		} );
	}

	//Method to set inverted rect for highlighting particular
	//rect on GUI skin
	public void invertSkinRect(RectF rectf, boolean calcBtnInversion,
			Bitmap cachedSkinImage) {
		// The rect is stored even when no crop is made. The bounds check tests only the right and
		// bottom edges against the cached image. For example, left 10.5 and right 60.7 give 10.5 +
		// 50 = 60.5 compared with the width. The inversion stays on only when a crop succeeds, so
		// an older crop is never drawn at the new rect.
		this.mRectf = rectf;
		mCalcBtnInversion = false;
		//If the view's drawing cache is available
		if (getDrawingCache(true) != null) {
			//Checking whether the rect goes beyond the
			//cached skin image width and height.
			if (((mRectf.left + ((int) mRectf.right - (int) mRectf.left)) > cachedSkinImage
					.getWidth())
					|| ((mRectf.top + ((int) mRectf.bottom - (int) mRectf.top)) > cachedSkinImage
							.getHeight())) {
				//Rect does not fit inside the cached image, nothing to invert
			} else {
				//Creation of bitmap image for required portion that to be inverted
				croppedBitmap = Bitmap.createBitmap(cachedSkinImage,
						(int) mRectf.left, (int) mRectf.top,
						(int) mRectf.right - (int) mRectf.left,
						(int) mRectf.bottom - (int) mRectf.top);
				//Setting inversion state as requested
				mCalcBtnInversion = calcBtnInversion;
			}
		}
	}

	// Set invert rect off to ignore the inversion.
	public void invertSkinRectOFF() {
		//Bool variable set to false
		mCalcBtnInversion = false;
	}

}
