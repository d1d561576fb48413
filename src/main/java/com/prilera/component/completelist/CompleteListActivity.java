/*
 * Shows a confirmation dialog for completing the list passed in the launching intent under the
 * "list" extra, and warns how many of its tasks are still pending. The activity has no layout of
 * its own. onCreate reads the list and finishes at once if there is none; otherwise it builds a
 * dialog around a radio group binding and shows it through the support fragment manager. The
 * confirm, cancel and dismiss listeners each receive this activity, and the confirm listener also
 * gets the binding and the list.
 */
package com.prilera.component.completelist;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.RadioGroup;

import androidx.activity.l_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.z0_2;

import actions.CancelClickListener;
import actions.CompleteClickListener;
import actions.ViewModelOwnerSupplier;

import callbacks.DismissListener;

import com.prilera.model.XList;

import common.AppSettings;
import common.Reflection;

import completion.CompleteListCompanion;
import completion.CreationExtrasSupplier;
import completion.ViewModelStoreSupplier;

import dialog.ConfirmDialogBuilder;

import injection.DispatchingAndroidInjector;
import injection.HasAndroidInjector;

import intrinsics.KotlinIntrinsics;

import io.dralatia.prilera.R;

import layoutbinding.CompleteListBinding;

import logging.AppLogger;

import messaging.MessageHelper;

import services.PopService;

import ui.DialogParams;

import util.Logger;

import viewmodel.ListViewModel;

public final class CompleteListActivity extends AppCompatActivity implements HasAndroidInjector {
    public static final CompleteListCompanion Companion = new CompleteListCompanion();
    /**
     * The view model is resolved lazily; the store, factory and creation-extras suppliers all
     * receive this activity, and nothing is created until the first access.
     */
    public final ViewModelLazy viewModel;
    public PopService localStore;
    public MessageHelper messageHelper;
    public DispatchingAndroidInjector dispatchingInjector;
    public z0_2 viewModelFactory;

    public CompleteListActivity() {
        final int i = 12;
        final CompleteListActivity receiver = this;
        final ViewModelOwnerSupplier factoryProducer = new ViewModelOwnerSupplier(receiver,i);
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ListViewModel.class),
                new ViewModelStoreSupplier(receiver,0),factoryProducer,
                new CreationExtrasSupplier(receiver,0));
    }

    @Override
    public final DispatchingAndroidInjector androidInjector() {
        DispatchingAndroidInjector dispatchingInjector =
                this.dispatchingInjector;
        if (dispatchingInjector == null) {
            KotlinIntrinsics.throwUninitializedPropertyAccessException("dispatchingInjector");
            throw null;
        }
        return dispatchingInjector;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it already applies to anything the
        // activity or the dialog inflates.
        setTheme(AppSettings.currentTheme());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        KotlinIntrinsics.checkNotNullExpressionValue(intent,"intent");
        Parcelable parcelable;
        // On API 33+ the typed lookup is tried first, with the untyped one as fallback
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                // If this lookup throws a NullPointerException, the error is logged and the
                // untyped getParcelableExtra("list") is used instead.
                parcelable = (Parcelable)l_2.v(intent);
            } catch (NullPointerException e) {
                Logger logger = AppLogger.LOGGER;
                logger.prepare();
                logger.e(e,"Error extracting parcelable");
                parcelable = intent.getParcelableExtra("list");
            }
        } else {
            parcelable = intent.getParcelableExtra("list");
        }
        // A missing extra gives null here, but an extra of another Parcelable type fails this cast
        // with a ClassCastException.
        XList list = (XList)parcelable;
        if (list == null) {
            // Without a list there is nothing to confirm, so the activity closes without ever
            // showing the dialog.
            this.finish();
        } else {
            int nPendingTasks = list.getPendingTasks();
            CompleteListBinding binding =
                    CompleteListBinding.inflate(this.getLayoutInflater());
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this,25);
            ((DialogParams)builder.params).dismissListener = new DismissListener(this,1);
            builder.setView((RadioGroup)(binding.radioGroup));
            builder.setIcon(R.drawable.ic_duo_complete_24px);
            // The pending count both selects the plural form and fills the format argument; for
            // example, a count of 3 picks the quantity string for 3 and inserts 3 into the
            // message.
            builder.setMessage(this.getResources().getQuantityString(
                    R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_complete_it,
                    nPendingTasks,new Object[] {nPendingTasks}));
            builder.setNegativeButton(R.string.dont_complete,new CancelClickListener(this,8));
            // The confirm listener receives the same binding whose radio group is the dialog's
            // view, together with the list being completed.
            builder.setPositiveButton(R.string.complete,new CompleteClickListener(binding,this,list,3));
            FragmentManager supportFragmentManager =
                    this.getSupportFragmentManager();
            KotlinIntrinsics.checkNotNullExpressionValue(supportFragmentManager,
                    "supportFragmentManager");
            // onCreate returns right after this call, and the dialog stays open until one of the
            // listeners acts.
            ConfirmDialogBuilder.show(builder,supportFragmentManager);
        }
    }
}
