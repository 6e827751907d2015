package live.dots.ui.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.tabs.TabLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view DotsTabLayout:
 * it fills DotsTabLayout's injected fields in its constructor, before DotsTabLayout's own initializers run.
 */
public abstract class Hilt_DotsTabLayout extends TabLayout {
  Hilt_DotsTabLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((DotsTabLayout_GeneratedInjector) AppComponent.of(context)).injectDotsTabLayout(UnsafeCasts.<DotsTabLayout>unsafeCast(this));
  }
}
