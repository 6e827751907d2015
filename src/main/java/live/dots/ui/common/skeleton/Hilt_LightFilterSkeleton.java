package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view LightFilterSkeleton:
 * it fills LightFilterSkeleton's injected fields in its constructor, before LightFilterSkeleton's own initializers run.
 */
public abstract class Hilt_LightFilterSkeleton extends FrameLayout {
  Hilt_LightFilterSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LightFilterSkeleton_GeneratedInjector) AppComponent.of(context)).injectLightFilterSkeleton(UnsafeCasts.<LightFilterSkeleton>unsafeCast(this));
  }
}
