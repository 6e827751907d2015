package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsAddressToolbar:
 * it fills DotsAddressToolbar's injected fields in its constructor, before DotsAddressToolbar's own initializers run.
 */
public abstract class Hilt_DotsAddressToolbar extends DotsToolbar {
  Hilt_DotsAddressToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsAddressToolbar_GeneratedInjector) AppComponent.of(context)).injectDotsAddressToolbar(UnsafeCasts.<DotsAddressToolbar>unsafeCast(this));
  }
}
