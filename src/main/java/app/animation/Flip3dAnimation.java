/*
 * Holds one view's transform values (translation, scale, rotation about X, Y and Z, alpha and an
 * optional pivot) and applies them by installing itself as the view's zero-length, fill-after
 * animation, so each applyTransformation call pushes them into the view's drawing Transformation.
 * attach keeps one instance per view in a weak-keyed cache. applyMatrix builds the combined
 * matrix, and computeBounds maps the view rectangle through it into parent coordinates.
 * updateBounds stores that rectangle, and invalidateBounds repaints the union of the fresh and
 * stored rectangles in the parent, so storing before a change and invalidating after it repaints
 * both the old and new areas.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Applies rotation, scale, translation and alpha to a view through a zero-length
 * animation that keeps its transformation.
 */
public final class Flip3dAnimation extends Animation {

    public static final boolean isLegacy =  Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    /**
     * Keys are weak and each value reaches its view only through a WeakReference, so an entry does
     * not keep its view alive.
     */
    public static final WeakHashMap<View, Flip3dAnimation> cache = new WeakHashMap<View, Flip3dAnimation>();

    /**
     * Held weakly so the animation never keeps the view alive; every method that needs the view
     * returns early once it is collected.
     */
    public final WeakReference<View> viewRef;
    public final Camera camera = new Camera();

    public float translationX;
    public float translationY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotationX;
    public float rotationY;
    public float rotationZ;
    public float alpha = 1;
    /**
     * pivotX and pivotY are read only when hasPivot is true; otherwise applyMatrix pivots at the
     * view's centre.
     */
    public float pivotX;
    public float pivotY;
    public boolean hasPivot;

    /**
     * Parent-space rectangle last stored by updateBounds; tempBounds and matrix are scratch
     * objects reused on each call.
     */
    public final RectF bounds = new RectF();
    public final RectF tempBounds = new RectF();
    public final Matrix matrix = new Matrix();

    public Flip3dAnimation(View view) {
        // A zero duration with fill-after keeps the transformation in effect after the instant
        // animation ends, so the fields stay applied.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);

        this.viewRef = new WeakReference<View>(view);
    }

    /**
     * Creates a new or returns the cached animation for the specified view, if any
     */
    public static Flip3dAnimation attach(View view) {
        Flip3dAnimation animation = cache.get(view);
        // A fresh instance is created when none is cached or when the view's current animation is
        // some other one, because the cached instance no longer draws in that case.
        if (animation == null || (animation != view.getAnimation()) ) {
            animation = new Flip3dAnimation(view);
            cache.put(view, animation);
        }
        return animation;
    }

    // Matrix computation

    public final void computeBounds(RectF bounds, View view) {

        bounds.set(0, 0, view.getWidth(), view.getHeight());

        Matrix m = matrix;
        m.reset();
        applyMatrix(m, view);
        m.mapRect(bounds);

        // mapRect works in the view's local space, so this shift moves the rectangle into parent
        // coordinates for invalidation.
        bounds.offset(view.getLeft(), view.getTop());

        float left = bounds.left;
        float right = bounds.right;
        float top = bounds.top;
        float bottom = bounds.bottom;

        // Keeps left no greater than right and top no greater than bottom so the rectangle is
        // usable by union and invalidate.
        if (right < left) {
            bounds.right = left;
            bounds.left = right;
        }

        if (bottom < top) {
            bounds.top = bottom;
            bounds.bottom = top;
        }
    }

    // Animation

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        t.setAlpha(alpha);

        applyMatrix(t.getMatrix(), view);
    }

    public final void invalidateBounds() {

        View view = viewRef.get();
        if (view == null) {
            return;
        }

        // The parent is invalidated because the transformed area can reach outside the view's own
        // bounds.
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }

        RectF bounds = tempBounds;

        computeBounds(bounds, view);
        // Adding the stored rectangle repaints the area the view covered before the change as well
        // as the new one.
        bounds.union(this.bounds);

        // Rounds outward so partly covered pixels are included, e.g. left 10.4 becomes 10 and
        // right 20.2 becomes 21.
        parent.invalidate(
                (int) Math.floor(bounds.left),
                (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom)
        );
    }

    public final void updateBounds() {
        View view = viewRef.get();
        if (view == null) {
            return;
        }

        computeBounds(bounds, view);
    }

    public final void applyMatrix(Matrix m, View view) {

        final float width = view.getWidth();
        final float height = view.getHeight();

        // Without an explicit pivot a 200 by 100 view pivots at (100, 50).
        final float px = hasPivot ? pivotX : width / 2f;
        final float py = hasPivot ? pivotY : height / 2f;

        final float rotateX = rotationX;
        final float rotateY = rotationY;
        final float rotateZ = rotationZ;

        // camera.getMatrix overwrites m in this branch, so any rotation replaces earlier contents
        // of m.
        if ((rotateX != 0) || (rotateY != 0) || (rotateZ != 0)) {
            Camera camera = this.camera;

            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.rotateZ(-rotateZ);
            camera.getMatrix(m);
            camera.restore();

            // The camera rotates about the origin, so the pivot is moved to the origin before the
            // rotation and back after it.
            m.preTranslate(-px, -py);
            m.postTranslate(px, py);
        }

        final float sx = scaleX;
        final float sy = scaleY;
        if ((sx != 1.0f) || (sy != 1.0f)) {
            m.postScale(sx, sy);

            // Shifts so the pivot stays fixed after scaling about the origin: width 200, px 100,
            // sx 2 gives -(0.5)*200 = -100, and x 100 scales to 200, then returns to 100. A zero
            // width or height makes this division yield NaN or infinity.
            final float sPivotX = -(px / width) * ((sx * width) - width);
            final float sPivotY = -(py / height) * ((sy * height) - height);

            m.postTranslate(sPivotX, sPivotY);
        }

        // Applied last, so the translation is not affected by rotation or scale.
        m.postTranslate(translationX, translationY);
    }

}
