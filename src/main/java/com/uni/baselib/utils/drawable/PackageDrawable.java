/*
 * Collects background settings through chained setters (solid or gradient fill, optional stroke,
 * shape, size and corner radii) and turns them into a GradientDrawable. lock(context) returns an
 * inner DrawableLock whose Package() reads the outer instance through the static accessors.
 * Setters must therefore be called before Package(), and each Package() call builds a new drawable
 * from the current state. Widths, sizes and radii are stored in dp and converted to pixels with
 * DisplayUtils.dp2px at build time.
 */
package com.uni.baselib.utils.drawable;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.uni.baselib.utils.DisplayUtils;

import java.util.EnumMap;

/**
 * 描述：布局形状构建器
 */

public class PackageDrawable {


    private static final boolean IS_STROCK = true;

    /**
     * Mapped to GradientDrawable's shape constants in the constructor.
     */
    public enum Shape {RECTANGLE, OVAL, LINE, RING}

    private Context context;

    //标记是否需要描边
    private boolean isStrock;

    //描边的宽度
    private int width;

    //描边的颜色
    private int color;

    //标记背景是否是纯色

    private boolean isGint;


    /**
     * Fill color used only when a stroke is drawn; in that case color becomes the stroke color
     * instead of the fill.
     */
    private int strockColor;
    /**
     * A GradientDrawable shape constant taken from shapeMap, applied only when hasShape is true.
     */
    private int shape;
    private EnumMap<Shape, Integer> shapeMap;
    /**
     * Gradient colors and direction, used when isGint is false, which is also the state before any
     * setColor call.
     */
    private int[] colors;
    private GradientDrawable.Orientation orientation;
    /**
     * Uniform corner radius in dp, used when isUsual is true.
     */
    private float coner;
    /**
     * Per-corner radii in dp, used when isUsual is false. All start at 0, so without a setConer
     * call the corners are square.
     */
    private float leftTopConer;
    private float leftBottomConer;
    private float rightTopConer;
    private float rightBottomConer;
    private boolean isUsual;
    private boolean hasShape;
    private boolean isGap;
    private boolean hasSize;
    /**
     * Requested size in dp, applied only when hasSize is true.
     */
    private int shapeWidth;
    private int shapeHeight;



    private int typeShape;


    /**
     * The static accessors take the instance explicitly; DrawableLock calls them with
     * PackageDrawable.this.
     */
    public static boolean isStrock(PackageDrawable packageDrawable) {
        return packageDrawable.isStrock;
    }

    public static boolean isGint(PackageDrawable packageDrawable) {
        return packageDrawable.isGint;
    }

    public static boolean hasShape(PackageDrawable packageDrawable) {
        return packageDrawable.hasShape;
    }

    public static int getShape(PackageDrawable packageDrawable) {
        return packageDrawable.shape;
    }

    public static boolean isGap(PackageDrawable packageDrawable) {
        return packageDrawable.isGap;
    }


    public static boolean isUsual(PackageDrawable packageDrawable) {
        return packageDrawable.isUsual;
    }

    public static float getConer(PackageDrawable packageDrawable) {
        return packageDrawable.coner;
    }

    public static float getLeftTopConer(PackageDrawable packageDrawable) {
        return packageDrawable.leftTopConer;
    }

    public static float getLeftBottomConer(PackageDrawable packageDrawable) {
        return packageDrawable.leftBottomConer;
    }

    public static float getRightTopConer(PackageDrawable packageDrawable) {
        return packageDrawable.rightTopConer;
    }

    public static float getRightBottomConer(PackageDrawable packageDrawable) {
        return packageDrawable.rightBottomConer;
    }

    public static int getColor(PackageDrawable packageDrawable) {
        return packageDrawable.color;
    }

    public static GradientDrawable.Orientation getOrientation(PackageDrawable packageDrawable) {
        return packageDrawable.orientation;
    }

