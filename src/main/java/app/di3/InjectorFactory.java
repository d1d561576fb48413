package app.di3;

import dagger.android.AndroidInjector;

import app.colorpicker.ColorPageFragment;
import app.colorpicker.ColorPickerSheet;
import app.picker.BasePickerDialogFragment;
import app.datetimepicker.DateTimePickerDialogFragment;
import app.dialogs.EditTextDialog;
import app.dialogs.EditorDialogFragment;
import app.dialogs.OptionsDialog;
import app.listpicker.EventDismissDialog;
import grouppicker.DismissOnEventFragment;

import com.prilera.core.alarms.AlarmReadAloudService;
import com.prilera.core.component.completelist.CompleteListActivity;
import com.prilera.core.component.dashboard.DashboardFragment;
import com.prilera.core.component.eventeditor.EventEditorActivity;
import com.prilera.core.component.eventeditor.EventEditorFragment;
import com.prilera.core.component.getsubscribed.GetSubscribedActivity;
import com.prilera.core.component.groupeditor.GroupEditorActivity;
import com.prilera.core.component.groupeditor.GroupEditorFragment;
import com.prilera.core.component.headingeditor.HeadingEditorActivity;
import com.prilera.core.component.headingeditor.HeadingEditorFragment;
import com.prilera.core.component.inbox.InboxFragment;
import com.prilera.core.component.list.ListFragment;
import com.prilera.core.component.listeditor.ListEditorActivity;
import com.prilera.core.component.listeditor.ListEditorFragment;
import com.prilera.core.component.main.BootstrapActivity;
import com.prilera.core.component.main.DeepLinkActivity;
import com.prilera.core.ui.picker.colorpicker.ColorPickerFragment;
import com.prilera.core.ui.picker.datepicker.DatePickerFragment;
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity;
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment;
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment;

/**
 * Each index from 0 to 28 selects one target type. Any other index falls to the default,
 * EventDismissDialog. The index is fixed at construction.
 */
public final class InjectorFactory implements AndroidInjector.Factory<Object> {
    public final int index;
    public final AppComponent component;

    public InjectorFactory(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public AndroidInjector<Object> create(Object obj) {
        // Cases cycle through three injector classes. Case k builds class k mod 3 (FieldInjector,
        // ComponentMembersInjector, MembersInjectorSwitch) with index k / 3. For example, case 16
        // gives 16 mod 3 = 1 and 16 / 3 = 5, which is ComponentMembersInjector 5.
        switch (this.index) {
            case 0:
                ((AlarmReadAloudService) obj).getClass();
                // FieldInjector's case with the same number casts to the same type. For example,
                // case 9 here and FieldInjector case 3 both expect DatePickerFragment, so
                // renumbering one side means renumbering the other.
                return new FieldInjector(this.component, 0);
            case 1:
                ((BootstrapActivity) obj).getClass();
                return new ComponentMembersInjector(this.component, 0);
            case 2:
                ((ColorPickerSheet) obj).getClass();
                return new MembersInjectorSwitch(this.component, 0);
            case 3:
                ((ColorPickerFragment) obj).getClass();
                return new FieldInjector(this.component, 1);
            case 4:
                ((ColorPageFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 1);
            case 5:
                ((CompleteListActivity) obj).getClass();
                return new MembersInjectorSwitch(this.component, 1);
            case 6:
                ((OptionsDialog) obj).getClass();
                return new FieldInjector(this.component, 2);
            case 7:
                ((DashboardFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 2);
            case 8:
                ((BasePickerDialogFragment) obj).getClass();
                return new MembersInjectorSwitch(this.component, 2);
            case 9:
                ((DatePickerFragment) obj).getClass();
                return new FieldInjector(this.component, 3);
            case 10:
                ((DateTimePickerActivity) obj).getClass();
                return new ComponentMembersInjector(this.component, 3);
            case 11:
                ((DateTimePickerDialogFragment) obj).getClass();
                return new MembersInjectorSwitch(this.component, 3);
            case 12:
                ((DateTimePickerFragment) obj).getClass();
                return new FieldInjector(this.component, 4);
            case 13:
                ((DeepLinkActivity) obj).getClass();
                return new ComponentMembersInjector(this.component, 4);
            case 14:
                ((EditorDialogFragment) obj).getClass();
                return new MembersInjectorSwitch(this.component, 4);
            case 15:
                ((EventEditorActivity) obj).getClass();
                return new FieldInjector(this.component, 5);
            case 16:
                ((EventEditorFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 5);
            case 17:
                ((EditTextDialog) obj).getClass();
                return new MembersInjectorSwitch(this.component, 5);
            case 18:
                ((GetSubscribedActivity) obj).getClass();
                return new FieldInjector(this.component, 6);
            case 19:
                ((GroupEditorActivity) obj).getClass();
                return new ComponentMembersInjector(this.component, 6);
            case 20:
                ((GroupEditorFragment) obj).getClass();
                return new MembersInjectorSwitch(this.component, 6);
            case 21:
                ((DismissOnEventFragment) obj).getClass();
                return new FieldInjector(this.component, 7);
            case 22:
                ((GroupPickerFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 7);
            case 23:
                ((HeadingEditorActivity) obj).getClass();
                return new MembersInjectorSwitch(this.component, 7);
            case 24:
                ((HeadingEditorFragment) obj).getClass();
                return new FieldInjector(this.component, 8);
            case 25:
                ((InboxFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 8);
            case 26:
                ((ListEditorActivity) obj).getClass();
                return new MembersInjectorSwitch(this.component, 8);
            case 27:
                ((ListEditorFragment) obj).getClass();
                return new FieldInjector(this.component, 9);
            case 28:
                ((ListFragment) obj).getClass();
                return new ComponentMembersInjector(this.component, 9);
            // Index 29 lands here, and so does any index above 28 or below 0.
            default:
                ((EventDismissDialog) obj).getClass();
                return new MembersInjectorSwitch(this.component, 9);
        }
    }
}
