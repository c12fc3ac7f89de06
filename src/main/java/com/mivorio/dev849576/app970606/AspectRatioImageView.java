/*
 * Sizes an ImageView to its drawable's intrinsic aspect ratio. The constructor copies the fit
 * mode, an optional ancestor id and two ratios from XML attributes into final fields. onMeasure
 * takes the room inside the padding from the measure specs and may cap it at a fraction of the
 * named ancestor's size. It then derives one or both sides from the drawable and passes exact
 * specs to ImageView's own measurement. Without a drawable, a fit bit or a usable intrinsic size,
 * the incoming specs pass through unchanged.
 */
package com.mivorio.dev849576.app970606;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * ImageView that sizes itself to its drawable's aspect ratio, optionally bounded by a fraction
 * of an ancestor view's size.
 */
public class AspectRatioImageView extends ImageView {
    private final boolean fitWidth;
    private final boolean fitHeight;
    /**
     * Fractions of the ancestor's size; with both at 1.0 the ancestor lookup is skipped.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final int parentViewId;


    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final TypedArray props = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // Bit 1 of fitMode enables width fitting and bit 2 enables height fitting; with both set,
        // the drawable is scaled to fit inside both bounds.
        this.fitWidth = (props.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        this.fitHeight = (props.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;

        // Left at -1 when the attribute is unset, which also skips the ancestor lookup.
        this.parentViewId = props.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        this.widthRatio = props.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        this.heightRatio = props.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // A TypedArray must be recycled once read; every value is already copied into fields.
        props.recycle();
    }


    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int wPad = getPaddingLeft() + getPaddingRight();
        final int hPad = getPaddingTop() + getPaddingBottom();

        // Can go negative when the padding exceeds the spec size.
        double reservedWidth = widthSize - wPad;
        double reservedHeight = heightSize - hPad;

        // Walks up to the first ancestor whose id is parentViewId. A fixed layout size is used as
        // is; match_parent, wrap_content and 0 are not positive, so the ancestor's last measured
        // size is used instead. For example, an ancestor 1000 px wide with widthRatio 0.5 and 20
        // px of padding caps the width at 480, even when the spec offers 720.
        if ((parentViewId != -1) && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
            ViewParent parent = getParent();
            View parentView = (parent instanceof View) ? (View) parent : null;
            while (parentView != null) {
                if (parentView.getId() == parentViewId) {
                    final ViewGroup.LayoutParams parentLayoutParams = parentView.getLayoutParams();
                    if (parentLayoutParams != null) {
                        double widthTemp = -1;
                        if (parentLayoutParams.width > 0) {
                            widthTemp = parentLayoutParams.width * widthRatio;
                        } else {
                            widthTemp = parentView.getMeasuredWidth() * widthRatio;
                        }
                        widthTemp -= wPad;

                        double heightTemp = -1;
                        if (parentLayoutParams.height > 0) {
                            heightTemp = parentLayoutParams.height * heightRatio;
                        } else {
                            heightTemp = parentView.getMeasuredHeight() * heightRatio;
                        }
                        heightTemp -= hPad;

                        // A cap applies only when it is positive and tighter, so an ancestor
                        // measured at 0 never shrinks the room.
                        if ((widthTemp > 0) && (reservedWidth > widthTemp)) {
                            reservedWidth = widthTemp;
                        }
                        if ((heightTemp > 0) && (reservedHeight > heightTemp)) {
                            reservedHeight = heightTemp;
                        }
                    }
                    // Ends the walk at the first match.
                    parentView = null;
                } else {
                    parent = parentView.getParent();
                    parentView = (parent instanceof View) ? (View) parent : null;
                }
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (fitWidth && fitHeight) {
                final double dwidth = drawable.getIntrinsicWidth();
                final double dheight = drawable.getIntrinsicHeight();
                // Drawables with no intrinsic size report -1 and fall through to the default
                // measurement.
                if ((dwidth > 0) && (dheight > 0)) {
                    final double dscaledw = Math.abs(reservedWidth / dwidth);
                    final double dscaledh = Math.abs(reservedHeight / dheight);
                    // A 200x100 drawable in 600x400 of room gives scales 3 and 4; the smaller one,
                    // 3, makes the view 600x300 plus padding. abs keeps the scale non-negative
                    // when the room is negative.
                    double dscale = Math.min(dscaledw, dscaledh);
                    // An unspecified spec sets no bound: the other side alone gives the scale, and
                    // with neither bounded the drawable keeps its own size.
                    if (heightMode == MeasureSpec.UNSPECIFIED) {
                        dscale = (widthMode == MeasureSpec.UNSPECIFIED) ? 1.0 : dscaledw;
                    } else if (widthMode == MeasureSpec.UNSPECIFIED) {
                        dscale = dscaledh;
                    }
                    // Adding 0.5 before the cast rounds to the nearest pixel, and EXACTLY makes
                    // ImageView take these sizes.
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(dwidth * dscale + 0.5) + wPad, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int)(dheight * dscale + 0.5) + hPad, MeasureSpec.EXACTLY)
                    );
                    return;
                }
            } else if (fitWidth) {
                final double dwidth = drawable.getIntrinsicWidth();
                if (dwidth > 0) {
                    // The width spec passes through; 300 px of room and a 200x100 drawable give a
                    // 150 px height plus vertical padding.
                    super.onMeasure(
                        widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int)(0.5 + reservedWidth * drawable.getIntrinsicHeight() / dwidth) + hPad, MeasureSpec.EXACTLY)
                    );
                    return;
                }
            } else if (fitHeight) {
                final double dheight = drawable.getIntrinsicHeight();
                if (dheight > 0) {
                    // Mirror of the width case: the width comes from the reserved height and the
                    // height spec is unchanged.
                    super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int)(0.5 + reservedHeight * drawable.getIntrinsicWidth() / dheight) + wPad, MeasureSpec.EXACTLY),
                        heightMeasureSpec
                    );
                    return;
                }
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