    public static int[] getColors(PackageDrawable packageDrawable) {
        return packageDrawable.colors;
    }

    public static int getWidth(PackageDrawable packageDrawable) {
        return packageDrawable.width;
    }

    public static int getStrockColor(PackageDrawable packageDrawable) {
        return packageDrawable.strockColor;
    }

    public static boolean hasSize(PackageDrawable packageDrawable) {

        return packageDrawable.hasSize;
    }

    public static int getShapeWidth(PackageDrawable packageDrawable) {
        return packageDrawable.shapeWidth;
    }

    public static int getShapeHeight(PackageDrawable packageDrawable) {
        return packageDrawable.shapeHeight;
    }




    /**
     * 生成器
     */
    public class DrawableLock {
        public DrawableLock(Context context) {
            // Assigns DrawableLock's own context field, which every dp-to-pixel conversion in
            // Package() uses.
            this.context = context;
        }

        public Context context;

        public GradientDrawable Package() {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The fill follows whichever setColor overload was called last, since each one sets
            // isGint.
            if (!isStrock(PackageDrawable.this)) {//不需要描边的
                if (isGint(PackageDrawable.this)) {//纯色背景图
                    gradientDrawable.setColor(PackageDrawable.getColor(PackageDrawable.this));
                } else {//渐变色背景图
                    gradientDrawable.setOrientation(PackageDrawable.getOrientation(PackageDrawable.this));
                    gradientDrawable.setColors(getColors(PackageDrawable.this));
                }
            } else {//需要描边的

                //边框的宽度和边框的颜色
                gradientDrawable.setStroke(DisplayUtils.dp2px(context, getWidth(PackageDrawable.this)), getColor(PackageDrawable.this));

                // In stroke mode the stroke uses color with width in dp, and the fill here uses
                // strockColor or the gradient.
                if (isGint(PackageDrawable.this)) {//纯色背景图
                    gradientDrawable.setColor(getStrockColor(PackageDrawable.this));
                } else {//渐变色背景图
                    gradientDrawable.setOrientation(getOrientation(PackageDrawable.this));
                    gradientDrawable.setColors(getColors(PackageDrawable.this));
                }
            }

            //需要设置大小的
            if (hasSize(PackageDrawable.this)) {
                gradientDrawable.setSize(DisplayUtils.dp2px(context, getShapeWidth(PackageDrawable.this)), DisplayUtils.dp2px(context, getShapeHeight(PackageDrawable.this)));
            }
            //需要设置形状的
            if (hasShape(PackageDrawable.this)) {
                // Without setShape the drawable keeps GradientDrawable's default rectangle.
                gradientDrawable.setShape(getShape(PackageDrawable.this));
            }
            // When isGap is true, no corner radii are set.
            if (isGap(PackageDrawable.this)) {
            } else {
                //是否需要统一设置
                if (isUsual(PackageDrawable.this)) {
                    float coner = getConer(PackageDrawable.this);
                    // The radius is passed to dp2px as an int; setConer only accepts ints, so
                    // nothing is lost.
                    float result = DisplayUtils.dp2px(context, (int) coner);
                    gradientDrawable.setCornerRadii(new float[]{result, result,
                            result, result,
                            result, result,
                            result, result});
                } else {
                    float leftTopConer = getLeftTopConer(PackageDrawable.this);
                    float leftBottomConer = getLeftBottomConer(PackageDrawable.this);
                    float rightTopConer = getRightTopConer(PackageDrawable.this);
                    float rightBottomConer = getRightBottomConer(PackageDrawable.this);

                    float leftTop = DisplayUtils.dp2px(context, (int) leftTopConer);
                    float leftBottom = DisplayUtils.dp2px(context, (int) leftBottomConer);
                    float rightTop = DisplayUtils.dp2px(context, (int) rightTopConer);
                    float rightBottom = DisplayUtils.dp2px(context, (int) rightBottomConer);

                    // Radii go in x,y pairs clockwise from top-left, unlike setConer's parameter
                    // order. setConer(8, 0, 8, 0) sets leftTop and rightTop to 8 dp, rounding only
                    // the top edge.
                    gradientDrawable.setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
                }

            }
            return gradientDrawable;
        }
    }

