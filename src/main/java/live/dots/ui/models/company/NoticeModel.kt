/*
 * Carries a notice message as one row of a list.
 */
package live.dots.ui.models.company

import com.github.vivchar.rendererrecyclerviewadapter.ViewModel
import live.dots.model.general.NoticeMessage

class NoticeModel(val noticeMessage: NoticeMessage) : ViewModel
