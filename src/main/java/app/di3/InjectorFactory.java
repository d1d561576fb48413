/*
 * Produces the AndroidInjector for one concrete class, chosen by the fixed index, after checking
 * the instance handed to create. The index picks both the expected class and the injector kind:
 * FieldInjector, ComponentMembersInjector and MembersInjectorSwitch take turns, and the injector's
 * own index is the factory index divided by three. create injects nothing itself, so per the
 * AndroidInjector contract the caller still calls inject on the result with the same instance. The
 * injectors receive the component field as stored, whereas the providers pass component.self.
 */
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

public final class InjectorFactory implements AndroidInjector.Factory<Object> {
    /**
     * Fixed for the object's life. Values 0 to 28 each name one class, and any other value expects
     * an EventDismissDialog.
     */
    public final int index;
    /**
     * Passed unchanged to each injector built in create, which reads its providers from it.
     */
    public final AppComponent component;

    public InjectorFactory(AppComponent appComponent, int i) {
        this.index = i;
        this.component = appComponent;
    }

    @Override
    public AndroidInjector<Object> create(Object instance) {
        // For 0 to 28 the injector kind follows index % 3 (0 for FieldInjector, 1 for
        // ComponentMembersInjector, 2 for MembersInjectorSwitch), and its index is index / 3.
        // Example: 12 % 3 = 0 and 12 / 3 = 4, so case 12 returns FieldInjector(component, 4),
        // whose inject branch casts to DateTimePickerFragment, the same class checked here.
        switch (this.index) {
            case 0:
                ((AlarmReadAloudService) instance).getClass();
                return new FieldInjector(this.component, 0);
            case 1:
                ((BootstrapActivity) instance).getClass();
                return new ComponentMembersInjector(this.component, 0);
            case 2:
                ((ColorPickerSheet) instance).getClass();
                return new MembersInjectorSwitch(this.component, 0);
            case 3:
                ((ColorPickerFragment) instance).getClass();
                return new FieldInjector(this.component, 1);
            case 4:
                ((ColorPageFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 1);
            case 5:
                ((CompleteListActivity) instance).getClass();
                return new MembersInjectorSwitch(this.component, 1);
            case 6:
                ((OptionsDialog) instance).getClass();
                return new FieldInjector(this.component, 2);
            case 7:
                ((DashboardFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 2);
            case 8:
                ((BasePickerDialogFragment) instance).getClass();
                return new MembersInjectorSwitch(this.component, 2);
            case 9:
                ((DatePickerFragment) instance).getClass();
                return new FieldInjector(this.component, 3);
            case 10:
                ((DateTimePickerActivity) instance).getClass();
                return new ComponentMembersInjector(this.component, 3);
            case 11:
                ((DateTimePickerDialogFragment) instance).getClass();
                return new MembersInjectorSwitch(this.component, 3);
            case 12:
                ((DateTimePickerFragment) instance).getClass();
                return new FieldInjector(this.component, 4);
            case 13:
                ((DeepLinkActivity) instance).getClass();
                return new ComponentMembersInjector(this.component, 4);
            case 14:
                ((EditorDialogFragment) instance).getClass();
                return new MembersInjectorSwitch(this.component, 4);
            case 15:
                ((EventEditorActivity) instance).getClass();
                return new FieldInjector(this.component, 5);
            case 16:
                ((EventEditorFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 5);
            case 17:
                ((EditTextDialog) instance).getClass();
                return new MembersInjectorSwitch(this.component, 5);
            case 18:
                ((GetSubscribedActivity) instance).getClass();
                return new FieldInjector(this.component, 6);
            case 19:
                ((GroupEditorActivity) instance).getClass();
                return new ComponentMembersInjector(this.component, 6);
            case 20:
                ((GroupEditorFragment) instance).getClass();
                return new MembersInjectorSwitch(this.component, 6);
            case 21:
                ((DismissOnEventFragment) instance).getClass();
                return new FieldInjector(this.component, 7);
            case 22:
                ((GroupPickerFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 7);
            case 23:
                ((HeadingEditorActivity) instance).getClass();
                return new MembersInjectorSwitch(this.component, 7);
            case 24:
                ((HeadingEditorFragment) instance).getClass();
                return new FieldInjector(this.component, 8);
            case 25:
                ((InboxFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 8);
            case 26:
                ((ListEditorActivity) instance).getClass();
                return new MembersInjectorSwitch(this.component, 8);
            case 27:
                ((ListEditorFragment) instance).getClass();
                return new FieldInjector(this.component, 9);
            case 28:
                ((ListFragment) instance).getClass();
                return new ComponentMembersInjector(this.component, 9);
            // Also reached for 29 and any out-of-range index. It continues the same pattern, since
            // 29 % 3 = 2 and 29 / 3 = 9 give MembersInjectorSwitch(component, 9).
            default:
                ((EventDismissDialog) instance).getClass();
                return new MembersInjectorSwitch(this.component, 9);
        }
    }
}
