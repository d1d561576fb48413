/*
 * Activity that hosts FloatingEventEditorFragment for one XEvent. Companion.start puts the event
 * and the theme's enum name into the launch Intent. createFragment reads the "event" extra back
 * and passes it on as the fragment's "event" argument. onDestroy clears the actions and task
 * values of the EditorState returned by getEditorState.
 */
package com.prilera.component.eventeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.prilera.model.XEvent;
import com.prilera.model.type.ThemeType;

import java.util.Objects;

import base.BaseActivity;
import editor.EditorState;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FloatingEventEditorActivity extends BaseActivity {
  public static final Companion Companion = new Companion(null);

  @Override
  public Fragment createFragment(Intent intent) {
    Parcelable parcelableExtra = intent.getParcelableExtra("event");
    // An intent without an "event" extra fails here with a NullPointerException instead of
    // creating an editor with no event.
    Objects.requireNonNull(parcelableExtra);
    XEvent event = (XEvent) parcelableExtra;
    Fragment fragment = new FloatingEventEditorFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("event", event);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EditorState state = getEditorState();
    // Both are reset to null after super.onDestroy so no editor actions or task outlive this
    // screen.
    state.actions.setValue(null);
    state.task.setValue(null);
    state.task.setValue(null);
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker $constructor_marker) {
    }

    public final void start(Context context, XEvent event, ThemeType theme) {
      Intent intent = new Intent(context, FloatingEventEditorActivity.class);
      intent.setFlags(268435456);
      intent.putExtra("event", event);
      // The theme travels as its enum name, or as null when no theme is given.
      intent.putExtra("theme", theme == null ? null : theme.name());
      context.startActivity(intent);
    }
  }
}
