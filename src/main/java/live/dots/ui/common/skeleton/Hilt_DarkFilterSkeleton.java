package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DarkFilterSkeleton:
 * it fills DarkFilterSkeleton's injected fields in its constructor, before DarkFilterSkeleton's own initializers run.
 */
public abstract class Hilt_DarkFilterSkeleton extends ConstraintLayout {
  Hilt_DarkFilterSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DarkFilterSkeleton_GeneratedInjector) AppComponent.of(context)).injectDarkFilterSkeleton(UnsafeCasts.<DarkFilterSkeleton>unsafeCast(this));
  }
}
