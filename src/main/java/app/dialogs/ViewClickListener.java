package app.dialogs;

import android.view.View;

import app.dispatch2.TaggedHolder;
import kotlin.jvm.functions.Function1;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final OptionsDialog item;
    public final TaggedHolder owner;

   public ViewClickListener(TaggedHolder owner, OptionsDialog item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 runs the negative listener and any other kind runs the positive one.
        // owner.getAttrValues() must be an AlertParams, and a null listener means the click does
        // nothing.
        switch (this.kind) {
            case 0:
                Function1<Object, Object> blockingLambda = ((AlertParams) this.owner.getAttrValues()).negativeListener;
                if (blockingLambda != null) {
                    blockingLambda.invoke(this.item);
                }
                return;
            default:
                Function1<Object, Object> blockingLambda2 = ((AlertParams) this.owner.getAttrValues()).positiveListener;
                if (blockingLambda2 != null) {
                    blockingLambda2.invoke(this.item);
                    return;
                }
                return;
        }
    }
}
