/*
 * Shows a list of media notifications as a timed story sequence, one image at a time, and collects
 * which ones were viewed. Each notification is keyed by its id and updatedAt joined with an
 * underscore. Keys seen earlier go to the view model at start, new keys are added as items are
 * passed or finished, and the collected list goes back through onCompleted when the fragment is
 * destroyed. Setup picks the first unseen item and starts the progress bar from the image-load
 * callback. After that, story callbacks and taps move a shared itemIndex, and each move reloads
 * the image and action button for that index.
 */
package live.dots.ui.companies.details.media_popup

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.teresaholfeld.stories.StoriesProgressView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import live.dots.R
import live.dots.analytic.AnalyticManager
import live.dots.databinding.FragmentMediaPopupBinding
import live.dots.model.settings.MediaNotification
import live.dots.utils.helpers.ImageHelper

/**
 * The caller supplies the data and callbacks through the constructor: onButtonClick receives the
 * current item's button link, and onCompleted receives the seen keys held by the view model.
 */
@AndroidEntryPoint
class MediaPopupFragment(
    private val mediaNotifications: List<MediaNotification>,
    private val seenMediaNotificationIds: List<String>,
    private val mediaNotificationImages: List<Drawable?>,
    val onCancelClick: () -> Unit,
    val onButtonClick: (String) -> Unit,
    val onCompleted: (List<String>) -> Unit
) : Hilt_MediaPopupFragment(R.layout.fragment_media_popup),
    StoriesProgressView.StoriesListener {
    /**
     * Position of the item on screen, shared by setup, the story listener callbacks and the button
     * click handler, so the button acts on whatever item is showing when tapped.
     */
    private var itemIndex: Int = 0

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var imageHelper: ImageHelper

    private val viewModel: MediaPopupViewModel by viewModels()

    private var _binding: FragmentMediaPopupBinding? = null
    /**
     * Throws if read while _binding is null, so it is only valid from onCreateView onward.
     */
    private val binding: FragmentMediaPopupBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMediaPopupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Seeds the view model with keys from earlier viewings before any story callback can add
        // new ones to viewModel.seenNotificationIds.
        viewModel.setSeenNotificationIds(seenMediaNotificationIds)

        setupView()
        setObserving()
        setupListeners()
    }

    override fun onDestroy() {
        // Runs on every destroy, whether reached by completion, the close button or the action
        // button, so the seen keys are reported on each of these paths.
        onCompleted.invoke(viewModel.seenNotificationIds)
        binding.stories.destroy()
        super.onDestroy()
    }

    private fun setupView() {
        // With three items whose first two keys are already seen, indexOfFirst returns 2 and
        // playback opens there; if all three are seen it returns -1 and the fallback replays from
        // item 0.
        var itemIndexTemp = mediaNotifications.indexOfFirst {
            !seenMediaNotificationIds.contains(it.id + "_" + it.updatedAt)
        }
        itemIndex = itemIndexTemp
        if (itemIndex == -1)
            itemIndex = 0

        val progressBar = binding.stories
        progressBar.setStoriesListener(this)
        // One progress segment per notification, each lasting 5000 ms.
        progressBar.setStoriesCount(mediaNotifications.size)
        progressBar.setStoryDuration(5000L)

        binding.imageContainer.scaleType = ImageView.ScaleType.CENTER_CROP
        // The first lambda shows the loading indicator; only the second calls startStories, so the
        // timer begins at itemIndex from the image callback rather than right away.
        imageHelper.loadMediaNotificationImage(
            binding.imageContainer,
            mediaNotifications[itemIndex].image,
            requireContext(), {
                binding.progressBarContainer.isVisible = true
                binding.progressBar.isVisible = true
            }) {
                binding.imageContainer.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressBarContainer.isVisible = false
                binding.progressBar.isVisible = false

                binding.stories.startStories(itemIndex)
            }

        binding.button.setTransparentBackground()
        binding.button.setButtonBorder(
            appThemeHelper.transparentColor,
            appThemeHelper.colorWith("#FFFFFF", false)
        )
        binding.button.hideDivider()
        // The button is shown only when both link and name are non-empty; otherwise INVISIBLE
        // hides it but keeps its layout space.
        binding.button.isInvisible =
            if (!mediaNotifications[itemIndex].buttonLink.isNullOrEmpty()
                && !mediaNotifications[itemIndex].buttonName.isNullOrEmpty()
            ) {
                mediaNotifications[itemIndex].buttonName?.let {
                    binding.button.setText(it)
                }
                false
            } else true
        // itemIndex is read at click time, so the link belongs to the item currently displayed;
        // the popup closes after forwarding it.
        binding.button.setOnClick {
            mediaNotifications[itemIndex].buttonLink?.let {
                onButtonClick(it)
            }
            dismiss()
        }

        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = appThemeHelper.statusBarBackgroundColor
    }

    private fun setupListeners() {
        // Tapping the right quarter skips, the left quarter goes back, the middle pauses until release
        binding.controlsView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // On a 400 px wide view, a press past x 300 skips, one below x 100 reverses,
                    // and anything between pauses; ACTION_UP resumes in every case, and returning
                    // true keeps the gesture so ACTION_UP arrives.
                    if (event.getAxisValue(0) > v.width - (v.width / 4)) {
                        binding.stories.skip()
                    } else if (event.getAxisValue(0) < v.width / 4) {
                        binding.stories.reverse()
                    } else {
                        binding.stories.pause()
                    }
                }

                MotionEvent.ACTION_UP -> {
                    binding.stories.resume()
                }
            }
            true
        }

        binding.closeButton.setOnClickListener {
            // Stops the progress view before dismissing.
            binding.stories.destroy()
            dismiss()
        }
    }

    /**
     * Fires after the last segment ends; onNext is not reached for that item, so its key is added
     * here.
     */
    override fun onComplete() {
        viewModel.addNotificationIdToSeenList(mediaNotifications[itemIndex].id + "_" + mediaNotifications[itemIndex].updatedAt)
        dismiss()
    }

    /**
     * Marks the item being left as seen, then advances: leaving index 1 adds item 1's key and sets
     * itemIndex to 2. The progress view has already moved on, so only the image and button are
     * refreshed.
     */
    override fun onNext() {
        if (itemIndex < mediaNotifications.size) {
            viewModel.addNotificationIdToSeenList(mediaNotifications[itemIndex].id + "_" + mediaNotifications[itemIndex].updatedAt)
            itemIndex++
        }

        imageHelper.loadMediaNotificationImage(
            binding.imageContainer,
            mediaNotifications[itemIndex].image,
            requireContext(), {
                binding.progressBarContainer.isVisible = true
                binding.progressBar.isVisible = true
            }) {
                binding.imageContainer.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressBarContainer.isVisible = false
                binding.progressBar.isVisible = false
            }

        binding.button.isInvisible =
            if (!mediaNotifications[itemIndex].buttonLink.isNullOrEmpty()
                && !mediaNotifications[itemIndex].buttonName.isNullOrEmpty()
            ) {
                mediaNotifications[itemIndex].buttonName?.let {
                    binding.button.setText(it)
                }
                false
            } else true
    }

    /**
     * Stepping back removes no seen keys; at index 0 it stays put and reloads the same item.
     */
    override fun onPrev() {
        if (itemIndex > 0) {
            itemIndex--
        }

        imageHelper.loadMediaNotificationImage(
            binding.imageContainer,
            mediaNotifications[itemIndex].image,
            requireContext(), {
                binding.progressBarContainer.isVisible = true
                binding.progressBar.isVisible = true
            }) {
                binding.imageContainer.scaleType = ImageView.ScaleType.CENTER_CROP
                binding.progressBarContainer.isVisible = false
                binding.progressBar.isVisible = false
            }

        binding.button.isInvisible =
            if (!mediaNotifications[itemIndex].buttonLink.isNullOrEmpty()
                && !mediaNotifications[itemIndex].buttonName.isNullOrEmpty()
            ) {
                mediaNotifications[itemIndex].buttonName?.let {
                    binding.button.setText(it)
                }
                false
            } else true
    }

    private fun setObserving() {}
}
