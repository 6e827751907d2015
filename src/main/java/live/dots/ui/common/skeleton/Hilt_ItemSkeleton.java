package live.dots.ui.common.skeleton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view ItemSkeleton:
 * it fills ItemSkeleton's injected fields in its constructor, before ItemSkeleton's own initializers run.
 */
public abstract class Hilt_ItemSkeleton extends FrameLayout {
  Hilt_ItemSkeleton(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((ItemSkeleton_GeneratedInjector) AppComponent.of(context)).injectItemSkeleton(UnsafeCasts.<ItemSkeleton>unsafeCast(this));
  }
}
