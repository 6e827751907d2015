package live.dots.ui.companies.bottominfo;

public interface InfoBottomFragment_GeneratedInjector {
  /**
   * Implemented by the component to fill this bottom sheet's injected fields.
   */
  void injectInfoBottomFragment(InfoBottomFragment infoBottomFragment);
}
