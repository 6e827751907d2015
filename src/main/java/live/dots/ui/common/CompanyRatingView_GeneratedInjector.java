package live.dots.ui.common;

public interface CompanyRatingView_GeneratedInjector {
  /**
   * Implemented by the component to fill this view's injected fields.
   */
  void injectCompanyRatingView(CompanyRatingView companyRatingView);
}