    /**
     * 只是用来返回生成器
     */
    public DrawableLock lock(Context context) {
        // Each call returns a new generator bound to the given context, still reading this
        // instance's current settings.
        return new DrawableLock(context);
    }


    /**
     * 描述：设置渐变背景  不推荐
     *
     * @param colors      渐变颜色
     * @param orientation 渐变方向
     */
    public PackageDrawable setColor(int[] colors, GradientDrawable.Orientation orientation) {
        // Switches to gradient fill. The array is held by reference, so later changes to it show
        // in the next Package().
        this.colors = colors;
        this.orientation = orientation;
        isGint = false;
        return this;
    }

    /**
     * 描述：填充背景  单色背景
     *
     * @param color 填充色
     */
    public PackageDrawable setColor(int color) {
        // Switches to solid fill; the same color doubles as the stroke color when setStroke(true)
        // is used.
        this.color = color;
        isGint = true;
        return this;
    }


    /**
     * 描述：设置是否是描边
     *
     * @param isStrock 是否描边  使用预定好的值
     */
    public PackageDrawable setStroke(boolean isStrock) {
        // true makes Package() draw a stroke of width dp in color and fill with strockColor.
        this.isStrock = isStrock;
        return this;
    }


    /**
     * 描述：设置描边的宽度
     *
     * @param width 宽度
     */
    public PackageDrawable setStrokeWidth(int width) {
        // Width in dp; it takes effect only when the stroke is enabled.
        this.width = width;
        return this;
    }


    /**
     * 描述：描边时设置背景颜色
     *
     * @param strockColor 描边背景颜色
     */
    public PackageDrawable setStrockBackGroundColor(int strockColor) {
        this.strockColor = strockColor;
        return this;
    }

    /**
     * 描述：设置形状
     * RECTANGLE
     * OVAL
     * LINE
     * RING
     *
     * @param shape 需要设置的形状 请使用预置的标准值
     */
    public PackageDrawable setShape(Shape shape) {
        hasShape = true;
        // shape must not be null: EnumMap.get(null) returns null, which fails when unboxed to int.
        this.shape = shapeMap.get(shape);
        return this;
    }

    /**
     * 描述:设置背景的大小
     */
    public PackageDrawable setSize(int shapeWidth, int shapeHeight) {
        // Both dimensions are in dp and are set together.
        this.hasSize = true;
        this.shapeHeight = shapeHeight;
        this.shapeWidth = shapeWidth;
        return this;
    }


    public PackageDrawable() {
        // 形状枚举到GradientDrawable形状常量的映射
        shapeMap = new EnumMap<>(Shape.class);
        shapeMap.put(Shape.RECTANGLE, GradientDrawable.RECTANGLE);
        shapeMap.put(Shape.OVAL, GradientDrawable.OVAL);
        shapeMap.put(Shape.LINE, GradientDrawable.LINE);
        shapeMap.put(Shape.RING, GradientDrawable.RING);
    }


    /**
     * 设置统一的圆角
     */
    public PackageDrawable setConer(int coner) {
        // Selects uniform radius mode; a later four-argument setConer switches back to per-corner
        // radii.
        this.isUsual = true;
        this.coner = coner;
        return this;
    }


    /**
     * 设置不一致的圆角
     */
    public PackageDrawable setConer(int leftTopConer, int leftBottomConer, int rightTopConer, int rightBottomConer) {

        // Clears uniform mode; the earlier uniform coner value is kept but ignored.
        this.isUsual = false;
        this.leftTopConer = leftTopConer;
        this.leftBottomConer = leftBottomConer;
        this.rightTopConer = rightTopConer;
        this.rightBottomConer = rightBottomConer;
        return this;
    }
}
