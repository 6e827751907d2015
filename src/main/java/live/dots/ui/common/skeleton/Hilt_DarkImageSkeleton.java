package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DarkImageSkeleton:
 * it fills DarkImageSkeleton's injected fields in its constructor, before DarkImageSkeleton's own initializers run.
 */
public abstract class Hilt_DarkImageSkeleton extends ConstraintLayout {
  Hilt_DarkImageSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DarkImageSkeleton_GeneratedInjector) AppComponent.of(context)).injectDarkImageSkeleton(UnsafeCasts.<DarkImageSkeleton>unsafeCast(this));
  }
}
