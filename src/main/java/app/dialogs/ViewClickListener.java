package app.dialogs;

import android.view.View;

import app.dispatch2.TaggedHolder;
import functions.BlockingLambda;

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
        // owner.secondary must be an AlertParams, and a null listener means the click does
        // nothing.
        switch (this.kind) {
            case 0:
                BlockingLambda blockingLambda = ((AlertParams) this.owner.secondary).negativeListener;
                if (blockingLambda != null) {
                    blockingLambda.invoke(this.item);
                }
                return;
            default:
                BlockingLambda blockingLambda2 = ((AlertParams) this.owner.secondary).positiveListener;
                if (blockingLambda2 != null) {
                    blockingLambda2.invoke(this.item);
                    return;
                }
                return;
        }
    }
}
