package live.dots.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import dagger.hilt.internal.UnsafeCasts;
import live.dots.di.AppComponent;

/**
 * Written by hand in the place of the base Hilt generates for the @AndroidEntryPoint view CompanyRatingView:
 * it fills CompanyRatingView's injected fields in its constructor, before CompanyRatingView's own initializers run.
 */
public abstract class Hilt_CompanyRatingView extends FrameLayout {
  Hilt_CompanyRatingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((CompanyRatingView_GeneratedInjector) AppComponent.of(context)).injectCompanyRatingView(UnsafeCasts.<CompanyRatingView>unsafeCast(this));
  }
}
