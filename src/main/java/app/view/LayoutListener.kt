/*
 * Handles global layout passes for six cases picked by the id fixed at construction, which also
 * fixes the type the untyped target is cast to. Ids 0, 1 and 4 keep popups in step with their
 * anchor on every pass, updating or showing them while the anchor is visible and dismissing them
 * otherwise. Ids 2, 3 and the default branch remove themselves from the observer, so their setup
 * runs on a single pass.
 */
package app.view

import androidx.appcompat.widget.AppCompatSpinner

import app.factory.MarginConfig
import app.ui.binding.ToolbarContentBinding
import app.binding.BindingAdapters
import app.ui.card.CardExtensions
import app.welcome.WelcomeRunnable
import app.widget.ExpandedMenuPopup

import com.prilera.core.component.signin.SignInWithEmailFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment

class LayoutListener(val target: Any?, val id: Int) : android.view.ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        when (id) {
            0 -> {
                // Only the first entry's menu is checked: if the popup is not showing, there are
                // no entries or that menu is hidden, nothing happens. Otherwise a null or unshown
                // anchor dismisses the popup, and a shown one updates every entry's menu in list
                // order.
                val listPopup = target as ListPopup
                val items = listPopup.items
                if (listPopup.isShowing) {
                    if (items.size > 0) {
                        val menu = (items[0] as MenuEntry).menu
                        if (!menu.isHidden) {
                            val view = listPopup.anchor
                            if (view == null || !view.isShown) {
                                listPopup.dismiss()
                            } else {
                                var index = 0
                                val size = items.size
                                while (index < size) {
                                    val item = items[index] as MenuEntry
                                    index++
                                    item.menu.update()
                                }
                            }
                            return
                        }
                    }
                }
            }
            1 -> {
                // Applies the same rule as id 0 to a single popup: skip while it is not showing or
                // while menuHelper is hidden, otherwise update or dismiss depending on whether the
                // anchor is shown.
                val menuPopup = target as MenuPopup
                val popupWindow = menuPopup.menuHelper
                if (!menuPopup.isShowing) {
                    return
                }
                val hidden = popupWindow.isHidden
                if (hidden) {
                    return
                }
                val view = menuPopup.anchorView
                if (view != null && view.isShown) {
                    popupWindow.update() } else {
                    menuPopup.dismiss() }
            }
            2 -> {
                val signInWithEmailFragment = target as SignInWithEmailFragment
                // binding must be non-null when this pass arrives, or each !! here throws
                // NullPointerException.
                signInWithEmailFragment.binding!!.root.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                val appCompatEditText = signInWithEmailFragment.binding!!.email
                BindingAdapters.showKeyboard(appCompatEditText)
                val context = signInWithEmailFragment.requireContext()
                val linearLayout = signInWithEmailFragment.binding!!.root
                CardExtensions.applyCardStyle(context, linearLayout)
            }
            3 -> {
                val appCompatSpinner = target as AppCompatSpinner
                // f.m runs only when the internal popup is not showing and receives the spinner's
                // current text direction and alignment; the listener is removed in both cases.
                val boolean = appCompatSpinner.internalPopup.isShowing
                if (!boolean) {
                    val keyEvent = appCompatSpinner.textDirection
                    val keyEvent2 = appCompatSpinner.textAlignment
                    appCompatSpinner.f.m(keyEvent, keyEvent2)
                }
                val viewTreeObserver = appCompatSpinner.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            4 -> {
                val expandedMenuPopup = target as ExpandedMenuPopup
                val view = expandedMenuPopup.anchorView
                val attachedToWindow = view.isAttachedToWindow
                // getGlobalVisibleRect also writes the anchor's visible area into visibleRect; a
                // detached or fully clipped anchor dismisses the popup instead.
                if (attachedToWindow && view.getGlobalVisibleRect(expandedMenuPopup.visibleRect)) {
                    expandedMenuPopup.measureContent()
                    expandedMenuPopup.display()
                } else {
                    expandedMenuPopup.dismiss()
                }
            }
            else -> {
                val welcomeFragment = target as WelcomeFragment
                welcomeFragment.binding.root.viewTreeObserver.removeOnGlobalLayoutListener(
                    this
                )
                // store the margin config on the binding and mark it dirty so it rebinds
                val binding = welcomeFragment.binding
                val marginConfig = MarginConfig(welcomeFragment.binding.root)
                val bindingImpl = binding as ToolbarContentBinding
                bindingImpl.marginConfig = marginConfig
                // Holding the binding's lock keeps this OR of 2 into dirtyFlags from interleaving
                // with other code that synchronizes on the same binding.
                synchronized(bindingImpl) {
                    bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 2L
                }
                bindingImpl.k()
                bindingImpl.x()
                val view2 = welcomeFragment.binding.root
                view2.postOnAnimation(WelcomeRunnable(welcomeFragment, 2))
            }
        }
    }
}
