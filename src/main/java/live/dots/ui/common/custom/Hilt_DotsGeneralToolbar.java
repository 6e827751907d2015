package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsGeneralToolbar:
 * it fills DotsGeneralToolbar's injected fields in its constructor, before DotsGeneralToolbar's own initializers run.
 */
public abstract class Hilt_DotsGeneralToolbar extends DotsToolbar {
  Hilt_DotsGeneralToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsGeneralToolbar_GeneratedInjector) AppComponent.of(context)).injectDotsGeneralToolbar(UnsafeCasts.<DotsGeneralToolbar>unsafeCast(this));
  }
}
