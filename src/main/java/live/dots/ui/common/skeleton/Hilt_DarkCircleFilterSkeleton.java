package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DarkCircleFilterSkeleton:
 * it fills DarkCircleFilterSkeleton's injected fields in its constructor, before DarkCircleFilterSkeleton's own initializers run.
 */
public abstract class Hilt_DarkCircleFilterSkeleton extends ConstraintLayout {
  Hilt_DarkCircleFilterSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DarkCircleFilterSkeleton_GeneratedInjector) AppComponent.of(context)).injectDarkCircleFilterSkeleton(UnsafeCasts.<DarkCircleFilterSkeleton>unsafeCast(this));
  }
}
