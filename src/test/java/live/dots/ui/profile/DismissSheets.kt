package live.dots.ui.profile

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import live.dots.phone.Screen

/**
 * A later test's night-mode change recreates the activities earlier tests left open, and a sheet
 * built with callbacks can't be made again: so no test leaves one showing.
 */
fun Screen?.dismissSheets() {
    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }
    this?.activity?.supportFragmentManager?.all()?.filterIsInstance<DialogFragment>()?.forEach { it.dismissNow() }
}
