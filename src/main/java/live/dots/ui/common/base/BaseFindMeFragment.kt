package live.dots.ui.common.base

/**
 * The screens that name BaseFindMeFragment use only BaseFragment's members.
 */
typealias BaseFindMeFragment = BaseFragment
