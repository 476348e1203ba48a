package d.f.b.c.v;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Invalidates the view on every animation frame so it gets redrawn.
 */
public class a implements ValueAnimator.AnimatorUpdateListener {
  public final View a;

  /**
   * Only the view is kept for invalidation; the behavior argument is not stored.
   */
  public a(FabTransformationBehavior behavior, View view) {
    this.a = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    a.invalidate();
  }
}
