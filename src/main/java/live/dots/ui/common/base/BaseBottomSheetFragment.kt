package live.dots.ui.common.base

/**
 * The sheets that name BaseBottomSheetFragment use BaseBottomSheetDialogFragment's
 * (contentLayoutId, needToSetStateExpanded) form.
 */
typealias BaseBottomSheetFragment = BaseBottomSheetDialogFragment
