/*
 * Applies one loaded value to the view-items widget settings screen. With action 0 it stores the
 * current user, which may be null. With any other action it stores the widget and redraws the
 * preview from it: the theme icon, subtitle and swatch tints, the opacity bar and label, and then
 * the view or list the widget shows. ViewItemsWidgetLoadContinuation runs it for every emitted
 * value, so it rebuilds the whole preview each time rather than patching changes.
 */
package app.widget2

import android.content.res.ColorStateList
import android.view.View
import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetSettingsFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XList
import com.prilera.model.XWidget
import com.prilera.model.type.ThemeType
import com.prilera.model.type.ViewType
import com.prilera.model.type.WidgetType
import kotlinx.serialization.decodeFromString

internal class ViewItemsWidgetUpdateContinuation(private val fragment: ViewItemsWidgetSettingsFragment, private val value: Any?, private val action: Int) {
    suspend fun doWork(){
         when(action){
             0->{
                 val currentUser=value as CurrentUser?
                 fragment.currentUser=currentUser
             }
             else->{
                 val widget=value as XWidget
                 fragment.widget=widget
                  val themeType= fragment.widget!!.theme
                  val binding=fragment.binding
                   // Any theme other than DARK takes the light branch. The primary and accent
                   // tints swap between header and container across the two branches.
                   when(themeType){
                       ThemeType.DARK ->{
                           binding.scrollView.setImageResource(R.drawable.ic_scroll_up)
                           binding.subtitle.text = fragment.getString(R.string.subtitle_high_contrast_dark_theme)
                           fragment.binding.header.backgroundTintList= ColorStateList.valueOf(fragment.primaryColor)
                           fragment.binding.container.backgroundTintList= ColorStateList.valueOf(fragment.accentColor)
                       }
                       else ->{
                           binding.scrollView.setImageResource(R.drawable.ic_scroll_down)
                           binding.subtitle.text = fragment.getString(R.string.subtitle_light_theme)
                           fragment.binding.container.backgroundTintList= ColorStateList.valueOf(fragment.primaryColor)
                           fragment.binding.header.backgroundTintList= ColorStateList.valueOf(fragment.accentColor)
                       }
                   }

                 // Opacity 0.45 becomes progress 45. toInt truncates, so 0.457 also gives 45, and
                 // the bar clamps out-of-range values before the label reads it back.
                 fragment.binding.remindDate.progress = (fragment.widget!!.opacity * 100).toInt()
                 fragment.binding.title.text = "${fragment.binding.remindDate.progress}%"

                 // Only VIEW and LIST widgets can be shown. Any other type throws, and a null data
                 // string throws in either branch.
                 when(fragment.widget!!.type){
                     WidgetType.VIEW ->{
                         // For a VIEW widget, the data string holds the JSON of a ViewType.
                         val viewType=fragment.json.decodeFromString<ViewType>(fragment.widget!!.data!!)
                           when(viewType){
                               // Each known view sets its display name and label icon. Any other
                               // ViewType throws after decoding.
                               ViewType.INBOX->{
                                   binding.startDate.text = fragment.getString(R.string.inbox_view_display_name)
                                   binding.labelView.setImageResource(R.drawable.ic_widget_label_today)
                               }
                               ViewType.TODAY->{
                                   binding.startDate.text = fragment.getString(R.string.today_view_display_name)
                                   binding.labelView.setImageResource(R.drawable.ic_widget_label_upcoming)
                               }
                               ViewType.UPCOMING->{
                                   binding.startDate.text = fragment.getString(R.string.upcoming_view_display_name)
                                   binding.labelView.setImageResource(R.drawable.ic_widget_label_inbox)
                               }
                               else ->throw IllegalArgumentException("Invalid view type -> $viewType")
                           }
                         // Only one of the label icon and the list icon is left visible.
                         binding.labelView.visibility=View.VISIBLE
                         binding.repeatView.visibility=View.GONE
                     }

                     WidgetType.LIST->{
                           // For a LIST widget, the data string holds a serialized XList, whose
                           // name, icon and colour fill the row.
                           val list=fragment.json.decodeFromString(XList.serializer(),fragment.widget!!.data!!)
                           binding.startDate.text=list.name
                         binding.repeatView.setIbvIcon(list.icon)
                         binding.repeatView.setIbvColor(list.color)
                         binding.repeatView.visibility=View.VISIBLE
                         binding.labelView.visibility=View.GONE
                     }
                     else ->throw IllegalArgumentException("Invalid view type -> ${fragment.widget!!.type}")
                 }
                 // A picked result that arrived before the widget was loaded is still sticky.
                 fragment.events.getStickyEvent(ViewItemEntry::class.java)?.let { fragment.onEvent(it) }

             }
         }
    }
}
